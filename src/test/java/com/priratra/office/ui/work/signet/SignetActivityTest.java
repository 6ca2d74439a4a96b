/*
 * Covers the seal-engraving form with its fifth, free-text seal type. The applicant selects that
 * grid cell, names the seal, fills in the content and reason and submits; two approvers then
 * approve in turn through the approve helper. A layout pass checks that the free-text field fits
 * inside the grid. The module 13 flow is finally checked for its status, type code, typed names
 * and both approval comments.
 */
package com.priratra.office.ui.work.signet;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.ui.work.WorkAllConfirmAvtivity;
import com.priratra.server.Flow;
import com.priratra.server.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SignetActivityTest {

    @Test
    public void otherSealIsApprovedByAdministrationThenBoss() throws Exception {
        Server srv = startServer();
        loginAs(APPLICANT);
        final SignetActivity form = launch(SignetActivity.class, new Intent(app(), SignetActivity.class).putExtra("id", "14"));
        final GridView types = form.findViewById(R.id.signet_gv_type);
        // Waits for the type grid's adapter before counting its five types.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return types.getAdapter() != null;
            }
        });
        assertEquals(5, types.getAdapter().getCount());
        assertEquals("张三", text(form, R.id.cost_reim_tv_name));
        // 选“其他”，填写章名
        View other = types.getAdapter().getView(4, null, types);
        assertEquals("其他", ((TextView) other.findViewById(R.id.item_signet_type_tv_name)).getText().toString());
        other.findViewById(R.id.item_signet_type_tv_name).performClick();
        // Rebinding that view through the adapter reflects the selection, after which the
        // other-name field is visible.
        other = types.getAdapter().getView(4, other, types);
        EditText otherText = other.findViewById(R.id.item_signet_type_et_other);
        assertEquals(View.VISIBLE, otherText.getVisibility());
        // 画出来时输入框整个在网格之内（它那一行不按第一格的高度截掉）
        layout(form);
        View field = types.getChildAt(4).findViewById(R.id.item_signet_type_et_other);
        // The field's bottom in grid coordinates is the cell's top plus the field's bottom; it
        // must not pass the grid height minus the bottom padding.
        assertTrue(field.getHeight() > 0 && types.getChildAt(4).getTop() + field.getBottom() <= types.getHeight() - types.getPaddingBottom());
        otherText.setText("项目专用章");
        type(form, R.id.signet_et_content, "某某公司项目部");
        type(form, R.id.signet_et_reason, "新项目启动");
        click(form, R.id.ask_leave_tv_commit);
        waitForToast("提交成功");
        assertTrue(form.isFinishing());

        // The order matters: the history checks below expect the first approver's comment three
        // rows from the end and the second approver's name two rows from the end.
        approve("13800000004", "行政同意");
        approve("13800000005", "总经理同意");

        synchronized (srv.store) {
            Flow f = null;
            for (Flow each : srv.store.flows.values()) {
                f = each.module.equals("13") ? each : f;
            }
            assertEquals(3, f.status);
            // Choosing the fifth cell stores type code 5.
            assertEquals("5", f.str("type_id"));
            assertEquals("项目专用章", f.str("other_content"));
            assertEquals("某某公司项目部", f.str("title"));
            assertEquals("孙七", f.history.get(f.history.size() - 2).get("approve_name"));
            assertTrue(f.history.get(f.history.size() - 3).get("value").toString().contains("行政同意"));
        }
    }

    /** 审批人从待我审批打开详情，看到“其他”章名，审核：同意。 */
    private static void approve(String phone, String comment) throws Exception {
        SignetDetailActivity detail = openForApproval(SignetDetailActivity.class, phone, "张三的印章刻印申请");
        // The detail shows the typed seal name in the type field instead of a fixed type label.
        assertEquals("项目专用章", text(detail, R.id.signet_detail_tv_type));
        assertEquals("某某公司项目部", text(detail, R.id.signet_detail_tv_content));
        click(detail, R.id.examine_approve_tv_operation);
        final WorkAllConfirmAvtivity confirm = launch(WorkAllConfirmAvtivity.class, waitForStart(detail));
        waitForText(confirm, R.id.confirm_examine_tv_type, "同意");
        type(confirm, R.id.confirm_examine_et_yj, comment);
        click(confirm, R.id.confirm_examine_tv_c);
        waitForDialog(R.id.dialog_tv_confirm).findViewById(R.id.dialog_tv_confirm).performClick();
        assertTrue(confirm.isFinishing());
    }
}

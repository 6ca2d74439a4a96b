/*
 * Walks a seal-use request from form to final approval. The applicant fills in the file, copy
 * count and remark, picks the borrow option in a picker dialog and attaches a picture. The
 * administration approver then approves with a comment, a notified colleague chosen on the
 * receiver screen, and a picture of their own. The module 14 flow is then checked for its status,
 * borrow code, both attachments, recorded receiver and readers.
 */
package com.priratra.office.ui.work.signet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.priratra.R;
import com.priratra.office.ui.work.ChooseReceiverActivty;
import com.priratra.office.ui.work.WorkAllConfirmAvtivity;
import com.priratra.server.Flow;
import com.priratra.server.Server;
import com.priratra.view.PickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignetUseActivityTest {

    @Test
    public void sealUseWithScanIsApprovedByAdministration() throws Exception {
        Server srv = startServer();
        loginAs(APPLICANT);
        final SignetUseActivity form = launch(SignetUseActivity.class, new Intent(app(), SignetUseActivity.class).putExtra("id", "15"));
        waitForText(form, R.id.cost_reim_tv_name, "张三");
        type(form, R.id.contract_et_name, "合同专用章");
        type(form, R.id.contract_et_file, "采购合同");
        type(form, R.id.contract_et_jf_number, "3");
        type(form, R.id.bus_travel_et_remark, "急用");
        click(form, R.id.contract_et_jf_borrow);
        // Index 0 is expected to be the yes option, as the assertion after commit reads back.
        drag((PickerView) waitForDialog(R.id.pop_pv_tept).findViewById(R.id.pop_pv_tept), 0);
        // The commit button sits in the same picker dialog and is looked up again by its id.
        waitForDialog(R.id.pop_leave_tv_commit).findViewById(R.id.pop_leave_tv_commit).performClick();
        assertEquals("是", text(form, R.id.contract_et_jf_borrow));
        pickImage(form, R.id.contract_gv_image, "contract.png");
        click(form, R.id.ask_leave_tv_commit);
        waitForToast("提交成功");
        assertTrue(form.isFinishing());

        // 行政（赵六）审核：同意，带知会人和图片
        SignetUseDetailActivity detail = openForApproval(SignetUseDetailActivity.class, "13800000004", "张三的印章使用申请");
        assertEquals("采购合同", text(detail, R.id.signet_detail_tv_file));
        assertEquals("3", text(detail, R.id.signet_detail_tv_filenumber));
        assertEquals("是", text(detail, R.id.signet_detail_tv_borrow));
        assertEquals("急用", text(detail, R.id.signet_detail_tv_remark));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.examine_payment_ll_gv).getVisibility());
        click(detail, R.id.examine_approve_tv_operation);
        final WorkAllConfirmAvtivity confirm = launch(WorkAllConfirmAvtivity.class, waitForStart(detail));
        waitForText(confirm, R.id.confirm_examine_tv_type, "同意");
        type(confirm, R.id.confirm_examine_et_yj, "已盖章");
        click(confirm, R.id.confirm_examine_tv_zh);
        Intent people = shadowOf(confirm).getNextStartedActivity();
        assertEquals(ChooseReceiverActivty.class.getName(), people.getComponent().getClassName());
        // The result is injected instead of driving the receiver screen; it carries
        // comma-terminated name and id strings, and id 2 later appears in the flow's readers.
        shadowOf(confirm).receiveResult(people, Activity.RESULT_OK, new Intent().putExtra("mInName", "李四,").putExtra("mInId", "2,"));
        pickImage(confirm, R.id.confirm_examine_gv_image, "stamped.png");
        click(confirm, R.id.confirm_examine_tv_c);
        waitForDialog(R.id.dialog_tv_confirm).findViewById(R.id.dialog_tv_confirm).performClick();
        assertTrue(confirm.isFinishing());

        synchronized (srv.store) {
            Flow f = null;
            for (Flow each : srv.store.flows.values()) {
                f = each.module.equals("14") ? each : f;
            }
            assertEquals(3, f.status);
            // The yes choice is stored as borrowing code 1.
            assertEquals("1", f.str("borrowing"));
            assertTrue(f.str("attachment"), f.str("attachment").contains("contract.jpg"));
            // The entry second from the end holds this approval, with the receiver name and the
            // approver's picture in its value.
            Map<String, Object> row = f.history.get(f.history.size() - 2);
            assertEquals("李四", row.get("receiver_name"));
            assertTrue(row.get("value").toString().contains("stamped.jpg"));
            // readers holds the notified user as the integer 2.
            assertTrue(f.readers.contains(2));
        }
    }
}

package com.priratra.office.ui.work.other;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.ui.work.WorkAllConfirmAvtivity;
import com.priratra.server.Flow;
import com.priratra.server.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkOtherActivityTest {

    @Test
    public void otherRequestWithPictureIsApprovedByDepartmentHead() throws Exception {
        Server srv = startServer();
        loginAs(APPLICANT);
        final WorkOtherActivity form = launch(WorkOtherActivity.class, new Intent(app(), WorkOtherActivity.class).putExtra("id", "17"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(form, R.id.cost_reim_tv_name).equals("张三");
            }
        });
        type(form, R.id.contract_et_name, "申请外部培训");
        type(form, R.id.loan_form_tv_content, "三天课程");
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        clickRow(form, R.id.contract_gv_image, 0);
        Intent picker = shadowOf(form).getNextStartedActivity();
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(image("course.png"));
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        click(form, R.id.ask_leave_tv_commit);
        waitForToast("提交成功");
        assertTrue(form.isFinishing());

        // 部门负责人（李四）审核：同意
        final WorkOtherDetailActivity detail = launch(WorkOtherDetailActivity.class, openPending("13800000002", "张三的其他事项申请"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(detail, R.id.examine_approve_tv_operation).equals("审核");
            }
        });
        assertEquals("申请外部培训", text(detail, R.id.signet_detail_tv_name));
        assertEquals("三天课程", text(detail, R.id.loan_detail_tv_content));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.signet_detail_gv_file).getVisibility());
        click(detail, R.id.examine_approve_tv_operation);
        final WorkAllConfirmAvtivity confirm = launch(WorkAllConfirmAvtivity.class, waitForStart(detail));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(confirm, R.id.confirm_examine_tv_type).equals("同意");
            }
        });
        type(confirm, R.id.confirm_examine_et_yj, "同意参加");
        click(confirm, R.id.confirm_examine_tv_c);
        waitForDialog(R.id.dialog_tv_confirm).findViewById(R.id.dialog_tv_confirm).performClick();
        assertTrue(confirm.isFinishing());

        synchronized (srv.store) {
            Flow f = null;
            for (Flow each : srv.store.flows.values()) {
                f = each.module.equals("16") ? each : f;
            }
            assertEquals(3, f.status);
            assertEquals("申请外部培训", f.str("name"));
            assertTrue(f.str("attachment"), f.str("attachment").contains("course.jpg"));
            assertEquals("李四", f.history.get(f.history.size() - 2).get("approve_name"));
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

/*
 * Drives an other-matters request end to end under Robolectric: the applicant fills the form
 * opened with id 17, attaches a picture and submits, then the department head approves it from the
 * pending list through the confirm screen. The stored flow for module 16 is finally checked for
 * its status, saved name, attachment and approver.
 */
package com.priratra.office.ui.work.other;

import android.content.Intent;
import android.view.View;

import com.priratra.R;
import com.priratra.office.ui.work.WorkAllConfirmAvtivity;
import com.priratra.server.Flow;
import com.priratra.server.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        // Polls until the server-filled applicant name appears, so the form has loaded before
        // anything is typed.
        waitForText(form, R.id.cost_reim_tv_name, "张三");
        type(form, R.id.contract_et_name, "申请外部培训");
        type(form, R.id.loan_form_tv_content, "三天课程");
        pickImage(form, R.id.contract_gv_image, "course.png");
        click(form, R.id.ask_leave_tv_commit);
        waitForToast("提交成功");
        assertTrue(form.isFinishing());

        // 部门负责人（李四）审核：同意
        WorkOtherDetailActivity detail = openForApproval(WorkOtherDetailActivity.class, "13800000002", "张三的其他事项申请");
        assertEquals("申请外部培训", text(detail, R.id.signet_detail_tv_name));
        assertEquals("三天课程", text(detail, R.id.loan_detail_tv_content));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.signet_detail_gv_file).getVisibility());
        click(detail, R.id.examine_approve_tv_operation);
        // waitForStart yields the intent the detail screen started from the approve button;
        // launching that intent gives the confirm screen.
        final WorkAllConfirmAvtivity confirm = launch(WorkAllConfirmAvtivity.class, waitForStart(detail));
        waitForText(confirm, R.id.confirm_examine_tv_type, "同意");
        type(confirm, R.id.confirm_examine_et_yj, "同意参加");
        click(confirm, R.id.confirm_examine_tv_c);
        waitForDialog(R.id.dialog_tv_confirm).findViewById(R.id.dialog_tv_confirm).performClick();
        assertTrue(confirm.isFinishing());

        synchronized (srv.store) {
            Flow f = null;
            // Keeps the last flow with module 16 in the map's iteration order; if none matches, f
            // stays null and the next assertion throws.
            for (Flow each : srv.store.flows.values()) {
                f = each.module.equals("16") ? each : f;
            }
            assertEquals(3, f.status);
            assertEquals("申请外部培训", f.str("name"));
            // The stored attachment string doubles as the failure message; the picked course.png
            // is expected to be stored under a .jpg name.
            assertTrue(f.str("attachment"), f.str("attachment").contains("course.jpg"));
            // The entry second from the end is expected to be the department head's approval.
            assertEquals("李四", f.history.get(f.history.size() - 2).get("approve_name"));
        }
    }
}

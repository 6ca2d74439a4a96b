/*
 * Drives a car request from the form through one administrative approval and then checks what the
 * test server stored. The applicant fills VehicleAdministrationActivity, opened with form id 11,
 * picks start and end times in the date dialog and submits. The approver 13800000004 opens the
 * request from pending items and approves it through BusinessTripConfirmActivity, adding an
 * opinion, a remark, one notified person and an image. The stored Flow is then read while holding
 * the store's monitor.
 */
package com.priratra.office.ui.work.administration;

import android.app.Activity;
import android.content.Intent;

import com.priratra.R;
import com.priratra.office.ui.work.ChooseReceiverActivty;
import com.priratra.office.ui.work.finance.BusinessTripConfirmActivity;
import com.priratra.server.Flow;
import com.priratra.server.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VehicleAdministrationActivityTest {

    @Test
    public void carRequestIsApprovedByAdministration() throws Exception {
        Server srv = startServer();
        loginAs(APPLICANT);
        final VehicleAdministrationActivity form = launch(VehicleAdministrationActivity.class,
                new Intent(app(), VehicleAdministrationActivity.class).putExtra("id", "11"));
        waitForText(form, R.id.vahicle_admin_tv_name, "张三");
        assertEquals("技术部", text(form, R.id.vahicle_admin_tv_ment));
        type(form, R.id.vahicle_admin_et_lx, "机场");
        type(form, R.id.vahicle_admin_et_content, "接客户");
        click(form, R.id.vahicle_admin_tv_start_time);
        // Committing the dialog without turning any wheel keeps its default date and time. The end
        // time is chosen the same way.
        waitForDialog(R.id.date_tv_commit).findViewById(R.id.date_tv_commit).performClick();
        click(form, R.id.vahicle_admin_tv_end_time);
        waitForDialog(R.id.date_tv_commit).findViewById(R.id.date_tv_commit).performClick();
        String start = text(form, R.id.vahicle_admin_tv_start_time);
        // The start field holds a date plus an hour only, for example 2030-05-06 14. The same
        // string is expected later on the detail screen and in the stored start_date.
        assertTrue(start, start.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}"));
        click(form, R.id.vahicle_admin_ll_ea);
        waitForToast("提交成功");
        assertTrue(form.isFinishing());

        // 行政（赵六）从待我审批打开详情，审核：同意，带意见、备注、知会人和图片
        VehicleExamineActivity detail = openForApproval(VehicleExamineActivity.class, "13800000004", "张三的用车申请表");
        assertEquals("机场", text(detail, R.id.vehicle_examine_tv_lx));
        assertEquals(start, text(detail, R.id.vehicle_examine_tv_start_time));
        assertEquals("接客户", text(detail, R.id.vehicle_examine_tv_content));
        click(detail, R.id.examine_approve_tv_operation);
        final BusinessTripConfirmActivity confirm = launch(BusinessTripConfirmActivity.class, waitForStart(detail));
        waitForText(confirm, R.id.confirm_examine_tv_type, "同意");
        type(confirm, R.id.confirm_examine_et_yj, "车已安排");
        type(confirm, R.id.confirm_examine_et_bz, "司机王师傅");
        click(confirm, R.id.confirm_examine_tv_zh);
        // The notify field starts ChooseReceiverActivty for a result. receiveResult feeds back one
        // name and one id, each with a trailing comma, and the field then shows the name without
        // the comma.
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        assertEquals(ChooseReceiverActivty.class.getName(), pick.getComponent().getClassName());
        shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("mInName", "周八,").putExtra("mInId", "6,"));
        assertEquals("周八", text(confirm, R.id.confirm_examine_tv_zh));
        pickImage(confirm, R.id.confirm_examine_gv_image, "car.png");
        click(confirm, R.id.confirm_examine_tv_c);
        waitForDialog(R.id.dialog_tv_confirm).findViewById(R.id.dialog_tv_confirm).performClick();
        assertTrue(confirm.isFinishing());

        // Holding the store's monitor keeps these reads from interleaving with any server code
        // that locks the same object.
        synchronized (srv.store) {
            Flow f = null;
            // Keeps the last flow of module 10 in the map's iteration order. If there is none, f
            // stays null and the first assertion throws.
            for (Flow each : srv.store.flows.values()) {
                f = each.module.equals("10") ? each : f;
            }
            assertEquals(1, f.applicant);
            assertEquals("机场", f.str("addr"));
            assertEquals(start, f.str("start_date"));
            assertEquals(3, f.status);
            // The entry before the last history row is checked as the approval row. Its value text
            // must carry the opinion, the remark and the image, which is stored under a .jpg name
            // even though car.png was picked.
            Map<String, Object> row = f.history.get(f.history.size() - 2);
            assertEquals("赵六", row.get("approve_name"));
            assertEquals("周八", row.get("receiver_name"));
            String value = row.get("value").toString();
            assertTrue(value, value.contains("车已安排") && value.contains("司机王师傅") && value.contains("car.jpg"));
            // Reader id 6 is the mInId returned from the receiver picker, so the notified person
            // was added to the readers.
            assertTrue(f.readers.contains(6));
        }
    }
}

/*
 * Walks a leave request from the work tab through two approvals against the test server. The
 * applicant fills in the form (times, type, reason, a reader and an image), submits it, and the
 * stored flow is checked. The department head and then HR approve it from their pending lists. The
 * applicant then reopens the flow and sees the full history and the finished status.
 */
package com.priratra.office.ui.work.timecard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.priratra.R;
import com.priratra.office.ui.MainActivity;
import com.priratra.office.ui.work.ChooseReceiverActivty;
import com.priratra.server.Flow;
import com.priratra.server.Server;
import com.priratra.view.PickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AskForLeaveActivityTest {

    @Test
    public void leaveFromWorkTabIsApprovedByHeadThenHr() throws Exception {
        Server srv = startServer();
        loginAs(APPLICANT);
        // Name and department are loaded from the server, so the test waits for the name before
        // reading the department.
        final AskForLeaveActivity form = launch(AskForLeaveActivity.class, openWork(launch(MainActivity.class), "请假申请单"));
        waitForText(form, R.id.ask_leave_tv_name, "张三");
        assertEquals("技术部", text(form, R.id.ask_leave_tv_dept));
        // 先选起止时间，再选类型：选定类型才算天数
        String today = pickHour(form, R.id.ask_leave_ll_start_time, 9);
        pickHour(form, R.id.ask_leave_ll_end_time, 15);
        assertEquals(today + " 上午", text(form, R.id.ask_leave_tv_start_time));
        assertEquals(today + " 下午", text(form, R.id.ask_leave_tv_end_time));
        click(form, R.id.ask_leave_tv_type);
        Dialog types = ShadowDialog.getLatestDialog();
        // Index 1 of the type picker is expected to be sick leave, stored below as type id 2.
        drag((PickerView) types.findViewById(R.id.pop_pv_tept), 1);
        types.findViewById(R.id.pop_leave_tv_commit).performClick();
        assertEquals("病假", text(form, R.id.ask_leave_tv_type));
        // Morning to afternoon of the same day counts as one day once a type is chosen.
        waitForText(form, R.id.ask_leave_tv_day, "1天");
        type(form, R.id.ask_leave_et_content, "发烧就医");
        click(form, R.id.ask_leave_tv_join_user);
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(ChooseReceiverActivty.class.getName(), pick.getComponent().getClassName());
        // The receiver screen returns names and ids with a trailing comma. The form shows the name
        // without it but submits the ids as given.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("mInName", "周八,").putExtra("mInId", "6,"));
        assertEquals("周八", text(form, R.id.ask_leave_tv_join_user));
        pickImage(form, R.id.ask_leave_gv_image, "leave.png");
        click(form, R.id.ask_leave_tv_commit);
        waitForToast("提交成功");
        assertTrue(form.isFinishing());
        int id;
        synchronized (srv.store) {
            // The newest flow must be module 1 with the form's values, one attachment, and handler
            // 2 as the first approver.
            Flow f = newestFlow(srv);
            id = f.id;
            assertEquals("1", f.module);
            assertEquals("2", f.str("type_id"));
            assertEquals(today + " 上午", f.str("start_date"));
            assertEquals("1", f.str("total_day"));
            assertEquals("6,", f.str("receiver"));
            assertEquals(1, ((JsonArray) f.fields.get("attachment")).size());
            assertEquals(2, f.handler());
        }

        // The first approver opens the flow from the pending list and approves with no attachment,
        // after which the detail finishes.
        ExamineApproveActivity detail = approveFromPending(ExamineApproveActivity.class, "13800000002", "张三的请假申请单", "同意", null);
        assertTrue(detail.isFinishing());
        assertEquals("病假", text(detail, R.id.examine_approve_tv_jq_type));
        assertEquals("1天", text(detail, R.id.examine_approve_tv_day));
        assertEquals("周八", text(detail, R.id.examine_approve_tv_join));
        assertEquals("发烧就医", text(detail, R.id.examine_approve_tv_content));
        assertEquals(1, ((GridView) detail.findViewById(R.id.examine_approve_gv)).getAdapter().getCount());
        // HR approves the second step with an image, which shows up as the one attachment in the
        // history.
        approveFromPending(ExamineApproveActivity.class, "13800000004", "张三的请假申请单", "同意", "hr.png");

        loginAs(APPLICANT);
        final ExamineApproveActivity mine = launch(ExamineApproveActivity.class,
                new Intent().putExtra("id", String.valueOf(id)).putExtra("_id", String.valueOf(id)));
        final ListView history = mine.findViewById(R.id.examine_approve_lv);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return history.getAdapter() != null;
            }
        });
        // The approve/reject area is hidden for the applicant.
        assertEquals(View.GONE, mine.findViewById(R.id.examine_approve_ll_ea).getVisibility());
        // There are four history rows: row 2 is the HR approval with its attachment, and row 3
        // marks the end of the flow.
        assertEquals(4, history.getAdapter().getCount());
        assertEquals("行政人事部 赵六 同意", rowText(history, 2, R.id.item_examine_app_tv_title));
        assertEquals("1个附件", rowText(history, 2, R.id.item_examine_app_tv_fujian));
        assertEquals("流程结束", rowText(history, 3, R.id.item_examine_app_tv_title));
        synchronized (srv.store) {
            // Status 3 goes with the finished flow shown in the last history row.
            assertEquals(3, srv.store.flows.get(id).status);
        }
    }

    /** 打开日期选择器，把小时拖到 hour 后确定；返回所选日期（今天）。 */
    static String pickHour(Activity form, int id, int hour) {
        click(form, id);
        Dialog d = ShadowDialog.getLatestDialog();
        drag((PickerView) d.findViewById(R.id.date_pv_hour), hour);
        PickerView y = d.findViewById(R.id.date_pv_year), m = d.findViewById(R.id.date_pv_month), day = d.findViewById(R.id.date_pv_day);
        // The date is rebuilt from the picker indexes: year index plus 2010, and month and day
        // index plus one, zero-padded to two digits. The caller relies on the default selection
        // being today.
        String date = String.format("%d-%02d-%02d", 2010 + y.getSelectIndex(), m.getSelectIndex() + 1, day.getSelectIndex() + 1);
        d.findViewById(R.id.date_tv_commit).performClick();
        // Lets posted UI work run so the chosen time is written to the form before the caller
        // reads it.
        idle();
        return date;
    }
}

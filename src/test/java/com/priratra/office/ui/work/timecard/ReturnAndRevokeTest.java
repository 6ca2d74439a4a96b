/*
 * Runs rules the attendance-type forms share against the started server. Blank forms must be
 * refused with their own toast. A returned record must be resubmittable from its detail and then
 * revocable. A returned leave must show a picture added on resubmission. cycle chains the helpers:
 * save posts a record and reads the newest flow id, the first approver returns it, open waits for
 * the detail's buttons, the reopened form is edited and submitted, and revoke cancels the record
 * and checks its status.
 */
package com.priratra.office.ui.work.timecard;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.priratra.R;
import com.priratra.office.ui.work.attendance.StaffScoreDetailActivity;
import com.priratra.office.ui.work.sign.SignAbnormalActivity;
import com.priratra.office.ui.work.sign.SignAbnormalDetailActivity;
import com.priratra.server.Flow;
import com.priratra.server.Server;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;

/** 各考勤类表单共用的规则：空表单被拒、退回后从详情重新提交、进行中的由申请人撤销。 */
@RunWith(RobolectricTestRunner.class)
public class ReturnAndRevokeTest {

    @Test
    public void blankFormsAreRefusedWithTheirToast() throws Exception {
        startServer();
        loginAs(APPLICANT);
        // Each call names a form, the applicant-name label to wait on, its commit control and the
        // toast it must show.
        refused(AskForLeaveActivity.class, R.id.ask_leave_tv_name, R.id.ask_leave_tv_commit, "请选择请假类型");
        refused(WorkOvertimeActivity.class, R.id.over_time_tv_name, R.id.over_time_ll_ea, "请选择开始时间");
        refused(BusinessTravelActivity.class, R.id.bus_travel_tv_name, R.id.bus_travel_ll_commit, "请输入填写地点");
    }

    @Test
    public void returnedFormsAreResubmittedFromTheirDetailThenRevoked() throws Exception {
        Server srv = startServer();
        String key = loginAs(APPLICANT), day;
        synchronized (srv.store) {
            day = srv.store.dayOf(-1);
        }
        // q holds the parameters shared by these saves and ends in & so each caller can append its
        // own.
        String q = "platform=app&session_key=" + key + "&action=save&dept_id=3&";
        // Each cycle names the detail screen, the form it reopens, the pending title, the save
        // endpoint with its parameters, the free-text field name, and the ids of that field and of
        // the commit control.
        cycle(srv, ExamineApproveActivity.class, AskForLeaveActivity.class, "张三的请假申请单", "/api/attendance/leave",
                q + "flow_id=1&type_id=1&total_day=1&start_date=" + enc(day + " 上午") + "&end_date=" + enc(day + " 下午"),
                "content", R.id.ask_leave_et_content, R.id.ask_leave_tv_commit);
        cycle(srv, WorkOverTimeExamineActivity.class, WorkOvertimeActivity.class, "张三的加班申请单", "/api/attendance/overtimesave",
                q + "flow_id=2&total_hours=2&start_date=" + enc(day + " 18") + "&end_date=" + enc(day + " 20"),
                "content", R.id.over_time_et_content, R.id.over_time_ll_ea);
        cycle(srv, BusinessTravelExamineActivity.class, BusinessTravelActivity.class, "张三的出差申请单", "/api/attendance/businesstravel",
                q + "flow_id=9&total_day=1&address=" + enc("北京") + "&start_date=" + enc(day + " 上午") + "&end_date=" + enc(day + " 下午"),
                "content", R.id.bus_travel_et_context, R.id.bus_travel_ll_commit);
        // The appeal keeps its free text as remark, and attachment=%5B%5D is an empty JSON list
        // that is already URL-encoded.
        cycle(srv, SignAbnormalDetailActivity.class, SignAbnormalActivity.class, "张三的考勤异常申诉", "/api/other/abnormalstart",
                q + "flow_id=19&dates=" + day + "&old_start_time=09:31:00&old_end_time=18:00:00&old_am_status=2&old_pm_status=1"
                        + "&am_status=1&pm_status=1&attachment=%5B%5D", "remark", R.id.bus_travel_et_remark, R.id.bus_travel_ll_commit);
        // The staff score is saved with method=save instead of action=save and is only revoked,
        // never returned.
        int id = save(srv, "/api/attendance/staffscore", "platform=app&session_key=" + key + "&method=save&dept_id=3&flow_id=12&type_id=1"
                + "&data=" + enc("[{\"id\":\"101\",\"staff_score\":\"30\"}]"));
        revoke(srv, StaffScoreDetailActivity.class, id);
    }

    @Test
    public void resubmittedLeaveShowsItsNewAttachmentOnReturn() throws Exception {
        Server srv = startServer();
        String key = loginAs(APPLICANT), day;
        synchronized (srv.store) {
            day = srv.store.dayOf(-1);
        }
        int id = save(srv, "/api/attendance/leave", "platform=app&session_key=" + key + "&action=save&dept_id=3&flow_id=1&type_id=1&total_day=1"
                + "&start_date=" + enc(day + " 上午") + "&end_date=" + enc(day + " 下午") + "&content=" + enc("原因"));
        approveFromPending(ExamineApproveActivity.class, "13800000002", "张三的请假申请单", "退回", null);
        loginAs(APPLICANT);
        // A controller is kept so this same detail instance can later be paused, stopped and
        // restarted.
        ActivityController<ExamineApproveActivity> c = Robolectric.buildActivity(ExamineApproveActivity.class,
                new Intent().putExtra("id", String.valueOf(id)).putExtra("_id", String.valueOf(id))).setup();
        waitForCalls();
        // The area starts hidden because the saved leave has no picture.
        assertEquals(View.GONE, c.get().findViewById(R.id.examine_approve_ll_gv).getVisibility());
        click(c.get(), R.id.examine_approve_tv_operation);
        AskForLeaveActivity again = launch(AskForLeaveActivity.class, waitForStart(c.get()));
        // Pausing and stopping the detail mirrors it going to the background while the form is in
        // front.
        c.pause().stop();
        waitForText(again, R.id.ask_leave_et_content, "原因");
        pickImage(again, R.id.ask_leave_gv_image, "again.png");
        click(again, R.id.ask_leave_tv_commit);
        waitForToast("提交成功");
        // 带附件重新提交后回到详情：重新加载，附件区显示出来
        c.restart().start().resume();
        waitForCalls();
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.examine_approve_ll_gv).getVisibility());
        assertEquals(1, ((GridView) c.get().findViewById(R.id.examine_approve_gv)).getAdapter().getCount());
    }

    /** 新开一张空表单，等默认值回来后直接提交：提示 toast，什么也不存。 */
    private static void refused(Class<? extends Activity> form, final int nameId, int commitId, String toast) throws Exception {
        final Activity a = launch(form, new Intent().putExtra("id", "1"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(a, nameId).equals("张三");
            }
        });
        click(a, commitId);
        // The toast is read right after the click, so the refusal must show it without any
        // waiting.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    /**
     * 申请人以 form 参数存一张单子（field 为“原因”），李四从待审批里退回；申请人从详情点“重新提交”，
     * 表单带回原值，改 field 后提交：同一条记录回到李四处。再从详情撤销。
     */
    private static void cycle(Server srv, Class<? extends Activity> detailClass, Class<? extends Activity> formClass, String title,
                              String path, String form, String field, final int fieldId, int commitId) throws Exception {
        // The free-text field is appended last with the original text, so the resubmitted value
        // can be told apart later.
        int id = save(srv, path, form + "&" + field + "=" + enc("原因"));
        approveFromPending(detailClass, "13800000002", title, "退回", null);

        loginAs(APPLICANT);
        // The returned record must offer resubmission, with revoke visible as well.
        final Activity detail = open(detailClass, id, "重新提交");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.examine_approve_tv_revoke).getVisibility());
        click(detail, R.id.examine_approve_tv_operation);
        Intent edit = waitForStart(detail);
        assertEquals(formClass.getName(), edit.getComponent().getClassName());
        // The edit intent carries the record id as record_id; the store check below confirms this
        // by finding the new text on the same record.
        assertEquals(String.valueOf(id), edit.getStringExtra("record_id"));
        final Activity again = launch(formClass, edit);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(again, fieldId).equals("原因");
            }
        });
        type(again, fieldId, "补充后的原因");
        click(again, commitId);
        waitForToast("提交成功");
        synchronized (srv.store) {
            Flow f = srv.store.flows.get(id);
            // After resubmission the same record is back at status 1 with handler 2.
            assertEquals(1, f.status);
            assertEquals("补充后的原因", f.str(field));
            assertEquals(2, f.handler());
        }
        revoke(srv, detailClass, id);
    }

    /** 申请人打开进行中的单子，点“撤销”并确认：提示撤回成功，详情关闭，记录为已撤销。 */
    private static void revoke(Server srv, Class<? extends Activity> detailClass, int id) throws Exception {
        Activity detail = open(detailClass, id, null);
        // While the record is pending, the applicant sees no operation button, only revoke.
        assertEquals(View.GONE, detail.findViewById(R.id.examine_approve_tv_operation).getVisibility());
        click(detail, R.id.examine_approve_tv_revoke);
        // The positive button of the revoke confirmation dialog carries out the revoke.
        waitForDialog(R.id.alert_tv_pos).findViewById(R.id.alert_tv_pos).performClick();
        waitForToast("撤回成功");
        assertTrue(detail.isFinishing());
        synchronized (srv.store) {
            assertEquals(5, srv.store.flows.get(id).status);
        }
    }

    /** 以当前用户打开记录 id 的详情，等按钮出来（operation 为 null 时等“撤销”）。 */
    private static Activity open(Class<? extends Activity> detailClass, int id, final String operation) throws Exception {
        // The record id goes in both the id and _id extras, as every detail launch in this file
        // does.
        final Activity detail = launch(detailClass, new Intent().putExtra("id", String.valueOf(id)).putExtra("_id", String.valueOf(id)));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The action bar must be visible first; then a null operation waits for the revoke
                // button, and any other value waits for the operation button to read that text.
                return detail.findViewById(R.id.examine_approve_ll_ea).getVisibility() == View.VISIBLE && (operation == null
                        ? detail.findViewById(R.id.examine_approve_tv_revoke).getVisibility() == View.VISIBLE
                        : text(detail, R.id.examine_approve_tv_operation).equals(operation));
            }
        });
        return detail;
    }

    private static int save(Server srv, String path, String form) throws Exception {
        assertEquals(0, new JSONObject(post(path, form)).getInt("err"));
        synchronized (srv.store) {
            // The newest flow is taken to be the one just saved, so saves must not overlap.
            return newestFlow(srv).id;
        }
    }
}

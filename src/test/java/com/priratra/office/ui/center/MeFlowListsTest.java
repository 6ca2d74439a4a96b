package com.priratra.office.ui.center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.priratra.R;
import com.priratra.office.ui.work.timecard.ExamineApproveActivity;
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

/** “我的”流程四个列表：待我审批、我的申请、我已审批、知会消息。 */
@RunWith(RobolectricTestRunner.class)
public class MeFlowListsTest {

    /**
     * Login phone numbers: HEAD approves the applicant's leave forms, and the cc test expects
     * COLLEAGUE's login to show up as user 6 in a flow's readBy.
     */
    private static final String HEAD = "13800000002", COLLEAGUE = "13800000006";

    private Server srv;

    /** 张三提交一张请假单（抄送周八），返回新记录的 id。 */
    private int saveLeave(String key, String day) throws Exception {
        // Posts a one-day leave from morning to afternoon of day, with receiver list "6," and an
        // empty attachment array. The server reply is ignored, and the id is read from the store
        // instead.
        post("/api/attendance/leave", "platform=app&session_key=" + key + "&action=save&dept_id=3&type_id=1&start_date="
                + enc(day + " 上午") + "&end_date=" + enc(day + " 下午") + "&total_day=1&content=" + enc("家中有事")
                + "&receiver=6,&receiver_name=" + enc("周八") + "&attachment=[]");
        return leaveId();
    }

    /** 最新一张请假单的 id。 */
    private int leaveId() {
        // Starting at 0 makes the result 0 when there are no leave flows. Math.max keeps the
        // largest id, which is the newest form only if ids grow with creation.
        int id = 0;
        synchronized (srv.store) {
            for (Flow f : srv.store.flows.values()) {
                id = f.module.equals("1") ? Math.max(id, f.id) : id;
            }
        }
        return id;
    }

    private static void waitForRows(final ListView lv, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting for an exact count rather than at least n lets callers wait out each
                // page load, for example 10 rows and then 12 after onLoad.
                return lv.getAdapter() != null && lv.getAdapter().getCount() == n;
            }
        });
    }

    /** 打开筛选，起止日期都选今天，点一个状态，分类、流程选择器各拨到第 pick 项（第 0 项是“全部”），再点确定。 */
    private static void filterToday(Activity a, int button, int status, int... pick) {
        click(a, button);
        Dialog filter = ShadowDialog.getLatestDialog();
        int[] pickers = {R.id.pop_apply_tv_fl, R.id.pop_apply_tv_lc};
        // pick[i] sets pickers[i] in order, so one value sets only the category, and no values
        // leave both pickers on their defaults. More than two values would overrun pickers.
        for (int i = 0; i < pick.length; i++) {
            filter.findViewById(pickers[i]).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            drag((PickerView) picker.findViewById(R.id.pop_pv_tept), pick[i]);
            picker.findViewById(R.id.pop_leave_tv_commit).performClick();
        }
        // Each date field opens its own date dialog, committed with its default, which the Javadoc
        // takes as today.
        for (int field : new int[]{R.id.pop_apply_tv_start_time, R.id.pop_apply_tv_end_time}) {
            filter.findViewById(field).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.date_tv_commit).performClick();
        }
        filter.findViewById(status).performClick();
        filter.findViewById(R.id.pop_apply_tv_xs).performClick();
        // Lets pending UI work run, so the filter request goes out before the caller starts
        // waiting for rows.
        idle();
    }

    private static void assertOpensLeave(Activity a, int list, int id) throws Exception {
        // Always taps the first row, so callers must make sure the expected flow sorts to the top.
        clickRow(a, list, 0);
        Intent next = waitForStart(a);
        assertEquals(ExamineApproveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(id), next.getStringExtra("id"));
    }

    @Test
    public void awaitingMyApprovalPagesFiltersAndOpens() throws Exception {
        srv = startServer();
        String key = loginAs(APPLICANT);
        // Ten leaves on days 1 to 10 plus one overtime form make 11 new flows. Together with a
        // seeded one, the approver's counter reads 12 pending.
        for (int i = 1; i <= 10; i++) {
            saveLeave(key, srv.store.dayOf(i));
        }
        int newest = leaveId();
        post("/api/attendance/overtimesave", "platform=app&session_key=" + key + "&action=save&dept_id=3&start_date="
                + enc(srv.store.today() + " 18") + "&end_date=" + enc(srv.store.today() + " 20") + "&total_hours=2&content=x");
        loginAs(HEAD);
        final FlowPathActivity center = launch(FlowPathActivity.class);
        waitForText(center, R.id.flow_path_tv_num, "12条待审批");
        click(center, R.id.flow_path_rl_sp);
        MeApproveActivity a = launch(MeApproveActivity.class, waitForStart(center));
        ListView lv = (ListView) a.findViewById(R.id.approve_lv);
        // The first page holds 10 rows. The first onLoad appends the other 2, making 12, and a
        // second onLoad finds nothing left and only shows the "no more data" toast.
        waitForRows(lv, 10);
        // The overtime form was submitted last and leads the list, ahead of the leave forms.
        assertTrue(rowText(lv, 0, R.id.item_apply_for_tv_title).startsWith("张三的加班申请单 " + srv.store.today()));
        assertTrue(rowText(lv, 1, R.id.item_apply_for_tv_title).startsWith("张三的请假申请单 " + srv.store.today()));
        assertEquals("待处理", rowText(lv, 0, R.id.item_apply_for_tv_type));
        assertEquals("李四", rowText(lv, 0, R.id.item_apply_for_tv_name));
        a.onLoad();
        waitForRows(lv, 12);
        a.onLoad();
        waitForToast("没有更多数据了");
        // 今天提交的请假单（分类 考勤管理、流程 请假申请单）：种子里昨天那张和今天的加班单都不在其中
        filterToday(a, R.id.approve_iv_sx, R.id.pop_apply_tv_jx, 1, 1);
        waitForRows(lv, 10);
        assertOpensLeave(a, R.id.approve_lv, newest);
    }

    @Test
    public void myApplicationsShowStatusFilterAndOpen() throws Exception {
        srv = startServer();
        String key = loginAs(APPLICANT);
        // The revoked leave is the newest row. The second row, still in process, comes from the
        // seeded data.
        int revoked = saveLeave(key, srv.store.dayOf(3));
        post("/api/flowwork/cancelflow", "platform=app&session_key=" + key + "&id=" + revoked);
        MeApplyForActivity a = launch(MeApplyForActivity.class);
        ListView lv = (ListView) a.findViewById(R.id.pitch_on_user_lv);
        waitForRows(lv, 2);
        assertEquals("已撤销", rowText(lv, 0, R.id.item_apply_for_tv_type));
        assertEquals("处理中", rowText(lv, 1, R.id.item_apply_for_tv_type));
        a.onLoad();
        waitForToast("没有更多数据了");
        // The ycx status with today's range leaves only the revoked form.
        filterToday(a, R.id.apply_for_iv_sx, R.id.pop_apply_tv_ycx);
        waitForRows(lv, 1);
        assertEquals("已撤销", rowText(lv, 0, R.id.item_apply_for_tv_type));
        assertOpensLeave(a, R.id.pitch_on_user_lv, revoked);
    }

    @Test
    public void handledByMeListsTheApprovedLeave() throws Exception {
        srv = startServer();
        // No new flow is created. The newest seeded leave is approved by HEAD at node 1 with node
        // status 101 before the handled list is opened.
        int id = leaveId();
        String key = loginAs(HEAD);
        post("/api/attendance/leaveapprove", "platform=app&session_key=" + key + "&record_id=" + id
                + "&node_id=1&node_status_id=101&comment=" + enc("同意"));
        final MeAfterApproveActivity a = launch(MeAfterApproveActivity.class);
        ListView lv = (ListView) a.findViewById(R.id.after_approve_lv);
        waitForRows(lv, 1);
        // The status text is still "in process" after HEAD's approval.
        assertEquals("处理中", rowText(lv, 0, R.id.item_apply_for_tv_type));
        assertEquals("赵六", rowText(lv, 0, R.id.item_apply_for_tv_name));
        a.onLoad();
        waitForToast("没有更多数据了");
        assertOpensLeave(a, R.id.after_approve_lv, id);
        // 种子那张是昨天提交的，今天的已完成里没有
        filterToday(a, R.id.after_approve_iv_sx, R.id.pop_apply_tv_wc);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.findViewById(R.id.ll_uninfo).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void ccItemIsListedAndMarkedReadWhenOpened() throws Exception {
        srv = startServer();
        // This is the seeded leave that the colleague, user 6, sees in the cc list.
        final int id = leaveId();
        loginAs(COLLEAGUE);
        final MeNoticeActivity a = launch(MeNoticeActivity.class);
        final ListView lv = (ListView) a.findViewById(R.id.notice_lv);
        waitForRows(lv, 1);
        // A visible bg view marks the row as unread before it is opened.
        assertEquals(View.VISIBLE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.item_apply_for_view_bg).getVisibility());
        a.onLoad();
        waitForToast("没有更多数据了");
        assertOpensLeave(a, R.id.notice_lv, id);
        // Opening the row must add user 6 to the flow's readBy on the server, which is read here
        // under the store lock.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (srv.store) {
                    return srv.store.flows.get(id).readBy.contains(6);
                }
            }
        });
        // onRefresh reloads the list from the server, so the row picks up the read state and hides
        // its marker.
        a.onRefresh();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lv.getAdapter().getView(0, null, lv).findViewById(R.id.item_apply_for_view_bg).getVisibility() == View.GONE;
            }
        });
        // With the jx status and today's range, no cc row is left, which shows as the ll_uninfo
        // placeholder.
        filterToday(a, R.id.notice_iv_sx, R.id.pop_apply_tv_jx);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.findViewById(R.id.ll_uninfo).getVisibility() == View.VISIBLE;
            }
        });
    }
}

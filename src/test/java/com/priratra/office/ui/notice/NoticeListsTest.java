/*
 * Checks three notice lists and the work page banner. Each test creates data through posts as the
 * applicant, opens a list, and checks rows and unread markers. It then taps the top row to open
 * its target, waits for the read state on the server, and uses mark-all-read. The tests use user 1
 * for the applicant and user 2 for HEAD, and kinds 1, 2 and 3 for flow reminders, announcements
 * and meeting notices.
 */
package com.priratra.office.ui.notice;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.priratra.R;
import com.priratra.office.ui.MainActivity;
import com.priratra.office.ui.work.CommonWebActivity;
import com.priratra.office.ui.work.administration.MeetingDetailActivity;
import com.priratra.office.ui.work.timecard.ExamineApproveActivity;
import com.priratra.server.Flow;
import com.priratra.server.Server;
import com.priratra.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 通知页的三个列表：流程提醒、通知公告（及工作页的轮播图）、办公提醒（会议通知）。 */
@RunWith(RobolectricTestRunner.class)
public class NoticeListsTest {

    private static final String HEAD = "13800000002";

    private Server srv;

    private static void waitForRows(final ListView lv, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lv.getAdapter() != null && lv.getAdapter().getCount() == n;
            }
        });
    }

    /**
     * Builds a fresh row view from the adapter instead of reading an on-screen child, so no layout
     * pass is needed.
     */
    private static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }

    private static boolean unread(ListView lv, int i) {
        // A visible bg view is the unread marker.
        return row(lv, i).findViewById(R.id.item_apply_for_view_bg).getVisibility() == View.VISIBLE;
    }

    /** 该用户某类提醒里还未读的条数。 */
    private int unreadOnServer(int user, int kind) {
        int n = 0;
        synchronized (srv.store) {
            for (Store.Notice x : srv.store.notices) {
                // Adds 1 for each notice that matches user and kind and is not read, so two unread
                // kind-1 notices for user 2 give 2.
                n += x.user == user && x.kind == kind && !x.read ? 1 : 0;
            }
        }
        return n;
    }

    private void waitForUnread(final int user, final int kind, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return unreadOnServer(user, kind) == n;
            }
        });
    }

    /** 点“全部已读”并确认，等列表第 i 行不再显示未读。 */
    private static void readAll(Activity a, final ListView lv, final int i) throws Exception {
        click(a, R.id.base_tv_read);
        // Confirms the prompt. The wait then keeps building row i until its marker is gone.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_tv_pos).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !unread(lv, i);
            }
        });
    }

    @Test
    public void flowRemindersOpenTheFlowAndMarkRead() throws Exception {
        srv = startServer();
        String key = loginAs(APPLICANT);
        // Posts a leave for day 2. The newest module "1" id found next is used to match the flow
        // that gets opened.
        post("/api/attendance/leave", "platform=app&session_key=" + key + "&action=save&dept_id=3&type_id=1&start_date="
                + enc(srv.store.dayOf(2) + " 上午") + "&end_date=" + enc(srv.store.dayOf(2) + " 下午") + "&total_day=1&content=x&attachment=[]");
        int leave = 0;
        synchronized (srv.store) {
            for (Flow f : srv.store.flows.values()) {
                leave = f.module.equals("1") ? Math.max(leave, f.id) : leave;
            }
        }
        loginAs(HEAD);
        NoticeRemindListActivity a = launch(NoticeRemindListActivity.class);
        ListView lv = (ListView) a.findViewById(R.id.notice_lv);
        // HEAD has two unread reminders, with this leave's reminder on top.
        waitForRows(lv, 2);
        assertEquals("张三的请假申请单", rowText(lv, 0, R.id.item_apply_for_tv_title));
        assertEquals("待您审批", rowText(lv, 0, R.id.item_apply_for_tv_type));
        assertTrue(unread(lv, 0) && unread(lv, 1));

        clickRow(a, R.id.notice_lv, 0);
        Intent next = waitForStart(a);
        assertEquals(ExamineApproveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(leave), next.getStringExtra("id"));
        // Opening one reminder leaves one unread kind-1 notice for user 2. readAll then clears it,
        // checked through row 1 and then on the server.
        waitForUnread(2, 1, 1);
        readAll(a, lv, 1);
        assertEquals(0, unreadOnServer(2, 1));
    }

    @Test
    public void announcementsAndBannerOpenTheArticlePage() throws Exception {
        srv = startServer();
        loginAs(APPLICANT);
        NoticeListActivity a = launch(NoticeListActivity.class);
        ListView lv = (ListView) a.findViewById(R.id.notice_list_lv);
        waitForRows(lv, 3);
        assertEquals("一季度业务总结会召开", rowText(lv, 0, R.id.item_notice_lsit_lv_tv_title));
        assertEquals("总经办", rowText(lv, 0, R.id.item_notice_lsit_lv_tv_describe));
        assertTrue(unread(lv, 0));

        clickRow(a, R.id.notice_list_lv, 0);
        Intent next = waitForStart(a);
        // The "link" extra carries the announcement id, and the web page loads the detail URL with
        // that id.
        assertEquals("3", next.getStringExtra("link"));
        // Opening one of the three unread announcements leaves 2 unread for user 1.
        waitForUnread(1, 2, 2);
        CommonWebActivity web = launch(CommonWebActivity.class, next);
        String url = shadowOf((WebView) web.findViewById(R.id.webweiew_vw)).getLastLoadedUrl();
        assertEquals(srv.url() + "/api/detail/app_banner_detail?id=3", url);
        // 点页面里的链接：界面设的 WebViewClient 不拦下，交给 WebView 加载
        WebView page = (WebView) web.findViewById(R.id.webweiew_vw);
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, srv.url() + "/api/detail/app_banner_detail?id=1"));
        readAll(a, lv, 2);
        assertEquals(0, unreadOnServer(1, 2));

        final MainActivity main = launch(MainActivity.class);
        // The banner pager is the first child of the work_pager container. Its pages appear only
        // after loading, so the test waits before clicking.
        final ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.work_pager)).getChildAt(0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getChildCount() > 0;
            }
        });
        pager.getChildAt(0).performClick();
        next = waitForStart(main);
        assertEquals(CommonWebActivity.class.getName(), next.getComponent().getClassName());
        // The first banner page opens the article with link "1".
        assertEquals("1", next.getStringExtra("link"));
    }

    @Test
    public void meetingNoticesOpenTheMeeting() throws Exception {
        srv = startServer();
        String key = loginAs(APPLICANT);
        // Two bookings on day 1, 9:00 to 9:30 and 14:00 to 14:30, each with attendee 2, who is
        // HEAD.
        for (String start : new String[]{"9:00", "14:00"}) {
            post("/api/meeting/add_reservation", "platform=app&session_key=" + key + "&meeting_room_id=1&dates=" + srv.store.dayOf(1)
                    + "&start_time=" + start + "&end_time=" + start.replace(":00", ":30") + "&meeting_name=" + enc("周例会") + "&number=2,");
        }
        loginAs(HEAD);
        MeetDataActivity a = launch(MeetDataActivity.class);
        ListView lv = (ListView) a.findViewById(R.id.notice_lv);
        waitForRows(lv, 2);
        assertEquals("周例会", rowText(lv, 0, R.id.item_apply_for_tv_title));
        // The 14:00 booking is in the top row, so the later booking is listed first.
        assertEquals(srv.store.dayOf(1) + " 14:00-14:30 第一会议室", rowText(lv, 0, R.id.item_apply_for_tv_type));

        clickRow(a, R.id.notice_lv, 0);
        Intent next = waitForStart(a);
        assertEquals(MeetingDetailActivity.class.getName(), next.getComponent().getClassName());
        // Opening one of the two meeting notices leaves 1 unread kind-3 notice for user 2.
        waitForUnread(2, 3, 1);
        readAll(a, lv, 1);
        assertEquals(0, unreadOnServer(2, 3));
    }
}

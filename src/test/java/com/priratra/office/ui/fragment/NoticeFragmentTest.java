/*
 * Books a meeting as the applicant with attendees 2 and 6, then logs in as the approver. It checks
 * the counts and latest-item texts on the notice tab of the main screen, and that the approval and
 * meeting rows open their screens.
 */
package com.priratra.office.ui.fragment;

import com.priratra.R;
import com.priratra.office.ui.MainActivity;
import com.priratra.office.ui.center.MeApproveActivity;
import com.priratra.office.ui.notice.MeetDataActivity;
import com.priratra.server.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class NoticeFragmentTest {

    @Test
    public void noticeTabShowsCountsAndLatestItems() throws Exception {
        Server srv = startServer();
        String key = loginAs(APPLICANT);
        post("/api/meeting/add_reservation", "platform=app&session_key=" + key + "&meeting_room_id=1&dates=" + srv.store.dayOf(1)
                + "&start_time=9:00&end_time=10:00&meeting_name=" + enc("周例会") + "&number=2,6,");
        loginAs("13800000002");
        final MainActivity main = launch(MainActivity.class);
        // The approval description starts as the "no new approvals" placeholder and changes once
        // data arrives, so waiting for that change gates all the asserts below.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !text(main, R.id.notice_tv_sp_describe).equals("暂无新审批");
            }
        });
        // 李四：一条待审的请假，一条流程提醒，三篇未读公告，一条会议通知
        assertEquals("通知消息(6)", text(main, R.id.notice_tv_title));
        assertEquals("1", text(main, R.id.notice_tv_n_num));
        assertEquals("请假申请单  张三", text(main, R.id.notice_tv_sp_describe));
        assertEquals("1", text(main, R.id.notice_tv_zh_num));
        assertEquals("请假申请单  张三", text(main, R.id.notice_tv_zh_describe));
        assertEquals("3", text(main, R.id.notice_tv_tz_num));
        assertEquals("1", text(main, R.id.notice_tv_work_num));
        assertEquals("张三", text(main, R.id.notice_tv_work_describe));
        assertFalse(text(main, R.id.notice_tv_sp_time).isEmpty());

        // Both taps are made on the same main screen, one after the other, and each started intent
        // is checked in turn.
        click(main, R.id.notice_rl_sp);
        assertEquals(MeApproveActivity.class.getName(), waitForStart(main).getComponent().getClassName());
        click(main, R.id.notice_rl_work);
        assertEquals(MeetDataActivity.class.getName(), waitForStart(main).getComponent().getClassName());
    }
}

/*
 * Drives an overtime request end to end under Robolectric. The applicant opens the form from the
 * work tab, picks start and end hours, and submits, and the test then reads the resulting Flow
 * from the in-process server's store. A second user approves it with a picture through
 * approveFromPending. The applicant then reopens that same detail Intent to read the approval
 * history. Every read of srv.store is made inside a block synchronized on the store, so it does
 * not interleave with the server handling requests.
 */
package com.priratra.office.ui.work.timecard;

import android.widget.ListView;

import com.priratra.R;
import com.priratra.office.ui.MainActivity;
import com.priratra.server.Flow;
import com.priratra.server.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static com.priratra.office.ui.work.timecard.AskForLeaveActivityTest.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class WorkOvertimeActivityTest {

    @Test
    public void overtimeFromWorkTabIsApprovedByHeadWithPicture() throws Exception {
        Server srv = startServer();
        loginAs(APPLICANT);
        final WorkOvertimeActivity form = launch(WorkOvertimeActivity.class, openWork(launch(MainActivity.class), "加班申请单"));
        waitForText(form, R.id.over_time_tv_name, "张三");
        assertEquals("技术部", text(form, R.id.over_time_tv_ment));
        // pickHour returns the date part it chose, so the expected texts are built as that date, a
        // space and the hour; picking 18 gives day + " 18".
        String day = pickHour(form, R.id.over_time_tv_start_time, 18);
        pickHour(form, R.id.over_time_tv_end_time, 21);
        assertEquals(day + " 18", text(form, R.id.over_time_tv_start_time));
        // Hours 18 to 21 give the 3h shown here, and the same span is stored as total_hours "3" on
        // the flow.
        assertEquals("3h", text(form, R.id.over_time_tv_day));
        type(form, R.id.over_time_et_content, "版本上线");
        click(form, R.id.over_time_ll_ea);
        waitForToast("提交成功");
        assertTrue(form.isFinishing());
        // The id is copied out of the locked block so that the flow's status can be looked up
        // again after approval.
        int id;
        synchronized (srv.store) {
            Flow f = newestFlow(srv);
            id = f.id;
            assertEquals("7", f.module);
            assertEquals(day + " 21", f.str("end_date"));
            assertEquals("3", f.str("total_hours"));
            assertEquals(2, f.handler());
        }

        WorkOverTimeExamineActivity detail = approveFromPending(WorkOverTimeExamineActivity.class, "13800000002", "张三的加班申请单", "同意", "overtime.png");
        assertEquals("3h", text(detail, R.id.exa_over_time_tv_hour));
        assertEquals("版本上线", text(detail, R.id.exa_over_time_tv_content));

        // approveFromPending logged in as the approver, so the applicant logs in again before
        // reopening the detail.
        loginAs(APPLICANT);
        // The approver's detail Intent is reused, so the applicant sees the very flow that was
        // just approved.
        final WorkOverTimeExamineActivity mine = launch(WorkOverTimeExamineActivity.class, detail.getIntent());
        final ListView history = mine.findViewById(R.id.exa_over_time_lv);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return history.getAdapter() != null;
            }
        });
        // Row 1 holds the approval step and row 2 the end marker, which reads 流程结束.
        assertEquals("技术部 李四 同意", rowText(history, 1, R.id.item_examine_app_tv_title));
        assertEquals("1个附件", rowText(history, 1, R.id.item_examine_app_tv_fujian));
        assertEquals("流程结束", rowText(history, 2, R.id.item_examine_app_tv_title));
        synchronized (srv.store) {
            assertEquals(3, srv.store.flows.get(id).status);
        }
    }
}

/*
 * Follows a business-trip request from the work tab through two approvals. The applicant enters a
 * destination, picks start and end hours with pickHour, and waits for the computed duration before
 * submitting. The stored flow id is kept so the record can be reread after both approvals. The
 * applicant then reopens the detail and checks the history rows and final status.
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
public class BusinessTravelActivityTest {

    @Test
    public void tripFromWorkTabIsApprovedByHeadThenBoss() throws Exception {
        Server srv = startServer();
        loginAs(APPLICANT);
        final BusinessTravelActivity form = launch(BusinessTravelActivity.class, openWork(launch(MainActivity.class), "出差申请单"));
        waitForText(form, R.id.bus_travel_tv_name, "张三");
        assertEquals("技术部", text(form, R.id.bus_travel_tv_dept));
        type(form, R.id.bus_travel_tv_address, "上海");
        // pickHour returns the picked day; hours 8 and 10 fall in the same morning, so the end
        // field shows that day with the morning label.
        String day = pickHour(form, R.id.bus_travel_tv_start_time, 8);
        pickHour(form, R.id.bus_travel_tv_end_time, 10);
        assertEquals(day + " 上午", text(form, R.id.bus_travel_tv_end_time));
        // Hours 8 to 10 within one morning give 0.5 days.
        waitForText(form, R.id.bus_travel_tv_day, "0.5天");
        type(form, R.id.bus_travel_et_context, "拜访客户");
        click(form, R.id.bus_travel_ll_commit);
        waitForToast("提交成功");
        assertTrue(form.isFinishing());
        int id;
        synchronized (srv.store) {
            Flow f = newestFlow(srv);
            id = f.id;
            assertEquals("9", f.module);
            assertEquals("上海", f.str("address"));
            assertEquals("0.5", f.str("total_day"));
            // Handler 2 shows the new flow waiting on the first approver.
            assertEquals(2, f.handler());
        }

        BusinessTravelExamineActivity detail = approveFromPending(BusinessTravelExamineActivity.class, "13800000002", "张三的出差申请单", "同意", null);
        assertEquals("上海", text(detail, R.id.bus_travel_exa_tv_address));
        assertEquals("0.5", text(detail, R.id.bus_travel_exa_tv_hour));
        // 审批提交后确认页发广播，详情页随之关闭
        assertTrue(detail.isFinishing());
        approveFromPending(BusinessTravelExamineActivity.class, "13800000005", "张三的出差申请单", "同意", "boss.png");

        loginAs(APPLICANT);
        // The first approver's detail intent reopens the same record for the applicant after the
        // new login.
        final BusinessTravelExamineActivity mine = launch(BusinessTravelExamineActivity.class, detail.getIntent());
        final ListView history = mine.findViewById(R.id.bus_travel_exa_lv);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return history.getAdapter() != null;
            }
        });
        // Row 2 is the second approval, whose one attachment is the boss.png picked above; row 3
        // marks the end of the flow.
        assertEquals("总经办 孙七 同意", rowText(history, 2, R.id.item_examine_app_tv_title));
        assertEquals("1个附件", rowText(history, 2, R.id.item_examine_app_tv_fujian));
        assertEquals("流程结束", rowText(history, 3, R.id.item_examine_app_tv_title));
        synchronized (srv.store) {
            // The kept id fetches this record directly instead of searching for the newest flow.
            assertEquals(3, srv.store.flows.get(id).status);
        }
    }
}

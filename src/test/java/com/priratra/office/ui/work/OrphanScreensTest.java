/*
 * Opens screens that no navigation in the app reaches and checks that each shows its content when
 * started from a bare intent. It covers the all-functions grids and the office list they lead to,
 * the four-page pending-approval screen, notice and reminder screens, eight record viewers, and
 * the older goods-collection confirm page. The viewers are fed flows created directly in srv.store
 * and approved once, always inside a block synchronized on the store. Their text is compared with
 * history entry 1 of the flow.
 */
package com.priratra.office.ui.work;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.priratra.R;
import com.priratra.office.ui.notice.NoticeAfficheActivity;
import com.priratra.office.ui.notice.NoticeExamineActivity;
import com.priratra.office.ui.notice.NoticeRemindActivity;
import com.priratra.office.ui.work.administration.VehicleViewActivity;
import com.priratra.office.ui.work.business.ContractFromViewActivity;
import com.priratra.office.ui.work.collection.ResCollectionDetailConfirmActivity;
import com.priratra.office.ui.work.finance.BusinessTripViewActivity;
import com.priratra.office.ui.work.finance.CostReimbursementActivity;
import com.priratra.office.ui.work.finance.CostReimbursementViewActivity;
import com.priratra.office.ui.work.finance.LoanFormViewActivity;
import com.priratra.office.ui.work.finance.PaymentFormViewActivity;
import com.priratra.office.ui.work.sign.SignDoneSuccessActivity;
import com.priratra.office.ui.work.timecard.WorkOverTimeExamineViewActivity;
import com.priratra.server.Flow;
import com.priratra.server.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 代码里没有入口的界面：各自按 Intent 打开并显示内容。 */
@RunWith(RobolectricTestRunner.class)
public class OrphanScreensTest {

    @Test
    public void screensWithoutEntryOpenFromTheirIntentAndShowTheirContent() throws Exception {
        Server srv = startServer();
        loginAs(APPLICANT);

        // 所有功能 → 行政“全部”
        WorkAllFuntionsActivity all = launch(WorkAllFuntionsActivity.class);
        assertEquals("所有功能", text(all, R.id.base_tv_title));
        // The check, office, finance and business grids are expected to hold 4, 8, 4 and 1 cells.
        assertEquals(4, ((GridView) all.findViewById(R.id.work_funtions_check_gv)).getCount());
        assertEquals(8, ((GridView) all.findViewById(R.id.work_funtions_office_gv)).getCount());
        assertEquals(4, ((GridView) all.findViewById(R.id.work_funtions_finance_gv)).getCount());
        assertEquals(1, ((GridView) all.findViewById(R.id.work_funtions_business_gv)).getCount());
        // The first finance cell starts cost reimbursement.
        clickRow(all, R.id.work_funtions_finance_gv, 0);
        assertEquals(CostReimbursementActivity.class.getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());
        // Index 7 is the eighth and last office cell, and it opens the office list with 7 entries.
        clickRow(all, R.id.work_funtions_office_gv, 7);
        AllOfficeActivity office = launch(AllOfficeActivity.class, shadowOf(all).getNextStartedActivity());
        assertEquals("行政办公", text(office, R.id.base_tv_title));
        assertEquals(7, ((ListView) office.findViewById(R.id.all_office_lv)).getAdapter().getCount());

        // 待我审批：四个分页，点“即将超时”
        NoticeExamineActivity examine = launch(NoticeExamineActivity.class);
        assertEquals("待我审批", text(examine, R.id.base_tv_title));
        ViewPager pager = examine.findViewById(R.id.ex_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // The 即将超时 tab selects page 2 and moves the indicator. That view becomes visible and the
        // 全部 indicator turns INVISIBLE rather than GONE, so it keeps its space.
        click(examine, R.id.ex_rl_in_will);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, examine.findViewById(R.id.ex_view_will).getVisibility());
        assertEquals(View.INVISIBLE, examine.findViewById(R.id.ex_view_whole).getVisibility());
        // Pages 1 to 3 are fetched from the adapter and must already have built views containing
        // the list. Page 0 is not checked here.
        for (int i = 1; i < 4; i++) {
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
            assertNotNull(page.findViewById(R.id.examine_lv));
        }

        assertEquals("消息公告", text(launch(NoticeAfficheActivity.class), R.id.base_tv_title));
        assertEquals("消息提醒", text(launch(NoticeRemindActivity.class), R.id.base_tv_title));
        // This screen is only checked for its loading spinner.
        assertNotNull(launch(SignDoneSuccessActivity.class).findViewById(R.id.notice_ll_spinner_loading));

        // 八个记录查看页：id 与 position，显示该条审批记录
        Map<String, Class<? extends Activity>> viewers = new LinkedHashMap<>();
        viewers.put("1", ExamineViewActivity.class);
        viewers.put("2", BusinessTripViewActivity.class);
        viewers.put("8", ContractFromViewActivity.class);
        viewers.put("3", CostReimbursementViewActivity.class);
        viewers.put("4", LoanFormViewActivity.class);
        viewers.put("5", PaymentFormViewActivity.class);
        viewers.put("7", WorkOverTimeExamineViewActivity.class);
        viewers.put("10", VehicleViewActivity.class);
        for (Map.Entry<String, Class<? extends Activity>> v : viewers.entrySet()) {
            int id;
            Map<String, Object> row;
            synchronized (srv.store) {
                // Creates a flow for the module with no fields. act then applies AGREE as its
                // current handler, with comment and remark suffixed by the module key, so each
                // viewer's expected text is distinct.
                Flow f = srv.store.startFlow(v.getKey(), 1, 3, new HashMap<String, Object>());
                Map<String, String> p = new HashMap<>();
                p.put("comment", "同意" + v.getKey());
                p.put("remark", "备注" + v.getKey());
                f.act(srv.store, srv.store.users.get(f.handler()), Flow.AGREE, p);
                id = f.id;
                // The viewer is opened with position "1", so this history entry is what it must
                // display.
                row = f.history.get(1);
            }
            final Activity viewer = launch(v.getValue(), new Intent(app(), v.getValue())
                    .putExtra("id", String.valueOf(id)).putExtra("position", "1"));
            // The approver name is filled only after the record loads, so its being non-empty
            // marks the screen as ready.
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !text(viewer, R.id.exa_view_tv_sp_name).isEmpty();
                }
            });
            assertEquals(row.get("title"), text(viewer, R.id.exa_view_tv_title));
            assertEquals(row.get("approve_name"), text(viewer, R.id.exa_view_tv_sp_name));
            assertEquals("同意", text(viewer, R.id.exa_view_tv_type));
            assertEquals("同意" + v.getKey(), text(viewer, R.id.exa_view_tv_yj));
            assertEquals("备注" + v.getKey(), text(viewer, R.id.exa_view_tv_bz));
        }

        // 旧的物品领用审批页：取当前步骤的选项
        int id;
        synchronized (srv.store) {
            // A fresh flow in module 12, the key the goods form uses in these tests.
            id = srv.store.startFlow("12", 1, 3, new HashMap<String, Object>()).id;
        }
        // The confirm page is opened as user 13800000004, the same user who sends goods records
        // back in the administration test.
        loginAs("13800000004");
        final ResCollectionDetailConfirmActivity confirm = launch(ResCollectionDetailConfirmActivity.class,
                new Intent(app(), ResCollectionDetailConfirmActivity.class).putExtra("id", String.valueOf(id)).putExtra("s_type", "7"));
        // The first decision option appears as 同意 once the current step's options have loaded.
        waitForText(confirm, R.id.confirm_examine_tv_type, "同意");
        assertEquals("审批", text(confirm, R.id.base_tv_title));
    }
}

/*
 * Tests the attendance summary and its leave, overtime, travel and score lists against a test
 * server, creating records by posting the same forms the app submits. setUp starts a server and
 * logs in as the applicant. save posts a form and returns the highest flow id in the store, agree
 * performs one "agree" approval step as a given approver, and record backdates an overtime, travel
 * or score entry. The list tests then drive paging by scrolling to the last row, the filter dialog
 * through its date pickers and type grid, and pull-to-refresh. They check exact row counts, and
 * the first page of each list holds 12 rows in these assertions.
 */
package com.priratra.office.ui.attendance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.ui.MainActivity;
import com.priratra.server.Flow;
import com.priratra.server.Server;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAttendanceActivityTest {
    /**
     * Today's date in ISO form, used both to build form dates and to match the text expected in
     * list cells.
     */
    private static final String TODAY = LocalDate.now().toString();
    private Server srv;
    /**
     * The applicant's session key used by save. The summary test logs the applicant in again after
     * agree has logged in approvers.
     */
    private String key;

    @Before
    public void setUp() throws Exception {
        srv = startServer();
        key = loginAs(APPLICANT);
    }

    /** 像表单一样保存一条申请，返回新记录的 id。 */
    private int save(String path, String form) throws Exception {
        // Every form shares action=save, dept_id=3 and the current key. The reply must have err 0,
        // and its msg is printed if it does not.
        JSONObject r = new JSONObject(post(path, "platform=app&action=save&dept_id=3&session_key=" + key + "&" + form));
        assertEquals(r.optString("msg"), 0, r.getInt("err"));
        synchronized (srv.store) {
            // The highest flow id in the store is taken as the record just saved.
            int id = 0;
            for (Flow f : srv.store.flows.values()) {
                id = Math.max(id, f.id);
            }
            return id;
        }
    }

    /**
     * A leave form with no handover receiver and no attachments. days is sent as given, for
     * example "0.5" for half a day.
     */
    private int leave(String type, String start, String end, String days) throws Exception {
        return save("/api/attendance/leave", "flow_id=1&type_id=" + type + "&start_date=" + enc(start) + "&end_date=" + enc(end)
                + "&total_day=" + days + "&content=" + enc("有事") + "&receiver=&receiver_name=&attachment=[]");
    }

    /** 当前审批人选“同意”。 */
    private void agree(String phone, String path, String type, int id) throws Exception {
        // Logs in as the approver and fetches the node status options for the record. type is
        // appended to the query as-is, for example "&type=2" for overtime.
        String k = loginAs(phone);
        JSONArray options = new JSONObject(post("/api/attendance/getnodestatus", "platform=app&id=" + id + type + "&session_key=" + k))
                .getJSONObject("data").getJSONArray("node_status");
        // The first option must be the "agree" choice. Its node_id and id are then posted as the
        // approval.
        JSONObject agree = options.getJSONObject(0);
        assertEquals("同意", agree.getString("name"));
        post(path, "platform=app&record_id=" + id + "&node_id=" + agree.get("node_id") + "&node_status_id=" + agree.get("id")
                + "&comment=ok&remark=&attachment=[]&session_key=" + k);
    }

    /**
     * Waits only until an adapter exists, not for any particular row count.
     */
    private static ListView rows(final Activity list) throws Exception {
        final ListView lv = (ListView) list.findViewById(R.id.leave_lv_info);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lv.getAdapter() != null;
            }
        });
        return lv;
    }

    /**
     * Builds the row through the adapter's getView with no convertView, so rows that are not on
     * screen can be read too.
     */
    private static String cell(ListView lv, int row, int id) {
        return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
    }

    /**
     * Reads the started intent right after the click, with no waiting, then launches the activity
     * it names.
     */
    private static <A extends Activity> A open(MyAttendanceActivity my, int row, Class<A> cls) {
        click(my, row);
        Intent next = shadowOf(my).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return launch(cls, next);
    }

    /** 存一条 daysAgo 天前的加班、出差或考核（考核取提交时刻，拨回服务端的时钟）。 */
    private void record(Class<?> list, int daysAgo) throws Exception {
        String day = LocalDate.now().minusDays(daysAgo).toString();
        // Overtime runs from 18 to 21 on the day (3 hours). Travel runs from morning to afternoon
        // (1 day) in Shanghai. Any other class saves a score.
        if (list == OverTimeListActivity.class) {
            save("/api/attendance/overtimesave", "flow_id=2&start_date=" + enc(day + " 18") + "&end_date=" + enc(day + " 21")
                    + "&total_hours=3&content=" + enc("加班"));
        } else if (list == TravelListActivity.class) {
            save("/api/attendance/businesstravel", "flow_id=9&start_date=" + enc(day + " 上午") + "&end_date=" + enc(day + " 下午")
                    + "&total_day=1&content=" + enc("出差") + "&address=" + enc("上海"));
        } else {
            synchronized (srv.store) {
                // Moves the store clock back daysAgo days only for the score save, then restores
                // the system clock so later saves are dated today.
                srv.store.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(-daysAgo));
            }
            save("/api/attendance/staffscore", "method=save&flow_id=12&type_id=1&data=" + enc("[{\"id\":\"101\",\"staff_score\":\"28\"}]"));
            synchronized (srv.store) {
                srv.store.clock = Clock.systemDefaultZone();
            }
        }
    }

    /** 在筛选对话框里起止都按日期选择器的默认值（今天、本月）选定。 */
    private static Dialog pickToday(Dialog filter) {
        // The start date is picked before the end date, and each date picker dialog is committed
        // with its default value.
        filter.findViewById(R.id.pop_leave_tv_start_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.date_tv_commit).performClick();
        filter.findViewById(R.id.pop_leave_tv_end_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.date_tv_commit).performClick();
        return filter;
    }

    private static void waitForRows(final ListView lv, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lv.getAdapter().getCount() == count;
            }
        });
    }

    /** 滑到最后一行松手：加载下一页，等列表有 count 行；count 为 0 时等“没有更多数据了”。 */
    private static void loadMore(ListView lv, int count) throws Exception {
        // Resets recorded toasts, so waitForToast only sees a toast raised by this load.
        ShadowToast.reset();
        // Selecting the last row and then firing SCROLL_STATE_IDLE acts like releasing a scroll at
        // the bottom of the list, which asks for the next page.
        lv.setSelection(lv.getAdapter().getCount() - 1);
        idle();
        shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        if (count == 0) {
            waitForToast("没有更多数据了");
        } else {
            waitForRows(lv, count);
        }
    }

    @Test
    public void summaryAndListsShowSavedFlows() throws Exception {
        // Annual leave (type 3) from this morning to tomorrow afternoon, 2 days.
        int annual = leave("3", TODAY + " 上午", LocalDate.now().plusDays(1) + " 下午", "2");
        int over = save("/api/attendance/overtimesave", "flow_id=2&start_date=" + enc(TODAY + " 18") + "&end_date=" + enc(TODAY + " 21")
                + "&total_hours=3&content=" + enc("上线发布"));
        save("/api/attendance/businesstravel", "flow_id=9&start_date=" + enc(TODAY + " 下午") + "&end_date="
                + enc(LocalDate.now().plusDays(1) + " 下午") + "&total_day=1.5&content=" + enc("拜访客户") + "&address=" + enc("上海"));
        save("/api/attendance/staffscore", "method=save&flow_id=12&type_id=1&data=" + enc("[{\"id\":\"101\",\"staff_score\":\"28\"}]"));
        // The leave is approved by two approvers in turn, and the overtime by one with type=2. The
        // travel is never approved, and the summary shows 0.0天 for it.
        agree("13800000002", "/api/attendance/leaveapprove", "", annual);
        agree("13800000004", "/api/attendance/leaveapprove", "", annual);
        agree("13800000002", "/api/attendance/overtimeapprove", "&type=2", over);
        // Logs the applicant back in before launching the app, since agree logged in as the
        // approvers.
        key = loginAs(APPLICANT);

        MainActivity main = launch(MainActivity.class);
        click(main, R.id.main_content_rb_center);
        click(main, R.id.center_ll_kq);
        final MyAttendanceActivity my = launch(MyAttendanceActivity.class, shadowOf(main).getNextStartedActivity());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An overtime value ending in "h" is taken as the sign that the summary has
                // loaded.
                return text(my, R.id.attendance_tv_overtime).endsWith("h");
            }
        });
        assertEquals("我的年假：3.0天", text(my, R.id.attendance_tv_leave_annual));
        assertEquals("我的调休假：2.0天", text(my, R.id.attendance_tv_leave_takeoff));
        assertEquals("2.0天", text(my, R.id.attendance_tv_leave));
        assertEquals("3.0h", text(my, R.id.attendance_tv_overtime));
        assertEquals("0.0天", text(my, R.id.attendance_tv_travel));

        ListView lv = rows(open(my, R.id.attendance_rl_leave, LeaveListActivity.class));
        // Two rows: the new annual leave and one leave already in the seed.
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("年假", cell(lv, 0, R.id.item_tv_title));
        assertEquals("开始：" + TODAY + " 上午", cell(lv, 0, R.id.item_tv_create_time));
        lv = rows(open(my, R.id.attendance_rl_overtime, OverTimeListActivity.class));
        assertEquals("上线发布", cell(lv, 0, R.id.item_tv_title));
        assertEquals("3h", cell(lv, 0, R.id.item_tv_time));
        assertEquals("开始：" + TODAY + " 18", cell(lv, 0, R.id.item_tv_create_time));
        lv = rows(open(my, R.id.attendance_rl_travel, TravelListActivity.class));
        assertEquals("上海", cell(lv, 0, R.id.item_tv_title));
        assertEquals("1.5天", cell(lv, 0, R.id.item_tv_time));
        assertEquals("开始：" + TODAY + " 下午", cell(lv, 0, R.id.item_tv_create_time));

        // 绩效按月筛选：本月到本月，仍列出本月提交的考核
        MyScoreListActivity scores = open(my, R.id.attendance_rl_achievements, MyScoreListActivity.class);
        assertEquals("技术岗位月度考核表", cell(rows(scores), 0, R.id.item_tv_title));
        assertEquals("28分", cell(rows(scores), 0, R.id.item_tv_time));
        click(scores, R.id.base_iv_sx);
        Dialog filter = pickToday(ShadowDialog.getLatestDialog());
        final View empty = scores.findViewById(R.id.leave_rl_uninfo);
        final ListView before = rows(scores);
        // Keeps the current adapter, so the wait ends when a new adapter is set or the empty view
        // appears. The assertions then require one row and no empty view.
        final Object adapter = before.getAdapter();
        filter.findViewById(R.id.pop_leave_tv_commit).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return before.getAdapter() != adapter || empty.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(1, before.getAdapter().getCount());
    }

    @Test
    public void leaveListFiltersByDateAndTypeRefreshesAndLoadsMore() throws Exception {
        // Thirteen half-day personal leaves (type 1) on the 13 previous days, plus today's annual
        // leave and the seeded leave, make 15 rows. The first page shows 12, the next load reaches
        // 15, and a further load shows the no-more-data toast.
        for (int i = 1; i <= 13; i++) {
            String day = LocalDate.now().minusDays(i).toString();
            leave("1", day + " 上午", day + " 上午", "0.5");
        }
        leave("3", TODAY + " 上午", TODAY + " 下午", "1");
        LeaveListActivity list = launch(LeaveListActivity.class);
        ListView lv = rows(list);
        assertEquals(12, lv.getAdapter().getCount());

        // 滑到底松手：加载下一页（13 条事假、1 条年假与种子里的 1 条）
        loadMore(lv, 15);
        loadMore(lv, 0);

        // 没选日期不能确定；筛选今天的年假
        click(list, R.id.base_iv_sx);
        Dialog filter = ShadowDialog.getLatestDialog();
        // Committing without a start date raises a toast and leaves the dialog open for picking.
        filter.findViewById(R.id.pop_leave_tv_commit).performClick();
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
        pickToday(filter);
        GridView types = (GridView) filter.findViewById(R.id.pop_leave_gv_type);
        // Taps grid position 2, which the assertion below expects to select annual leave.
        types.getAdapter().getView(2, null, types).findViewById(R.id.item_type_choose_tv_name).performClick();
        filter.findViewById(R.id.pop_leave_tv_commit).performClick();
        waitForRows(lv, 1);
        assertEquals("年假", cell(lv, 0, R.id.item_tv_title));

        // 下拉刷新保留筛选
        leave("3", TODAY + " 下午", TODAY + " 下午", "0.5");
        // Calls onRefresh directly. The extra half-day annual leave appears first, and the filter
        // stays applied.
        list.onRefresh();
        waitForRows(lv, 2);
        assertEquals("0.5天", cell(lv, 0, R.id.item_tv_time));
    }

    /** 加班、出差、绩效各自的筛选、加载更多与刷新：40 天前的 13 条（考核在更早的月份）与今天的 1 条。 */
    @Test
    public void overtimeTravelAndScoreListsFilterLoadMoreAndRefresh() throws Exception {
        // For each list, 13 records from 40 days ago plus 1 from today make 14 rows. That gives 12
        // on the first page, 14 after one load, and a toast on the next. Filtering to today leaves
        // 1 row, and one more record for today plus a refresh gives 2.
        for (Class<? extends Activity> cls : Arrays.asList(OverTimeListActivity.class, TravelListActivity.class, MyScoreListActivity.class)) {
            for (int i = 0; i < 13; i++) {
                record(cls, 40);
            }
            record(cls, 0);
            Activity list = launch(cls);
            ListView lv = rows(list);
            assertEquals(12, lv.getAdapter().getCount());
            loadMore(lv, 14);
            loadMore(lv, 0);
            click(list, R.id.base_iv_sx);
            pickToday(ShadowDialog.getLatestDialog()).findViewById(R.id.pop_leave_tv_commit).performClick();
            waitForRows(lv, 1);
            record(cls, 0);
            ((SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
            waitForRows(lv, 2);
        }
    }
}

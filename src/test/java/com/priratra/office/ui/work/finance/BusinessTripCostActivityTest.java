/*
 * Claims travel expenses on form id 3 and has them approved by the department head 13800000002 and
 * then by finance 13800000003. Trip legs are added and edited in BusinessTripTermActivity, whose
 * result intents are fed back to the form, and the form sums the legs into its total. The detail
 * screen and the stored module 2 Flow must agree with that total, the chosen position, the advance
 * and the image that was kept. pickDay and latest are package-level helpers.
 */
package com.priratra.office.ui.work.finance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.priratra.R;
import com.priratra.server.Flow;
import com.priratra.server.Server;
import com.priratra.view.PickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusinessTripCostActivityTest {

    @Test
    public void travelExpensesAreClaimedAndApprovedByHeadAndFinance() throws Exception {
        Server srv = startServer();
        loginAs(APPLICANT);
        final BusinessTripCostActivity form = launch(BusinessTripCostActivity.class,
                new Intent(app(), BusinessTripCostActivity.class).putExtra("id", "3"));
        waitForText(form, R.id.trip_cost_tv_name, "张三");
        assertEquals("技术部", text(form, R.id.trip_cost_tv_dept));
        assertEquals("总经理", text(form, R.id.trip_cost_tv_gw));
        click(form, R.id.trip_cost_tv_gw);
        Dialog prof = waitForDialog(R.id.pop_pv_tept);
        // Index 4 on the position picker is 开发工程师, which is stored as prof_name.
        drag((PickerView) prof.findViewById(R.id.pop_pv_tept), 4);
        prof.findViewById(R.id.pop_leave_tv_commit).performClick();
        assertEquals("开发工程师", text(form, R.id.trip_cost_tv_gw));

        // 两段行程：第一段填好后再编辑，改住宿费
        click(form, R.id.trip_cost_tv_add_info);
        Intent add = waitForStart(form);
        BusinessTripTermActivity trip = launch(BusinessTripTermActivity.class, add);
        type(trip, R.id.trip_trem_et_start_place, "天津");
        type(trip, R.id.trip_trem_et_end_place, "上海");
        pickDay(trip, R.id.trip_trem_tv_start_time, 0);
        pickDay(trip, R.id.trip_trem_tv_end_time, 2);
        // Start day index 0 and end day index 2, with the default hours, give 2.5 days.
        assertEquals("2.5", text(trip, R.id.trip_trem_tv_day));
        type(trip, R.id.trip_trem_et_jp_m, "1200");
        type(trip, R.id.trip_trem_et_zs_m, "300.5");
        // The leg total is the sum of its fees: 1200 + 300.5 = 1500.5.
        assertEquals("1500.5", text(trip, R.id.trip_trem_tv_zj_m));
        click(trip, R.id.trip_trem_tv_save);
        shadowOf(form).receiveResult(add, Activity.RESULT_OK, shadowOf(trip).getResultIntent());
        ListView rows = (ListView) form.findViewById(R.id.trip_cost_lv_info);
        // Each leg row has its own edit button. Clicking row 0's button starts the term screen
        // again with the saved leg, and its result replaces that row.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_business_trip_tv_bj).performClick();
        Intent edit = waitForStart(form);
        trip = launch(BusinessTripTermActivity.class, edit);
        assertEquals("上海", text(trip, R.id.trip_trem_et_end_place));
        // 带回的行程只改结束日
        pickDay(trip, R.id.trip_trem_tv_end_time, 1);
        // Moving the end to day index 1 shortens the leg from 2.5 to 1.5 days.
        assertEquals("1.5", text(trip, R.id.trip_trem_tv_day));
        // The hotel fee becomes 600, so the first leg totals 1200 + 600 = 1800.
        type(trip, R.id.trip_trem_et_zs_m, "600");
        click(trip, R.id.trip_trem_tv_save);
        shadowOf(form).receiveResult(edit, Activity.RESULT_OK, shadowOf(trip).getResultIntent());
        click(form, R.id.trip_cost_tv_add_info);
        add = waitForStart(form);
        trip = launch(BusinessTripTermActivity.class, add);
        type(trip, R.id.trip_trem_et_start_place, "上海");
        type(trip, R.id.trip_trem_et_end_place, "天津");
        // 上午出发、次日下午返回算两天；下午出发、后天上午返回也是两天
        pickDay(trip, R.id.trip_trem_tv_start_time, 1, 8);
        pickDay(trip, R.id.trip_trem_tv_end_time, 2, 15);
        assertEquals("2.0", text(trip, R.id.trip_trem_tv_day));
        pickDay(trip, R.id.trip_trem_tv_start_time, 0, 15);
        pickDay(trip, R.id.trip_trem_tv_end_time, 2, 8);
        assertEquals("2.0", text(trip, R.id.trip_trem_tv_day));
        type(trip, R.id.trip_trem_et_car_m, "50");
        click(trip, R.id.trip_trem_tv_save);
        shadowOf(form).receiveResult(add, Activity.RESULT_OK, shadowOf(trip).getResultIntent());
        // There are still two rows, because the edit replaced row 0 and the second add appended
        // one more.
        assertEquals(2, rows.getAdapter().getCount());
        // Both legs add up to 1800 + 50 = 1850.0. The detail screen and the stored all field show
        // it without decimals, as 1850.
        assertEquals("1850.0", text(form, R.id.trip_cost_tv_total));
        type(form, R.id.trip_cost_et_yz, "1000");

        // 选错的一张点“删除”去掉，再选对的
        pickImage(form, R.id.trip_cost_gv_image, "wrong.png");
        GridView images = form.findViewById(R.id.trip_cost_gv_image);
        View delete = images.getAdapter().getView(0, null, images).findViewById(R.id.item_image_path_gv_tv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // Deleting removes the wrong image, so only ticket.png is uploaded. The stored attachment
        // must name ticket.jpg and not wrong.jpg.
        delete.performClick();
        assertEquals(1, images.getAdapter().getCount());
        pickImage(form, R.id.trip_cost_gv_image, "ticket.png");
        click(form, R.id.business_trip_ll_ea);
        waitForToast("提交成功");
        assertTrue(form.isFinishing());

        // 部门负责人李四看到合计、预支和行程，同意；财务王五同意后结束
        BusinessTripExaminActivity detail = openForApproval(BusinessTripExaminActivity.class, "13800000002", "张三的差旅费用报销单");
        assertEquals("开发工程师", text(detail, R.id.business_ex_tv_gw));
        assertEquals("1850元", text(detail, R.id.business_ex_tv_total));
        assertEquals("1000元", text(detail, R.id.business_ex_tv_yz));
        assertEquals(2, ((ListView) detail.findViewById(R.id.business_ex_lv_info)).getAdapter().getCount());
        assertEquals(1, ((GridView) detail.findViewById(R.id.business_ex_gv)).getAdapter().getCount());
        approve(detail, "同意");
        approve(openForApproval(BusinessTripExaminActivity.class, "13800000003", "张三的差旅费用报销单"), "同意");

        synchronized (srv.store) {
            Flow f = latest(srv, "2");
            assertEquals(3, f.status);
            assertEquals("1850", f.str("all"));
            assertEquals("开发工程师", f.str("prof_name"));
            // tab holds the legs as JSON text. hotel 600 shows that the edited value replaced the
            // original 300.5.
            assertTrue(f.str("tab"), f.str("tab").contains("\"hotel\":\"600\""));
            assertTrue(f.str("attachment"), f.str("attachment").contains("ticket.jpg") && !f.str("attachment").contains("wrong.jpg"));
        }
    }

    /** 点日期框，把“日”拨到本月第 day+1 天，确定。 */
    static void pickDay(Activity a, int field, int day) throws Exception {
        // Only the day wheel is moved, so the other wheels keep their defaults. idle() runs after
        // the commit, before the caller reads the field.
        click(a, field);
        Dialog d = waitForDialog(R.id.date_pv_day);
        drag((PickerView) d.findViewById(R.id.date_pv_day), day);
        d.findViewById(R.id.date_tv_commit).performClick();
        idle();
    }

    /** 同上，再把“时”拨到 hour 点。 */
    static void pickDay(Activity a, int field, int day, int hour) throws Exception {
        click(a, field);
        Dialog d = waitForDialog(R.id.date_pv_day);
        drag((PickerView) d.findViewById(R.id.date_pv_day), day);
        drag((PickerView) d.findViewById(R.id.date_pv_hour), hour);
        d.findViewById(R.id.date_tv_commit).performClick();
        idle();
    }

    /**
     * Returns the last flow of the given module in the store's iteration order, or null if there
     * is none. The test calls it while holding the store's monitor.
     */
    static Flow latest(Server srv, String module) {
        Flow f = null;
        for (Flow each : srv.store.flows.values()) {
            f = each.module.equals(module) ? each : f;
        }
        return f;
    }
}

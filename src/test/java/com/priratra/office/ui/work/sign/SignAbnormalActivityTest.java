/*
 * Checks the attendance appeal form opened from the work tab. The test picks the day two days
 * back, waits for the server to fill that day's original clock times and statuses, adds a remark
 * and a picture, and submits. The stored module 17 flow is then checked for its coded statuses and
 * current handler, and the department head's pending item must point at the appeal detail screen.
 * setUp starts the server and logs in before each test.
 */
package com.priratra.office.ui.work.sign;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Spinner;

import com.priratra.R;
import com.priratra.office.ui.MainActivity;
import com.priratra.server.Flow;
import com.priratra.server.Server;
import com.priratra.view.PickerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignAbnormalActivityTest {
    private Server srv;
    /**
     * Session key from the applicant's login, appended to the direct API post.
     */
    private String key;

    @Before
    public void setUp() throws Exception {
        srv = startServer();
        key = loginAs(APPLICANT);
    }

    @Test
    public void appealOfALateDayReachesTheHead() throws Exception {
        final SignAbnormalActivity appeal = launch(SignAbnormalActivity.class, openWork(launch(MainActivity.class), "考勤异常申诉"));
        waitForText(appeal, R.id.bus_travel_tv_name, "张三");
        assertEquals("技术部", text(appeal, R.id.bus_travel_tv_dept));

        // 选前天（种子里 09:12 签到、17:40 签退）
        final String day = LocalDate.now().minusDays(2).toString();
        click(appeal, R.id.bus_travel_tv_start_time);
        Dialog dates = ShadowDialog.getLatestDialog();
        PickerView picker = (PickerView) dates.findViewById(R.id.pop_pv_tept);
        // Reads the offered dates straight from the API; the test relies on the picker listing
        // them in the same order.
        JSONArray offered = new JSONObject(post("/api/other/abnormalstart", "platform=app&workflow_id=19&session_key=" + key))
                .getJSONObject("data").getJSONArray("date_list");
        int index = -1;
        for (int i = 0; i < offered.length(); i++) {
            // index ends at the last equal entry, or stays -1 when the day is not offered.
            index = offered.getString(i).equals(day) ? i : index;
        }
        drag(picker, index);
        dates.findViewById(R.id.pop_leave_tv_commit).performClick();
        waitForText(appeal, R.id.old_start_time, "09:12:40");
        assertEquals(day, text(appeal, R.id.bus_travel_tv_start_time));
        assertEquals("迟到", text(appeal, R.id.old_am_status));
        assertEquals("17:40:02", text(appeal, R.id.old_end_time));
        assertEquals("早退", text(appeal, R.id.old_pm_status));
        assertEquals("正常", ((Spinner) appeal.findViewById(R.id.spinner_in)).getSelectedItem());

        type(appeal, R.id.bus_travel_et_remark, "外出拜访客户，已报备");
        pickImage(appeal, R.id.contract_examine_gv, "proof.png");
        click(appeal, R.id.bus_travel_ll_commit);
        waitForToast("提交成功");
        assertTrue(appeal.isFinishing());

        synchronized (srv.store) {
            Flow f = null;
            for (Flow x : srv.store.flows.values()) {
                f = x.module.equals("17") ? x : f;
            }
            assertEquals(day, f.str("dates"));
            // The late morning and the early-leave afternoon are stored as codes 2 and 3, and the
            // unchanged new statuses as 1.
            assertEquals("2", f.str("old_am_status"));
            assertEquals("3", f.str("old_pm_status"));
            assertEquals("1", f.str("am_status"));
            assertEquals("1", f.str("pm_status"));
            assertEquals("外出拜访客户，已报备", f.str("remark"));
            assertTrue(f.str("attachment").contains("proof"));
            assertEquals(2, f.handler());
        }
        // openPending returns the started intent, so the target screen is checked without
        // launching it.
        Intent detail = openPending("13800000002", "张三的考勤异常申诉");
        assertEquals(SignAbnormalDetailActivity.class.getName(), detail.getComponent().getClassName());
    }
}

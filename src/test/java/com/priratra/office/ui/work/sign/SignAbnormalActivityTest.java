package com.priratra.office.ui.work.sign;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.ui.MainActivity;
import com.priratra.server.Flow;
import com.priratra.server.Server;
import com.priratra.view.PickerView;
import com.priratra.view.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignAbnormalActivityTest {
    private Server srv;
    private String key;

    @Before
    public void setUp() throws Exception {
        srv = startServer();
        key = loginAs(APPLICANT);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void appealOfALateDayReachesTheHead() throws Exception {
        final SignAbnormalActivity appeal = launch(SignAbnormalActivity.class, openWork(launch(MainActivity.class), "考勤异常申诉"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(appeal, R.id.bus_travel_tv_name).equals("张三");
            }
        });
        assertEquals("技术部", text(appeal, R.id.bus_travel_tv_dept));

        // 选前天（种子里 09:12 签到、17:40 签退）
        final String day = LocalDate.now().minusDays(2).toString();
        click(appeal, R.id.bus_travel_tv_start_time);
        Dialog dates = ShadowDialog.getLatestDialog();
        PickerView picker = (PickerView) dates.findViewById(R.id.pop_pv_tept);
        JSONArray offered = new JSONObject(post("/api/other/abnormalstart", "platform=app&workflow_id=19&session_key=" + key))
                .getJSONObject("data").getJSONArray("date_list");
        int index = -1;
        for (int i = 0; i < offered.length(); i++) {
            index = offered.getString(i).equals(day) ? i : index;
        }
        drag(picker, index);
        dates.findViewById(R.id.pop_leave_tv_commit).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(appeal, R.id.old_start_time).equals("09:12:40");
            }
        });
        assertEquals(day, text(appeal, R.id.bus_travel_tv_start_time));
        assertEquals("迟到", text(appeal, R.id.old_am_status));
        assertEquals("17:40:02", text(appeal, R.id.old_end_time));
        assertEquals("早退", text(appeal, R.id.old_pm_status));
        assertEquals("正常", ((Spinner) appeal.findViewById(R.id.spinner_in)).getSelectedItem());

        type(appeal, R.id.bus_travel_et_remark, "外出拜访客户，已报备");
        shadowOf(appeal.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        clickRow(appeal, R.id.contract_examine_gv, 0);
        Intent pick = shadowOf(appeal).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(image("proof.png"));
        shadowOf(appeal).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        click(appeal, R.id.bus_travel_ll_commit);
        waitForToast("提交成功");
        assertTrue(appeal.isFinishing());

        synchronized (srv.store) {
            Flow f = null;
            for (Flow x : srv.store.flows.values()) {
                f = x.module.equals("17") ? x : f;
            }
            assertEquals(day, f.str("dates"));
            assertEquals("2", f.str("old_am_status"));
            assertEquals("3", f.str("old_pm_status"));
            assertEquals("1", f.str("am_status"));
            assertEquals("1", f.str("pm_status"));
            assertEquals("外出拜访客户，已报备", f.str("remark"));
            assertTrue(f.str("attachment").contains("proof"));
            assertEquals(2, f.handler());
        }
        Intent detail = openPending("13800000002", "张三的考勤异常申诉");
        assertEquals(SignAbnormalDetailActivity.class.getName(), detail.getComponent().getClassName());
    }
}

/*
 * Exercises outside clock-in and clock-out from the work tab's sign-in page, with a fixed location
 * and server time. The outside helper opens the sign-in page, taps the outside button, checks
 * which screen it started, signs, and polls for the success text. The second call, made after a
 * morning record, must reach the sign-out screen. The recorded times and address are then read
 * back from the API.
 */
package com.priratra.office.ui.work.sign;

import android.content.Intent;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.ui.MainActivity;
import com.priratra.server.Server;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static com.priratra.office.ui.work.sign.SignInActivityTest.at;
import static com.priratra.office.ui.work.sign.SignInActivityTest.place;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkDoneSignActivityTest {
    private Server srv;
    private String key;

    @Before
    public void setUp() throws Exception {
        srv = startServer();
        key = loginAs(APPLICANT);
    }

    /** 从工作台的签到页点“外勤”，打开外勤签到（今天还没有外勤记录）或外勤签出，打卡并等成功提示。 */
    private void outside(Class<? extends WorkDoneSignActivity> expected, String success) throws Exception {
        SignInActivity in = launch(SignInActivity.class, openWork(launch(MainActivity.class), "考勤打卡"));
        click(in, R.id.sign_in_tv_dw_qc);
        // getNextStartedActivity takes the intent the sign-in page started, so the chosen screen
        // is checked before it is launched.
        Intent next = shadowOf(in).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        WorkDoneSignActivity sign = launch(expected, next);
        // The shown address joins the district, street, number and building given to place, in
        // that order.
        assertEquals("南山区科技园路1号示例大厦", ((TextView) sign.findViewById(R.id.work_done_tv_address)).getText().toString());
        click(sign, R.id.work_done_ll_sign);
        final TextView done = (TextView) sign.findViewById(R.id.work_done_tv_success);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done.getText().toString().equals(success);
            }
        });
    }

    @Test
    public void outsideClockInThenClockOut() throws Exception {
        locate(22.54, 113.95, place("示例大厦", "南山区", "科技园路", "1号", 22.54, 113.95));
        // at(srv, 10, 15) is followed by a recorded morning time of 10:15:00, as the API check
        // below expects.
        at(srv, 10, 15);
        outside(WorkDoneSignActivity.class, "签到成功");
        at(srv, 16, 40);
        outside(WorkDoneOutActivity.class, "签出成功");

        JSONObject data = new JSONObject(post("/api/sign/outside_detail", "platform=app&status=all&session_key=" + key)).getJSONObject("data");
        JSONObject today = data.getJSONArray("list").getJSONObject(0);
        assertEquals(LocalDate.now().toString(), today.getString("date"));
        assertEquals("10:15:00", today.getString("outside_am_time"));
        assertEquals("16:40:00", today.getString("outside_pm_time"));
        // The stored afternoon address puts the street in front of the full shown address.
        assertEquals("科技园路南山区科技园路1号示例大厦", today.getString("outside_pm_address"));
        // 外勤打卡不算作考勤签到：工作台仍打开签到页
        assertEquals(0, new JSONObject(post("/api/sign/checkSign", "platform=app&session_key=" + key))
                .getJSONObject("data").getInt("normal"));
    }
}

/*
 * Tests the clock-in and clock-out screens using faked locations and a fixed server clock. The
 * first test clocks in at 08:30, picks the second of three nearby places on the map screen and
 * checks the stored punch. The work tab then routes to the clock-out screen, which is used at
 * 18:05, and the day's record must show both times. The second test covers tapping sign before any
 * location fix, and a denied permission on the clock-out screen.
 */
package com.priratra.office.ui.work.sign;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.ui.MainActivity;
import com.priratra.server.Server;
import com.priratra.server.Store;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Locale;
import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {
    /**
     * Started anew before each test. The key is the applicant's session, reused for direct API
     * queries.
     */
    private Server srv;
    private String key;

    @Before
    public void setUp() throws Exception {
        srv = startServer();
        key = loginAs(APPLICANT);
    }

    static Address place(String name, String district, String street, String num, double lat, double lng) {
        Address a = new Address(Locale.CHINA);
        a.setFeatureName(name);
        a.setSubLocality(district);
        a.setThoroughfare(street);
        a.setSubThoroughfare(num);
        a.setAddressLine(0, district + street + num);
        a.setLatitude(lat);
        a.setLongitude(lng);
        return a;
    }

    /**
     * Pins the server store's clock to today at hour:minute in the system zone, so punch times and
     * the "today" checks are predictable.
     */
    static void at(Server srv, int hour, int minute) {
        ZoneId zone = ZoneId.systemDefault();
        srv.store.clock = Clock.fixed(LocalDate.now().atTime(hour, minute).atZone(zone).toInstant(), zone);
    }

    @Test
    public void clockInWithChosenPlaceThenClockOut() throws Exception {
        // The first place sits on the fix itself and the second about 250 m away. The third is
        // more than 10 km off, so the map's list of places within 500 m shows only two.
        locate(22.5400, 113.9500, place("示例大厦", "南山区", "科技园路", "1号", 22.5400, 113.9500),
                place("示例公园", "南山区", "公园路", "8号", 22.5420, 113.9510),
                place("远处车站", "宝安区", "机场路", "2号", 22.6400, 113.8100));
        at(srv, 8, 30);
        MainActivity main = launch(MainActivity.class);
        Intent next = openWork(main, "考勤打卡");
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        SignInActivity in = launch(SignInActivity.class, next);
        assertEquals("科技园路", ((TextView) in.findViewById(R.id.sign_in_tv_dw_name)).getText().toString());
        assertEquals("南山区科技园路1号示例大厦", ((TextView) in.findViewById(R.id.sign_in_tv_dw_address)).getText().toString());

        // 地图微调：只列 500 米内的地点，选第二个交回
        choosePlace(in, R.id.sign_in_iv_go_map);
        assertEquals("示例公园", ((TextView) in.findViewById(R.id.sign_in_tv_dw_name)).getText().toString());

        click(in, R.id.sign_in_ll_dw_sign);
        final View success = in.findViewById(R.id.sign_in_ll_dw_success);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return success.getVisibility() == View.VISIBLE;
            }
        });
        synchronized (srv.store) {
            Store.Punch p = srv.store.punches.get(srv.store.punches.size() - 1);
            assertEquals(1, p.status);
            assertEquals(1, p.type);
            assertEquals("示例公园南山区公园路8号", p.address);
            assertEquals("22.542", p.lat);
            assertEquals("113.951", p.lng);
            // The time comes from the clock fixed at 08:30 above.
            assertEquals("08:30:00", p.time);
        }

        // 再回工作台：今天已签到，打开签退
        at(srv, 18, 5);
        next = openWork(launch(MainActivity.class), "考勤打卡");
        // With today's clock-in stored, the same work entry now opens the clock-out screen.
        assertEquals(SignOutActivity.class.getName(), next.getComponent().getClassName());
        SignOutActivity out = launch(SignOutActivity.class, next);
        choosePlace(out, R.id.sign_out_iv_go_map);
        click(out, R.id.sign_out_ll_dw_sign);
        // 布局里本来就写着“签出成功”，所以等成功栏出现
        final View done = out.findViewById(R.id.sign_out_ll_dw_success);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done.getVisibility() == View.VISIBLE;
            }
        });
        // The first row of the applicant's record list is expected to be today, holding both the
        // 08:30 and 18:05 times.
        JSONObject today = new JSONObject(post("/api/sign/normal_detail", "platform=app&status=all&session_key=" + key))
                .getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals(LocalDate.now().toString(), today.getString("date"));
        assertEquals("08:30:00", today.getString("normal_am_time"));
        assertEquals("18:05:00", today.getString("normal_pm_time"));
        synchronized (srv.store) {
            // The clock-out also used the second place, so the last punch carries its latitude.
            assertEquals("22.542", srv.store.punches.get(srv.store.punches.size() - 1).lat);
        }
    }

    /** 打开地图微调，选第二个地点交回。 */
    private static void choosePlace(Activity sign, int mapButton) throws Exception {
        // The map screen is launched by hand from the intent the sign screen tried to start.
        click(sign, mapButton);
        Intent toMap = shadowOf(sign).getNextStartedActivity();
        SignMapActivity map = launch(SignMapActivity.class, toMap);
        final ListView places = (ListView) map.findViewById(R.id.sign_in_lv);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return places.getAdapter() != null;
            }
        });
        // Only the two places within 500 m are listed.
        assertEquals(2, places.getAdapter().getCount());
        // Builds row 1's view from the adapter and clicks its row layout to select that place.
        places.getAdapter().getView(1, null, places).findViewById(R.id.item_sign_map_rl).performClick();
        click(map, R.id.sign_map_tv_commit);
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        // Hands the map's result intent back to the sign screen as if the map had returned
        // normally.
        shadowOf(sign).receiveResult(toMap, Activity.RESULT_OK, shadowOf(map).getResultIntent());
    }

    @Test
    public void signingBeforeAFixOnlyToastsAndDeniedLocationLeavesCleanly() throws Exception {
        // Permission is granted but no location is faked here, so launching at once toasts a
        // failed fix.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SignInActivity in = launch(SignInActivity.class, new Intent(app(), SignInActivity.class).putExtra("outside", "0"));
        assertEquals("定位失败,请稍后重试", ShadowToast.getTextOfLatestToast());
        click(in, R.id.sign_in_ll_dw_sign);
        // Tapping sign without a fix only toasts and starts nothing.
        assertEquals("正在定位请稍后", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(in).getNextStartedActivity());

        // 签退页上拒绝定位权限：提示后可以正常离开
        shadowOf((Application) app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // setup() runs the usual create, start and resume sequence before the permission result is
        // delivered by hand.
        ActivityController<SignOutActivity> out = Robolectric.buildActivity(SignOutActivity.class,
                new Intent(app(), SignOutActivity.class).putExtra("outside", "0")).setup();
        out.get().onRequestPermissionsResult(SignOutActivity.PERMISSIONS_ACCESS_LOCATION,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("用户拒绝了定位的权限申请", ShadowToast.getTextOfLatestToast());
        // Pausing, stopping and destroying after the denial checks that the screen can be torn
        // down without error.
        out.pause().stop().destroy();
    }
}

/*
 * Logging out from settings clears the stored session key, finishes both settings and main, opens
 * login, and makes the server reject the old key with err 100. The dead key is then put back and
 * main is launched, which must show the expiry toast and send the user to login again.
 */
package com.priratra.office.ui.center;

import android.app.Dialog;
import android.content.Intent;

import com.priratra.R;
import com.priratra.office.ui.MainActivity;
import com.priratra.office.ui.login.LoginActivity;
import com.priratra.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void logoutEndsTheSession() throws Exception {
        startServer();
        String key = loginAs(APPLICANT);
        MainActivity main = launch(MainActivity.class);
        SettingActivity setting = launch(SettingActivity.class);
        click(setting, R.id.setting_rl_out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicking this dialog row is what starts the logout in this flow.
        dialog.findViewById(R.id.pop_rl_2).performClick();
        Intent next = waitForStart(setting);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The default is "x", so this passes only if the key is stored as an empty string; a
        // removed key would return "x".
        assertEquals("", SpUtils.getString(app(), "SESSION_KEY", "x"));
        assertTrue(setting.isFinishing());
        // main was launched before settings, so its finishing shows that logout closes the screens
        // below, not just the current one.
        assertTrue(main.isFinishing());
        // The post goes straight to the server, so this checks that the key was revoked on the
        // server side.
        assertTrue(post("/api/notify/getnotifynum", "platform=app&session_key=" + key).contains("\"err\":100"));

        // 旧的会话钥匙被拒（err 100）：提示并回到登录界面
        SpUtils.putString(app(), "SESSION_KEY", key);
        main = launch(MainActivity.class);
        waitForToast("登录已失效，请重新登录");
        assertEquals(LoginActivity.class.getName(), waitForStart(main).getComponent().getClassName());
        assertEquals("", SpUtils.getString(app(), "SESSION_KEY", "x"));
    }
}

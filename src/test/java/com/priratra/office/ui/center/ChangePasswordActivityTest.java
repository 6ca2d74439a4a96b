/*
 * Walks through a password change from the main screen by way of settings. A wrong old password is
 * rejected with a toast and no success dialog. The right one brings up a success dialog whose
 * confirm button opens login and clears the stored session key. The new password then logs in,
 * while the server refuses the old one.
 */
package com.priratra.office.ui.center;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.ui.MainActivity;
import com.priratra.office.ui.login.LoginActivity;
import com.priratra.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    @Test
    public void newPasswordThroughSettingsThenLoginAgain() throws Exception {
        startServer();
        loginAs(APPLICANT);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.center_ll_setting);
        SettingActivity setting = launch(SettingActivity.class, waitForStart(main));
        click(setting, R.id.setting_rl_pwd);
        ChangePasswordActivity change = launch(ChangePasswordActivity.class, waitForStart(setting));

        type(change, R.id.et_old, "111111");
        type(change, R.id.et_new, "654321");
        type(change, R.id.et_new_repeat, "654321");
        click(change, R.id.confirm_tv_confirm_password);
        waitForToast("原密码错误");
        // The dialog shown here has no success-title view, so the rejected change showed no
        // success dialog.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.pop_tv_title));

        // Only the old-password field is typed again; the new and repeat fields still hold 654321
        // from the first try.
        type(change, R.id.et_old, PASSWORD);
        click(change, R.id.confirm_tv_confirm_password);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog().findViewById(R.id.pop_tv_title) != null;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("密码修改成功，请重新登录", ((TextView) dialog.findViewById(R.id.pop_tv_title)).getText().toString());
        dialog.findViewById(R.id.pop_view_commit).performClick();
        Intent next = waitForStart(change);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The expected value equals the default, so this passes whether the key was set to empty
        // or removed.
        assertEquals("", SpUtils.getString(app(), "SESSION_KEY", ""));

        LoginActivity login = launch(LoginActivity.class, next);
        type(login, R.id.login_et_phone, APPLICANT);
        type(login, R.id.login_et_password, "654321");
        click(login, R.id.login_tv_in);
        assertEquals(MainActivity.class.getName(), waitForStart(login).getComponent().getClassName());
        // Logging in straight through the server with the old password must fail, which proves the
        // server stored the change.
        assertTrue(post("/api/index/login", "platform=app&user_name=" + APPLICANT + "&pass_word=" + PASSWORD).contains("密码错误"));
    }
}

/*
 * Checks the login screen. The right password stores a session key, opens main and finishes login.
 * An empty phone, an empty password or a wrong password each show a toast and keep the user on the
 * login screen. setUp starts a fresh server for each test.
 */
package com.priratra.office.ui.login;

import android.content.Intent;

import com.priratra.R;
import com.priratra.office.ui.MainActivity;
import com.priratra.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        startServer();
    }

    @Test
    public void rightPasswordStoresSessionAndOpensMain() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.login_et_phone, APPLICANT);
        type(login, R.id.login_et_password, PASSWORD);
        click(login, R.id.login_tv_in);
        Intent next = waitForStart(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertFalse(SpUtils.getString(app(), "SESSION_KEY", "").isEmpty());
    }

    @Test
    public void emptyFieldOrWrongPasswordStaysOnLogin() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        // Empty fields are caught on the client, so the toast is read right after the click. The
        // wrong-password case needs the server reply and uses waitForToast.
        click(login, R.id.login_tv_in);
        assertEquals("请输入您的电话号码", ShadowToast.getTextOfLatestToast());

        // A fresh activity for each case keeps earlier typing from carrying over.
        login = launch(LoginActivity.class);
        type(login, R.id.login_et_phone, APPLICANT);
        click(login, R.id.login_tv_in);
        assertEquals("请输入您的密码", ShadowToast.getTextOfLatestToast());

        login = launch(LoginActivity.class);
        type(login, R.id.login_et_phone, APPLICANT);
        type(login, R.id.login_et_password, "654321");
        click(login, R.id.login_tv_in);
        waitForToast("密码错误");
        // No started intent and no finishing means the screen stays put.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}

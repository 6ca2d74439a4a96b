/*
 * Runs the password reset flow. A code is requested for the applicant, a wrong code is rejected,
 * and the right one opens the confirm screen with the phone passed as "tel". Mismatched passwords
 * are refused on the spot, and matching ones return to login with a success toast. After that the
 * old password fails and the new one logs in. code() reads the server's stored code under the
 * store lock.
 */
package com.priratra.office.ui.login;

import android.content.Intent;

import com.priratra.R;
import com.priratra.office.ui.MainActivity;
import com.priratra.server.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RetrieveActivityTest {

    @Test
    public void codeThenNewPasswordReplacesTheOldOne() throws Exception {
        Server srv = startServer();
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.login_tv_retrieve);
        RetrieveActivity retrieve = launch(RetrieveActivity.class, waitForStart(login));
        type(retrieve, R.id.retrieve_et_phone, APPLICANT);
        click(retrieve, R.id.retrieve_tv_code);
        // 验证码要等请求到了服务端才有：先等倒计时开始，再对提示
        waitForText(retrieve, R.id.retrieve_tv_code, "59s后重新获取");
        assertEquals("验证码已发送：" + code(srv), ShadowToast.getTextOfLatestToast());

        // Picks a code that always differs from the real one: 000000, or 111111 if the real code
        // is 000000.
        type(retrieve, R.id.retrieve_et_code, "000000".equals(code(srv)) ? "111111" : "000000");
        click(retrieve, R.id.retrieve_tv_next);
        waitForToast("验证码错误");
        assertNull(shadowOf(retrieve).getNextStartedActivity());
        type(retrieve, R.id.retrieve_et_code, code(srv));
        click(retrieve, R.id.retrieve_tv_next);
        Intent next = waitForStart(retrieve);
        assertEquals(APPLICANT, next.getStringExtra("tel"));

        ConfirmPasswordActivity confirm = launch(ConfirmPasswordActivity.class, next);
        type(confirm, R.id.confirm_et_password, "654321");
        type(confirm, R.id.confirm_et_c_password, "654322");
        click(confirm, R.id.confirm_tv_confirm_password);
        // The mismatch toast is read without waiting, so the check runs before any request is
        // sent.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(confirm).getNextStartedActivity());

        // Relaunching from the same intent keeps the "tel" extra and starts with empty fields.
        confirm = launch(ConfirmPasswordActivity.class, next);
        type(confirm, R.id.confirm_et_password, "654321");
        type(confirm, R.id.confirm_et_c_password, "654321");
        click(confirm, R.id.confirm_tv_confirm_password);
        Intent back = waitForStart(confirm);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("密码重置成功，请重新登录", ShadowToast.getTextOfLatestToast());

        login = launch(LoginActivity.class, back);
        type(login, R.id.login_et_phone, APPLICANT);
        type(login, R.id.login_et_password, PASSWORD);
        click(login, R.id.login_tv_in);
        waitForToast("密码错误");
        login = launch(LoginActivity.class, back);
        type(login, R.id.login_et_phone, APPLICANT);
        type(login, R.id.login_et_password, "654321");
        click(login, R.id.login_tv_in);
        assertEquals(MainActivity.class.getName(), waitForStart(login).getComponent().getClassName());
    }

    /**
     * Reads the code the server stored for the applicant's phone.
     */
    private static String code(Server srv) {
        synchronized (srv.store) {
            return srv.store.codes.get(APPLICANT);
        }
    }
}

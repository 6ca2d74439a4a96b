package com.priratra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.priratra.server.Server;
import com.priratra.utils.SpUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * 测试的唯一帮手：进程内起服务端替身并设 oa.server，登录或放入会话，打开界面，
 * 点击、输入，等待网络回调并让主线程跑完。
 */
public final class TestSupport {
    public static final String APPLICANT = "13800000001";
    public static final String PASSWORD = "123456";

    private static Server sServer;

    private TestSupport() {
    }

    /** 每个测试一个新的服务端替身（状态从种子重新开始）。 */
    public static Server startServer() {
        if (sServer != null) {
            sServer.stop();
        }
        sServer = Server.start();
        System.setProperty("oa.server", sServer.url());
        return sServer;
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** 以该用户登录服务端，并把会话放在 SpUtils 里，与登录界面所做的一样。 */
    public static String loginAs(String phone) throws Exception {
        JSONObject json = new JSONObject(post("/api/index/login",
                "user_name=" + phone + "&pass_word=" + PASSWORD + "&platform=app&device_type=3"));
        String key = json.getJSONObject("data").getString("session_key");
        SpUtils.putString(app(), "SESSION_KEY", key);
        return key;
    }

    /** 直接向服务端替身发表单请求，返回响应体（用来查看服务端此时存了什么）。 */
    public static String post(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(sServer.url() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    public static String enc(String value) throws IOException {
        return URLEncoder.encode(value, "UTF-8");
    }

    public static <A extends Activity> A launch(Class<A> cls) {
        return launch(cls, new Intent(app(), cls));
    }

    public static <A extends Activity> A launch(Class<A> cls, Intent intent) {
        A activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 让主线程一直运行，直到条件成立（网络回调在 OkHttp 的线程里完成后投递到主线程）。 */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("等待超时");
            }
            Thread.sleep(10);
        }
    }

    /** 等到出现这条提示。 */
    public static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** 等到该界面打开下一个界面，并返回它的 Intent。 */
    public static Intent waitForStart(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}

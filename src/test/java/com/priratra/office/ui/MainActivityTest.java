/*
 * Checks MainActivity against a fresh test server in two ways. The first test checks that the work
 * tab, its banner pager and the personal centre show what the server returns. The second checks
 * that a newer server version leads to an update prompt, a file download and an install intent.
 * setUp starts a new server before each test, so the version seeding in one test does not reach
 * the other. The expected work groups and banner title are fetched from the same API endpoints
 * with post, so those assertions follow the seed data rather than hard-coded names.
 */
package com.priratra.office.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.priratra.R;
import com.priratra.server.Server;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A new server per test, whose store the version test changes directly under its lock.
     */
    private Server mServer;

    @Before
    public void setUp() {
        mServer = startServer();
    }

    @Test
    public void tabsShowWhatTheServerHolds() throws Exception {
        // The returned session key is reused below to query the API directly.
        String key = loginAs(APPLICANT);
        final MainActivity main = launch(MainActivity.class);
        // 通知页与通讯录页的内容由 NoticeFragmentTest 与 AddressBookTest 查看
        String q = "platform=app&session_key=" + key;
        // The center endpoint replies with an object holding a "flow" array of groups. The
        // app_banner endpoint with type=1 replies with an array, and its first item's in_title
        // must appear in the pager.
        final JSONArray groups = ((JSONObject) data("/api/flowwork/center", q)).getJSONArray("flow");
        final String banner = ((JSONArray) data("/api/index/app_banner", q + "&type=1")).getJSONObject(0).getString("in_title");
        // Waits until the list has exactly one child per group, the banner title is among the
        // pager's visible text, and the name field is filled.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ViewGroup) main.findViewById(R.id.work_lv_content)).getChildCount() == groups.length()
                        && texts(main.findViewById(R.id.work_pager)).contains(banner)
                        && text(main, R.id.center_tv_name).length() > 0;
            }
        });
        String work = texts(main.findViewById(R.id.work_lv_content));
        JSONObject first = groups.getJSONObject(0);
        // Passing the collected text as the message shows everything that was visible when the
        // assertion fails.
        assertTrue(work, work.contains(first.getString("name")));
        assertTrue(work, work.contains(first.getJSONArray("sub_list").getJSONObject(0).getString("name")));
        assertEquals("张三", text(main, R.id.center_tv_name));
        assertEquals("开发工程师", text(main, R.id.center_tv_gw));
        // 服务端版本与本机相同：不提示更新
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void newerServerVersionAsksDownloadsAndOffersInstall() throws Exception {
        // The bytes the server will serve as the new file; the downloaded file must match them
        // byte for byte.
        byte[] apk = "新版本安装包".getBytes("UTF-8");
        // Raises the seeded version to 2.0.10 and registers its file before login, so the check
        // made when MainActivity starts sees a newer version than the app's own.
        synchronized (mServer.store) {
            JsonObject v = mServer.store.seed.getAsJsonObject("version");
            v.addProperty("version", "2.0.10");
            v.addProperty("file", "oa-2.0.10.apk");
            mServer.store.files.put("oa-2.0.10.apk", apk);
        }
        loginAs(APPLICANT);
        MainActivity main = launch(MainActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检测到新版本 2.0.10，是否立即更新？", shadowOf(dialog).getMessage().toString());
        // Pressing the positive button starts the download, and waitForStart returns the intent
        // started after it finishes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = waitForStart(main);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The expected download path under external storage. Only its file name is compared with
        // the install intent's data, and its contents are read back from disk.
        File file = new File(Environment.getExternalStorageDirectory(), "WePartner/apk/priratra_2.0.10.apk");
        assertTrue(install.getData().toString().endsWith(file.getName()));
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    /**
     * Posts the form to path and returns the reply's "data" member, which is a JSONObject or a
     * JSONArray depending on the endpoint.
     */
    private static Object data(String path, String form) throws Exception {
        return new JSONObject(post(path, form)).get("data");
    }

    /** 该控件下所有看得见的文字。 */
    private static String texts(View view) {
        // A view that is not VISIBLE adds nothing, and neither do any of its descendants, even if
        // they are VISIBLE themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // A TextView contributes its text plus a newline. A ViewGroup then appends its children's
        // text recursively, depth first and in child order.
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}

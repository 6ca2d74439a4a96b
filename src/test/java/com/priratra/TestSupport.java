/*
 * Helpers for tests that drive the app under Robolectric against a fresh in-process Server.
 * startServer replaces the server and publishes its URL in the oa.server property. loginAs and
 * post talk to the server over HTTP directly. launch, click, type and clickRow drive activities.
 * Network callbacks finish on OkHttp threads and are then posted to the main looper, so waitFor
 * keeps idling the looper until a condition holds or 10 s pass; the waitFor helpers and
 * waitForCalls build on it. The approval helpers chain these into whole user flows.
 */
package com.priratra;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.priratra.office.bean.CenterItemBean;

import com.priratra.office.ui.center.MeApproveActivity;
import com.priratra.server.Flow;
import com.priratra.server.Server;
import com.priratra.utils.SpUtils;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.PickerView;
import com.priratra.view.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Scanner;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * 测试的唯一帮手：进程内起服务端替身并设 oa.server，登录或放入会话，打开界面，
 * 点击、输入，等待网络回调并让主线程跑完。
 */
public final class TestSupport {
    /**
     * Login name for loginAs, which pairs any phone with PASSWORD.
     */
    public static final String APPLICANT = "13800000001";
    public static final String PASSWORD = "123456";

    /**
     * Current server, replaced by each startServer call; post, and upload through it, use its URL
     * as the base.
     */
    private static Server sServer;

    private TestSupport() {
    }

    /** 每个测试一个新的服务端替身（状态从种子重新开始）；前面测试里界面注册的本地广播接收者一并丢掉。 */
    public static Server startServer() {
        // The previous server is stopped first so only one runs at a time.
        if (sServer != null) {
            sServer.stop();
        }
        // Nulling the singleton field makes the next LocalBroadcastManager.getInstance build a new
        // instance with no receivers.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        sServer = Server.start();
        System.setProperty("oa.server", sServer.url());
        return sServer;
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** 以该用户登录服务端，并把会话放在 SpUtils 里，与登录界面所做的一样。 */
    public static String loginAs(String phone) throws Exception {
        // Reads data.session_key from the JSON reply and stores it under SESSION_KEY, the same key
        // the app reads its session from.
        JSONObject json = new JSONObject(post("/api/index/login",
                "user_name=" + phone + "&pass_word=" + PASSWORD + "&platform=app&device_type=3"));
        String key = json.getJSONObject("data").getString("session_key");
        SpUtils.putString(app(), "SESSION_KEY", key);
        return key;
    }

    /** 直接向服务端替身发表单请求，返回响应体（用来查看服务端此时存了什么）。 */
    public static String post(String path, String form) throws IOException {
        // Opens a new connection on each call; with output enabled and a body written,
        // HttpURLConnection sends a POST.
        HttpURLConnection c = (HttpURLConnection) new URL(sServer.url() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // The \A delimiter makes the Scanner return the whole body as one token; an empty body
        // yields "". A non-2xx status throws IOException from getInputStream.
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

    /** 像系统在界面之间传 Intent 那样把它写进 Parcel 再读回：附带的 Serializable 要能序列化。 */
    public static Intent parcel(Intent intent) {
        // The Parcel comes from the pool and is recycled in finally, even if reading it back
        // fails.
        Parcel p = Parcel.obtain();
        try {
            intent.writeToParcel(p, 0);
            // Rewinds to the start so reading begins at the first written byte.
            p.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(p);
            // Extras are unparceled lazily, so this class loader is set to resolve the app's
            // Serializable classes when they are read.
            copy.setExtrasClassLoader(TestSupport.class.getClassLoader());
            return copy;
        } finally {
            p.recycle();
        }
    }

    public static <A extends Activity> A launch(Class<A> cls, Intent intent) {
        // setup runs the activity through create, start and resume before the wait for its startup
        // requests.
        A activity = Robolectric.buildActivity(cls, intent).setup().get();
        try {
            // 界面打开时发出的请求都回来、主线程都跑完再交给测试
            waitForCalls();
        } catch (Exception e) {
            // Wait failures, including the 10 s timeout, become AssertionError so callers of
            // launch need no throws clause.
            throw new AssertionError(e);
        }
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 让主线程一直运行，直到条件成立（网络回调在 OkHttp 的线程里完成后投递到主线程）。 */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Uses a 10 s wall-clock deadline. Each round idles the main looper, checks the condition,
        // then sleeps 10 ms so OkHttp threads can make progress.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that becomes true in the
            // last round still passes.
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
                // getNextStartedActivity removes the Intent from Robolectric's queue, so a later
                // call will not return the same one.
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** 点击前清掉已有的提示，之后等到的提示都是这次点击引起的。 */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        ShadowToast.reset();
        view.performClick();
        // Idles so the click's immediate main-thread work has run when this returns.
        idle();
    }

    /**
     * Sets the text directly; no key events or focus changes happen.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** 点列表（或网格）里的第 position 行，与手指点一行一样走 OnItemClickListener。 */
    public static void clickRow(Activity activity, int listId, int position) {
        AbsListView list = (AbsListView) activity.findViewById(listId);
        // Inflates a fresh row view from the adapter to pass as the clicked view; the position
        // also serves as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** 授予定位权限，设定设备最近一次 GPS 定位，以及 Geocoder 对任何坐标给出的地址（第一个是所在地，其余为附近地点）。 */
    public static void locate(double lat, double lng, Address... places) {
        // Grants the permission first so code that checks it goes on to read the location.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        shadowOf(AMapLocationClient.getGeocoder(app())).setFromLocation(Arrays.asList(places));
    }

    /** 在 MainActivity 的工作页点名为 name 的一项（直到它打开下一个界面，如签到要等 checkSign 回来），返回该 Intent。 */
    public static Intent openWork(final Activity main, final String name) throws Exception {
        // Switches to the work tab, then polls: each round rebuilds every group row from the
        // adapter and searches its grid for an item with this name.
        click(main, R.id.main_content_rb_work);
        final ListView groups = (ListView) main.findViewById(R.id.work_lv_content);
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListAdapter a = groups.getAdapter();
                for (int i = 0; a != null && i < a.getCount(); i++) {
                    GridView grid = (GridView) a.getView(i, null, groups).findViewById(R.id.item_work_group_gv);
                    for (int k = 0; k < grid.getCount(); k++) {
                        // Matching items are clicked again on each poll until some activity
                        // starts, so a slow response (such as checkSign) may receive more than one
                        // click.
                        if (((CenterItemBean.DataBean.FlowBean.SubListBean) grid.getItemAtPosition(k)).getName().equals(name)) {
                            // Passes a null view; the listener receives position k and id k.
                            grid.performItemClick(null, k, k);
                            idle();
                        }
                    }
                }
                next[0] = shadowOf(main).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** 在应用的 files 目录写一张 8×8 的 PNG 小图（给图片选择器的结果用），返回它的路径。 */
    public static String image(String name) throws IOException {
        // Writes into the app's files directory and overwrites any earlier file with this name.
        File file = new File(app().getFilesDir(), name);
        Bitmap bm = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bm.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** 像客户端一样经 /api/index/fileuploadapp 上传一个文件，返回附件对象 {path, file_name, size} 的 JSON 文本。 */
    public static String upload(String sessionKey, String fileName, byte[] data) throws Exception {
        // Builds a one-element JSON array holding the base64 content. fileName is inserted as-is,
        // so it must not contain quotes or backslashes. The whole array is URL-encoded by enc.
        String file = "[{\"data\":\"" + Base64.getEncoder().encodeToString(data) + "\",\"file_name\":\"" + fileName + "\"}]";
        JSONObject json = new JSONObject(post("/api/index/fileuploadapp", "platform=app&session_key=" + sessionKey + "&file_data=" + enc(file)));
        // Returns the first entry of data.file_list as JSON text.
        return json.getJSONObject("data").getJSONArray("file_list").getJSONObject(0).toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 像 1080×1920 的窗口那样测量并排好整个界面。 */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force the exact size whatever the content asks for.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** 等到该控件显示出这段文字（界面在网络回调里填值）。 */
    public static void waitForText(final Activity activity, final int id, final String expected) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity, id).equals(expected);
            }
        });
    }

    /** 点图片网格的加号（先授予读相册和相机的权限），选图界面交回一张刚写的小图。 */
    public static void pickImage(Activity form, int gridId, String name) throws Exception {
        // Granting both permissions lets the form open the selector directly instead of asking for
        // them. Grid position 0 is tapped as the add cell.
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        clickRow(form, gridId, 0);
        Intent picker = shadowOf(form).getNextStartedActivity();
        // Fails unless the tap started MultiImageSelectorActivity.
        if (!MultiImageSelectorActivity.class.getName().equals(picker.getComponent().getClassName())) {
            throw new AssertionError("没有打开选图界面：" + picker);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(image(name));
        // Delivers the result straight to the form's onActivityResult as the selector would,
        // without running the selector itself.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
    }

    /** 等到显示出含这个控件的对话框。 */
    public static Dialog waitForDialog(final int viewId) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // The latest dialog must be showing and contain the view, so an older or dismissed
                // dialog does not match.
                return d != null && d.isShowing() && d.findViewById(viewId) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** 像用户一样拖动滚动选择器，直到第 index 项停在中间（慢慢松手，不甩动）。 */
    public static void drag(PickerView picker, int index) {
        // Drag distance = (current index − target) rows × 40 dp. Example: going from index 0 to 2
        // at density 1 gives rows = -2 and moves the finger from y 500 to 420.
        float rows = picker.getSelectIndex() - index, step = 40 * picker.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 500, 0));
        // The finger holds still from 100 ms to 1000 ms before lifting at 1100 ms, so the release
        // velocity is near zero and no fling follows.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 500 + rows * step, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 50, 500 + rows * step, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 50, 500 + rows * step, 0));
        idle();
    }

    /** 以该用户登录，打开“待我审批”，点标题以 title 开头的第一行（新的在前），返回它打开的详情界面的 Intent。 */
    public static Intent openPending(String phone, String title) throws Exception {
        return openPending(phone, title, 0);
    }

    /** 同上，点以 title 开头的第 nth 行（从 0 起）。 */
    public static Intent openPending(String phone, String title, int nth) throws Exception {
        // Logs in first so the pending list request carries this user's session.
        loginAs(phone);
        MeApproveActivity pending = launch(MeApproveActivity.class);
        final ListView rows = (ListView) pending.findViewById(R.id.approve_lv);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter() != null;
            }
        });
        // Rows are inflated fresh from the adapter. nth counts down only on matching titles, so
        // with nth = 1 the first match takes nth to 0 and the second match is clicked.
        for (int k = 0; k < rows.getAdapter().getCount(); k++) {
            View row = rows.getAdapter().getView(k, null, rows);
            if (((TextView) row.findViewById(R.id.item_apply_for_tv_title)).getText().toString().startsWith(title) && nth-- == 0) {
                rows.performItemClick(row, k, k);
                return waitForStart(pending);
            }
        }
        // Reached when fewer than nth + 1 rows match the title.
        throw new AssertionError("待我审批里没有 " + title);
    }

    /** 在详情界面点“审核”，在打开的审批界面拨选 option（同意、驳回、退回），写意见，提交并点对话框的确定。 */
    public static void approve(Activity detail, String option) throws Exception {
        approve(detail, option, null);
    }

    /** 同上，image 不为 null 时在审批界面的图片网格里附上这张小图。 */
    public static void approve(Activity detail, String option, String image) throws Exception {
        // The detail starts the approval form; Robolectric does not run started activities, so it
        // is launched here from that Intent.
        click(detail, R.id.examine_approve_tv_operation);
        Intent next = waitForStart(detail);
        @SuppressWarnings("unchecked")
        final Activity confirm = launch((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
        // The type field showing 同意 is taken as the sign that the form has finished loading.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(confirm, R.id.confirm_examine_tv_type).equals("同意");
            }
        });
        click(confirm, R.id.confirm_examine_tv_type);
        Dialog options = waitForDialog(R.id.pop_pv_tept);
        // The option's position in this list is the picker index it is dragged to; the commit
        // button then closes the picker with that choice.
        drag((PickerView) options.findViewById(R.id.pop_pv_tept), Arrays.asList("同意", "驳回", "退回").indexOf(option));
        options.findViewById(R.id.pop_leave_tv_commit).performClick();
        // The opinion text is the option followed by a full stop.
        type(confirm, R.id.confirm_examine_et_yj, option + "。");
        if (image != null) {
            pickImage(confirm, R.id.confirm_examine_gv_image, image);
        }
        click(confirm, R.id.confirm_examine_tv_c);
        // Clicks the confirm dialog's button, then idles so the submit's main-thread work runs.
        waitForDialog(R.id.dialog_tv_confirm).findViewById(R.id.dialog_tv_confirm).performClick();
        idle();
        // Success means the form is finishing and still shows the chosen option.
        if (!confirm.isFinishing() || !text(confirm, R.id.confirm_examine_tv_type).equals(option)) {
            throw new AssertionError("审批没有按 " + option + " 提交");
        }
    }

    /** 等到界面发出的请求都已回来、回调都已在主线程跑完（回调里接着发出的请求也等）。 */
    public static void waitForCalls() throws Exception {
        // Reads HttpUtils's static OkHttpClient by reflection so its dispatcher can be polled.
        final OkHttpClient client = ReflectionHelpers.getStaticField(HttpUtils.class, "mClient");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 请求在投递回调之后才算结束：先看请求数，再看主线程是否还有刚投递的回调
                return client.dispatcher().runningCallsCount() == 0 && client.dispatcher().queuedCallsCount() == 0
                        && shadowOf(Looper.getMainLooper()).isIdle();
            }
        });
    }

    /** 服务端替身里最新的一条流程记录（调用方锁住 srv.store）。 */
    public static Flow newestFlow(Server srv) {
        Flow last = null;
        // Walks all values and keeps the last one; returns null when there are no flows.
        for (Flow f : srv.store.flows.values()) {
            last = f;
        }
        return last;
    }

    /** 列表第 position 行里控件 id 的文字。 */
    public static String rowText(ListView list, int position, int id) {
        // Inflates a fresh row from the adapter and reads the text of view id.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** 以该用户从“待我审批”打开标题为 title 的一张单子，等详情显示出“审核”按钮（布局里它本来就写着“审核”，所以等按钮栏出现）。 */
    public static <D extends Activity> D openForApproval(Class<D> detailClass, String phone, String title) throws Exception {
        // The Intent from openPending is launched as detailClass.
        final D detail = launch(detailClass, openPending(phone, title));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(detail, R.id.examine_approve_tv_operation).equals("审核")
                        && detail.findViewById(R.id.examine_approve_ll_ea).getVisibility() == View.VISIBLE;
            }
        });
        return detail;
    }

    /** 同上打开后按 option 审批（image 不为 null 时附图）；返回详情界面。 */
    public static <D extends Activity> D approveFromPending(Class<D> detailClass, String phone, String title, String option,
                                                            String image) throws Exception {
        // Fails by timeout if the approval button bar never appears.
        D detail = openForApproval(detailClass, phone, title);
        approve(detail, option, image);
        return detail;
    }
}

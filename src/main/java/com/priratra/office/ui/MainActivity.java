/*
 * Hosts the four-tab main screen: a ViewPager fed by FragmentAdapter, with four radio buttons kept
 * in step with the page. The selected tab index is kept as the string preference POSITION; tab
 * clicks, onNewIntent and the back key write it, and setPosition and onKeyDown parse it back into
 * a page index. initData registers a local receiver that closes the screen on the CART_MAIN_LOGIN
 * broadcast, posts an update check, and hands any launch extras to CenterUtils.goTargetActivity.
 * onDestroy unregisters that receiver.
 */
package com.priratra.office.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.priratra.R;
import com.priratra.base.BaseFragmentActivity;
import com.priratra.office.adapter.FragmentAdapter;
import com.priratra.utils.CenterUtils;
import com.priratra.utils.SpUtils;
import com.priratra.utils.UpdateUtils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RadioButton contentRbNotice, contentRbAddress, contentRbWork, contentRbCenter;
    private ViewPager contentViewpager;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always show the toast.
     */
    private long time = 0;
    /**
     * 最新版本
     */
    private String version = null;

    /**
     * 最新版本地址
     */
    private String file_url = null;


    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    private void addListener() {

        // Swiping only moves the checked button; POSITION is not written here, so the back key
        // still sees the last value stored by a tab click, onNewIntent or onKeyDown.
        contentViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Page indices match the TAB_ constants; any other position leaves the buttons as
                // they are.
                switch (position) {
                    case 0:
                        contentRbNotice.setChecked(true);
                        break;
                    case 1:
                        contentRbAddress.setChecked(true);
                        break;
                    case 2:
                        contentRbWork.setChecked(true);
                        break;
                    case 3:
                        contentRbCenter.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    @Override
    public void initView() {
        contentViewpager = (ViewPager) findViewById(R.id.main_content_pager);
        contentRbNotice = (RadioButton) findViewById(R.id.main_content_rb_notice);
        contentRbAddress = (RadioButton) findViewById(R.id.main_content_rb_address);
        contentRbWork = (RadioButton) findViewById(R.id.main_content_rb_work);
        contentRbCenter = (RadioButton) findViewById(R.id.main_content_rb_center);

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        contentViewpager.setAdapter(adapter);
        // A limit of 5 is above the four tabs, so no tab page is dropped while another is shown.
        contentViewpager.setOffscreenPageLimit(5);
        // Resets a blank stored position to "0", so the later Integer.parseInt calls on POSITION
        // do not fail on an empty string.
        if (TextUtils.isEmpty(SpUtils.getString(getApplicationContext(), "POSITION", "0"))) {
            SpUtils.putString(getApplicationContext(), "POSITION", "0");
        }
    }

    @Override
    protected void initData() {
        // The receiver is registered before the update request and before any forward to another
        // screen.
        setLoanCast();
        sendUpdates();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Launch extras are passed on whole; CenterUtils decides from the bundle which
                // screen to open.
                CenterUtils.goTargetActivity(this, bundle);
            }
        }
    }

    @Override
    protected void setOnClick() {
        contentRbNotice.setOnClickListener(this);
        contentRbAddress.setOnClickListener(this);
        contentRbWork.setOnClickListener(this);
        contentRbCenter.setOnClickListener(this);
        addListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_content_rb_notice:
                // Unlike the other three tabs, this case does not write POSITION.
                contentViewpager.setCurrentItem(TAB_NOTICE);
                break;
            case R.id.main_content_rb_address:
                SpUtils.putString(getApplicationContext(), "POSITION", "1");
                contentViewpager.setCurrentItem(TAB_ADDRESS);
                break;
            case R.id.main_content_rb_work:
                SpUtils.putString(getApplicationContext(), "POSITION", "2");
                contentViewpager.setCurrentItem(TAB_WORK);
                break;
            case R.id.main_content_rb_center:
                SpUtils.putString(getApplicationContext(), "POSITION", "3");
                contentViewpager.setCurrentItem(TAB_CENTER);
                break;
            // Ids other than the four tab buttons only request garbage collection.
            default:
                System.gc();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Created in setLoanCast and unregistered and cleared in onDestroy, so each registration is
     * removed exactly once.
     */
    private BroadcastReceiver mItemViewListClickReceiver;

    @Override
    protected void onDestroy() {
        if (mItemViewListClickReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mItemViewListClickReceiver);
            mItemViewListClickReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            String position = intent.getStringExtra("POSITION");
            // Only a non-empty POSITION extra switches the tab; other new intents are ignored.
            if (!TextUtils.isEmpty(position)) {
                SpUtils.putString(getApplicationContext(), "POSITION", position);
                setPosition();
            }
        }
    }

    /**
     * 设置显示页面
     */
    private void setPosition() {
        // A stored value that is not a number makes parseInt throw NumberFormatException.
        contentViewpager.setCurrentItem(Integer.parseInt(SpUtils.getString(getApplicationContext(), "POSITION", "0")));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // On the first tab, two presses at most 3000 ms apart exit: a press at t=10000 stores the
        // time and shows the toast, and a press at t=12000 gives 2000, not above 3000, so the app
        // exits. On any other tab, back returns to tab 0 instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Integer.parseInt(SpUtils.getString(getApplicationContext(), "POSITION", "0")) == 0) {
                if ((System.currentTimeMillis() - time) > 3000) {
                    time = System.currentTimeMillis();
                    Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                } else {
                    // Stores tab 0 before exiting so the next launch does not start from a stale
                    // tab.
                    SpUtils.putString(getApplicationContext(), "POSITION", "0");
                    getMyApplication().exit();
                    result = true;
                }
            } else {
                SpUtils.putString(getApplicationContext(), "POSITION", "0");
                setPosition();
            }
        }
        // True only when the app exits; other keys and the toast case return false without calling
        // super.
        return result;
    }


    /**
     * 底部tab下标
     */
    public static final int TAB_NOTICE = 0;
    /**
     * These indices also equal the strings "1", "2" and "3" written to POSITION.
     */
    public static final int TAB_ADDRESS = 1;
    public static final int TAB_WORK = 2;
    public static final int TAB_CENTER = 3;

    @Override
    public String getUid() {
        // The stored SESSION_KEY value is sent as the session_key request parameter.
        return SpUtils.getString(getApplicationContext(), String.valueOf("SESSION_KEY"), "");
    }

    @Override
    public String getToken() {
        return SpUtils.getString(getApplicationContext(), String.valueOf("EXPIRE_TIME"), "");
    }

    @Override
    public void initStatusBar(int barColor) {
        // Below KitKat the status bar is left unchanged.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The system status_bar_height dimension sets the height of the colored strip, so it
            // covers exactly the area the translucent bar leaves open.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            View rectView = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
            rectView.setLayoutParams(params);
            rectView.setBackgroundColor(getResources().getColor(barColor));
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            // The strip is added straight to the decor view, behind the translucent status bar.
            decorView.addView(rectView);
        }
    }

    /**
     * 检测升级
     */
    private void sendUpdates() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        // The reply must hold data.version and data.file_url; failed requests are ignored because
        // onErrorCallBack is empty.
        HttpUtils.doPost("http://office-api.example/api/android/index", map, new BaseCallback(this) {

            @Override
            public void onSuccessCallBack(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    version = json.getJSONObject("data").getString("version");
                    file_url = json.getJSONObject("data").getString("file_url");
                    // The last argument is false; checkUpdate then compares and offers the
                    // download using the parsed version and URL.
                    UpdateUtils manager = new UpdateUtils(MainActivity.this, version, file_url, false);
                    manager.checkUpdate();
                } catch (JSONException e) {
                    // A missing field or malformed JSON goes to the inherited GsonError handler,
                    // and no update check runs.
                    GsonError();
                }
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }

    private void setLoanCast() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CART_MAIN_LOGIN");
        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("-------关闭收到广播");
                // Any CART_MAIN_LOGIN broadcast sent through LocalBroadcastManager closes this
                // screen.
                finish();
            }
        };
        broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }
}

/*
 * Base activity that runs a fixed setup order for subclasses: onCreate calls setBarView, sets the
 * layout from getContentViewId, registers with the application object, then calls initView,
 * setOnClick, codingInit and initData, and onDestroy unregisters it. It also offers typed view
 * lookup, toasts that any thread can raise, a loading overlay toggle, readers for stored session
 * strings, a status-bar tint and slide transitions.
 */
package com.priratra.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.priratra.MainApplication;
import com.priratra.R;
import com.priratra.utils.SpUtils;
import com.priratra.utils.ToastUtils;
import com.priratra.view.SpinnerLoader;

public abstract class BaseActivity extends Activity {
    private Toolbar mToolbar;
    private Toast mToast;
    private MainApplication myApplication;

    private ProgressDialog mLoading;

    protected RelativeLayout mLlLoadPb;
    protected SpinnerLoader mLoadPb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarView();
        setContentView(getContentViewId());
        // The cast requires the application class to be MainApplication, and this registration
        // pairs with the removal in onDestroy.
        myApplication = (MainApplication) getApplication();
        myApplication.addActivity(this);
        initView();
        setOnClick();
        // codingInit runs after setOnClick, so only initData can rely on the loading views being
        // bound.
        codingInit();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myApplication.removeActivity(this);
    }

    public MainApplication getMyApplication() {

        return myApplication;
    }

    protected <T> T find(Class<T> clazz, int id) {
        // A view of another type throws ClassCastException, while an id that is not found yields
        // null.
        return clazz.cast(findViewById(id));
    }

    protected abstract void initView();

    protected abstract void setBarView();

    protected abstract void setOnClick();

    protected abstract void initData();

    protected abstract int getContentViewId();

    protected void handlerToast(final String text) {
        // Posting to the main looper lets worker threads ask for a toast, which then shows once
        // the UI thread runs the task.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                toast(text);
            }
        });
    }
    protected void toast(String text) {
        ToastUtils.showShort(this,text);
    }

    /**
     * Shows the number through ToastUtils' long variant, while strings use the short one.
     */
    protected void toast(int number) {
        ToastUtils.showLong(this,number);
    }

    /**
     * 初始化界面控件
     */
    protected void codingInit() {
        mLlLoadPb = (RelativeLayout) findViewById(R.id.notice_ll_spinner_loading);
        mLoadPb = (SpinnerLoader) findViewById(R.id.notice_spinner_loading);
    }

    /**
     * 显示加载框
     */
    protected void codingTo(boolean isClean) {
        // Both views come from codingInit, so the current layout must contain those ids or this
        // throws NullPointerException.
        if (isClean) {
            mLlLoadPb.setVisibility(View.VISIBLE);
            mLoadPb.setVisibility(View.VISIBLE);
        } else {
            mLlLoadPb.setVisibility(View.GONE);
            mLoadPb.setVisibility(View.GONE);
        }
    }

    /**
     * 获取登录后Uid
     */
    public String getUid(){
        // Reads the string stored under the SESSION_KEY key, passing an empty string to SpUtils as
        // the default.
        return SpUtils.getString(getApplicationContext(), String.valueOf("SESSION_KEY"),"");
    }

    /**
     * 获取登录后Token
     */
    public String getToken(){
        return SpUtils.getString(getApplicationContext(),String.valueOf("EXPIRE_TIME"),"");
    }

    /**
     * 沉浸式状态栏
     *
     * @param bg 颜色
     */
    public void initStatusBar(int bg) {
        // Below API 19 nothing happens. Otherwise the status bar becomes translucent, and a
        // full-width view as tall as the platform status_bar_height dimension, coloured from the
        // bg colour resource id, is added to the decor view.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = getResources().getDimensionPixelSize(id);
            View rectView = new View(this);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    statusBarHeight);
            rectView.setLayoutParams(params);
            rectView.setBackgroundColor(getResources().getColor(bg));
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            decorView.addView(rectView);
        }

    }

    //进出动画效果
    public void goTo() {
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void goBack() {
        this.overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and plays the return slide, and every key, back included,
        // returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            goBack();
        }
        return false;
    }
}

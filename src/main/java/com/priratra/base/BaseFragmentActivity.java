/*
 * Base FragmentActivity whose onCreate calls setBarView, sets the layout, registers with the
 * application, then calls initView, setOnClick and initData, and onDestroy unregisters it. It
 * keeps one reusable Toast and one ProgressDialog reference for blocking waits, and offers session
 * string readers, a status-bar tint and slide transitions.
 */
package com.priratra.base;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.priratra.MainApplication;
import com.priratra.R;
import com.priratra.utils.SpUtils;

public abstract class BaseFragmentActivity extends FragmentActivity {
    private Toolbar mToolbar;
    /**
     * The first toast call creates this and later calls reuse it, so a new message replaces the
     * visible text instead of queueing another toast.
     */
    private Toast mToast;
    private MainApplication myApplication;

    /**
     * Points to the dialog from the latest showLoading call.
     */
    private ProgressDialog mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarView();
        setContentView(getContentViewId());
        myApplication = (MainApplication) getApplication();
        myApplication.addActivity(this);
        initView();
        setOnClick();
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
        return clazz.cast(findViewById(id));
    }

    protected abstract void initView();

    protected abstract void setBarView();

    protected abstract void setOnClick();

    protected abstract void initData();

    protected abstract int getContentViewId();

    protected void toast(String text) {
        if (mToast == null) {
            mToast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        } else {
            mToast.setText(text);
        }
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.show();
    }

    protected void toast(int number) {
        if (mToast == null) {
            // The number is shown as its decimal text, so 42 becomes "42", and the duration is
            // reset to long even for a reused toast.
            mToast = Toast.makeText(this, number + "", Toast.LENGTH_LONG);
        } else {
            mToast.setText(number + "");
        }
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.show();
    }

    // 显示等待界面
    protected void showLoading(String text) {
        // Each call makes a new dialog, which the back key can cancel but a tap outside cannot.
        mLoading = ProgressDialog.show(this, null, text);
        mLoading.setCancelable(true);
        mLoading.setCanceledOnTouchOutside(false);
    }

    // 显示等待界面
    protected void showLoading() {
        mLoading = ProgressDialog.show(this, null, "正在加载中...");
        mLoading.setCancelable(true);
        mLoading.setCanceledOnTouchOutside(false);
    }

    // 关闭等待界面
    protected void dismissLoading() {
        // Dismisses the dialog from the most recent showLoading, and does nothing when none was
        // ever shown.
        if (mLoading != null)
            mLoading.dismiss();
    }

    /**
     * 获取登录后Uid
     */
    public String getUid() {
        return SpUtils.getString(getApplicationContext(), String.valueOf("SESSION_KEY"), "");
    }

    /**
     * 获取登录后Token
     */
    public String getToken() {
        // Reads the string stored under EXPIRE_TIME, with an empty string as the default.
        return SpUtils.getString(getApplicationContext(), String.valueOf("EXPIRE_TIME"), "");
    }

    /**
     * 沉浸式状态栏
     *
     * @param bg 颜色
     */
    public void initStatusBar(int bg) {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = getResources().getDimensionPixelSize(id);
            View rectView = new View(this);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    statusBarHeight);
            rectView.setLayoutParams(params);
            // bg is a colour resource id that is resolved here, not a packed colour value.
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
        // Call this right after finish or startActivity so the override applies to that
        // transition.
        this.overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
    }

}

/*
 * Settings screen with a back button and three rows: the password and about rows open their own
 * activities, and the logout row opens a confirmation dialog whose confirm button posts a logout
 * request. On a successful logout the stored session values are overwritten, the login screen is
 * started, a local broadcast with the CART_MAIN_LOGIN action is sent and this activity finishes.
 * The activity also listens for a local CART_SETTING broadcast and finishes when one arrives. That
 * receiver is registered from setOnClick and removed in onDestroy, so the two must stay paired.
 */
package com.priratra.office.ui.center;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.ui.login.LoginActivity;
import com.priratra.utils.SpUtils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView mSettingTvTitle;
    private ImageView mSettingIvBack;
    private RelativeLayout mSettingRlOut;
    private RelativeLayout mSettingRlPwd;
    private RelativeLayout mSettingRlAbout;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_center_setting;
    }

    @Override
    protected void initView() {
        // The title and back views use base_ ids while the rows use setting_ ids. initData and
        // setOnClick dereference all five fields, so initView has to run before both.
        mSettingTvTitle = find(TextView.class, R.id.base_tv_title);
        mSettingIvBack = find(ImageView.class, R.id.base_iv_back);
        mSettingRlOut = find(RelativeLayout.class, R.id.setting_rl_out);
        mSettingRlPwd = find(RelativeLayout.class, R.id.setting_rl_pwd);
        mSettingRlAbout = find(RelativeLayout.class, R.id.setting_rl_about);
    }

    @Override
    protected void initData() {
        mSettingTvTitle.setText("设置");
    }

    @Override
    protected void setOnClick() {
        mSettingIvBack.setOnClickListener(this);
        mSettingRlOut.setOnClickListener(this);
        mSettingRlPwd.setOnClickListener(this);
        mSettingRlAbout.setOnClickListener(this);
        // Registering here ties the CART_SETTING receiver to this activity instance, and onDestroy
        // removes it again.
        setLoanCast();
    }

    @Override
    public void onClick(View v) {
        // One listener serves all four views, so the switch on the view id picks the action. An id
        // not listed here does nothing.
        switch (v.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.setting_rl_pwd:
                startActivity(new Intent(getApplicationContext(), ChangePasswordActivity.class));
                goTo();
                break;
            case R.id.setting_rl_about:
                startActivity(new Intent(getApplicationContext(), AboutActivity.class));
                goTo();
                break;
            case R.id.setting_rl_out:
                // Logout does not start on this click; it waits for the confirm button inside the
                // dialog.
                logoutDialog();
                break;
        }
    }

    private Dialog mDialogOut;

    private void logoutDialog() {
        // A new Dialog is built on every logout click and stored in mDialogOut. The listeners
        // below and both network callbacks read that field when they run, so they act on the most
        // recently created dialog.
        mDialogOut = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.popwindow_me_settinglogout, null);

        mDialogOut.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogOut.setContentView(view);
        mDialogOut.setCanceledOnTouchOutside(true);// 点击外部销毁弹框
        mDialogOut.getWindow().setGravity(Gravity.CENTER);

        // pop_ll_1 just dismisses the dialog, acting as cancel, while pop_rl_2 starts the logout
        // request. The dialog stays open while the request runs and is closed by either callback.
        LinearLayout mPopLl1 = (LinearLayout) view.findViewById(R.id.pop_ll_1);
        RelativeLayout mPopRl2 = (RelativeLayout) view.findViewById(R.id.pop_rl_2);

        mPopLl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null and isShowing checks make a repeated tap on an already closed dialog do
                // nothing.
                if (mDialogOut != null && mDialogOut.isShowing()) {
                    mDialogOut.dismiss();
                }
            }
        });

        mPopRl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        mDialogOut.show();
    }


    private void exit() {
        // The request carries the platform tag and the session key from getUid(), the same pair
        // the fragments' requests send.
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        HttpUtils.doPost("http://test-oa.example/api/index/logout", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                // Success overwrites the SESSION_KEY and EXPIRE_TIME entries with an empty string
                // before leaving this screen.
                if (mDialogOut != null) mDialogOut.dismiss();
                // 清空用户数据
                SpUtils.putString(getApplicationContext(), "SESSION_KEY", "");
                SpUtils.putString(getApplicationContext(), "EXPIRE_TIME", "");
                // LoginActivity is started before finish() at the end, so the login screen opens
                // as this one closes. The CART_MAIN_LOGIN broadcast reaches only local receivers
                // in this process that registered for that action.
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                // The JPush alias is reset with no result callback, so its outcome is not observed
                // here.
                JPushInterface.setAlias(SettingActivity .this, "", null);
                Intent intent = new Intent("android.intent.action.CART_MAIN_LOGIN");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                finish();
            }

            @Override
            public void onErrorCallBack() {
                // On error just the dialog closes; session data and the screen stay as they were,
                // so the user can try again from the logout row.
                if (mDialogOut != null) mDialogOut.dismiss();
            }
        });
    }

    private BroadcastReceiver mItemViewListClickReceiver;

    /**
     * Registers a local receiver for the CART_SETTING action that finishes this activity, so any
     * screen broadcasting that action closes settings.
     */
    private void setLoanCast() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CART_SETTING");
        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("-------关闭收到广播");
                finish();
            }
        };
        broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy before setLoanCast ran. Unregistering here stops the
        // broadcast from reaching this instance after it is gone.
        if (mItemViewListClickReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mItemViewListClickReceiver);
        }
        super.onDestroy();
    }
}

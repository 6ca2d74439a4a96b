/*
 * First step of password recovery. The user enters a phone number and requests a code from the
 * getcode endpoint. A success reply starts a 60-second countdown on mHandler that keeps the resend
 * label unclickable. The entered code is then posted with the number to the checkcode endpoint,
 * and a success reply opens ConfirmPasswordActivity with the number as the "tel" extra and
 * finishes this screen. The shared time field links sendCode to the handler. The back icon and the
 * back key both start a new LoginActivity and finish this one.
 */
package com.priratra.office.ui.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.bean.RetrieveCodeBean;
import com.priratra.utils.ToastUtils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class RetrieveActivity extends BaseActivity implements View.OnClickListener {


    private TextView mRetrieveTvTitle;
    private ImageView mRetrieveIvBack;
    private TextView mRetrieveTvNext;
    private EditText mRetrieveEtPhone;
    private EditText mRetrieveEtCode;
    /**
     * Reply of the getcode request; mRetrieveVCodeBean below holds the reply of checkcode.
     */
    private RetrieveCodeBean mRetrieveCodeBean;
    private TextView mRetrieveTvCode;
    /**
     * Seconds left in the resend countdown: set to 60 by a successful sendCode and lowered by one
     * on each handler tick; 0 means no countdown is running.
     */
    private int time = 0;
    private RetrieveCodeBean mRetrieveVCodeBean;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_retrieve;
    }

    @Override
    protected void initView() {
        mRetrieveTvTitle = (TextView) findViewById(R.id.base_tv_title);
        mRetrieveIvBack = (ImageView) findViewById(R.id.base_iv_back);
        mRetrieveTvNext = (TextView) findViewById(R.id.retrieve_tv_next);
        mRetrieveEtPhone = (EditText) findViewById(R.id.retrieve_et_phone);
        mRetrieveEtCode = (EditText) findViewById(R.id.retrieve_et_code);
        mRetrieveTvCode = (TextView) findViewById(R.id.retrieve_tv_code);
    }

    @Override
    protected void initData() {
        mRetrieveTvTitle.setText("找回密码");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.retrieve_tv_next:
               isData();
                break;
            case R.id.base_iv_back:
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                goBack();
                break;
            case R.id.retrieve_tv_code:
                getCode();
                break;
        }
    }

    @Override
    protected void setOnClick() {
        mRetrieveTvNext.setOnClickListener(this);
       mRetrieveIvBack.setOnClickListener(this);
        mRetrieveTvCode.setOnClickListener(this);
    }

    /**
     * Built without a Looper argument, so it uses the looper of the thread that creates the
     * activity.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Trace from time 60: the first message lowers it to 59, shows 59 and
                    // schedules the next tick 1000 ms later. When 1 becomes 0 it still shows 0 and
                    // schedules one more tick. That last tick finds 0 and restores the resend
                    // label and clickability. Each tick schedules at most one successor, so one
                    // chain runs per sendEmptyMessage.
                    if (time > 0) {
                        time--;
                        sendEmptyMessageDelayed(1, 1000);
                        // The label shows the value after the decrement, so the first visible
                        // number is 59.
                        mRetrieveTvCode.setText(time+"s后重新获取");
                        mRetrieveTvCode.setClickable(false);
                    } else {
                        mRetrieveTvCode.setText("重新发送");
                        mRetrieveTvCode.setClickable(true);
                    }
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same path as the back icon. Other keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            goBack();
            return true;
        }
        return false;
    }

    /**
     * 判断是否为空
     */
    private void isData() {
        // Only the code field is checked here. The phone field is sent as is, and equals("") is an
        // exact comparison, so spaces pass.
        if (mRetrieveEtCode.getText().toString().equals("")) {
            ToastUtils.showShort(getApplicationContext(),"请输入验证码");
        } else {
            codingTo(true);
            verificationCode();
        }
    }

    private void getCode() {
        // Only emptiness of the phone field is checked; its format is not.
        if (mRetrieveEtPhone.getText().toString().equals("")) {
            ToastUtils.showShort(getApplicationContext(),"请输入手机号码");
        } else {
            sendCode();
        }
    }

    /***
     * 发送验证码
     */
    private void sendCode() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("tel", mRetrieveEtPhone.getText().toString());
        HttpUtils.doPost("https://test-office.example/api/index/getcode", map, new BaseCallback(this) {

            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                mRetrieveCodeBean = gson.fromJson(data, RetrieveCodeBean.class);
                toast(mRetrieveCodeBean.msg);
                // The countdown starts only after a success reply. On error the handler below
                // restores the label and clickability so the user can ask again.
                time = 60;
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onErrorCallBack() {
                mRetrieveTvCode.setText("重新发送");
                mRetrieveTvCode.setClickable(true);
            }
        });

    }

    /***
     * 验证请求
     */
    private void verificationCode() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("tel", mRetrieveEtPhone.getText().toString());
        map.put("code", mRetrieveEtCode.getText().toString());
        HttpUtils.doPost("https://test-office.example/api/index/checkcode", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                mRetrieveVCodeBean = gson.fromJson(data, RetrieveCodeBean.class);
                Intent intent = new Intent(getApplicationContext(),ConfirmPasswordActivity.class);
                // The extra key must stay "tel", since ConfirmPasswordActivity reads that key. The
                // number is read from the field when the reply arrives.
                intent.putExtra("tel", mRetrieveEtPhone.getText().toString());
                startActivity(intent);
                goTo();
                // Finishing after the start removes this screen from the back stack, so the
                // confirm screen sits directly above the screen that opened this one.
                finish();
            }

            @Override
            public void onErrorCallBack() {

            }
        });

    }
}

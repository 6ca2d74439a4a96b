/*
 * Login screen: checks that the phone and password fields are filled, then posts them with fixed
 * platform and device fields to the login endpoint. On success it stores the session key and
 * expiry in preferences through SpUtils, sets the JPush alias to the phone number, opens
 * MainActivity and finishes. The retrieve link opens RetrieveActivity, which leads through
 * ConfirmPasswordActivity back to a new LoginActivity. The back key does not simply close this
 * screen: it resets a stored "POSITION" value to "0" and exits the whole application.
 */
package com.priratra.office.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.bean.LoginBean;
import com.priratra.office.bean.UserInfoBean;
import com.priratra.office.ui.MainActivity;
import com.priratra.utils.NoDoubleClickListener;
import com.priratra.utils.SpUtils;
import com.priratra.utils.ToastUtils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {


    private TextView mLoginTvRetrieve;
    private TextView mLoginTvIn;
    /**
     * Last parsed login reply; its data.session_key and data.expire_time are copied into
     * preferences.
     */
    private LoginBean mLoginBean;
    private UserInfoBean mUserInfo;
    private EditText mLoginEdPhone;
    private EditText mLoginEdPassWord;
    private CheckBox mLoginCbType;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.white);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        mLoginTvRetrieve = (TextView) findViewById(R.id.login_tv_retrieve);
        mLoginTvIn = (TextView) findViewById(R.id.login_tv_in);
        mLoginEdPhone = (EditText) findViewById(R.id.login_et_phone);
        mLoginEdPassWord = (EditText) findViewById(R.id.login_et_password);
        mLoginCbType = (CheckBox) findViewById(R.id.login_cb_type);
    }

    @Override
    protected void initData() {

    }


    /**
     * Replacing the stored intent makes later getIntent calls return the newest intent when an
     * existing instance is brought forward; otherwise getIntent keeps returning the one that
     * created the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

    }

    @Override
    protected void setOnClick() {
        mLoginTvRetrieve.setOnClickListener(this);
        mLoginTvIn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                //点击切换软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's current visibility before the fields are
                // checked, so an open keyboard gets closed.
                imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                // The phone field is checked first, so with both fields empty only the phone
                // prompt appears. Text is not trimmed, so a field holding only spaces passes.
                if (TextUtils.isEmpty(mLoginEdPhone.getText().toString())) {
                    ToastUtils.showShort(getApplicationContext(), "请输入您的电话号码");
                } else if (TextUtils.isEmpty(mLoginEdPassWord.getText().toString())) {
                    ToastUtils.showShort(getApplicationContext(), "请输入您的密码");
                } else {
                    mLogin();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_tv_retrieve:
                startActivity(new Intent(getApplicationContext(), RetrieveActivity.class));
                goTo();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here; any other key returns false without calling super, so
        // this method passes no key on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // "POSITION" is written as the string "0" just before the application exits.
            SpUtils.putString(getApplicationContext(), "POSITION", "0");
            getMyApplication().exit();
            return true;
        }
        return false;
    }

    /***
     * 登陆
     */
    private void mLogin() {
        Map<String, String> map = new HashMap<>();
        map.put("user_name", mLoginEdPhone.getText().toString());
        map.put("pass_word", mLoginEdPassWord.getText().toString());
        map.put("platform", "app");
        // device_type is always sent as the constant string "3".
        map.put("device_type", "3");

        HttpUtils.doPost("https://test-office.example/api/index/login", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                mLoginBean = gson.fromJson(data, LoginBean.class);
                // Session key and expiry are saved under the keys "SESSION_KEY" and "EXPIRE_TIME"
                // before the next screen opens.
                SpUtils.putString(getApplicationContext(), "SESSION_KEY", mLoginBean.data.session_key);
                SpUtils.putString(getApplicationContext(), "EXPIRE_TIME", mLoginBean.data.expire_time);
                //登录成功设置jpush的别名
                JPushInterface.setAlias(LoginActivity.this, mLoginEdPhone.getText().toString(), null);
                // MainActivity is started and this screen finished, so pressing back there does
                // not return to login.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                goTo();
                finish();
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }
}

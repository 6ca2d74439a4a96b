/*
 * Final step of password recovery: reads the phone number passed in the "tel" extra, checks that
 * the two password fields are filled and equal, and posts them with the number to the
 * change-password endpoint. On a success reply it shows the server message, sends two local
 * broadcasts, opens the login screen and closes itself. The number is read in initData but only
 * used when sendPwd builds the request, so without the extra the request carries a null "tel"
 * value.
 */
package com.priratra.office.ui.login;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.bean.RetrieveCodeBean;
import com.priratra.utils.NoDoubleClickListener;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ConfirmPasswordActivity extends BaseActivity implements View.OnClickListener {


    /**
     * View references bound in initView by resource id, so the layout must define all five ids.
     */
    private TextView mConfirmTvTitle;
    private ImageView mConfirmIvBack;
    private EditText mConfirmEdPassword;
    private EditText mConfirmEdCPassword;
    private TextView mConfirmTvConfirm;
    /**
     * Phone number taken from the launching intent; stays null when the "tel" extra is absent.
     */
    private String tel;
    /**
     * Parsed reply of the last change-password request; only its msg is read.
     */
    private RetrieveCodeBean mRetrieveCodeBean;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_confirm_password;
    }

    @Override
    protected void initView() {
        mConfirmTvTitle = find(TextView.class, R.id.base_tv_title);
        mConfirmIvBack = find(ImageView.class, R.id.base_iv_back);
        mConfirmEdPassword = find(EditText.class, R.id.confirm_et_password);
        mConfirmEdCPassword = find(EditText.class, R.id.confirm_et_c_password);
        mConfirmTvConfirm = find(TextView.class, R.id.confirm_tv_confirm_password);
        codingInit();
    }

    @Override
    protected void initData() {
        mConfirmTvTitle.setText("找回密码");
        if (getIntent().hasExtra("tel")) {
            tel = getIntent().getStringExtra("tel");
        }
    }

    @Override
    protected void setOnClick() {
        mConfirmIvBack.setOnClickListener(this);
        mConfirmTvConfirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                String PWD = mConfirmEdPassword.getText().toString();
                String newPWD = mConfirmEdCPassword.getText().toString();
                // Checks stop at the first failure: empty first field, then empty second field,
                // then mismatch. For example "abc" and "abd" both pass the empty checks and get
                // the mismatch toast. Only equal non-empty strings reach sendPwd, and equals is
                // exact, so a trailing space counts as a difference.
                if (TextUtils.isEmpty(PWD)) {
                    toast("请设置您的新密码");
                } else if (TextUtils.isEmpty(newPWD)) {
                    toast("请重复输入您的密码");
                } else if (!PWD.equals(newPWD)) {
                    toast("两次密码不一致");
                } else {
                    sendPwd();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back icon uses this listener; the confirm button has its own listener above.
        switch (view.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
        }
    }

    private void sendPwd() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("tel", tel);
        // Both fields are read again here rather than passed in from the click handler; after
        // validation they hold the same text.
        map.put("pwd", mConfirmEdPassword.getText().toString());
        map.put("pwd2", mConfirmEdCPassword.getText().toString());
        HttpUtils.doPost("https://test-office.example/api/index/changepwd", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                mRetrieveCodeBean = gson.fromJson(data, RetrieveCodeBean.class);
                // The reply's msg is shown as the toast, so the wording on success comes from the
                // server.
                toast(mRetrieveCodeBean.msg);
                // Both broadcasts go through LocalBroadcastManager, so only receivers registered
                // with it in this process for these action names get them; they are sent before
                // the login screen is started.
                Intent intent = new Intent("android.intent.action.CART_MAIN_LOGIN");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                Intent inSetting = new Intent("android.intent.action.CART_SETTING");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(inSetting);
                // The login screen is started before this one finishes.
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                finish();
                goBack();
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }

}

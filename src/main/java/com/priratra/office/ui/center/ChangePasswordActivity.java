/*
 * Lets a signed-in user change their password. onClick validates the three input fields, and
 * sendPwd posts them with the session key. A success response opens a full-screen dialog whose
 * confirm button logs the user out through CenterUtils.exitUser. The views are found in initView,
 * which has to run before initData and setOnClick use them. Nothing is sent unless every check in
 * onClick passes.
 */
package com.priratra.office.ui.center;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.utils.CenterUtils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    private TextView mConfirmTvTitle;//标题
    private ImageView mConfirmIvBack;//返回按钮
    private TextView mConfirmTvConfirm;//确认


    private EditText oldWp;
    private EditText newWp;
    private EditText repeatWpd;
    /**
     * Message the dialog shows for any state other than 0.
     */
    private String errInfo = "密码错误，请重新输入";

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initView() {

        mConfirmTvTitle = find(TextView.class, R.id.base_tv_title);
        mConfirmIvBack = find(ImageView.class, R.id.base_iv_back);
        mConfirmTvConfirm = find(TextView.class, R.id.confirm_tv_confirm_password);

        oldWp=find(EditText.class,R.id.et_old);
        newWp=find(EditText.class,R.id.et_new);
        repeatWpd=find(EditText.class,R.id.et_new_repeat);
    }

    @Override
    protected void initData() {
        mConfirmTvTitle.setText("修改密码");
    }

    @Override
    protected void setOnClick() {
        mConfirmIvBack.setOnClickListener(this);
        mConfirmTvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.confirm_tv_confirm_password://确认
                // Checks run in this order, and the first failure shows its toast and stops, so
                // only one message appears per tap. Every comparison below is exact String
                // equality, so case and spaces count.
                if(TextUtils.isEmpty(oldWp.getText().toString())){
                    toast("请输入您的原密码");
                    break;
                }
                if(TextUtils.isEmpty(newWp.getText().toString())){
                    toast("请输入您的新密码");
                    break;
                }
                if(TextUtils.isEmpty(repeatWpd.getText().toString())){
                    toast("请再次输入确认新密码");
                    break;
                }
                // For example, old "abc1" and new "abc1" stop here even if the repeat field
                // differs, because this test comes before the repeat check.
                if(newWp.getText().toString().equals(oldWp.getText().toString())){
                    toast("新密码不能和原密码一致");
                    break;
                }
                if(!repeatWpd.getText().toString().equals(newWp.getText().toString())){
                    toast("新密码和确认密码不一致");
                    break;
                }
                sendPwd();

                break;
            default:
                break;
        }
    }

    /**
     * 提交修改密码
     */
    private void sendPwd() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        // The session key comes from getUid(), and the repeated password is sent as well, as
        // new_pwd2.
        map.put("session_key", getUid());
        map.put("original_pwd", oldWp.getText().toString());
        map.put("new_pwd", newWp.getText().toString());
        map.put("new_pwd2", repeatWpd.getText().toString());
        HttpUtils.doPost("https://api.office.example/api/index/get_back_pwd", map, new BaseCallback(this) {

            @Override
            public void onSuccessCallBack(String data) {
              // State 0 selects the success text and icon.
              initDialog(0);
            }

            @Override
            public void onErrorCallBack() {
            }
        });

    }



    private void initDialog(int state) {
        final Dialog mDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_success, null);
        TextView title = (TextView) view.findViewById(R.id.pop_tv_title);
        ImageView img = (ImageView) view.findViewById(R.id.pop_tv_title_img);
        // Only 0 means success; any other value shows errInfo with the failure icon.
        if (state == 0) {
            title.setText("密码修改成功，请重新登录");
            img.setImageResource(R.mipmap.tips_icon_t);
        } else {
            title.setText(errInfo);
            img.setImageResource(R.mipmap.tips_icon_f);
        }
        // Whatever the state, pressing the confirm button dismisses the dialog and then calls
        // exitUser. Closing the dialog by touching outside it skips exitUser.
        view.findViewById(R.id.pop_view_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                CenterUtils.exitUser(ChangePasswordActivity.this);
            }
        });
        // Android needs the no-title feature requested before setContentView, so this order has to
        // stay.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        // Sizing the dialog window to MATCH_PARENT in both directions makes it cover the screen.
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mDialog.show();
    }

}

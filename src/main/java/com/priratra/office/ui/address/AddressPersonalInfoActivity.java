/*
 * Shows one contact's profile, fetched from the server by the id passed in the launching intent,
 * and lets the user dial, email, copy details and toggle whether the contact is a favorite.
 * initView binds the views, and initData reads the extras and calls getData. getData's success
 * callback parses the reply into mUserInfoBean and fills the views from its first contact entry.
 * That bean gates dialing and the favorite request, which flips the button label and shows a
 * toast-like dialog that closes itself after 1500 ms.
 */
package com.priratra.office.ui.address;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.bean.PersoallnCollectionBean;
import com.priratra.office.bean.UserInfoBean;
import com.priratra.utils.NoDoubleClickListener;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.RectangleView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class AddressPersonalInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Contact id sent as "id" in getData; stays null when the intent has no "tid" extra.
     */
    private String mId;
    private TextView mPersoanlTvTitle;
    private ImageView mPersoanlIvBack;
    private RectangleView mPersoanRvIc;
    private TextView mPersoanTvName;
    private TextView mPersoanTvMentPat;
    private TextView mPersoanTvType;
    private TextView mPersoanTvPhone;
    private TextView mPersoanTvEmail;
    private TextView mPersoanTvPat;
    private TextView mPersoanTvPostion;
    private TextView mPersoanTvInPhone;
    private TextView mPersoanTvCollection;
    private LinearLayout mPersoanLlTypr;
    private TextView mPersoanTvTyprName;
    /**
     * Holds only the latest feedback dialog; each mDialog call replaces it, so the delayed dismiss
     * and the back key act on the newest one.
     */
    private Dialog mDialog;
    private String mName;
    private ImageView mSexIv;
    /**
     * Stays null until getData succeeds, so the dial and favorite actions are ignored before the
     * profile has loaded.
     */
    private UserInfoBean mUserInfoBean;
    private TextView mTvNumber;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_address_personal_info;
    }

    @Override
    protected void initView() {
        mPersoanlTvTitle = find(TextView.class, R.id.base_tv_title);

        mPersoanlIvBack = find(ImageView.class, R.id.base_iv_back);

        mPersoanRvIc = find(RectangleView.class, R.id.user_info_rv_ic);

        mPersoanTvName = find(TextView.class, R.id.user_info_tv_name);

        mPersoanTvMentPat = find(TextView.class, R.id.user_info_tv_ment_pat);

        mPersoanTvType = find(TextView.class, R.id.user_info_tv_type);

        mPersoanLlTypr = find(LinearLayout.class, R.id.user_info_ll_user_type_name);

        mPersoanTvTyprName = find(TextView.class, R.id.user_info_tv_user_type_name);

        mPersoanTvPhone = find(TextView.class, R.id.user_info_tv_phone);

        mPersoanTvEmail = find(TextView.class, R.id.user_info_tv_email);

        mPersoanTvPat = find(TextView.class, R.id.user_info_tv_pat);

        mPersoanTvPostion = find(TextView.class, R.id.user_info_tv_position);

        mPersoanTvInPhone = find(TextView.class, R.id.user_info_tv_in_phone);

        // Bound to the same view id as mPersoanTvPhone, so a long press copies the phone number
        // that getData writes there.
        mTvNumber = find(TextView.class, R.id.user_info_tv_phone);

        mPersoanTvCollection = find(TextView.class, R.id.user_info_tv_collection);

        mSexIv = find(ImageView.class, R.id.user_info_iv_sex);
    }

    @Override
    protected void initData() {
        // The name is read only when "tid" is present; otherwise mName stays null and the title is
        // set to no text.
        if (getIntent().hasExtra("tid")) {
            mId = getIntent().getStringExtra("tid");

            if (getIntent().hasExtra("name")) {
                mName = getIntent().getStringExtra("name");
            }
        }

        mPersoanlTvTitle.setText(mName);

        // Needs the views from initView already bound, because the request callback writes
        // straight into them.
        getData();
    }

    @Override
    protected void setOnClick() {
        mPersoanlIvBack.setOnClickListener(this);
        mPersoanTvInPhone.setOnClickListener(this);
        // The debounce wrapper keeps a rapid double tap from sending two opposite toggle requests.
        mPersoanTvCollection.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The request type comes from the label: the add-to-favorites label sends "0", and
                // any other text sends "1".
                if (mPersoanTvCollection.getText().toString().equals("收藏联系人")) {
                    getCollection("0");
                } else {
                    getCollection("1");
                }
            }
        });
        mPersoanTvEmail.setOnClickListener(this);
        mPersoanTvEmail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utils.copyContent(AddressPersonalInfoActivity.this, mPersoanTvEmail.getText().toString());
                return true;
            }
        });

        mTvNumber.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utils.copyContent(AddressPersonalInfoActivity.this, mTvNumber.getText().toString());
                return true;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_iv_back:
                finish();
                break;
            case R.id.user_info_tv_in_phone:
                // Tapping the internal-phone view before the profile loads does nothing, rather
                // than failing on a null bean.
                if (mUserInfoBean == null) {
                    break;
                }
                Intent intent = new Intent();
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call, so no call permission is needed.
                intent.setAction("android.intent.action.DIAL");
                intent.setData(Uri.parse("tel:" + mUserInfoBean.data.cont.get(0).phone));
                startActivity(intent);
                break;
            case R.id.user_info_tv_email:
                Utils.sendEmail(this,mPersoanTvEmail.getText().toString());
                break;
        }
    }

    /**
     * 收藏联系人
     */
    private void getCollection(String type) {
        // No request is sent until the profile has loaded, because the contact id comes from the
        // bean.
        if (mUserInfoBean == null) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        // The server gets the contact's own id as "cid", not the "tid" extra this screen was
        // opened with.
        map.put("cid", String.valueOf(mUserInfoBean.data.cont.get(0).id));
        map.put("type", type);
        map.put("session_key", getUid());

        HttpUtils.doPost("https://office.example/api/dept/collection", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                PersoallnCollectionBean persoallnCollectionBean = new Gson().fromJson(data, PersoallnCollectionBean.class);
                // The label is flipped from its current text, not from the parsed reply. For
                // example, the add label becomes the cancel label and the dialog shows the success
                // message for type "0".
                if (mPersoanTvCollection.getText().toString().equals("收藏联系人")) {
                    mPersoanTvCollection.setText("取消收藏");
                    mDialog("0");
                } else {
                    mPersoanTvCollection.setText("收藏联系人");
                    mDialog("1");
                }


                //noinspection Convert2Lambda

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Closes the feedback dialog 1500 ms after it opens. The null check covers
                        // the case where no dialog was ever created.
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }, 1500);
            }

            @Override
            public void onErrorCallBack() {
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", mId);
        map.put("platform", "app");
        map.put("session_key", getUid());

        HttpUtils.doPost("https://office.example/api/dept/mailuserinfo", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                // Every field below is read from element 0 of cont, so the reply must hold at
                // least one entry.
                mUserInfoBean = new Gson().fromJson(data, UserInfoBean.class);

                mPersoanTvName.setText(mUserInfoBean.data.cont.get(0).real_name);

                mPersoanTvMentPat.setText(mUserInfoBean.data.cont.get(0).department_name + "-" + mUserInfoBean.data.cont.get(0).prof_name);

                mPersoanTvEmail.setText(mUserInfoBean.data.cont.get(0).email);

                mPersoanTvPat.setText(mUserInfoBean.data.cont.get(0).department_name);

                mPersoanTvPhone.setText(mUserInfoBean.data.cont.get(0).phone);

                mPersoanTvPostion.setText(mUserInfoBean.data.cont.get(0).prof_name);

                String avatar = mUserInfoBean.data.cont.get(0).avatar;
                // An empty or null avatar URL uses the default icon. Otherwise Picasso shows that
                // icon as a placeholder while it loads the image.
                if (!TextUtils.isEmpty(avatar)) {
                    Picasso.with(AddressPersonalInfoActivity.this).load(avatar).placeholder(R.mipmap.me_ic).into(mPersoanRvIc);
                } else {
                    mPersoanRvIc.setImageResource(R.mipmap.me_ic);
                }

                // Only the two sex values shown set an icon; any other value leaves the layout's
                // default image.
                if (mUserInfoBean.data.cont.get(0).getSex().equals("女")) {
                    mSexIv.setImageResource(R.mipmap.addlist_icon_female);
                } else if (mUserInfoBean.data.cont.get(0).getSex().equals("男")) {
                    mSexIv.setImageResource(R.mipmap.addlist_icon_male);
                }

                //判断是否在设置时间段之类
                if (mUserInfoBean.data.cont.get(0).work_status_expire.equals("0")) {
                    // This branch runs when work_status_expire is "0". Status "1" also shows the
                    // substitute staff row. Codes other than "0", "1" and "2" leave the status
                    // text and row unchanged.
                    switch (mUserInfoBean.data.cont.get(0).work_status) {
                        case "0":
                            mPersoanTvType.setText("在岗");
                            mPersoanLlTypr.setVisibility(View.GONE);
                            break;
                        case "1":
                            mPersoanTvType.setText("请假中");
                            mPersoanTvTyprName.setText(mUserInfoBean.data.cont.get(0).receive_staff_name);
                            mPersoanLlTypr.setVisibility(View.VISIBLE);
                            break;
                        case "2":
                            mPersoanTvType.setText("出差");
                            mPersoanLlTypr.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    // For a non-zero expire value, the current time converted by Utils.dataOne is
                    // compared with it, and nothing is set unless the gap is positive.
                    Long l = Long.valueOf(Utils.dataOne(Utils.getCurrentTime_Today()));
                    Long l1 = Long.valueOf(mUserInfoBean.data.cont.get(0).work_status_expire);

                    // Integer division by 60000 means the gap must reach 60000 to count. For
                    // example, l = 1000120000 and l1 = 1000000000 give 120000 / 60000 = 2, which
                    // shows the leave status, while a gap of 59999 gives 0 and leaves the views as
                    // they were.
                    Long l2 = ((l - l1) / 60000);
                    if (l2 > 0) {
                        mPersoanTvType.setText("请假中");
                        mPersoanTvTyprName.setText(mUserInfoBean.data.cont.get(0).receive_staff_name);
                        mPersoanLlTypr.setVisibility(View.VISIBLE);
                    }
                }


                // A coll of "0" marks an existing favorite, so the button offers to cancel. Any
                // other value offers to add.
                if (mUserInfoBean.data.cont.get(0).coll.equals("0")) {
                    mPersoanTvCollection.setText("取消收藏");
                } else {
                    mPersoanTvCollection.setText("收藏联系人");
                }
            }

            @Override
            public void onErrorCallBack() {
            }
        });
    }

    /**
     * ActionSheetDialog
     */
    private void mDialog(String type) {
        // A new dialog is built for each toggle. It uses the shared collect layout and shows its
        // message centered with no title bar.
        mDialog = new Dialog(AddressPersonalInfoActivity.this, R.style.ActionSheetDialogStyle2);
        View customView = LayoutInflater.from(AddressPersonalInfoActivity.this).inflate(R.layout.dialog_search_collect, null);

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(customView);
        // Touches outside do not close it. Only the delayed dismiss or the back key below do.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.show();

        TextView mTvMsg = (TextView) customView.findViewById(R.id.dialog_tv_msg);

        // Type "0" shows the success message after adding a favorite, and any other type shows the
        // cancel message.
        if (type.equals("0")) {
            mTvMsg.setText("收藏成功");
        } else {
            mTvMsg.setText("取消收藏");
        }

        //noinspection Convert2Lambda
        mDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Back closes the dialog and is consumed, so it does not also finish the activity.
                // Other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    return true;
                }

                return false;
            }
        });
    }

}

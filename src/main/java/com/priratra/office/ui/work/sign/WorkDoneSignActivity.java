/*
 * Runs the field sign-in screen. Once location permission is available it asks for one
 * high-accuracy fix, shows the street and address it returns, and on tapping sign it posts the
 * coordinates, address and mStatus. The location listener, the map picker result and the submit
 * share lat, lon and the two address views, and the sign button works only after the name view is
 * non-empty. A successful reply hides the sign panel and shows mSuccessText, and subclasses set
 * mStatus and mSuccessText in their constructors before any of this runs.
 */
package com.priratra.office.ui.work.sign;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.ui.attendance.TakeNotesActivity;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 外勤签到（今天还没有外勤签到时从签到/签退页进入，记录见外出记录）
 */
public class WorkDoneSignActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that onRequestPermissionsResult matches to recognise this screen's location
     * request.
     */
    public static int PERMISSIONS_ACCESS_LOCATION = 222222;
    private ImageView mSignIvBack; // 后退按钮
    private ImageView mSignIvGoMap; // 打开地图选点
    private TextView mSignTvName; // 地点名称
    private TextView mSignTvAddress; // 地址
    private TextView mSignTvTime; // 时间
    private TextView mSignTvSuccess;
    private LinearLayout mSignLlNotes; // 记录
    private LinearLayout mSignLlSign;
    private LinearLayout mSignLlSuccess;
    /**
     * Written only by a successful location fix. They stay 0.0 until then and are posted as they
     * are.
     */
    private double lat;//纬度
    private double lon;//经度
    public AMapLocationClient mLocationClient = null;
    /**
     * A subclass constructor runs before onCreate, so a value set there is already in place when
     * the request is built.
     */
    protected String mStatus = "1";// 1 签到 2 签出
    protected String mSuccessText = "签到成功";

    //定位监听
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A null result is dropped without a message, and the screen keeps waiting.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    lat = amapLocation.getLatitude();
                    lon = amapLocation.getLongitude();
                    // The street also fills the name view, and a non-empty name is what lets the
                    // sign tap submit.
                    mSignTvName.setText(amapLocation.getStreet());
                    // The parts are joined with no separator, and Java string concatenation writes
                    // a null part as "null".
                    mSignTvAddress.setText(amapLocation.getDistrict() + amapLocation.getStreet() + amapLocation.getStreetNum() + amapLocation.getAoiName());
                } else {
                    System.out.println("AmapError:" + amapLocation.getErrorCode() + "errInfo:" + amapLocation.getErrorInfo());
                    toast("定位失败,请稍后重试");
                }
            }
        }
    };

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_35);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_work_done_sign;
    }

    @Override
    protected void initView() {
        mSignIvBack = find(ImageView.class, R.id.work_done_iv_back);
        mSignIvGoMap = find(ImageView.class, R.id.work_done_iv_go_map);
        mSignTvName = find(TextView.class, R.id.work_done_tv_name);
        mSignTvAddress = find(TextView.class, R.id.work_done_tv_address);
        mSignTvTime = find(TextView.class, R.id.work_done_tv_time);
        mSignTvSuccess = find(TextView.class, R.id.work_done_tv_success);
        mSignLlNotes = find(LinearLayout.class, R.id.work_done_ll_notes);
        mSignLlSign = find(LinearLayout.class, R.id.work_done_ll_sign);
        mSignLlSuccess = find(LinearLayout.class, R.id.work_done_ll_success);
    }

    @Override
    protected void initData() {
        // Runtime permission checks exist only from Android 6 (M). On older versions the
        // install-time grant is enough, so locating starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The answer comes back in onRequestPermissionsResult, which starts beginSign if the
            // permission is granted.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_ACCESS_LOCATION);
        } else {
            beginSign();
        }
    }

    private void beginSign() {
        // Building the client on the application context keeps it from referring to this activity.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(mLocationListener);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        // One-shot mode asks for a single fix, so the listener normally fills the address once for
        // each beginSign call.
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();
        try {
            // Keeps the part after the space and drops its last three characters, so a time part
            // of "09:41:27" shows as "09:41". Any format that breaks this is swallowed, and the
            // time view is left as it was.
            String[] ss = Utils.getTime().split(" ");
            mSignTvTime.setText(ss[1].substring(0, ss[1].length() - 3));
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for other request codes are ignored here.
        if (requestCode == PERMISSIONS_ACCESS_LOCATION) {
            // An empty grantResults, as from an interrupted request, is treated the same as a
            // refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                beginSign();
            } else {
                toast("用户拒绝了定位的权限申请");
            }
        }
    }

    @Override
    protected void setOnClick() {
        mSignIvBack.setOnClickListener(this);
        mSignIvGoMap.setOnClickListener(this);
        mSignLlNotes.setOnClickListener(this);
        mSignLlSign.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.work_done_iv_back:
                finish();
                goBack();
                break;
            case R.id.work_done_ll_notes:
                startActivity(new Intent(getApplicationContext(), TakeNotesActivity.class));
                goTo();
                break;
            case R.id.work_done_iv_go_map:
                // Request code 0. onActivityResult checks only the result code and the extras, not
                // this code.
                startActivityForResult(new Intent(getApplicationContext(), SignMapActivity.class), 0);
                goTo();
                break;
            case R.id.work_done_ll_sign:
                // An empty name means that neither a fix nor a picked place has arrived yet.
                if (!mSignTvName.getText().toString().equals("")) {
                    getSginData();
                } else {
                    toast("正在定位请稍后");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 外勤打卡：type=2（考勤打卡为 1）
     */
    private void getSginData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        // Sent as decimal strings, for example 121.47 becomes "121.47". If no fix succeeded they
        // are "0.0".
        map.put("lng", String.valueOf(lon));
        map.put("lat", String.valueOf(lat));
        map.put("status", mStatus);
        map.put("type", "2");
        // Name and address are joined with no separator.
        map.put("address", mSignTvName.getText().toString() + mSignTvAddress.getText().toString());
        HttpUtils.doPost("http://api.example/api/sign/appSign", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                // Hiding the sign panel removes the button, so the same screen cannot submit
                // twice.
                mSignLlSign.setVisibility(View.GONE);
                mSignLlSuccess.setVisibility(View.VISIBLE);
                mSignTvSuccess.setText(mSuccessText);
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }

    /**
     * 接收地图页选择的地点
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs RESULT_OK and a non-empty mPName. Only the two text views change, and lat and lon
        // keep their values from the last fix.
        if (resultCode == RESULT_OK && !data.getExtras().getString("mPName").equals("")) {
            mSignTvName.setText(data.getExtras().getString("mPName"));
            mSignTvAddress.setText(data.getExtras().getString("mPAdder"));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // mLocationClient is still null if permission was never granted, so the null check is
        // needed.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopLocation in onStop only pauses the client, and onDestroy here releases it.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }
}

/*
 * Runs the sign-out screen: it finds the device location, shows a place name and address, and
 * posts them as a sign record. initData asks for fine location permission on API 23 and later and
 * calls beginSign once access is granted, either directly or from onRequestPermissionsResult.
 * beginSign starts a single location fix and shows the current time. The fix, or a place returned
 * by SignMapActivity through onActivityResult, fills lat, lon and the two text views. The sign
 * button only posts once the name view is non-empty, and a successful post swaps the sign controls
 * for a success panel.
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
import com.priratra.office.bean.ConfirmExamineJBean;
import com.priratra.office.ui.attendance.TakeNotesActivity;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SignOutActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mSignIvBack; // 后退按钮
    private ImageView mSignIvGoMap; // 打开地图选点
    private TextView mSignTvName; // 地点名称
    private TextView mSignTvAddress; // 地址
    private TextView mSignTvTime; // 时间
    private TextView mSignTvQc; // 签出
    private LinearLayout mSignLlOotes; // 记录
    private LinearLayout mSignLlSign;
    private LinearLayout mSignLlSuccess;
    private ConfirmExamineJBean mConfirmExamineJBean;
    /**
     * These hold the last place from either source, but the sign post reads the text views and lat
     * and lon, not these strings.
     */
    private String mPName;
    private String mPAdder;
    private String mLonPoint;
    private TextView sign_out_tv_dw_success;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_ffb7);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_work_sign_out;
    }

    @Override
    protected void initView() {
        mSignIvBack = find(ImageView.class, R.id.sign_out_iv_back);
        mSignIvGoMap = find(ImageView.class, R.id.sign_out_iv_go_map);
        mSignTvName = find(TextView.class, R.id.sign_out_tv_dw_name);
        mSignTvAddress = find(TextView.class, R.id.sign_out_tv_dw_address);
        mSignTvTime = find(TextView.class, R.id.sign_out_tv_dw_time);
        mSignTvQc = find(TextView.class, R.id.sign_out_tv_dw_qc);
        mSignLlOotes = find(LinearLayout.class, R.id.sign_out_ll_notes);
        mSignLlSign = find(LinearLayout.class, R.id.sign_out_ll_dw_sign);
        mSignLlSuccess = find(LinearLayout.class, R.id.sign_out_ll_dw_success);
        sign_out_tv_dw_success = find(TextView.class, R.id.sign_out_tv_dw_success);

        codingInit();
    }

    @Override
    protected void initData() {
        // Replaces the default with the caller's extra. The qc button compares it with "0" to
        // choose between WorkDoneSignActivity and WorkDoneOutActivity.
        outside = getIntent().getStringExtra("outside");
        // Below API 23 the permission is granted at install, so locating starts at once. On 23 and
        // later a missing grant defers beginSign to onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0系统
            int checkSelfPermission = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                //请求权限
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        PERMISSIONS_ACCESS_LOCATION);
            } else {
                beginSign();
            }
        } else {
            beginSign();
        }
    }

    /**
     * Creates a new location client on each call and sets the listener before setUpMap starts
     * locating, then fills the time view.
     */
    private void beginSign() {
        //定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        // 开始定位
        setUpMap();
        // Takes the second space-separated part and drops its last three characters: a time part
        // of 09:05:30 shows as 09:05. If the text has no space, the index throws and the empty
        // catch leaves the view unchanged.
        try {
            String time1 = Utils.getTime();
            String[] split = time1.split(" ");
            time1 = split[1];
            mSignTvTime.setText(time1.substring(0, time1.length() - 3));
        } catch (Exception e) {
        }
    }

    /**
     * Request code that links the permission request in initData to its callback below.
     */
    public static int PERMISSIONS_ACCESS_LOCATION = 222222;

    //用户授权回调函数
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSIONS_ACCESS_LOCATION) {
            // Only the first result is checked because only one permission is requested. An empty
            // array, as when the request is interrupted, counts as a denial here.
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
        mSignTvQc.setOnClickListener(this);
        mSignLlOotes.setOnClickListener(this);
        mSignLlSign.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_out_iv_back:
                finish();
                goBack();
                break;
            case R.id.sign_out_ll_notes:
                startActivity(new Intent(getApplicationContext(), TakeNotesActivity.class));
                goTo();
                break;
            case R.id.sign_out_iv_go_map:
                // Request code 0. onActivityResult switches only on the result code, so any
                // RESULT_OK reply from the map screen is handled.
                startActivityForResult(new Intent(getApplicationContext(), SignMapActivity.class), 0);
                goTo();
                break;
            case R.id.sign_out_ll_dw_sign:
                // The name view is empty until a location fix or a map choice fills it, so this
                // check also waits for a location.
                if (!mSignTvName.getText().toString().equals("")) {
                    getSginData();
                } else {
                    toast("正在定位请稍后");
                }
                break;
            case R.id.sign_out_tv_dw_qc:
                if (outside.equals("0")) {
                    startActivity(new Intent(getApplicationContext(), WorkDoneSignActivity.class));
                    goTo();
                } else {
                    startActivity(new Intent(getApplicationContext(), WorkDoneOutActivity.class));
                    goTo();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the current lat and lon, from the latest fix or the last map choice, with the name and
     * address views joined without a separator. The platform, status and type values are the same
     * on every call.
     */
    private void getSginData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("lng", String.valueOf(lon));
        map.put("lat", String.valueOf(lat));
        map.put("status", "2");
        map.put("type", "1");
        map.put("address", mSignTvName.getText().toString() + mSignTvAddress.getText().toString());
        // On success the body is parsed into mConfirmExamineJBean and the screen switches from the
        // sign controls to the success panel. The error callback leaves the screen unchanged.
        HttpUtils.doPost("https://sign-service.example/api/sign/appSign", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                mConfirmExamineJBean = gson.fromJson(data, ConfirmExamineJBean.class);
                mSignLlSign.setVisibility(View.GONE);
                mSignTvQc.setVisibility(View.GONE);
                mSignLlSuccess.setVisibility(View.VISIBLE);
                sign_out_tv_dw_success.setText("签出成功");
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
        // Any result code other than RESULT_OK is ignored. The map screen's back button also sends
        // RESULT_OK, but with an empty mPName, which the check below skips.
        switch (resultCode) {
            case RESULT_OK:
                if (!data.getExtras().getString("mPName").equals("")) {
                    // A place chosen on the map overwrites the name, address, lat and lon from the
                    // location fix; mLonPoint reads "lat,lon".
                    mPName = data.getExtras().getString("mPName");
                    mPAdder = data.getExtras().getString("mPAdder");
                    mLonPoint = data.getExtras().getString("mLonPoint");
                    // Example: "31.2,121.5" gives lat 31.2 and lon 121.5. A value without a comma
                    // would make the second index throw.
                    lat = Double.parseDouble(mLonPoint.split(",")[0]);
                    lon = Double.parseDouble(mLonPoint.split(",")[1]);
                    mSignTvName.setText(mPName);
                    mSignTvAddress.setText(mPAdder);
                }
                break;
        }
    }

    /**
     * 使用定位
     */
    //定位-------------------------------
    public AMapLocationClientOption mLocationOption = null;
    /**
     * These stay 0.0 until a fix or a map choice arrives. Both sources fill the name view together
     * with these fields, and onClick's name check gates the post.
     */
    private double lat;//纬度
    private double lon;//经度
    /**
     * Null until beginSign runs, which may never happen if permission is pending or denied. That
     * is why onStop and onDestroy check it.
     */
    public AMapLocationClient mLocationClient = null;

    /**
     * Must run after beginSign has created mLocationClient and set its listener, because it starts
     * locating immediately.
     */
    private void setUpMap() {
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // With the once-only option below, a map choice made after the fix is not overwritten by a
        // later fix.
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        //设置是否强制刷新WIFI，默认为强制刷新
        mLocationOption.setWifiActiveScan(true);

        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);

        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //停止定位
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁定位客户端,同时销毁本地定位服务。
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    private String outside = "0";// 是否外出 0 不外出 1 外出
    //定位监听
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // On failure the views keep their current text, so the sign button keeps asking
                // the user to wait.
                if (amapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                    amapLocation.getLatitude();//获取纬度
                    amapLocation.getLongitude();//获取经度
                    amapLocation.getAccuracy();//获取精度信息
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(amapLocation.getTime());
                    df.format(date);//定位时间
                    amapLocation.getAddress();  //地址，如果option中设置为不需要地址信
                    amapLocation.getCountry();   //国家信息
                    amapLocation.getProvince();  //省信息
                    amapLocation.getCity();   //城市信息
                    amapLocation.getDistrict(); //城区信息
                    amapLocation.getStreet();    //街道信息
                    amapLocation.getStreetNum();   //街道门牌号信息
                    amapLocation.getCityCode();  // 城市编码
                    amapLocation.getAdCode();   // 地区编码
                    amapLocation.getAoiName();   //获取当前定  位点的AOI信息

                    //纬度
                    lat = amapLocation.getLatitude();
                    lon = amapLocation.getLongitude();

                    // The street alone becomes the name, and district, street, number and AOI name
                    // are joined without separators into the address. If the street is empty, the
                    // name view stays empty and the sign button keeps asking the user to wait.
                    mPName = amapLocation.getStreet();
                    mPAdder = amapLocation.getDistrict() + amapLocation.getStreet() + amapLocation.getStreetNum() + amapLocation.getAoiName();
                    mSignTvName.setText(mPName);
                    mSignTvAddress.setText(mPAdder);
                } else {
                    //定位失败
                    System.out.println("AmapError:" + amapLocation.getErrorCode() +
                            "errInfo:" + amapLocation.getErrorInfo());
                    toast("定位失败,请稍后重试");
                }
            }
        }
    };
}

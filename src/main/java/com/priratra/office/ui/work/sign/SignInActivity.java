/*
 * Work sign-in screen: it gets one high-accuracy location fix from the AMap location client,
 * asking for fine-location permission first on Android 6.0 and later. It shows the street and a
 * composed address, then posts them with the coordinates as a sign-in request. The location
 * listener and the map-picker result in onActivityResult both write the shared lat, lon, mPName
 * and mPAdder fields, so whichever ran last decides what is submitted. The location client is
 * created in beginSign, stopped in onStop and destroyed in onDestroy.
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

/**
 * 工作签到
 */

public class SignInActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mSignIvBack;
    private ImageView mSignIvGoMap;
    private TextView mSignTvName;
    private TextView mSignTvAddress;
    private TextView mSignTvTime;
    private TextView mSignTvQc;
    private LinearLayout mSignLlOotes;
    private LinearLayout mSignLlSign;
    private LinearLayout mSignLlSuccess;
    private String mPName;
    private String mPAdder;
    private String mLonPoint;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the answer to the location
     * permission request.
     */
    public static int PERMISSIONS_ACCESS_LOCATION = 222222;
    public AMapLocationListener mLocationListener;
    private ConfirmExamineJBean mConfirmExamineJBean;
    private double lon;
    private double lat;

    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mLocationClient = null;
    /**
     * Chooses the activity opened by the mSignTvQc click: "0" opens WorkDoneSignActivity and any
     * other value opens WorkDoneOutActivity; initData replaces it with the "outside" intent extra.
     */
    private String outside="0";

    /**
     * Builds the listener in the constructor, before any view exists; it only fires after
     * beginSign starts the client, and it writes to text views that initView assigns.
     */
    public SignInActivity() {

        //设置定位监听
        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {

                    // An error code of 0 marks a successful fix; the getter calls below discard
                    // their results, and only the coordinates, street, district, street number and
                    // AOI name are kept.
                    if (amapLocation.getErrorCode() == 0) {
                        //定位成功回调信息，设置相关消息
                        amapLocation.getLocationType();//获取当前定位结果来源
                        amapLocation.getLatitude();//获取纬度
                        amapLocation.getLongitude();//获取经度
                        amapLocation.getAccuracy();//获取精度信息
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = new Date(amapLocation.getTime());
                        df.format(date);//定位时间
                        amapLocation.getAddress();//地址
                        amapLocation.getCountry();//国家信息
                        amapLocation.getProvince();//省信息
                        amapLocation.getCity();//城市信息
                        amapLocation.getDistrict();//城区信息
                        amapLocation.getStreet();//街道信息
                        amapLocation.getStreetNum();//街道门牌号信息
                        amapLocation.getCityCode();//城市编码
                        amapLocation.getAdCode();//地区编码
                        amapLocation.getAoiName();//获取当前定位点的AOI信息
                        lat = amapLocation.getLatitude();
                        lon = amapLocation.getLongitude();
                        mPName = amapLocation.getStreet();
                        // The displayed address is a plain concatenation, e.g. district X, street
                        // Y, number 12 and AOI Z give "XY12Z".
                        mPAdder = amapLocation.getDistrict()+amapLocation.getStreet()+amapLocation.getStreetNum() + amapLocation.getAoiName();
                        // A non-empty name is what lets the sign button in onClick go ahead with
                        // the request.
                        mSignTvName.setText(mPName);
                        mSignTvAddress.setText(mPAdder);

                    } else {
                        //输出错误码和错误信息
                        System.out.println("AmapError:"
                                + amapLocation.getErrorCode() + "errInfo:"
                                + amapLocation.getErrorInfo());
                        toast("定位失败,请稍后重试");
                    }
                }
            }
        };
    }

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_35);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_work_sign_in;
    }

    @Override
    protected void initView() {
        mSignIvBack = find(ImageView.class, R.id.sign_in_iv_back);
        mSignIvGoMap = find(ImageView.class, R.id.sign_in_iv_go_map);
        mSignTvName = find(TextView.class, R.id.sign_in_tv_dw_name);
        mSignTvAddress = find(TextView.class, R.id.sign_in_tv_dw_address);
        mSignTvTime = find(TextView.class, R.id.sign_in_tv_dw_time);
        mSignTvQc = find(TextView.class, R.id.sign_in_tv_dw_qc);
        mSignLlOotes = find(LinearLayout.class, R.id.sign_in_ll_notes);
        mSignLlSign = find(LinearLayout.class, R.id.sign_in_ll_dw_sign);
        mSignLlSuccess = find(LinearLayout.class, R.id.sign_in_ll_dw_success);

        codingInit();
    }

    @Override
    protected void initData() {
        outside = getIntent().getStringExtra("outside");
        // Runtime permissions exist only from API 23; older devices grant location at install
        // time, so location starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasAccessFineLocationPermission = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            if (hasAccessFineLocationPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[] {
                        Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_ACCESS_LOCATION);
            } else {
                beginSign();
            }
        } else {
            beginSign();
        }
    }

    /**
     * Creates the client on the application context, attaches the listener, starts locating
     * through setUpMap, then shows the current time.
     */
    private void beginSign() {
        mLocationClient = new AMapLocationClient(this.getApplicationContext());
        mLocationClient.setLocationListener(mLocationListener);
        setUpMap();
        try {
            String time = Utils.getTime();
            String[] ss = time.split(" ");
            // If Utils.getTime returns a date and a time separated by a space, the last three
            // characters of the time are dropped, e.g. 08:30:45 becomes 08:30; any exception
            // leaves the time text unchanged.
            mSignTvTime.setText(ss[1].substring(0,ss[1].length()-3));
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == PERMISSIONS_ACCESS_LOCATION) {
            // An empty grantResults array counts as a denial; on denial no client is created, so
            // the name stays empty and signing stays blocked.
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
            case R.id.sign_in_iv_back:
                finish();
                goBack();
                break;
            case R.id.sign_in_ll_notes:
                startActivity(new Intent(getApplicationContext(), TakeNotesActivity.class));
                goTo();
                break;
            case R.id.sign_in_iv_go_map:
                // Request code 0 is not checked on return; onActivityResult switches only on the
                // result code.
                startActivityForResult(new Intent(getApplicationContext(), SignMapActivity.class), 0);
                goTo();
                break;
            case R.id.sign_in_ll_dw_sign://签到
                // An empty name means neither a location fix nor a map pick has filled it in yet.
                if (!mSignTvName.getText().toString().equals("")) {
                    getSginData();
                } else {
                    toast("正在定位请稍后");
                }
                break;
            case R.id.sign_in_tv_dw_qc:
                if(outside.equals("0")){
                    startActivity(new Intent(getApplicationContext(), WorkDoneSignActivity.class));
                    goTo();
                }else{
                    startActivity(new Intent(getApplicationContext(), WorkDoneOutActivity.class));
                    goTo();
                }
                break;
            default:
                break;
        }
    }

    private void getSginData() {
        // Form fields for the sign-in post: coordinates are sent as Double strings, and status and
        // type are always "1".
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("lng", String.valueOf(lon));
        map.put("lat", String.valueOf(lat));
        map.put("status", "1");
        map.put("type", "1");
        // Submits the name followed by the address text, e.g. name Y and address XY12Z give
        // "YXY12Z".
        map.put("address", mSignTvName.getText().toString() + mSignTvAddress.getText().toString());
        HttpUtils.doPost("http://api.example/api/sign/appSign", map, new BaseCallback(this) {
            // On success it hides the sign button and the mSignTvQc view and shows the success
            // panel; the parsed bean is only stored in a field.
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                mConfirmExamineJBean = gson.fromJson(data, ConfirmExamineJBean.class);

                mSignLlSign.setVisibility(View.GONE);
                mSignTvQc.setVisibility(View.GONE);
                mSignLlSuccess.setVisibility(View.VISIBLE);
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                // A pick is applied only when its name is non-empty; otherwise the current
                // location values stay in place.
                if (!data.getExtras().getString("mPName").equals("")) {
                    mPName = data.getExtras().getString("mPName");
                    mPAdder = data.getExtras().getString("mPAdder");
                    mLonPoint = data.getExtras().getString("mLonPoint");
                    // mLonPoint holds latitude first and longitude second, e.g. "30.5,114.3" gives
                    // lat 30.5 and lon 114.3, so swapping the indexes would swap the submitted
                    // coordinates.
                    lat = Double.parseDouble(mLonPoint.split(",")[0]);
                    lon = Double.parseDouble(mLonPoint.split(",")[1]);
                    mSignTvName.setText(mPName);
                    mSignTvAddress.setText(mPAdder);
                }
                break;
        }
    }

    private void setUpMap() {
        // Must run after mLocationClient is assigned in beginSign, because it configures and
        // starts that client.
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置只定位一次
        mLocationOption.setOnceLocation(true);
        //设置强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置不允许模拟位置
        mLocationOption.setMockEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // With once-location set, each start delivers a single result to mLocationListener.
        mLocationClient.startLocation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The client is null until beginSign runs, which never happens if permission is denied,
        // hence the null check here and in onDestroy.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁定位客户端
        if (mLocationClient != null) {
            // Releases the client's resources when the activity is destroyed; stopLocation in
            // onStop only halts locating.
            mLocationClient.onDestroy();
        }
    }
}

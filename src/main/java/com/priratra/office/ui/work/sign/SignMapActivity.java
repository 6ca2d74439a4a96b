/*
 * Lets the user pick a nearby place for a sign record and returns it to the caller as an activity
 * result. onCreate sets up the map view, then init freezes map gestures and setUpMap starts a
 * single high-accuracy location fix. mLocationListener centres and marks the map on that fix,
 * stores it in latLonPoint and starts doSearchQuery. The asynchronous result arrives in
 * onPoiSearched, which fills three parallel lists of name, snippet and point and hands them to the
 * list adapter. The commit button returns the entries at index poi, which stays -1 until setPoi is
 * called, while the back button returns empty strings.
 */
package com.priratra.office.ui.work.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.priratra.R;
import com.priratra.office.adapter.SignMapLvAdapter;
import com.priratra.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SignMapActivity extends Activity implements View.OnClickListener, PoiSearch.OnPoiSearchListener {

    //地图
    private MapView mMapView;
    private AMap aMap;

    //定位
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    private double lat;//纬度
    private double lon;//经度

    //top
    private TextView mSignInTvBlack;
    private TextView mSignInTvCommit;
    private TextView mSignInTvTitle;
    private TextView mSignInTvDistance;

    //返回的信息
    private ArrayList<String> mPName;
    /**
     * mPName, mPAdder and mLonPoint are parallel: index i in each describes the same search hit.
     * They stay null until a search returns at least one item.
     */
    private ArrayList<String> mPAdder;
    private ArrayList<String> mLonPoint;


    /**
     * 关键字查询
     */
    PoiSearch poiSearch;
    /**
     * Used both in the range label set by initData and as the radius in metres of the search
     * circle in doSearchQuery, so changing it changes both.
     */
    private int Distance = 500;//查询半径
    PoiSearch.Query query;
    /**
     * Comma-separated POI category names passed as the type filter of every query built in
     * doSearchQuery.
     */
    private String type = "大厦,公司,公园广场,自然地名,交通地名,风景名胜,小区,公交车站";
    private PoiSearch.SearchBound searchBound;
    private LatLonPoint latLonPoint;
    private PoiResult poiResults;
    private ListView mSignInLv;
    private SignMapLvAdapter mSignMapLvAdapter;
    private ArrayList<String> mPName1 = new ArrayList<String>();
    /**
     * Index of the chosen row into the three parallel lists. -1 means nothing is chosen, which
     * makes commit show a toast instead of returning.
     */
    private int poi = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initStatusBar(R.color.color_4F);
        setContentView(R.layout.activity_work_sign_map);
        mMapView = (MapView) findViewById(R.id.sign_in_mapview);
        mSignInLv = (ListView) findViewById(R.id.sign_in_lv);
        mSignInTvDistance = (TextView) findViewById(R.id.sign_map_tv_distance);
        // Forwards the saved state to the map view before init calls getMap. The location client
        // is created and given its listener before init because setUpMap starts locating at once.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写

        //绑定控件
        initView();
        //设置监听
        setOnClick();
        //初始化数据
        initData();

        //定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        // ---------------------------------------调用地图
        init();
    }


    private void initView() {
        mSignInTvTitle = (TextView) findViewById(R.id.sign_map_tv_title);
        mSignInTvBlack = (TextView) findViewById(R.id.sign_map_tv_back);
        mSignInTvCommit = (TextView) findViewById(R.id.sign_map_tv_commit);
    }

    private void setOnClick() {
        mSignInTvBlack.setOnClickListener(this);
        mSignInTvCommit.setOnClickListener(this);
    }

    private void initData() {
        mSignInTvTitle.setText("位置");
        // With Distance at 500 this reads 可选500米范围的地点.
        mSignInTvDistance.setText("可选" + Distance + "米范围的地点");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back still reports RESULT_OK but with empty strings. SignOutActivity skips a result
            // whose mPName is empty, so this acts as "no choice".
            case R.id.sign_map_tv_back:
                Intent inClans = new Intent();
                inClans.putExtra("mPName", "");
                inClans.putExtra("mPAdder", "");
                inClans.putExtra("mLonPoint", "");
                this.setResult(RESULT_OK, inClans);
                finish();
                overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
                break;
            case R.id.sign_map_tv_commit:
                // Both conditions are needed: mPName is null until a search returns items, and poi
                // is -1 until setPoi picks a row. The three get calls then read the same index
                // from the parallel lists.
                if (mPName != null && !(poi == -1)) {
                    Intent in = new Intent();
                    in.putExtra("mPName", mPName.get(poi));
                    in.putExtra("mPAdder", mPAdder.get(poi));
                    in.putExtra("mLonPoint", mLonPoint.get(poi));
                    setResult(RESULT_OK, in);
                    finish();
                    overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
                } else {
                    ToastUtils.showShort(SignMapActivity.this, "请选择微调地点");
                }
                break;
        }
    }


    private void init() {
        // Only the first call fetches and configures the map. setAllGesturesEnabled(false) turns
        // off every gesture, so the map moves only through moveCamera in the location listener.
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);//缩放按钮是显示还是隐藏
            aMap.getUiSettings().setZoomGesturesEnabled(false);//是否禁止双击放大
            aMap.getUiSettings().setMyLocationButtonEnabled(false);//右下角定位按钮显示哦隐藏
            aMap.getUiSettings().setAllGesturesEnabled(false);// 对地图的所有手势操作
        }
        // Runs on every init call and starts a location request with the client created in
        // onCreate, so that client must exist first.
        setUpMap();
    }

    private void setUpMap() {
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Address fields are requested, and the once-only option below means each startLocation
        // call normally yields one fix and so one search.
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

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * onResume only resumes the map view, so a location request stopped here is not started again
     * when the activity returns.
     */
    @Override
    protected void onStop() {
        super.onStop();
        //停止定位
        mLocationClient.stopLocation();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is destroyed before the location client. Both were created in onCreate, so
        // neither is null here.
        mMapView.onDestroy();
        //销毁定位客户端,同时销毁本地定位服务。
        mLocationClient.onDestroy();
    }


    /**
     * 定位监听
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A null location or a non-zero error code leaves the map and the list untouched;
            // errors are only printed.
            if (amapLocation != null) {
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

                    //移动到定位处
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 19f));

                    //覆盖点
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(new LatLng(lat, lon));
                    markerOptions.title("当前位置");
                    markerOptions.visible(true);
                    aMap.addMarker(markerOptions);

                    //查找附近点
                    if (latLonPoint == null) {
                        latLonPoint = new LatLonPoint(lat, lon);
                    } else {
                        latLonPoint.setLatitude(lat);
                        latLonPoint.setLongitude(lon);
                    }
                    doSearchQuery();

                } else {
                    //定位失败
                    System.out.println("AmapError:" + amapLocation.getErrorCode() +
                            "errInfo:" + amapLocation.getErrorInfo());
                }
            }
        }
    };

    /**
     * android 4.4 沉浸式状态栏
     */
    public void initStatusBar(int barColor) {
        // From API 19 on, makes the status bar translucent and lays a strip of the status bar's
        // height, filled with barColor, onto the decor view so the bar area shows that colour.
        if (Build.VERSION.SDK_INT >= 19) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //状态栏高度
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            // The platform's status_bar_height dimension is looked up by name to size the coloured
            // strip.
            int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            View rectView = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            rectView.setLayoutParams(params);
            rectView.setBackgroundColor(getResources().getColor(barColor));
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            decorView.addView(rectView);
        }
    }

    /**
     * 关键字查询
     */
    private void doSearchQuery() {
        // Each call replaces query and poiSearch. onPoiSearched compares the result's query with
        // this field, so only the latest search is shown.
        query = new PoiSearch.Query("", type, "");
        // 第一个参数表示查询关键字，第二个参数表示POI搜索类型，第三个参数表示POI所在的城市
        query.setPageSize(30);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// //查询结果的页数从0开始

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // Without a point the query runs unbounded. From the location listener the point is always
        // set before this call.
        if (latLonPoint != null) {
            // The search covers a circle of Distance metres around the fix: with 500, a 500 m
            // radius.
            searchBound = new PoiSearch.SearchBound(latLonPoint, Distance);//查询范围
            poiSearch.setBound(searchBound);
        }
        // Returns at once; the result arrives later in onPoiSearched on this activity.
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // 1000 is the code this handler treats as success. Any other code shows a retry toast.
        if (rCode == 1000) {
            if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                // A result whose query is not the current one is dropped without any message.
                if (poiResult.getQuery().equals(query)) {// 是否是同一条
                    poiResults = poiResult;
                    // 取得搜索到的poiitems有多少页
                    if (poiResult.getPageCount() == 0) {
                        // The toast does not end the method; the item check below still runs.
                        ToastUtils.showShort(getApplicationContext(), "200米内无选择条件");
                    }
                    List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会有搜索关键字相关的建议城市

                    // Each non-empty result builds fresh lists, replacing earlier ones, and a new
                    // adapter. An empty result leaves the previous lists and adapter in place.
                    if (poiItems != null && poiItems.size() > 0) {
                        mPName = new ArrayList<String>();//传回值
                        mPAdder = new ArrayList<String>();//传回值
                        mLonPoint = new ArrayList<String>();//传回值

                        for (int j = 0; j < poiItems.size(); j++) {
                            mPName1.add(String.valueOf(poiItems.get(j)));
                            mPName.add(String.valueOf(poiItems.get(j)));
                            mPAdder.add(poiItems.get(j).getSnippet());
                            // Stores the string form of the point, which SignOutActivity splits on
                            // the comma into latitude and longitude.
                            mLonPoint.add(String.valueOf(poiItems.get(j).getLatLonPoint()));
                        }
                        // The adapter receives the current value of poi, which is -1 before any
                        // choice.
                        mSignMapLvAdapter = new SignMapLvAdapter(SignMapActivity.this, mPName, mPAdder, poi);
                        mSignInLv.setAdapter(mSignMapLvAdapter);
                    } else if (suggestionCities != null && suggestionCities.size() > 0) {
                    } else {
                        ToastUtils.showShort(getApplicationContext(), "未找到结果");
                    }
                }
            } else {
                // Reached for a null result or one without a query.
                ToastUtils.showShort(getApplicationContext(), "该距离内没有找到结果");
            }
        } else {
            ToastUtils.showShort(getApplicationContext(), "出现异常,请重试");
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * This is the only place poi leaves -1. Commit uses it directly as an index into the three
     * lists, so it must be below their size.
     */
    public void setPoi(int poi) {
        this.poi = poi;
    }
}

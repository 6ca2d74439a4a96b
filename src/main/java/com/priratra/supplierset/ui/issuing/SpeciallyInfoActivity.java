/*
 * Lets the user review and submit a special issuing request. A first post fetches the current
 * values and fills the bank, rate and margin fields plus an editable car list, then asks for a
 * margin price. Any edit to the margin level, shipping rate or exchange rate box, or to a car's
 * special agency fee, restarts one shared 800 ms timer on the main-thread Handler. When the timer
 * fires, getPrice posts the rates and the car list to the price endpoint and shows the returned
 * price as the margin amount. Commit checks that two boxes are filled, posts the same data with
 * the comment, node_status_id and save=yes, then opens MainActivity and finishes.
 */
package com.priratra.supplierset.ui.issuing;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.ui.MainActivity;
import com.priratra.supplierset.adapter.SpeciallyinfoAdapter;
import com.priratra.supplierset.bean.SpeciallyStartBean;
import com.priratra.utils.NoDoubleClickListener;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*开证管理
 * 特殊申请*/
public class SpeciallyInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBaseIvBack;
    private TextView mBaseTvTitle;
    private TextView mTvBankInfo;
    private EditText mEtExchangeRate;
    private TextView mTvMarginAmount;
    private TextView mTvCommit;
    private EditText mEtMarginLevel;
    private EditText mEtShippingRate;
    private EditText mEtComment;
    private ListView mLvCarList;
    private Dialog mDialog;//弹出框
    private SpeciallyStartBean bean;
    private String id = null;
    /**
     * Created while the activity is constructed on the main thread, so delayRun runs there and may
     * touch views.
     */
    private Handler handler = new Handler();
    /**
     * Read from the "node_status_id" extra and sent only with the commit.
     */
    private String node_status_id = null;   //审批详情
    /**
     * Points at the same list object as bean.data.detail.car_list, so fees written here by the
     * adapter callback are what getCarList serializes.
     */
    private List<SpeciallyStartBean.DataBean.DetailBean.CarListBean> car_list;
    // 列表适配器
    private SpeciallyinfoAdapter adapter;
    /**
     * Same object as bean.data.detail, used to fill the form on load.
     */
    private SpeciallyStartBean.DataBean.DetailBean detailBean;
    /**
     * The three rate fields are set only by their text watchers and mirror each box's latest text,
     * even empty; they stay null until a watcher has run, and that null is what getPrice and
     * commitData send.
     */
    private String margin_level;
    private String shipping_rate;
    private String exchange_rate;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_supplierset_specially_info;
    }

    @Override
    protected void initView() {
        mBaseTvTitle = find(TextView.class, R.id.base_tv_title);
        mBaseIvBack = find(ImageView.class, R.id.base_iv_back);
        mTvBankInfo = find(TextView.class, R.id.issuing_specially_tv_bank_info);
        mEtExchangeRate = find(EditText.class, R.id.issuing_specially_et_exchange_rate);
        mTvMarginAmount = find(TextView.class, R.id.issuing_specially_tv_margin_amount);
        mTvCommit = find(TextView.class, R.id.issuing_specially_tv_commit);
        mEtMarginLevel = find(EditText.class, R.id.issuing_specially_et_margin_level);
        mEtShippingRate = find(EditText.class, R.id.issuing_specially_et_shipping_rate);
        mEtComment = find(EditText.class, R.id.issuing_specially_et_comment);

        mLvCarList = find(ListView.class, R.id.issuing_specially_lv_car_list);
    }

    private void getDefaultData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", id);
        HttpUtils.doPost("http://api.example/api/certifybook/specialStart", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                // bean is assigned before the boxes are filled so that, if the watchers are
                // already registered, their bean check passes and the loaded values are copied
                // into the rate fields without scheduling a request, since they equal the bean's
                // values.
                bean = new Gson().fromJson(data, SpeciallyStartBean.class);
                detailBean = bean.data.detail;

                mTvBankInfo.setText(detailBean.bank_info.name);
                mEtExchangeRate.setText(detailBean.exchange_rate);
                mTvMarginAmount.setText(detailBean.margin_amount);
                mEtMarginLevel.setText(detailBean.margin_level);
                mEtShippingRate.setText(detailBean.shipping_rate);

                car_list = bean.data.detail.car_list;
                // The list and its adapter are built only after bean is set, so every adapter edit
                // callback runs with bean non-null.
                setListShow();
                // Requests a price at once for the loaded values instead of waiting for an edit.
                getPrice();
            }

            @Override
            public void onErrorCallBack() {

            }
        });

    }

    private void setListShow() {
        adapter = new SpeciallyinfoAdapter(this, car_list);
        mLvCarList.setAdapter(adapter);
        // Sizes the list to all its rows, which needs the adapter set just above.
        Utils.setListViewHeightBasedOnChildren(mLvCarList);
        adapter.notifyDataSetChanged();
        adapter.setOnCallBack(new SpeciallyinfoAdapter.CallBack() {
            @Override
            public void edit(int index, String price) {
                // index is the adapter row and selects the same element of car_list, whose
                // special_agency_fee is overwritten with the typed price before the timer
                // restarts.
                SpeciallyStartBean.DataBean.DetailBean.CarListBean carListBean = car_list.get(index);
                carListBean.special_agency_fee = price;

                if (delayRun != null) {
                    //每次editText有变化的时候，则移除上次发出的延迟线程
                    handler.removeCallbacks(delayRun);
                }
                //延迟800ms，如果不再输入字符，则执行该线程的run方法
                handler.postDelayed(delayRun, 800);
            }
        });
    }


    /**
     * Builds one JSON object per car from bean's car list, in list order, for both the price and
     * the commit request; bean must be non-null here.
     */
    private JSONArray getCarList() {
        // This local list hides the car_list field of the same name.
        JSONArray car_list = new JSONArray();
        for (int i = 0; i < bean.data.detail.car_list.size(); i++) {
            JSONObject mPathJson = new JSONObject();
            mPathJson.put("car_config", bean.data.detail.car_list.get(i).car_config);
            mPathJson.put("car_models_id", bean.data.detail.car_list.get(i).car_models_id);
            mPathJson.put("car_type", bean.data.detail.car_list.get(i).car_type);
            mPathJson.put("drive_type", bean.data.detail.car_list.get(i).drive_type);
            mPathJson.put("power_type", bean.data.detail.car_list.get(i).power_type);
            mPathJson.put("money", bean.data.detail.car_list.get(i).money);
            mPathJson.put("product_address", bean.data.detail.car_list.get(i).product_address);
            mPathJson.put("displacement", bean.data.detail.car_list.get(i).displacement);

            mPathJson.put("year", bean.data.detail.car_list.get(i).year);
            mPathJson.put("number", bean.data.detail.car_list.get(i).number);
            mPathJson.put("addframecode", bean.data.detail.car_list.get(i).addframecode);
            mPathJson.put("color", bean.data.detail.car_list.get(i).color);
            mPathJson.put("commodity", bean.data.detail.car_list.get(i).commodity);

            // bail_use_percent, id and car_id are sent as JSON numbers via Double.valueOf and
            // Integer.valueOf; if these fields hold text, text that does not parse throws
            // NumberFormatException and no request is sent.
            mPathJson.put("bail_use_percent", Double.valueOf(bean.data.detail.car_list.get(i).bail_use_percent));
            mPathJson.put("id", Integer.valueOf(bean.data.detail.car_list.get(i).id));
            mPathJson.put("agency_fee", bean.data.detail.car_list.get(i).agency_fee);
            mPathJson.put("car_id", Integer.valueOf(bean.data.detail.car_list.get(i).car_id));

            // A null or empty fee is sent as "", so the key is present for every car.
            if (!TextUtils.isEmpty(bean.data.detail.car_list.get(i).special_agency_fee)) {
                mPathJson.put("special_agency_fee", bean.data.detail.car_list.get(i).special_agency_fee);
            } else {
                mPathJson.put("special_agency_fee", "");
            }
            car_list.add(mPathJson);
        }
        return car_list;
    }


    /**
     * One Runnable shared by all four edit sources, so removeCallbacks cancels any pending run
     * whichever input scheduled it; e.g. a margin edit at 0 ms and a shipping edit at 500 ms give
     * a single price request at 1300 ms.
     */
    private Runnable delayRun = new Runnable() {

        @Override
        public void run() {
            //在这里调用服务器的接口，获取数据
            getPrice();
        }
    };

    @Override
    protected void initData() {
        mBaseTvTitle.setText("开证特批流程");
        id = getIntent().getStringExtra("id");
        node_status_id = getIntent().getStringExtra("node_status_id");
        getDefaultData();

    }

    @Override
    protected void setOnClick() {
        mBaseIvBack.setOnClickListener(this);
        mTvCommit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Only margin level and shipping rate must be non-empty; exchange rate and comment
                // may be blank.
                if (TextUtils.isEmpty(mEtMarginLevel.getText().toString())) {
                    toast("请输入保证金比例");
                } else if (TextUtils.isEmpty(mEtShippingRate.getText().toString())) {
                    toast("请输入海运费率");
                } else {
                    commitData();
                }
            }
        });

        mEtMarginLevel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The field is updated before the check, so it follows every change; a request is
                // scheduled only after load, for non-empty text that differs from the loaded
                // value.
                margin_level = mEtMarginLevel.getText().toString();
                // Typing a value back to the loaded one, or clearing the box, cancels nothing
                // already pending and schedules nothing new.
                if (bean != null && !TextUtils.isEmpty(margin_level) && !margin_level.equals(bean.data.detail.margin_level)) {
                    if (delayRun != null) {
                        //每次editText有变化的时候，则移除上次发出的延迟线程
                        handler.removeCallbacks(delayRun);
                    }
                    //延迟800ms，如果不再输入字符，则执行该线程的run方法
                    handler.postDelayed(delayRun, 800);
                }

            }
        });

        mEtShippingRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the margin level watcher: store the text, then debounce only for a
                // changed, non-empty value after load.
                shipping_rate = mEtShippingRate.getText().toString();
                if (bean != null && !TextUtils.isEmpty(shipping_rate) && !shipping_rate.equals(bean.data.detail.shipping_rate)) {
                    if (delayRun != null) {
                        //每次editText有变化的时候，则移除上次发出的延迟线程
                        handler.removeCallbacks(delayRun);
                    }
                    //延迟800ms，如果不再输入字符，则执行该线程的run方法
                    handler.postDelayed(delayRun, 800);
                }
            }
        });

        mEtExchangeRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule again for the exchange rate box.
                exchange_rate = mEtExchangeRate.getText().toString();
                if (bean != null && !TextUtils.isEmpty(exchange_rate) && !exchange_rate.equals(bean.data.detail.exchange_rate)) {
                    if (delayRun != null) {
                        //每次editText有变化的时候，则移除上次发出的延迟线程
                        handler.removeCallbacks(delayRun);
                    }
                    //延迟800ms，如果不再输入字符，则执行该线程的run方法
                    handler.postDelayed(delayRun, 800);
                }
            }
        });

    }


    /**
     * Each call sends the rate fields as they stand plus the current car list; the reply's
     * data.price string replaces the shown margin amount.
     */
    public void getPrice() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", id);
        map.put("margin_level", margin_level);
        map.put("shipping_rate", shipping_rate);
        map.put("exchange_rate", exchange_rate);
        map.put("car_list", getCarList().toString());

        // Every call starts its own request, so when several overlap, the reply that arrives last
        // sets the shown amount.
        HttpUtils.doPost("http://api.example/api/certifybook/getBailPrice", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                // Expects a data object in the reply; price is read as a string and shown
                // unchanged.
                String price = JSON.parseObject(data).getJSONObject("data").getString("price");
                mTvMarginAmount.setText(price);
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }


    /**
     * Sends the rate fields and car list as they stand; the required boxes are checked by the
     * caller, and save=yes marks this post to specialStart as a submit rather than a load.
     */
    private void commitData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", id);
        map.put("margin_level", margin_level);
        map.put("shipping_rate", shipping_rate);
        map.put("exchange_rate", exchange_rate);
        map.put("comment", mEtComment.getText().toString());
        map.put("car_list", getCarList().toString());
        map.put("node_status_id", node_status_id);
        map.put("save", "yes");

        HttpUtils.doPost("http://api.example/api/certifybook/specialStart", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                toast("提交成功");
                // POSITION "0" is passed as a string extra for MainActivity; this screen finishes
                // so the back stack does not return to the submitted form.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("POSITION", "0");
                startActivity(intent);
                finish();
                goTo();
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }

    // 设置点击事件监听
    @Override
    public void onClick(View v) {
        // Only the back icon is routed here; commit uses its own no-double-click listener.
        switch (v.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
        }
    }
}

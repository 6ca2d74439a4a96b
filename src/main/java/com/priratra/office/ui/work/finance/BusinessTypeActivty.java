/*
 * A selection screen whose behaviour is switched by the "type" Intent extra: receiving company
 * (Internally), bank (BankSelect), branch (AddrSelect) or purchase agreement (checkgood). initData
 * sets the labels and reads the extra that identifies the current choice. BankSelect gets its list
 * straight from the Intent and renders at once with search hidden. The other three wait for the
 * keyboard's search action, which posts the keyword to the URL from getTypeUrl and parses the
 * returned list. setLayoutView builds a selection array matching the list and hands both to the
 * same adapter class; commit returns the whole current list with the type.
 */
package com.priratra.office.ui.work.finance;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.CheckBusinessSingleAdapter;
import com.priratra.office.bean.BankBranchBean;
import com.priratra.office.bean.BankListBean;
import com.priratra.office.bean.BranchDetailBean;
import com.priratra.office.bean.CompanyBean;
import com.priratra.office.bean.CompanyDetailBean;
import com.priratra.office.bean.GoodBean;
import com.priratra.office.bean.GoodDetailBean;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>文件描述：选择业务</p>
 */
public class BusinessTypeActivty extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private TextView mTvTitle;
    private ImageView mIvBack;
    private EditText mEtSearch;
    private TextView mTvCommit;
    private TextView mTvCancel;
    private LinearLayout mLayoutInfo;
    private LinearLayout mLayoutUnInfo;
    private ImageView mIvClear;
    private LinearLayout mLayoutSearch;
    private ListView mLvInfo;
    private TextView mTvInfoTitle;
    private TextView mTvType;
    private TextView mTvNum;
    /**
     * One flag per item of the list now shown; it is rebuilt in setLayoutView, so its length
     * always equals that list's size.
     */
    private boolean[] isSelect;// 各项选中状态
    private String type = null;  //  type   即  Internally-收款单位、 BankSelect-开户银行、 AddrSelect-开户支行、 checkgood-采购协议

    /**
     * Key of the current branch; items whose cnaps_no equals it start marked.
     */
    private String cnaps = "";
    /**
     * Account number of the current receiving company; items with an equal rece_acnt_no start
     * marked.
     */
    private String rece_acnt_no = "";
    /**
     * Id of the current agreement; it stays 0 when the extra is absent.
     */
    private int good_id = 0;
    /**
     * The lists start empty so setLayoutView and commit work before any response arrives.
     */
    private ArrayList<BankListBean> bank_list = new ArrayList<>();
    private ArrayList<BankBranchBean> branch_list = new ArrayList<>();
    private ArrayList<CompanyBean> company_list = new ArrayList<>();
    private ArrayList<GoodBean> vidence_list = new ArrayList<>();

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_business_type;
    }

    @Override
    protected void initView() {
        mTvTitle = find(TextView.class, R.id.base_tv_title);
        mIvBack = find(ImageView.class, R.id.base_iv_back);
        mEtSearch = find(EditText.class, R.id.type_et_search);
        mTvCommit = find(TextView.class, R.id.type_tv_commit);
        mTvCancel = find(TextView.class, R.id.type_tv_cancel);
        mLayoutInfo = find(LinearLayout.class, R.id.type_layout_info);
        mLayoutUnInfo = find(LinearLayout.class, R.id.type_layout_uninfo);
        mIvClear = find(ImageView.class, R.id.type_iv_clear);
        mLayoutSearch = find(LinearLayout.class, R.id.type_layout_search);
        mLvInfo = find(ListView.class, R.id.type_lv_info);
        mTvInfoTitle = find(TextView.class, R.id.type_tv_title);
        mTvType = find(TextView.class, R.id.type_tv_type);
        mTvNum = find(TextView.class, R.id.type_tv_num);
    }

    @Override
    protected void initData() {
        mTvTitle.setText("选择业务");
        type = getIntent().getStringExtra("type");
        // type must be present, because getStringExtra returns null for a missing extra and
        // calling equals on null throws NullPointerException. A value matching none of the four
        // branches leaves the layout's default labels.
        if (type.equals("Internally")) {
            rece_acnt_no = getIntent().getStringExtra("rece_acnt_no");
            mTvInfoTitle.setText("收款单位名称");
            mTvType.setText("收款单位名称");
            mTvNum.setVisibility(View.GONE);
            mEtSearch.setHint("请输入关键字搜索");
            mLayoutSearch.setVisibility(View.VISIBLE);
        } else if (type.equals("BankSelect")) {
            // The caller passes the bank list itself as a Serializable; each item's is_check flag
            // decides what starts marked.
            bank_list = (ArrayList<BankListBean>) getIntent().getSerializableExtra("data");
            mTvInfoTitle.setText("开户银行");
            mTvType.setText("开户银行");
            mTvNum.setVisibility(View.GONE);
            mEtSearch.setHint("请输入关键字搜索");
            mLayoutSearch.setVisibility(View.GONE);

            // Only BankSelect renders here, because its data is already in hand and it has no
            // search request.
            setLayoutView();
        } else if (type.equals("AddrSelect")) {
            cnaps = getIntent().getStringExtra("cnaps");
            mTvInfoTitle.setText("开户支行名称");
            mTvType.setText("开户支行名称");
            mTvNum.setVisibility(View.GONE);
            mEtSearch.setHint("请输入关键字搜索");
            mLayoutSearch.setVisibility(View.VISIBLE);
        } else if (type.equals("checkgood")) {
            good_id = getIntent().getIntExtra("good_id", 0);
            mTvInfoTitle.setText("采购协议编号");
            mTvType.setText("采购协议编号");
            mTvNum.setVisibility(View.VISIBLE);
            mEtSearch.setHint("请输入采购协议编号搜索");
            mLayoutSearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setOnClick() {
        mIvBack.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mIvClear.setOnClickListener(this);

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the search box holds text.
                if (!TextUtils.isEmpty(mEtSearch.getText().toString())) {
                    mIvClear.setVisibility(View.VISIBLE);
                } else {
                    mIvClear.setVisibility(View.GONE);
                }
            }
        });

        mEtSearch.setOnEditorActionListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean flag = false;
        // Only the search action triggers a request; returning true consumes it, and any other
        // action returns false and is left to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 隐藏软键盘
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
            // The keyboard is hidden before the request so the results are not covered.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            flag = true;

            // An empty keyword is still sent; the server decides what an empty search returns.
            getData(mEtSearch.getText().toString());
        }
        return flag;
    }

    private void getData(String keyword) {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("keyword", keyword);

        HttpUtils.doPost(getTypeUrl(), map, new BaseCallback(BusinessTypeActivty.this) {
            @Override
            public void onErrorCallBack() {

            }

            @Override
            public void onSuccessCallBack(String data) {
                // fastjson reads the outer response, and the inner "data" object is turned back
                // into a string for Gson, whose bean holds the item list in its own data field.
                JSONObject json = JSON.parseObject(data);

                if (type.equals("Internally")) {
                    CompanyDetailBean bean = new Gson().fromJson(json.getJSONObject("data").toString(), CompanyDetailBean.class);
                    company_list = bean.data;

                    // A non-empty result is rendered; an empty one shows the no-data layout
                    // instead of the list.
                    if (company_list.size() > 0) {
                        setLayoutView();
                    } else {
                        setLayoutShow(false);
                    }
                } else if (type.equals("AddrSelect")) {
                    BranchDetailBean bean = new Gson().fromJson(json.getJSONObject("data").toString(), BranchDetailBean.class);
                    branch_list = bean.data;

                    if (branch_list.size() > 0) {
                        setLayoutView();
                    } else {
                        setLayoutShow(false);
                    }
                } else if (type.equals("checkgood")) {
                    GoodDetailBean bean = new Gson().fromJson(json.getJSONObject("data").toString(), GoodDetailBean.class);
                    vidence_list = bean.data;

                    if (vidence_list.size() > 0) {
                        setLayoutView();
                    } else {
                        setLayoutShow(false);
                    }
                }
            }
        });
    }

    private void setLayoutView() {
        // 显示LayoutInfo
        setLayoutShow(true);

        if (type.equals("Internally")) {
            isSelect = new boolean[company_list.size()];
            for (int i = 0; i < company_list.size(); i++) {
                // Every item whose account number equals the passed one is marked; if item 2
                // matches, isSelect becomes {false, false, true, ...}.
                if (company_list.get(i).rece_acnt_no.equals(rece_acnt_no)) {
                    isSelect[i] = true;
                }
            }

            CheckBusinessSingleAdapter bankAdapter = new CheckBusinessSingleAdapter(BusinessTypeActivty.this, type, company_list, isSelect);
            mLvInfo.setAdapter(bankAdapter);
            bankAdapter.notifyDataSetChanged();
        } else if (type.equals("BankSelect")) {
            isSelect = new boolean[bank_list.size()];
            for (int i = 0; i < bank_list.size(); i++) {
                // Bank items carry their own is_check flag, so no key comparison is needed.
                if (bank_list.get(i).is_check) {
                    isSelect[i] = true;
                }
            }

            CheckBusinessSingleAdapter bankAdapter = new CheckBusinessSingleAdapter(BusinessTypeActivty.this, type, bank_list, isSelect);
            mLvInfo.setAdapter(bankAdapter);
            bankAdapter.notifyDataSetChanged();
        } else if (type.equals("AddrSelect")) {
            isSelect = new boolean[branch_list.size()];
            for (int i = 0; i < branch_list.size(); i++) {
                if (branch_list.get(i).cnaps_no.equals(cnaps)) {
                    isSelect[i] = true;
                }
            }

            CheckBusinessSingleAdapter bankAdapter = new CheckBusinessSingleAdapter(BusinessTypeActivty.this, type, branch_list, isSelect);
            mLvInfo.setAdapter(bankAdapter);
            bankAdapter.notifyDataSetChanged();
        } else if (type.equals("checkgood")) {
            isSelect = new boolean[vidence_list.size()];
            for (int i = 0; i < vidence_list.size(); i++) {
                // Compares the item's int data field with good_id, so with the default 0 any item
                // whose data is 0 starts marked.
                if (vidence_list.get(i).data == good_id) {
                    isSelect[i] = true;
                }
            }

            CheckBusinessSingleAdapter bankAdapter = new CheckBusinessSingleAdapter(BusinessTypeActivty.this, type, vidence_list, isSelect);
            mLvInfo.setAdapter(bankAdapter);
            bankAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_iv_back:
                this.finish();
                goBack();
                break;
            case R.id.type_iv_clear:
                mEtSearch.setText("");
                mIvClear.setVisibility(View.GONE);
                break;
            case R.id.type_tv_cancel:
                // Cancel finishes without setResult, so the caller receives Android's default
                // RESULT_CANCELED.
                this.finish();
                goBack();
                break;
            case R.id.type_tv_commit:
                getCommmit();
                break;
        }
    }

    /**
     * The result holds the full list for the current type, and the type tells the caller which
     * picker answered; the isSelect array itself is not put in the Intent.
     */
    private void getCommmit() {
        Intent in = new Intent();
        if (type.equals("Internally")) {
            in.putExtra("data", company_list);
            in.putExtra("type", type);
        } else if (type.equals("BankSelect")) {
            in.putExtra("data", bank_list);
            in.putExtra("type", type);
        } else if (type.equals("AddrSelect")) {
            in.putExtra("data", branch_list);
            in.putExtra("type", type);
        } else if (type.equals("checkgood")) {
            in.putExtra("data", vidence_list);
            in.putExtra("type", type);
        }

        // For an unrecognised type the Intent carries no extras but is still returned with
        // RESULT_OK.
        setResult(Activity.RESULT_OK, in);
        this.finish();
    }

    /**
     * The list layout and the no-data layout are always set opposite, so exactly one of them is
     * visible.
     */
    private void setLayoutShow(boolean isShow){
         if (isShow) {
             mLayoutInfo.setVisibility(View.VISIBLE);
             mLayoutUnInfo.setVisibility(View.GONE);
         } else {
             mLayoutInfo.setVisibility(View.GONE);
             mLayoutUnInfo.setVisibility(View.VISIBLE);
         }
    }

    /**
     * BankSelect gets no URL and this returns null, since its list comes from the Intent and its
     * search row is hidden.
     */
    private String getTypeUrl() {
        String url = null;
        if (type.equals("Internally")) {
            url = "http://test-server.example/api/finance/getcompany";
        } else if (type.equals("AddrSelect")) {
            url = "http://test-server.example/api/finance/bankbranch";
        } else if (type.equals("checkgood")) {
            url = "http://test-server.example/api/finance/checkgoodsb2b";
        }

        return url;
    }
}

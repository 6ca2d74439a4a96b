/*
 * Lets the user pick business records from a server list and hands the chosen ones back to the
 * calling screen. The "type" extra picks the mode: getTypeUrl chooses the endpoint, getData
 * chooses the request fields and the bean the JSON is parsed into, and showLayout, showListLayout
 * and changeSelectList choose the section, list view and adapter that show it. Records passed in
 * through the "data" extra are pre-marked by matching them against the fetched rows, and one
 * shared boolean array, isSelect, holds the per-row flags for whichever list is shown. On commit,
 * getSelectItem copies the flagged rows into a result list that is returned through setResult.
 */
package com.priratra.office.ui.work.finance;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.CardDetailAdapter;
import com.priratra.office.adapter.CheckOrderAdapter;
import com.priratra.office.adapter.CheckOrderSingleAdapter;
import com.priratra.office.adapter.CheckUserSingleAdapter;
import com.priratra.office.adapter.ChooseBussinessAdapter;
import com.priratra.office.adapter.ChooseBussinessSingleAdapter;
import com.priratra.office.adapter.SettleMentAdapter;
import com.priratra.office.bean.CardDetailBean;
import com.priratra.office.bean.CheckOrderBean;
import com.priratra.office.bean.CheckOrderListBean;
import com.priratra.office.bean.CheckUserBean;
import com.priratra.office.bean.ChooseBuinessBean;
import com.priratra.office.bean.SettleMentBean;
import com.priratra.utils.L;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChooseBussinessActivty extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    private TextView mTvTitle, mTvCommit, mTvCancel;
    private ImageView mIvBack, mIvClear;
    private LinearLayout mLayoutScene1, mLayoutScene2_1, mLayoutScene2_2, mLayoutScene3, mLayoutScene4, mLayoutInfo, mLayoutUnInfo, mLayoutSearch, mLayoutScene5, mLayoutScene6;
    private CheckBox mCbAllChoose1, mCbAllChoose3, mCbAllChoose4,mCbAllChoose5;
    private ListView mLvInfo1, mLvInfo2, mLvInfo2_2, mLvInfo3, mLvInfo4, mLvInfo5,mLvInfo6;
    private EditText mEtSearch;
    private ChooseBuinessBean bean;
    /**
     * Mode key read from the launching intent; every branch in this class compares against it, so
     * it must be set before any other method runs.
     */
    private String type = null;
    /**
     * Record id sent to the server for the 2-2, 3-2, 4-2, 5-2 and 6-2 modes.
     */
    private String id = null;
    /**
     * Rows fetched for modes 1, 7, 2-1, 3-1, 4-1 and 5-1. Each list group below follows the same
     * pattern: the plain list holds the fetched rows, the "is...SelectList" holds the rows
     * collected on commit, and the "...SelectList" holds the caller's earlier choice used for
     * pre-marking.
     */
    private ArrayList<ChooseBuinessBean.DataBean.DataBeanX> dataList = new ArrayList<>();
    private ArrayList<ChooseBuinessBean.DataBean.DataBeanX> isSelectList = new ArrayList<>();
    private ArrayList<ChooseBuinessBean.DataBean.DataBeanX> selectList = new ArrayList<>();
    /**
     * Customer rows for mode 6-1.
     */
    private ArrayList<CheckUserBean.DataBeanX.DataBean> userList = new ArrayList<>();
    private ArrayList<CheckUserBean.DataBeanX.DataBean> isUserSelectList = new ArrayList<>();
    private ArrayList<CheckUserBean.DataBeanX.DataBean> userSelectList = new ArrayList<>();
    /**
     * Order rows for mode 2-2.
     */
    private ArrayList<CheckOrderBean.DataBeanX.DataBean> orderList = new ArrayList<>();
    private ArrayList<CheckOrderBean.DataBeanX.DataBean> isOrderSelectList = new ArrayList<>();
    private ArrayList<CheckOrderBean.DataBeanX.DataBean> orderSelectList = new ArrayList<>();
    /**
     * Settlement rows for mode 6-2, shown with the select-all box mCbAllChoose5.
     */
    private ArrayList<SettleMentBean.DataBeanX.DataBean> settleList = new ArrayList<>();
    private ArrayList<SettleMentBean.DataBeanX.DataBean> isSettleSelectList = new ArrayList<>();
    private ArrayList<SettleMentBean.DataBeanX.DataBean> settleSelectList = new ArrayList<>();
    /**
     * Rows for modes 3-2 and 4-2; these are matched by customs_id rather than by id.
     */
    private ArrayList<CardDetailBean.DataBeanX.DataBean> cardList = new ArrayList<>();
    private ArrayList<CardDetailBean.DataBeanX.DataBean> isCardSelectList = new ArrayList<>();
    private ArrayList<CardDetailBean.DataBeanX.DataBean> cardSelectList = new ArrayList<>();
    /**
     * Order rows for mode 5-2, shown with the select-all box mCbAllChoose4.
     */
    private ArrayList<CheckOrderListBean.DataBeanX.DataBean> ordersList = new ArrayList<>();
    private ArrayList<CheckOrderListBean.DataBeanX.DataBean> isOrdersSelectList = new ArrayList<>();
    private ArrayList<CheckOrderListBean.DataBeanX.DataBean> ordersSelectList = new ArrayList<>();
    /**
     * Selection flags aligned by index with the list currently shown. It is rebuilt each time a
     * list is displayed and handed to that list's adapter, and getSelectItem reads it at commit
     * time.
     */
    private boolean[] isSelect;
    private CheckOrderBean checkOrderBean;
    private CheckUserBean checkUserBean;
    private SettleMentBean settleMentBean;
    private CardDetailBean cardDetailBean;
    private CheckOrderListBean checkOrderListBean;


    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_choose_bussiness;
    }

    @Override
    protected void initView() {
        // Binds every view once. Later methods use these fields without null checks.
        mTvTitle = find(TextView.class, R.id.base_tv_title);
        mIvBack = find(ImageView.class, R.id.base_iv_back);
        mEtSearch = find(EditText.class, R.id.choose_et_search);
        mTvCommit = find(TextView.class, R.id.choose_tv_commit);
        mTvCancel = find(TextView.class, R.id.choose_tv_cancel);
        mLayoutInfo = find(LinearLayout.class, R.id.choose_layout_info);
        mLayoutUnInfo = find(LinearLayout.class, R.id.choose_layout_uninfo);
        mIvClear = find(ImageView.class, R.id.choose_iv_clear);
        mLayoutScene1 = find(LinearLayout.class, R.id.choose_layout_scene1);
        mLvInfo1 = find(ListView.class, R.id.choose_lv_info1);
        mCbAllChoose1 = find(CheckBox.class, R.id.choose_cb_all_choose1);
        mCbAllChoose5 = find(CheckBox.class, R.id.choose_cb_all_choose5);
        mCbAllChoose3 = find(CheckBox.class, R.id.choose_cb_all_choose3);
        mCbAllChoose4 = find(CheckBox.class, R.id.choose_cb_all_choose4);
        mLayoutScene2_1 = find(LinearLayout.class, R.id.choose_layout_scene2_one);
        mLayoutScene2_2 = find(LinearLayout.class, R.id.choose_layout_scene2_two);
        mLvInfo2 = find(ListView.class, R.id.choose_lv_info2);
        mLayoutScene3 = find(LinearLayout.class, R.id.choose_layout_scene3);
        mLayoutScene4 = find(LinearLayout.class, R.id.choose_layout_scene4);
        mLayoutScene5 = find(LinearLayout.class, R.id.choose_layout_scene5);
        mLayoutScene6 = find(LinearLayout.class, R.id.choose_layout_scene6);
        mLayoutSearch = find(LinearLayout.class, R.id.choose_layout_search);
        mLvInfo2_2 = find(ListView.class, R.id.choose_lv_info2_2);
        mLvInfo3 = find(ListView.class, R.id.choose_lv_info3);
        mLvInfo4 = find(ListView.class, R.id.choose_lv_info4);
        mLvInfo5 = find(ListView.class, R.id.choose_lv_info5);
        mLvInfo6 = find(ListView.class, R.id.choose_lv_info6);
    }

    @Override
    protected void initData() {
        mTvTitle.setText("选择业务");
        // The "type" extra is required, since the next line calls equals on it.
        type = getIntent().getStringExtra("type");
        // Mode 2-2 does not fetch here, so its list stays empty until the user runs a search.
        if (type.equals("2-2")) {
            mEtSearch.setHint("请输入到单编号搜索");
            id = getIntent().getStringExtra("id");
            // The caller's earlier choice. showListLayout uses it only to pre-mark matching rows.
            orderSelectList = (ArrayList<CheckOrderBean.DataBeanX.DataBean>) getIntent().getSerializableExtra("data");
        } else if(type.equals("5-2")){
            mEtSearch.setHint("请输入到单编号搜索");
            mLayoutSearch.setVisibility(View.GONE);
            mLayoutScene4.setVisibility(View.VISIBLE);
            id = getIntent().getStringExtra("id");
            ordersSelectList = (ArrayList<CheckOrderListBean.DataBeanX.DataBean>) getIntent().getSerializableExtra("data");
            // For 5-2, getData sends only the session key and id, so the argument does not reach
            // the request.
            getData("0");
        }else if (type.equals("3-2") || type.equals("4-2")) {
            //清关&报关
            mEtSearch.setHint("请输入报关单号搜索");
            // The search bar is hidden in this mode, so the initial fetch is the only load.
            mLayoutSearch.setVisibility(View.GONE);
            mLayoutScene3.setVisibility(View.VISIBLE);
            id = getIntent().getStringExtra("id");
            cardSelectList = (ArrayList<CardDetailBean.DataBeanX.DataBean>) getIntent().getSerializableExtra("data");
            getData("0");
        } else if (type.equals("6-2")) {
            mEtSearch.setHint("请输入结算编号搜索");
            mLayoutSearch.setVisibility(View.GONE);
            // Mode 6-2 makes its own section visible here because showLayout has no branch for it.
            mLayoutScene5.setVisibility(View.VISIBLE);
            id = getIntent().getStringExtra("id");
            settleSelectList = (ArrayList<SettleMentBean.DataBeanX.DataBean>) getIntent().getSerializableExtra("data");
            getData("0");
        } else if (type.equals("6-1")) {
            mTvTitle.setText("选择客户");
            mEtSearch.setHint("请输入客户名称搜索");
            userSelectList = (ArrayList<CheckUserBean.DataBeanX.DataBean>) getIntent().getSerializableExtra("data");
        } else {
            mEtSearch.setHint("请输入销售协议编号搜索");
            selectList.clear();
            selectList = (ArrayList<ChooseBuinessBean.DataBean.DataBeanX>) getIntent().getSerializableExtra("data");
        }
        // Must run after type is read. It reveals the section for the remaining modes.
        showLayout();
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
        mCbAllChoose1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed limits this to real taps. The adapter callback calls setChecked on
                // this box, and without this check that call would re-run changeSelectList and
                // rebuild the list.
                if(buttonView.isPressed()) {
                    // With nothing loaded, tapping select-all does nothing. All four boxes call
                    // the same changeSelectList, which branches on type, so each box only matters
                    // in its own mode.
                    if (dataList.size() > 0) {
                        changeSelectList(isChecked);
                    }
                }
            }
        });
        mCbAllChoose5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(buttonView.isPressed()) {
                    if (settleList.size() > 0) {
                        // Uses the same isPressed and empty-list guards as the first box, applied
                        // to the settlement list.
                        changeSelectList(isChecked);
                    }
                }
            }
        });
        mCbAllChoose3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(buttonView.isPressed()) {
                    if (cardList.size() > 0) {
                        // Same guards again, applied to the 3-2 and 4-2 list.
                        changeSelectList(isChecked);
                    }
              }
            }
        });
        mCbAllChoose4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(buttonView.isPressed()){
                if (ordersList.size() > 0) {
                    // Same guards again, applied to the 5-2 order list.
                    changeSelectList(isChecked);
                }
              }
            }
        });
    }

    /**
     * Shows the section for the current mode. Modes 5-2 and 6-2 are not handled here because
     * initData already made their sections visible.
     */
    private void showLayout() {
        //第一种场景  权限全选
        if (type.equals("1") || type.equals("7")) {
            // Select-all stays disabled until a fetch returns at least one row (see
            // onSuccessCallBack).
            mCbAllChoose1.setClickable(false);
            mLayoutScene1.setVisibility(View.VISIBLE);
        } else if (type.equals("2-1") || type.equals("3-1") || type.equals("4-1")||type.equals("5-1")) {
            mLayoutScene2_1.setVisibility(View.VISIBLE);
        } else if (type.equals("2-2")) {
            mLayoutScene2_2.setVisibility(View.VISIBLE);
        } else if (type.equals("3-2") || type.equals("4-2")) {
            mLayoutScene3.setVisibility(View.VISIBLE);
        } else if(type.equals("6-1")){
            mLayoutScene6.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts one request for the current mode to getTypeUrl and fills the matching list from the
     * reply. The argument is sent as "keyword" for 2-2 and 6-1 and as "number" for 1, 7 and the
     * x-1 modes. For 3-2, 4-2, 5-2 and 6-2 only the id is sent, so the argument is not used.
     */
    private void getData(String number) {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        // Every request carries the session key from getUid alongside the fixed platform value.
        map.put("session_key", getUid());
        if (type.equals("2-2")) {
            map.put("id", id);
            map.put("keyword", number);
        } else if (type.equals("3-2") || type.equals("4-2")||type.equals("5-2")) {
            map.put("id", id);
        } else if(type.equals("6-1")){
            map.put("keyword",number);
        } else if(type.equals("6-2")){
            map.put("id",id);
        }else {
            // Default branch, reached by 1, 7, 2-1, 3-1, 4-1 and 5-1.
            map.put("number", number);
        }
        HttpUtils.doPost(getTypeUrl(), map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                // Parses the reply into the bean for the mode and replaces that mode's list. A
                // non-empty list goes to showListLayout; an empty one switches to the empty-state
                // view.
                if (type.equals("1") || type.equals("2-1") || type.equals("3-1") || type.equals("4-1")||type.equals("5-1") || type.equals("7")) {
                    bean = new Gson().fromJson(data, ChooseBuinessBean.class);
                    // Replaces the list reference instead of filling the old list, so isSelect has
                    // to be rebuilt next to match its size.
                    dataList = bean.data.data;
                    if (dataList.size() > 0) {
                        if (type.equals("1") || type.equals("7")) {
                            // Re-enables select-all now that there are rows to select.
                            mCbAllChoose1.setClickable(true);
                            showListLayout();
                        } else if (type.equals("2-1") || type.equals("3-1") || type.equals("4-1")||type.equals("5-1")) {
                            showListLayout();
                        }
                    } else {
                        setLayoutShow(false);
                    }
                }else if(type.equals("2-2")){
                    checkOrderBean = new Gson().fromJson(data,CheckOrderBean.class);
                    orderList = checkOrderBean.data.data;
                    if(orderList.size()>0){
                        showListLayout();
                    }else{
                        setLayoutShow(false);
                    }
                }else if(type.equals("6-2")){
                  settleMentBean= new Gson().fromJson(data,SettleMentBean.class);
                  settleList = settleMentBean.data.data;
                  if(settleList.size()>0){
                      mCbAllChoose5.setClickable(true);
                      showListLayout();
                  }else{
                      setLayoutShow(false);
                  }
                }else if(type.equals("3-2") || type.equals("4-2")){
                    cardDetailBean = new Gson().fromJson(data,CardDetailBean.class);
                    cardList = cardDetailBean.data.data;
                    if(cardList.size()>0){
                        mCbAllChoose3.setClickable(true);
                        showListLayout();
                    }else{
                        setLayoutShow(false);
                    }
                }else if(type.equals("5-2")){
                    checkOrderListBean = new Gson().fromJson(data,CheckOrderListBean.class);
                    ordersList = checkOrderListBean.data.data;
                    if(ordersList.size()>0){
                        mCbAllChoose4.setClickable(true);
                        showListLayout();
                    }else{
                        setLayoutShow(false);
                    }
                }else if(type.equals("6-1")){
                    checkUserBean = new Gson().fromJson(data , CheckUserBean.class);
                    userList = checkUserBean.data.data;
                   if(userList.size()>0){
                       showListLayout();
                   }else{
                       setLayoutShow(false);
                   }
                }
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }

    /**
     * Shows the list section and builds its adapter. Multi-select modes go through
     * changeSelectList. The single-select modes build isSelect here by marking each fetched row
     * that matches an earlier pick.
     */
    private void showListLayout() {
        setLayoutShow(true);
        // Passing false means only the rows the caller chose earlier start checked.
        if (type.equals("1") || type.equals("7")|| type.equals("6-2")||type.equals("3-2") || type.equals("4-2")||type.equals("5-2")) {
            //全选显示
            changeSelectList(false);
        } else if (type.equals("2-1") || type.equals("3-1") || type.equals("4-1")||type.equals("5-1")) {
            // Example: dataList ids are 5, 8 and 9, and selectList holds id 8, so isSelect becomes
            // false, true, false. Rows with no match keep the array default of false.
            isSelect = new boolean[dataList.size()];
            for (int i = 0; i < dataList.size(); i++) {
                if (selectList.size() > 0) {
                    for (int f = 0; f < selectList.size(); f++) {
                        if (selectList.get(f).id == dataList.get(i).id) {
                            isSelect[i] = true;
                        }
                    }
                }
            }
            // Each search creates a fresh adapter over the new list and new flags.
            ChooseBussinessSingleAdapter adapter = new ChooseBussinessSingleAdapter(this, dataList, isSelect);
            mLvInfo2.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else if (type.equals("2-2")) {
            isSelect = new boolean[orderList.size()];
            for (int i = 0; i < orderList.size(); i++) {
                if (orderSelectList.size() > 0) {
                    for (int f = 0; f < orderSelectList.size(); f++) {
                        // Same marking as above, applied to orders matched by id.
                        if (orderSelectList.get(f).id == orderList.get(i).id) {
                            isSelect[i] = true;
                        }
                    }
                }
            }
            CheckOrderSingleAdapter adapter = new CheckOrderSingleAdapter(this, orderList, isSelect);
            mLvInfo2_2.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }  else if (type.equals("6-1")) {
            isSelect = new boolean[userList.size()];
            for (int i = 0; i < userList.size(); i++) {
                if (userSelectList.size() > 0) {
                    for (int f = 0; f < userSelectList.size(); f++) {
                        // Customers are matched on their data field rather than an id.
                        if (userSelectList.get(f).data == userList.get(i).data) {
                            isSelect[i] = true;
                        }
                    }
                }
            }
            CheckUserSingleAdapter adapter = new CheckUserSingleAdapter(this, userList, isSelect);
            mLvInfo6.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 全选
     */
    private void changeSelectList(boolean isChecked) {
        // Every row starts at isChecked unless it matches an earlier pick, which forces it to
        // true. Example: selectList holds id 3, dataList ids are 1 and 3, and isChecked is false,
        // giving false, true. With isChecked true the result is true, true. Earlier picks
        // therefore stay checked even after select-all is cleared.
        if (type.equals("1") || type.equals("7")) {
            isSelect = new boolean[dataList.size()];
            for (int i = 0; i < dataList.size(); i++) {
                if (selectList.size() > 0) {
                    for (int f = 0; f < selectList.size(); f++) {
                        if (selectList.get(f).id == dataList.get(i).id) {
                            isSelect[i] = true;
                            break;
                        }
                        // Runs for each non-matching entry before the break. The final value is
                        // true if any entry matched, otherwise isChecked.
                        isSelect[i] = isChecked;
                    }
                } else {
                    // With no earlier picks, every row simply takes the select-all state.
                    isSelect[i] = isChecked;
                }
            }
            // The adapter gets the earlier picks along with the flags. Its callback mirrors the
            // all-selected state back onto the select-all box.
            ChooseBussinessAdapter adapter = new ChooseBussinessAdapter(this, dataList, isSelect, selectList);
            mLvInfo1.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            adapter.setCallBack(new ChooseBussinessAdapter.CallBack() {
                @Override
                public void allSelect(boolean isAllSelect) {
                    // Calling setChecked here does not re-enter changeSelectList, because the
                    // listener acts only on pressed events.
                    mCbAllChoose1.setChecked(isAllSelect);
                }
            });
        }  else if (type.equals("6-2")) {
            isSelect = new boolean[settleList.size()];
            for (int i = 0; i < settleList.size(); i++) {
                if (settleSelectList.size() > 0) {
                    for (int f = 0; f < settleSelectList.size(); f++) {
                        // Settlements use the same true-if-matched, otherwise isChecked rule,
                        // matched by id.
                        if (settleSelectList.get(f).id == settleList.get(i).id) {
                            isSelect[i] = true;
                            break;
                        }
                        isSelect[i] = isChecked;
                    }
                } else {
                    isSelect[i] = isChecked;
                }
            }
            SettleMentAdapter adapter = new SettleMentAdapter(this, settleList, isSelect,settleSelectList);
            mLvInfo5.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            adapter.setCallBack(new SettleMentAdapter.CallBack() {
                @Override
                public void allSelect(boolean isAllSelect) {
                    mCbAllChoose5.setChecked(isAllSelect);
                }
            });
        }else if(type.equals("3-2") || type.equals("4-2")){
            isSelect = new boolean[cardList.size()];
            for (int i = 0; i < cardList.size(); i++) {
                if (cardSelectList.size() > 0) {
                    for (int f = 0; f < cardSelectList.size(); f++) {
                        // These rows are matched by customs_id using equals. The same
                        // true-if-matched, otherwise isChecked rule applies.
                        if (cardSelectList.get(f).customs_id.equals(cardList.get(i).customs_id)) {
                            isSelect[i] = true;
                            break;
                        }
                        isSelect[i] = isChecked;
                    }
                } else {
                    isSelect[i] = isChecked;
                }
            }
            CardDetailAdapter adapter = new CardDetailAdapter(this,cardList ,isSelect,cardSelectList);
            mLvInfo3.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            adapter.setCallBack(new CardDetailAdapter.CallBack() {
                @Override
                public void allSelect(boolean isAllSelect) {
                    mCbAllChoose3.setChecked(isAllSelect);
                }
            });
        }else if(type.equals("5-2")){
            isSelect = new boolean[ordersList.size()];
            for (int i = 0; i < ordersList.size(); i++) {
                if (ordersSelectList.size() > 0) {
                    for (int f = 0; f < ordersSelectList.size(); f++) {
                        // Same rule for 5-2 orders, matched by id.
                        if (ordersList.get(i).id == ordersSelectList.get(f).id) {
                            isSelect[i] = true;
                            break;
                        }
                        isSelect[i] = isChecked;
                    }
                } else {
                    isSelect[i] = isChecked;
                }
            }
            // Logs every flag after the array is built.
            for (int i = 0; i < isSelect.length; i++) {
                L.info(isSelect[i]+"");
            }
            CheckOrderAdapter adapter = new CheckOrderAdapter(this, ordersList,isSelect,ordersSelectList);
            mLvInfo4.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            adapter.setCallBack(new CheckOrderAdapter.CallBack() {
                @Override
                public void allSelect(boolean isAllSelect) {
                    mCbAllChoose4.setChecked(isAllSelect);

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Back and cancel close the screen without a result. Commit builds the result for the
        // mode, and clear empties the search box.
        switch (v.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.choose_iv_clear:
                mEtSearch.setText("");
                mIvClear.setVisibility(View.GONE);
                break;
            case R.id.choose_tv_cancel:
                finish();
                goBack();
                break;
            case R.id.choose_tv_commit:
                // For these modes, commit returns the flagged rows as "data" along with the type,
                // but only when at least one row is flagged. Otherwise a toast is shown and the
                // screen stays open.
                if (type.equals("1") || type.equals("7") || type.equals("2-1") || type.equals("3-1") || type.equals("4-1")||type.equals("5-1")) {
                    getSelectItem();
                    if (isSelectList.size() > 0) {
                        Intent in = new Intent();
                        in.putExtra("data", isSelectList);
                        in.putExtra("type", type);
                        setResult(RESULT_OK, in);
                        finish();
                    } else {
                        toast("请至少选择一个销售协议编号");

                    }
                } else if (type.equals("2-2")) {
                    // getSelectItem must run first because it rebuilds the result list from the
                    // current flags.
                    getSelectItem();
                    if (isOrderSelectList.size() > 0) {
                        Intent in = new Intent();
                        in.putExtra("data", isOrderSelectList);
                        in.putExtra("type", type);
                        setResult(RESULT_OK, in);
                        finish();
                    } else {
                        toast("请选择一个到单编号");
                    }
                } else if (type.equals("6-1")) {
                    // Customer mode uses the same pattern.
                    getSelectItem();
                    if (isUserSelectList.size() > 0) {
                        Intent in = new Intent();
                        in.putExtra("data", isUserSelectList);
                        in.putExtra("type", type);
                        setResult(RESULT_OK, in);
                        finish();
                    } else {
                        toast("请选择一个客户");

                    }
                }else if(type.equals("6-2")){
                    // Settlement mode uses the same pattern.
                    getSelectItem();
                    if (isSettleSelectList.size() > 0) {
                        Intent in = new Intent();
                        in.putExtra("data", isSettleSelectList);
                        in.putExtra("type", type);
                        setResult(RESULT_OK, in);
                        finish();
                    } else {
                        toast("请至少选择一个结算编号");

                    }
                }else if(type.equals("5-2")){
                    // Mode 5-2 uses the same pattern.
                    getSelectItem();
                    if (isOrdersSelectList.size() > 0) {
                        Intent in = new Intent();
                        in.putExtra("data", isOrdersSelectList);
                        in.putExtra("type", type);
                        setResult(RESULT_OK, in);
                        finish();
                    } else {
                        toast("请至少选择一个结算编号");
                    }
                }else if(type.equals("3-2") || type.equals("4-2")){
                    // Modes 3-2 and 4-2 use the same pattern.
                    getSelectItem();
                    if (isCardSelectList.size() > 0) {
                        Intent in = new Intent();
                        in.putExtra("data", isCardSelectList);
                        in.putExtra("type", type);
                        setResult(RESULT_OK, in);
                        finish();
                    } else {
                        toast("请至少选择一个结算编号");

                    }
                }
                break;
        }
    }

    /**
     * 获取选中的数据
     */
    private void getSelectItem() {
        // Collects the rows whose flag is set, by index, into the result list for the mode.
        // Example: with flags true, false, true, rows 0 and 2 are added. The clear happens inside
        // the non-empty guard, so when nothing was fetched the result list keeps its prior
        // contents, which start empty.
        if (type.equals("1") || type.equals("7") || type.equals("2-1") || type.equals("3-1") || type.equals("4-1")||type.equals("5-1")) {
            if (dataList.size() > 0) {
                isSelectList.clear();
                for (int i = 0; i < isSelect.length; i++) {
                    if (isSelect[i]) {
                        isSelectList.add(dataList.get(i));
                    }
                }
            }
        } else if (type.equals("2-2")) {
            // Order mode uses the same index-aligned collection.
            if (orderList.size() > 0) {
                isOrderSelectList.clear();
                for (int i = 0; i < isSelect.length; i++) {
                    if (isSelect[i]) {
                        isOrderSelectList.add(orderList.get(i));
                    }
                }
            }
        } else if (type.equals("6-1")) {
            // Customer mode uses the same collection.
            if (userList.size() > 0) {
                isUserSelectList.clear();
                for (int i = 0; i < isSelect.length; i++) {
                    if (isSelect[i]) {
                        isUserSelectList.add(userList.get(i));
                    }
                }
            }
        }else if (type.equals("6-2")) {
            // Settlement mode uses the same collection.
            if (settleList.size() > 0) {
                isSettleSelectList.clear();
                for (int i = 0; i < isSelect.length; i++) {
                    if (isSelect[i]) {
                        isSettleSelectList.add(settleList.get(i));
                    }
                }
            }
        }else if(type.equals("5-2")){
            // Mode 5-2 uses the same collection.
            if (ordersList.size() > 0) {
                isOrdersSelectList.clear();
                for (int i = 0; i < isSelect.length; i++) {
                    if (isSelect[i]) {
                        isOrdersSelectList.add(ordersList.get(i));
                    }
                }
            }
        }else if(type.equals("3-2") || type.equals("4-2")){
            // Modes 3-2 and 4-2 use the same collection.
            if (cardList.size() > 0) {
                isCardSelectList.clear();
                for (int i = 0; i < isSelect.length; i++) {
                    if (isSelect[i]) {
                        isCardSelectList.add(cardList.get(i));
                    }
                }
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true only for the keyboard's search action, which marks the event as consumed;
        // other actions fall through to the default handling.
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                // Hides the soft keyboard before fetching so the results are not covered.
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            // The box text becomes getData's argument, so an empty box sends an empty keyword or
            // number.
            getData(mEtSearch.getText().toString());
            handled = true;
        }
        return handled;
    }

    /**
     * Toggles between the list section and the empty-state section; exactly one of the two is
     * visible afterwards.
     */
    private void setLayoutShow(boolean isShow) {
        if (isShow) {
            mLayoutInfo.setVisibility(View.VISIBLE);
            mLayoutUnInfo.setVisibility(View.GONE);
        } else {
            mLayoutInfo.setVisibility(View.GONE);
            mLayoutUnInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据业务名 不同 访问不同的借口
     */
    private String getTypeUrl() {
        // Modes 1, 7 and the x-1 modes share one endpoint and differ only in how their rows are
        // shown. Any type not listed here returns null.
        String url = null;
        if (type.equals("1") || type.equals("7")) {
            url = "http://backend.example/api/finance/searcheVidence";
        } else if (type.equals("2-1") || type.equals("3-1") || type.equals("4-1")||type.equals("5-1")) {
            url = "http://backend.example/api/finance/searcheVidence";
        } else if (type.equals("2-2")) {
            url = "http://backend.example/api/finance/getshippingorderdetailapp";
        }  else if(type.equals("6-1")){
            url = "http://backend.example/api/finance/checkOutuserd";
        }else if(type.equals("6-2")){
            url = "http://backend.example/api/finance/settlement";
        }else if(type.equals("5-2")){
            url = "http://backend.example/api/finance/getshippingorder";
        } else if(type.equals("3-2") || type.equals("4-2")){
            url = "http://backend.example/api/finance/getCardetail";
        }
        return url;
    }
}

/*
 * Lets the user pick people from a grouped list fetched from the server, then returns the picked
 * names and ids to the caller. The selection is kept in three places that must stay in step: the
 * comma-terminated strings mNames and mIds, the selectList of picked users, and the isSelect map
 * the adapter reads to draw ticked rows. getAllUser loads or searches, and showListData rebuilds
 * the adapter from mIds through getIsSelect. The adapter's callback edits all three on each tap,
 * and the result from ChooseReceiverItemActivity replaces the selection before the list is
 * rebuilt.
 */
package com.priratra.office.ui.work;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.ChooseReceiverAdapter;
import com.priratra.office.bean.ChooseReceiverBean;
import com.priratra.office.bean.ListBean;
import com.priratra.office.bean.UserListBean;
import com.priratra.utils.CenterUtils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseReceiverActivty extends BaseActivity implements View.OnClickListener {


    private TextView mJoinTvCommit;
    private ImageView mJoinIvBack;
    private TextView mJoinTvTitle;
    private ExpandableListView mJoinAllUserLv;
    private ChooseReceiverBean allBean;
    private List<UserListBean> all_list;
    private ChooseReceiverAdapter adapter;
    private TextView mJoinTvAddIn, mSearchTvClose;
    private EditText mSearchEtText;
    /**
     * Search text sent with the request; null means fetch everyone.
     */
    private String keyword = null;
    // group -> (child -> selected id, or "null" when not selected)
    private Map<Integer, Map<Integer, String>> isSelect = new HashMap<>();
    /**
     * Comma-terminated, e.g. "5,9," for two users, with mNames built alongside in the same way.
     */
    private String mNames = "", mIds = "";

    /**
     * Users currently picked, handed to and taken back from ChooseReceiverItemActivity.
     */
    private List<ListBean> selectList = new ArrayList<>();

    /**
     * True only until the first getIsSelect pass. Preselected users from the intent are therefore
     * added to selectList once, and later reloads after a search or a return from the picked list
     * do not add them again.
     */
    private boolean isAddList = true;

    private LinearLayout mLlInfo;
    private LinearLayout mLlUnInfo;


    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_choose_recevier;
    }

    @Override
    protected void initView() {
        codingInit();
        mJoinTvTitle = find(TextView.class, R.id.base_tv_title);
        mJoinIvBack = find(ImageView.class, R.id.base_iv_back);
        mJoinAllUserLv = find(ExpandableListView.class, R.id.join_all_user_lv);
        mJoinAllUserLv.setGroupIndicator(null);
        mJoinTvAddIn = find(TextView.class, R.id.join_all_user_tv_add_in);
        mJoinTvCommit = find(TextView.class, R.id.join_all_user_tv_commit);

        mSearchTvClose = find(TextView.class, R.id.address_search_tv_close);
        mSearchEtText = find(EditText.class, R.id.address_search_et_search);
        mLlInfo = find(LinearLayout.class, R.id.ll_info);
        mLlUnInfo = find(LinearLayout.class, R.id.ll_uninfo);
    }

    /**
     * Rebuilds isSelect from a comma list of ids. Each child of each group gets its own id if that
     * id is in the list, otherwise the string "null". Example: "5,9," splits to ["5","9"], because
     * the trailing empty piece is dropped. A child with id 9 is set to "null" at g=0, then
     * overwritten with "9" at g=1, and the loop stops.
     */
    private void getIsSelect(String id) {
        String[] ids = null;
        if (!TextUtils.isEmpty(id)) {
            ids = id.split(",");
        }
        for (int i = 0; i < all_list.size(); i++) {
            List<ListBean> list = all_list.get(i).list;
            Map<Integer, String> map = new HashMap<>();
            for (int f = 0; f < list.size(); f++) {
                if (ids == null || ids.length <= 0) {
                    map.put(f, "null");
                } else {
                    for (int g = 0; g < ids.length; g++) {
                        if (ids[g].equals(list.get(f).id)) {
                            map.put(f, ids[g]);
                            if (isAddList) {
                                selectList.add(list.get(f));
                            }
                            break;
                        } else {
                            map.put(f, "null");
                        }
                    }
                }
            }
            isSelect.put(i, map);
        }
        isAddList = false;
    }

    @Override
    protected void initData() {
        mJoinTvTitle.setText("工作交接人");
        if (getIntent() != null) {
            String type = getIntent().getStringExtra("type");
            // Preselection from the caller; names are copied only together with a non-empty ids
            // extra.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("ids"))) {
                mIds = getIntent().getStringExtra("ids");
                mNames = getIntent().getStringExtra("names");
            }
            // The type extra only changes the title: "meet" and "cost" each get their own text,
            // and anything else keeps the default.
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("meet")) {
                    mJoinTvTitle.setText("出席人员");
                } else if (type.equals("cost")) {
                    mJoinTvTitle.setText("领款人");
                }
            }
        }
        getAllUser();
    }

    @Override
    protected void setOnClick() {
        mJoinIvBack.setOnClickListener(this);
        mJoinTvAddIn.setOnClickListener(this);
        mJoinTvCommit.setOnClickListener(this);
        // Consuming group clicks stops a tap from collapsing the groups that showListData expands.
        mJoinAllUserLv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        mJoinAllUserLv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return false;
            }
        });
        mSearchTvClose.setOnClickListener(this);
        mSearchEtText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only editor action id 3 is handled. The keyboard is hidden and, if the box is
                // not empty, the text becomes the keyword and the list is fetched again. Empty
                // text leaves the current keyword and list unchanged.
                if (actionId == 3) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    if (!mSearchEtText.getText().toString().equals("")) {
                        keyword = mSearchEtText.getText().toString();
                        getAllUser();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing the search drops the keyword and reloads the full list.
            case R.id.address_search_tv_close:
                mSearchEtText.setText("");
                keyword = null;
                getAllUser();
                break;
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.join_all_user_tv_add_in:
                // Opens the picked-users screen with selectList; its reply comes back in
                // onActivityResult.
                Intent intent = new Intent(this, ChooseReceiverItemActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("lists", (Serializable) selectList);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
                break;
            case R.id.join_all_user_tv_commit:
                // Returns the comma-terminated name and id strings under mInName and mInId, e.g.
                // "A,B," and "5,9,".
                Intent in = new Intent();
                in.putExtra("mInName", mNames);
                in.putExtra("mInId", mIds);
                setResult(RESULT_OK, in);
                finish();
                overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
                break;
        }
    }

    /**
     * Posts the platform, the session key from getUid and the optional keyword. On success the
     * JSON reply is parsed with Gson and redrawn through showListData; on failure the empty-state
     * layout is shown.
     */
    private void getAllUser() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        if (!TextUtils.isEmpty(keyword)) {
            map.put("keyword", keyword);
        }
        HttpUtils.doPost("http://oa-test.example/api/dept/getuser", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                allBean = gson.fromJson(data, ChooseReceiverBean.class);
                showListData();
            }

            @Override
            public void onErrorCallBack() {
                setLayoutShow(false);
            }
        });
    }

    /**
     * Joins the users' real names and ids into two comma-terminated strings under the keys name
     * and id. Users A (id 5) and B (id 9) give "A,B," and "5,9,", and an empty list gives two
     * empty strings.
     */
    private Map<String, String> getChooseStr(List<ListBean> list) {
        String names = "", ids = "";
        Map<String, String> map = new HashMap<>();
        for (ListBean content : list) {
            names += content.real_name + ",";
            ids += content.id + ",";
        }
        map.put("name", names);
        map.put("id", ids);
        return map;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any RESULT_OK reply carrying data replaces the
        // selection.
        switch (resultCode) {
            case RESULT_OK:
                if (data != null) {
                    selectList.clear();
                    // The returned list replaces selectList, and both strings are rebuilt from it
                    // so that mIds matches before showListData recomputes isSelect.
                    selectList = (List<ListBean>) data.getExtras().getSerializable("lists");
                    mNames = getChooseStr(selectList).get("name");
                    mIds = getChooseStr(selectList).get("id");
                    showListData();
                }
                break;
        }
    }

    /**
     * Needs allBean from a successful getAllUser. When users are present it recomputes isSelect
     * from mIds, attaches a fresh adapter, updates the count label and expands every group. An
     * empty list switches to the empty-state layout instead.
     */
    private void showListData() {
        all_list = allBean.data.user_list;
        if (all_list.size() > 0) {
            setLayoutShow(true);
            getIsSelect(mIds);
            adapter = new ChooseReceiverAdapter(this, all_list, isSelect);
            mJoinAllUserLv.setAdapter(adapter);
            isSelectItem();
            // Right after setAdapter every group is collapsed, so getCount equals the number of
            // groups.
            int groupCount = mJoinAllUserLv.getCount();
            for (int i = 0; i < groupCount; i++) {
                mJoinAllUserLv.expandGroup(i);
            }
            adapter.setOnCallBack(new ChooseReceiverAdapter.CallBack() {
                @Override
                public void select(int group, int item, String select) {
                    // The adapter reports "null" for an unticked row, and its id and name are then
                    // taken out of the strings through CenterUtils.removeIndexFromArray and
                    // dropped from selectList. Any other value is the ticked id, which is appended
                    // with a trailing comma.
                    if (select.equals("null")) {
                        mIds = CenterUtils.removeIndexFromArray(mIds, all_list.get(group).list.get(item).id);
                        mNames = CenterUtils.removeIndexFromArray(mNames, all_list.get(group).list.get(item).real_name);
                        for (int i = 0; i < selectList.size(); i++) {
                            ListBean user = selectList.get(i);
                            if (user.id.equals(all_list.get(group).list.get(item).id)) {
                                selectList.remove(i);
                            }
                        }
                    } else {
                        mIds = mIds + select + ",";
                        mNames = mNames + all_list.get(group).list.get(item).real_name + ",";
                        selectList.add(all_list.get(group).list.get(item));
                    }
                    // Storing the new state in isSelect before notifyDataSetChanged lets the
                    // adapter redraw the row with it.
                    isSelect.get(group).put(item, select);
                    adapter.notifyDataSetChanged();
                    isSelectItem();
                }
            });
        } else {
            setLayoutShow(false);
        }
    }

    /**
     * Shows the selection count from mIds. "5,9," splits into two pieces, because split drops the
     * trailing empty one, so the label ends in 2.
     */
    private void isSelectItem() {
        if (TextUtils.isEmpty(mIds)) {
            mJoinTvAddIn.setText("已选");
        } else {
            mJoinTvAddIn.setText("已选:" + mIds.split(",").length);
        }
    }

    private void setLayoutShow(boolean isShow) {
        if (isShow) {
            mLlInfo.setVisibility(View.VISIBLE);
            mLlUnInfo.setVisibility(View.GONE);
        } else {
            mLlInfo.setVisibility(View.GONE);
            mLlUnInfo.setVisibility(View.VISIBLE);
        }
    }

}

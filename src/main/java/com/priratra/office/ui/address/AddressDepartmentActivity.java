/*
 * Shows one department's child departments and its members in two lists, loaded from the
 * mailchildren endpoint for the id passed as the "tid" extra. Tapping a child department opens
 * this same screen again with that department's id and name, so the tree is walked one level per
 * screen. Tapping a member opens AddressPersonalInfoActivity with the member's name and id. The
 * search bar opens AddressSearchActivity, and the back icon closes the screen.
 */
package com.priratra.office.ui.address;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.DepartmentAdapter;
import com.priratra.office.adapter.DepartmentDeptAdater;
import com.priratra.office.bean.AddressDepartmentBean;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddressDepartmentActivity extends BaseActivity implements View.OnClickListener {

    private ListView mMentListView, mXListView;
    private LinearLayout mDepartmentLlSearch;
    private TextView mDepartmentTvTitle;
    private ImageView mDepartmentIvBlack;
    private String mTitle, mId;
    /**
     * Filled by the request in getData; the two lists below point into its data and back both
     * adapters.
     */
    private AddressDepartmentBean mAddressDepartmentBean;
    private ArrayList<AddressDepartmentBean.DataEntity.DeptEntity> mAddressMentData;
    private ArrayList<AddressDepartmentBean.DataEntity.UserEntity> mAddressUserData;
    private DepartmentAdapter mRDepartmentAdapter;
    private DepartmentDeptAdater mDepartmentDeptAdater;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_address_department;
    }

    @Override
    protected void initView() {
        mDepartmentTvTitle = find(TextView.class, R.id.base_tv_title);
        mDepartmentIvBlack = find(ImageView.class, R.id.base_iv_back);
        mMentListView = find(ListView.class, R.id.address_deparment_lv);
        mXListView = find(ListView.class, R.id.department_lv);
        mDepartmentLlSearch = find(LinearLayout.class, R.id.address_deparment_ll_search);
    }

    @Override
    protected void initData() {
        // The title is read only when "tid" is present; without "tid" both stay null and the title
        // view keeps its layout text.
        if (getIntent().hasExtra("tid")) {
            mId = getIntent().getStringExtra("tid");
            if (getIntent().hasExtra("title")) {
                mTitle = getIntent().getStringExtra("title");
            }
        }
        if (!TextUtils.isEmpty(mTitle)) {
            mDepartmentTvTitle.setText(mTitle);
        }
        getData();
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        // mId is null when the screen was opened without "tid".
        map.put("id", mId);
        map.put("platform", "app");
        map.put("session_key", getUid());
        HttpUtils.doPost("http://office-api.example/api/dept/mailchildren", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                // Any failure of Gson to parse the reply is not caught in this callback.
                mAddressDepartmentBean = gson.fromJson(data, AddressDepartmentBean.class);
                mAddressMentData = mAddressDepartmentBean.data.dept;
                mAddressUserData = mAddressDepartmentBean.data.user;
                // New adapters are built on each success, so positions in the item click handlers
                // index the same lists the adapters show.
                mDepartmentDeptAdater = new DepartmentDeptAdater(getApplicationContext(), mAddressMentData);
                mMentListView.setAdapter(mDepartmentDeptAdater);
                mRDepartmentAdapter = new DepartmentAdapter(getApplicationContext(), mAddressUserData);
                mXListView.setAdapter(mRDepartmentAdapter);
                // Heights are set only after both adapters are attached, so each list is sized
                // from its new rows.
                Utils.setListViewHeightBasedOnChildren(mMentListView);
                Utils.setListViewHeightBasedOnChildren(mXListView);
                mDepartmentDeptAdater.notifyDataSetChanged();
                mRDepartmentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }

    @Override
    protected void setOnClick() {
        mDepartmentIvBlack.setOnClickListener(this);
        mDepartmentLlSearch.setOnClickListener(this);
        mMentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), AddressDepartmentActivity.class);
                // Before the reply arrives the lists have no rows, so these handlers cannot run
                // against null data.
                intent.putExtra("title", mAddressMentData.get(position).name);
                // The int id is passed as a String because initData reads "tid" with
                // getStringExtra, which would return null for an int extra.
                intent.putExtra("tid", String.valueOf(mAddressMentData.get(position).id));
                startActivity(intent);
                // The slide animation is used only for moving down to a child department, not for
                // opening a member.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), AddressPersonalInfoActivity.class);
                intent.putExtra("name", mAddressUserData.get(position).real_name);
                intent.putExtra("tid", String.valueOf(mAddressUserData.get(position).id));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.address_deparment_ll_search:
                startActivity(new Intent(getApplicationContext(), AddressSearchActivity.class));
                // goTo runs after the search screen is started.
                goTo();
                break;
            case R.id.base_iv_back:
                finish();
                // goBack runs after finish has been requested.
                goBack();
                break;
        }
    }
}

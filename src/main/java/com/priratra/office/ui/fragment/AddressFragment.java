/*
 * Contacts tab that loads the department tree from the server and shows it as one flat list, where
 * each row carries a name, an id and a depth marker. initialViews finds the views, wires the
 * search and collection rows, starts the request with loadData and attaches the row click
 * listener. The response handler fills three parallel lists, which both the adapter and the click
 * listener index by row position. Tapping a row opens AddressDepartmentActivity with that row's
 * name as title and its id as tid. Search and collection open their own screens with the same
 * slide animation.
 */
package com.priratra.office.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.priratra.R;
import com.priratra.base.BaseFragment;
import com.priratra.office.adapter.AddressLvAdapter;
import com.priratra.office.adapter.ParentAdapter;
import com.priratra.office.bean.AddressBean;
import com.priratra.office.bean.ChildEntity;
import com.priratra.office.bean.ParentEntity;
import com.priratra.office.ui.address.AddressDepartmentActivity;
import com.priratra.office.ui.address.AddressSearchActivity;
import com.priratra.office.ui.address.CollectionListActivity;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 通讯录Fragment
 */
public class AddressFragment extends BaseFragment implements ExpandableListView.OnGroupExpandListener, ParentAdapter.OnChildTreeViewClickListener, View.OnClickListener {


    private ExpandableListView eList;
    private ParentAdapter adapter;
    private Context mContext;
    private LinearLayout mAddressLlSearch;
    ExpandableListView expandableListView;

    private ArrayList<ParentEntity> parents;
    private ListView mAddressLv;
    private LinearLayout mAddressLlCollection;
    private AddressLvAdapter mAddressLvAdapter;
    private AddressBean mAddressBean;
    private ArrayList<AddressBean.Data> mAddressOnew;
    private ArrayList<AddressBean.Sub_dept> mAddressTwo;
    private ArrayList<AddressBean.Sub_dept> mAddressThree;
    /**
     * These three lists are parallel: entry i of each describes the same row, so they must grow
     * together and in the same order.
     */
    private ArrayList<String> mArrayListName = new ArrayList<>();
    private ArrayList<String> mArrayListId = new ArrayList<>();
    private ArrayList<String> mArrayListParent = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_address;
    }

    @Override
    protected void initialViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // codingInit is called first, before any view is found and before the request starts.
        codingInit();
        eList = find(ExpandableListView.class, R.id.eList);
        mAddressLv = find(ListView.class, R.id.address_lv);
        mAddressLlSearch = find(LinearLayout.class, R.id.address_ll_search);
        mAddressLlCollection = find(LinearLayout.class, R.id.address_ll_collection);
        mContext = getActivity();
        mAddressLlSearch.setOnClickListener(this);
        mAddressLlCollection.setOnClickListener(this);
        loadData();
        setOnClick();
    }

    private void setOnClick() {
        // The click position indexes mArrayListName and mArrayListId directly, so rows must map
        // one to one and in order onto those lists. AddressLvAdapter is built from the same lists.
        mAddressLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), AddressDepartmentActivity.class);
                intent.putExtra("title", mArrayListName.get(position));
                // tid is the id string of the clicked row, whatever its depth marker.
                intent.putExtra("tid", String.valueOf(mArrayListId.get(position)));
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    private void loadData() {
        // codingTo(true) is set before the request, and both callbacks call codingTo(false), so
        // success and failure each reset it.
        codingTo(true);
        mAddressData();
    }

    private void initEList() {
        eList.setOnGroupExpandListener(this); //一级条目的点击事件
        adapter = new ParentAdapter(mContext, parents);
        eList.setAdapter(adapter);
        adapter.setOnChildTreeViewClickListener(this);//2,3级条目的点击事件
    }


    /**
     * 二级 、三级 条目的点击事件
     *
     * @param parentPosition 一级item的位置
     * @param groupPosition  二级item的位置
     * @param childPosition  三级item的位置          三参数都是从0开始的
     */
    @Override
    public void onClickPosition(int parentPosition, int groupPosition, int childPosition) {

        String sName = ((ChildEntity) parents.get(parentPosition).getChilds().get(groupPosition)).getChildNames().get(childPosition).toString();

        startActivity(new Intent(getActivity(), AddressDepartmentActivity.class));
    }


    //监听一级条目的打开，关闭事件
    @Override
    public void onGroupExpand(int groupPosition) {

    }

    /**
     * Posts the platform tag and session key to the department list endpoint. The callback parses
     * the JSON into AddressBean with Gson and flattens the tree.
     */
    private void mAddressData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        HttpUtils.doPost("http://test-oa.example/api/dept/maillist", map, new BaseCallback(getActivity()) {
            @Override
            public void onSuccessCallBack(String data) {
                codingTo(false);
                mAddressBean = new Gson().fromJson(data, AddressBean.class);
                // Depth-first walk over three levels: each top department is added, then each of
                // its sub departments, each followed at once by its own children. For one top A
                // with subs B and C, where B has child D, names become [A, B, D, C] and markers
                // [1, 2, 3, 2]. Levels below the third are not read.
                for (int i = 0; i < mAddressBean.data.cont.size(); i++) {
                    mArrayListName.add(mAddressBean.data.cont.get(i).name);
                    mArrayListId.add(mAddressBean.data.cont.get(i).id);
                    // The marker is the depth as a string: 1 for a top department, 2 for a sub
                    // department, 3 for that sub department's child.
                    mArrayListParent.add("1");
                    for (int j = 0; j < mAddressBean.data.cont.get(i).sub_dept.size(); j++) {
                        mArrayListName.add(mAddressBean.data.cont.get(i).sub_dept.get(j).name);
                        mArrayListId.add(mAddressBean.data.cont.get(i).sub_dept.get(j).id);
                        mArrayListParent.add("2");
                        for (int k = 0; k < mAddressBean.data.cont.get(i).sub_dept.get(j).sub_dept.size(); k++) {
                            mArrayListName.add(mAddressBean.data.cont.get(i).sub_dept.get(j).sub_dept.get(k).name);
                            mArrayListId.add(mAddressBean.data.cont.get(i).sub_dept.get(j).sub_dept.get(k).id);
                            mArrayListParent.add("3");
                        }
                    }
                }
                // The adapter is created only after the lists are full, so the ListView stays
                // empty until a successful response. On error no adapter is set.
                mAddressLvAdapter = new AddressLvAdapter(getActivity(), mArrayListName, mArrayListId, mArrayListParent);
                mAddressLv.setAdapter(mAddressLvAdapter);
            }

            @Override
            public void onErrorCallBack() {
                codingTo(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Search and collection share this listener; each pushes a new screen with the left slide
        // animation.
        switch (v.getId()) {
            case R.id.address_ll_search:
                startActivity(new Intent(getActivity(), AddressSearchActivity.class));
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.address_ll_collection:
                startActivity(new Intent(getActivity(), CollectionListActivity.class));
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
    }
}

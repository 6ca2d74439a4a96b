/*
 * Shows the user's saved contacts, fetched by a POST request from initData and fetched again on
 * later onResume calls. getCollectionData parses each reply into mCollectionLvBean, which both the
 * adapter and the row click handler read. A row click opens AddressPersonalInfoActivity for that
 * contact. When that screen closes, the next resume reloads the list.
 */
package com.priratra.office.ui.address;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.CollectionLvAdapter;
import com.priratra.office.bean.CollectionLvBean;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class CollectionListActivity extends BaseActivity implements View.OnClickListener {
    private TextView mCollectionTvTitle;
    private ImageView mCollectionIvBack;
    private ListView mCollectionLv;
    private CollectionLvAdapter mCollectionLvAdapter;
    private CollectionLvBean mCollectionLvBean;
    private LinearLayout mLlInfo;
    private LinearLayout mLlUnInfo;

    /**
     * Skips the refetch on the first onResume, since initData has already started a load.
     */
    private boolean isFirst = true;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_collection_list;
    }

    @Override
    protected void initView() {
        mCollectionTvTitle = find(TextView.class, R.id.base_tv_title);
        mCollectionIvBack = find(ImageView.class, R.id.base_iv_back);
        mCollectionLv = find(ListView.class, R.id.address_collection_lv);
        mLlInfo = find(LinearLayout.class, R.id.ll_info);
        mLlUnInfo = find(LinearLayout.class, R.id.ll_uninfo);
    }

    @Override
    protected void initData() {
        mCollectionTvTitle.setText("收藏联系人");

        getCollectionData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Trace: the first onResume only flips isFirst to false. Returning from the detail screen
        // calls onResume again and reloads the list.
        if (!isFirst) {
            getCollectionData();
        } else {
            isFirst = false;
        }
    }

    @Override
    protected void setOnClick() {
        mCollectionIvBack.setOnClickListener(this);
        mCollectionLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(CollectionListActivity.this.getApplicationContext(), AddressPersonalInfoActivity.class);
                // Position i indexes data.cont of the bean the current adapter was built from.
                intent.putExtra("name", mCollectionLvBean.data.cont.get(i).real_name);
                intent.putExtra("tid", String.valueOf(mCollectionLvBean.data.cont.get(i).id));

                startActivity(intent);
                goTo();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_iv_back:
                // Back closes the screen via finish followed by goBack.
                finish();
                goBack();
                break;
        }
    }

    private void getCollectionData() {
        Map<String, String> map = new HashMap<String, String>();
        // The request carries a fixed "type" value and the session key from getUid().
        map.put("type", "APP");
        map.put("session_key", getUid());

        HttpUtils.doPost("http://office.example/api/dept/collectionlist", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                // Each load replaces the bean, so later row clicks read the newest list.
                mCollectionLvBean = new Gson().fromJson(data, CollectionLvBean.class);
                // An empty list shows the empty layout and leaves any earlier adapter attached but
                // hidden.
                if (mCollectionLvBean.data.cont.size() > 0) {
                    setLayoutShow(true);
                    mCollectionLvAdapter = new CollectionLvAdapter(CollectionListActivity.this.getApplicationContext(), mCollectionLvBean);
                    mCollectionLv.setAdapter(mCollectionLvAdapter);
                } else {
                    setLayoutShow(false);
                }

            }

            @Override
            public void onErrorCallBack() {
                // A failed request shows the same empty layout as an empty list.
                setLayoutShow(false);
            }
        });
    }

    /**
     * After each call exactly one of the two layouts is visible.
     */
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

/*
 * Shows a titled screen whose list view is filled by an AllOfficeAdapter, with a back icon that
 * closes it. initView looks up the views, initData sets the title, and setOnClick both wires the
 * back click and attaches the adapter. The list is therefore only populated once setOnClick has
 * run.
 */
package com.priratra.office.ui.work;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.AllOfficeAdapter;
import com.priratra.view.DynamicListView;

public class AllOfficeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mAllOfficeIvBlack;
    private TextView mAllOfficeIvTitle;
    private DynamicListView mXListView;
    private AllOfficeAdapter mAllOfficeAdapter;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_all_office;
    }

    @Override
    protected void initView() {
        mAllOfficeIvBlack = find(ImageView.class, R.id.base_iv_back);
        mAllOfficeIvTitle = find(TextView.class, R.id.base_tv_title);
        mXListView = find(DynamicListView.class, R.id.all_office_lv);
    }

    @Override
    protected void initData() {
        mAllOfficeIvTitle.setText("行政办公");

    }

    @Override
    protected void setOnClick() {

        mAllOfficeIvBlack.setOnClickListener(this);
        mAllOfficeAdapter = new AllOfficeAdapter(getApplicationContext());
        mXListView.setAdapter(mAllOfficeAdapter);
        mXListView.setDoMoreWhenBottom(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the back icon gets this listener, so it is the one case handled here.
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
        }
    }
}

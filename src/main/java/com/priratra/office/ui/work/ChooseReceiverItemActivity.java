/*
 * Lists the picked users passed in under the lists extra and lets each one be deleted. Leaving by
 * the back icon or the back key returns the remaining list under the same key with RESULT_OK. The
 * adapter and this activity hold the same list object, so deletions made through the adapter
 * callback are what get sent back.
 */
package com.priratra.office.ui.work;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.ChooseReceiverItemAdapter;
import com.priratra.office.bean.ListBean;

import java.io.Serializable;
import java.util.List;

public class ChooseReceiverItemActivity extends BaseActivity implements View.OnClickListener {

    private TextView mPitchTvTitle;
    private ImageView mPitchIvBack;
    private ListView mPitchLv;
    private ChooseReceiverItemAdapter adapter;
    private List<ListBean> list;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_work_join_pitch_on;
    }

    @Override
    protected void initView() {
        mPitchTvTitle = find(TextView.class, R.id.base_tv_title);
        mPitchIvBack = find(ImageView.class, R.id.base_iv_back);
        mPitchLv = find(ListView.class, R.id.pitch_on_user_lv);

    }

    @Override
    protected void initData() {
        mPitchTvTitle.setText("已选");
        if (getIntent() != null) {
            // Expects a serializable List<ListBean> under lists, in the form ChooseReceiverActivty
            // sends it.
            list = (List<ListBean>) getIntent().getExtras().getSerializable("lists");
            adapter = new ChooseReceiverItemAdapter(this, list);
            mPitchLv.setAdapter(adapter);
            adapter.setOnCallBack(new ChooseReceiverItemAdapter.CallBack() {
                @Override
                public void delete(int position) {
                    // Removing from the shared list and then refreshing keeps the rows and the
                    // returned list identical.
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected void setOnClick() {
        mPitchIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_iv_back:
                // The result carries the list even when nothing was deleted, and the caller
                // rebuilds its selection from it.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("lists", ((Serializable) list));
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                goBack();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled like the back icon so that deletions made here reach the caller;
        // other keys return false without being handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("lists", ((Serializable) list));
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
            goBack();
        }
        return false;
    }
}

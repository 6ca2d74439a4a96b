/*
 * Binds the shared examine list layout to a new ExamineAdapter and registers itself as the list's
 * refresh/more listener; no rows are loaded here. Tapping any row opens ExamineApproveActivity
 * with a slide-in transition. The intent carries no extras, so the tapped position is not passed
 * to that screen.
 */
package com.priratra.office.ui.notice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.priratra.R;
import com.priratra.base.BaseFragment;
import com.priratra.office.adapter.ExamineAdapter;
import com.priratra.office.ui.work.timecard.ExamineApproveActivity;
import com.priratra.view.DynamicListView;

public class ExamineWholeFragment extends BaseFragment implements DynamicListView.DynamicListViewListener {
    private DynamicListView mXListView;
    private ExamineAdapter mExamineAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.examin_fragment_whole;
    }

    @Override
    protected void initialViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mXListView = find(DynamicListView.class, R.id.examine_lv);
        // Must run after the view lookup, since both initData and setOnclick use mXListView.
        initData();
        setOnclick();
    }

    private void initData() {
        mExamineAdapter = new ExamineAdapter(getContext());
        mXListView.setAdapter(mExamineAdapter);
        mXListView.setDoMoreWhenBottom(false);
        mXListView.setOnMoreListener(this);
    }

    private void setOnclick() {
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Every row opens the same screen; position and id are not read.
                Intent intent = new Intent(getActivity(), ExamineApproveActivity.class);
                startActivity(intent);
                // overridePendingTransition has to be called right after startActivity for these
                // animations to apply to that transition.
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    @Override
    public boolean onRefreshOrMore(DynamicListView dynamicListView, boolean isRefresh) {
        // Loads nothing for either a refresh or a load-more request and returns false.
        return false;
    }
}

/*
 * Shows a four-tab approval screen: a ViewPager holding MyInAdapter's four fragments (all,
 * pending, about to time out, timed out) under a row of header tabs, each with an underline view.
 * Taps on a header and swipes of the pager both go through setInCurrentTab. That method clears
 * every underline, moves the pager, shows the chosen tab's underline and hides its count badge.
 * mInCurrentTab follows the selected page, and mInLastTab copies it once scrolling comes to rest.
 */
package com.priratra.office.ui.notice;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseFragmentActivity;
import com.priratra.office.ui.notice.fragment.ExamineOverTimeFragment;
import com.priratra.office.ui.notice.fragment.ExamineStayFragment;
import com.priratra.office.ui.notice.fragment.ExamineWholeFragment;
import com.priratra.office.ui.notice.fragment.ExamineWillTimeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 *  待我审批
 */
public class NoticeExamineActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public static final String EXTRA_TAB = "tab";
    protected ViewPager mInPager;
    private TextView mExamineTvTitle;
    private ImageView mExamineIvBlack;
    /**
     * There is one underline per tab, in the same order as the fragments. For an index from 0 to
     * 3, setInCurrentTab leaves exactly one of them visible.
     */
    private View mExViewWhole,mExViewStay,mExViewWill,mExViewOver;

    protected MyInAdapter mInAdapter = null;
    protected int mInCurrentTab = -2;
    protected int mInLastTab = -1;

    private RelativeLayout mExRlWhole,mExRlStay,mExRlWill,mExRlOver;
    /**
     * These are the count badges of tabs 1 to 3. The "all" tab has none.
     */
    private TextView mExamineTvStayNum,mExamineTvWillNum,mExamineTvOverNum;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_examine_notice;
    }

    @Override
    protected void initView() {
        mExamineTvTitle = find(TextView.class,R.id.base_tv_title);
        mExamineIvBlack = find(ImageView.class, R.id.base_iv_back);
        mExRlWhole = find(RelativeLayout.class, R.id.ex_rl_in_whole);
        mExViewWhole = find(View.class, R.id.ex_view_whole);
        mExRlStay = find(RelativeLayout.class, R.id.ex_rl_in_stay);
        mExViewStay = find(View.class, R.id.ex_view_stay);
        mExRlWill = find(RelativeLayout.class, R.id.ex_rl_in_will);
        mExViewWill = find(View.class, R.id.ex_view_will);
        mExRlOver = find(RelativeLayout.class, R.id.ex_rl_in_over);
        mExViewOver= find(View.class, R.id.ex_view_over);
        
        mExamineTvStayNum = find(TextView.class, R.id.ex_tv_stay_num);
        mExamineTvWillNum = find(TextView.class, R.id.ex_tv_will_num);
        mExamineTvOverNum = find(TextView.class, R.id.ex_tv_over_num);

        mInPager = find(ViewPager.class, R.id.ex_viewpager);
        mInAdapter = new NoticeExamineActivity.MyInAdapter(getApplicationContext(), getSupportFragmentManager());
        mInPager.setAdapter(mInAdapter);
        mInPager.setOnPageChangeListener(this);
        // mInCurrentTab still holds its start value -2 here. ViewPager clamps an index below 0 to
        // the first page, so the pager opens on page 0.
        mInPager.setCurrentItem(mInCurrentTab);
        mInLastTab = mInCurrentTab;
    }


    @Override
    protected void setOnClick() {
        mExamineIvBlack.setOnClickListener(this);
        mExRlWhole.setOnClickListener(this);
        mExRlStay.setOnClickListener(this);
        mExRlWill.setOnClickListener(this);
        mExRlOver.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mExamineTvTitle.setText("待我审批");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.base_iv_back:
                finish();
                goBack();
                break;

            case R.id.ex_rl_in_whole:
                // Header indices 0 to 3 match the order in which MyInAdapter adds the fragments.
                setInCurrentTab(0);
                break;

            case R.id.ex_rl_in_stay:
                setInCurrentTab(1);
                break;

            case R.id.ex_rl_in_will:
                setInCurrentTab(2);
                break;

            case R.id.ex_rl_in_over:
                setInCurrentTab(3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    @Override
    public void onPageSelected(int position) {
        setInCurrentTab(position);
        // The field is set after setInCurrentTab, so while the headers change it still holds the
        // previous page.
        mInCurrentTab = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (ViewPager.SCROLL_STATE_IDLE == state) {
            // It is updated only at rest, so during a drag or settle mInLastTab keeps the page the
            // gesture started from.
            mInLastTab = mInCurrentTab;
        }
    }


    /**
     * For an index outside 0 to 3, all underlines are cleared and none is shown, while the pager
     * still gets the index.
     */
    private void setInCurrentTab(int item) {
        clearSelection();
        mInPager.setCurrentItem(item);
        switch (item) {
            case 0: // 全部
                mExViewWhole.setVisibility(View.VISIBLE);
                break;
            case 1: // 待批
                mExViewStay.setVisibility(View.VISIBLE);
                // Once a tab is opened its badge stays hidden, because nothing in this class makes
                // it visible again.
                mExamineTvStayNum.setVisibility(View.INVISIBLE);
                break;
            case 2: // 即将超时
                mExViewWill.setVisibility(View.VISIBLE);
                mExamineTvWillNum.setVisibility(View.INVISIBLE);
                break;
            case 3: // 已经超时
                mExViewOver.setVisibility(View.VISIBLE);
                mExamineTvOverNum.setVisibility(View.INVISIBLE);
                break;
            default: // Others tabs
                break;
        }
    }



    private void clearSelection() {
        // INVISIBLE rather than GONE keeps each underline's space, so the header layout does not
        // shift on selection.
        mExViewWhole.setVisibility(View.INVISIBLE);
        mExViewStay.setVisibility(View.INVISIBLE);
        mExViewWill.setVisibility(View.INVISIBLE);
        mExViewOver.setVisibility(View.INVISIBLE);
    }

    /**
     * All four fragments are created up front in the constructor. getItem hands back the same
     * instance for a position each time, and the count is fixed at four.
     */
    public class MyInAdapter extends FragmentPagerAdapter {

        List<Fragment> fragmentList = new ArrayList<>();
        Context context = null;
        public MyInAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.context = context;
            fragmentList.add(new ExamineWholeFragment());
            fragmentList.add(new ExamineStayFragment());
            fragmentList.add(new ExamineWillTimeFragment());
            fragmentList.add(new ExamineOverTimeFragment());
        }


        @Override
        public Fragment getItem(int pos) {
            // A position outside 0 to 3 throws IndexOutOfBoundsException from the ArrayList.
            return fragmentList.get(pos);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}

/*
 * Shows a user's sign-in records: a two-page ViewPager with two header tabs switches between two
 * record fragments, and a filter dialog collects a month, a record kind and four status toggles,
 * then posts them to one of two endpoints and shows the parsed rows in one shared ListView.
 * initView builds the pager, the page listener and the month picker, and setOnClick wires the
 * header buttons. The dialog's confirm button calls getNotesData, which turns the toggle fields
 * into a status string and calls getData or getOutData. Filter state (mTime, type and the four
 * flags) lives in fields, so it survives between dialog openings and is redrawn each time the
 * dialog is rebuilt.
 */
package com.priratra.office.ui.attendance;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseFragmentActivity;
import com.priratra.office.adapter.SignMonthRecordLvAdapter;
import com.priratra.office.adapter.SignMonthRecordOutLvAdapter;
import com.priratra.office.bean.SignMonthOutRecordFragmentBean;
import com.priratra.office.bean.SignMonthRecordFragnentBean;
import com.priratra.office.ui.attendance.fragment.SignMonthOutRecordFragment;
import com.priratra.office.ui.attendance.fragment.SignMonthRecordFragment;
import com.priratra.utils.CenterUtils;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.CustomMonthDatePicker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签到记录
 */
public class TakeNotesActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private TextView mNotesTvTitle;
    private ImageView mNotesIvBack;
    private ImageView mNotesIvSx;
    private RelativeLayout mNotesLlBySign;
    private RelativeLayout mNotesLlByOutSign;
    private View mNotesViewBy;
    private View mNotesViewByOut;
    protected ViewPager mInPager;
    protected LinearLayout mNotesLlQd;
    private ListView mNotesLv;
    /**
     * Supplies the two record pages; created in initView and kept for the activity's lifetime.
     */
    protected MyInAdapter mInAdapter = null;//tab头的adapter
    /**
     * Passed to setCurrentItem in initView. ViewPager clamps a negative index to 0, so the first
     * page is shown at start.
     */
    protected int mInCurrentTab = -2;//初始选中第0页
    /**
     * Copied from mInCurrentTab in initView and again each time the pager comes to rest.
     */
    protected int mInLastTab = -1;
    private String[] mTimeStart;
    private String[] mTimeEnd;
    private Dialog mDialog;
    /**
     * Points into the most recently built filter dialog. The picker callback writes to it, so the
     * picker can only be opened from a dialog that initDialog has already built.
     */
    private TextView mTvTime;
    /**
     * Toggle flags, 0 off and 1 on, one per status chip in the filter dialog. getNotesData maps
     * them to the codes 2, 3, 0 and 4 in that order.
     */
    private int mCd = 0, mZt = 0, mKg = 0, mQk = 0;
    private CustomMonthDatePicker customDatePickerStart;
    /**
     * Chosen by the dialog's radio group; it selects getData when 0 and getOutData when 1.
     */
    private int type = 0;//0考勤记录,1外出记录
    /**
     * Selected month as the first seven characters of a picker result, such as "2010-01". Empty
     * text or the placeholder prompt means no month is chosen, and the confirm button refuses to
     * search.
     */
    private String mTime = "";
    public static final String EXTRA_TAB="tab";
    /**
     * Fixed two-page adapter whose page order matches the header tabs: index 0 is the sign record,
     * index 1 the outside record.
     */
    public class MyInAdapter extends FragmentPagerAdapter {
        List<Fragment> fragmentList = new ArrayList<>();
        Context context = null;

        public MyInAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.context = context;
            // Both fragments are built once here, so getItem returns the same instances every
            // time.
            fragmentList.add(new SignMonthRecordFragment());
            fragmentList.add(new SignMonthOutRecordFragment());


        }

        @Override
        public Fragment getItem(int pos) {
            return fragmentList.get(pos);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }


    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_take_notes;
    }

    @Override
    protected void initView() {
        mNotesTvTitle = find(TextView.class, R.id.base_tv_title);
        mNotesIvBack = find(ImageView.class, R.id.base_iv_back);
        mNotesIvSx = find(ImageView.class, R.id.notes_iv_sx);
        mNotesLlBySign = find(RelativeLayout.class, R.id.notes_ll_by_sign);
        mNotesLlByOutSign = find(RelativeLayout.class, R.id.notes_ll_by_out_sign);
        mNotesViewBy = find(View.class, R.id.notes_view_by);
        mNotesViewByOut = find(View.class, R.id.notes_view_by_out);
        mNotesLv = find(ListView.class, R.id.notes_lv);
        mInPager = find(ViewPager.class, R.id.ex_viewpager);
        mNotesLlQd = find(LinearLayout.class, R.id.notes_ll_qd_type);
        mLlInfo = find(LinearLayout.class, R.id.ll_info);
        mLlUnInfo = find(LinearLayout.class, R.id.ll_uninfo);
        mLlAllInfo = find(LinearLayout.class, R.id.ll_all_info);

        mInAdapter = new MyInAdapter(getApplicationContext(), getSupportFragmentManager());
        mInPager.setAdapter(mInAdapter);
        // Swipes reach onPageSelected, which keeps the header underline in step with the visible
        // page.
        mInPager.setOnPageChangeListener(this);//tab标题滑动监听

        mInPager.setCurrentItem(mInCurrentTab);
        mInLastTab = mInCurrentTab;

        // The picker must exist before any dialog's time label can be tapped, because that label's
        // listener calls show on it.
        initDatePicker();
    }

    @Override
    protected void initData() {
        mNotesTvTitle.setText("我的签到记录");

    }

    @Override
    protected void setOnClick() {
        mNotesIvBack.setOnClickListener(this);
        mNotesLlBySign.setOnClickListener(this);
        mNotesLlByOutSign.setOnClickListener(this);
        mNotesIvSx.setOnClickListener(this);
    }

    private void initDatePicker() {
        customDatePickerStart = new CustomMonthDatePicker(this, new CustomMonthDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picker reports a full date-time in the same shape as its range bounds, for
                // example "2010-01-01 00:00"; substring(0, 7) keeps "2010-01". mTime is then read
                // back from the label, so both hold the same month text.
                mTvTime.setText(time.substring(0, 7));
                mTvTime.setTextColor(Color.BLACK);
                mTime = mTvTime.getText().toString();
            }
        }, "2010-01-01 00:00", "2099-01-01 00:00"); //设置可选择的时间范围（开始日期，结束日期）
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Tab taps and swipes both route through setInCurrentTab, so the underline is correct
        // whichever way the page changed.
        setInCurrentTab(position);
        mInCurrentTab = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 is ViewPager.SCROLL_STATE_IDLE, so the last tab is recorded only after a scroll
        // settles, not while it is in progress.
        if (state == 0) {
            mInLastTab = mInCurrentTab;
        }
    }

    /**
     * clearSelection hides both underlines first, so after the switch only the chosen tab's
     * underline is visible; indices other than 0 and 1 leave both hidden.
     */
    private void setInCurrentTab(int index) {
        clearSelection();
        mInPager.setCurrentItem(index);
        switch (index) {
            case 0:
                mNotesViewBy.setVisibility(View.VISIBLE);

                break;
            case 1:
                mNotesViewByOut.setVisibility(View.VISIBLE);
                mNotesViewBy.setVisibility(View.INVISIBLE);
                break;

            default:
                break;
        }
    }

    private void clearSelection() {
        mNotesViewBy.setVisibility(View.INVISIBLE);
        mNotesViewByOut.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_iv_back:
                // The activity is finished first, and goBack from the base class runs afterwards.
                finish();
                goBack();
                break;
            case R.id.notes_iv_sx:
                initDialog();
                break;
            case R.id.notes_ll_by_sign:
                setInCurrentTab(0);
                break;
            case R.id.notes_ll_by_out_sign:
                setInCurrentTab(1);
                break;
        }
    }

    private void initDialog() {
        // Each tap builds a fresh dialog and view tree, so mDialog and mTvTime are replaced and
        // the old listeners go with the old views.
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_sign_for_sx, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        // The window is stretched to full screen in both directions, so the dialog layout itself
        // has to position its sheet inside that window.
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);//设置窗口宽度
        mDialog.show();

        mTvTime = (TextView) mDialog.findViewById(R.id.pop_sign_tv_time);
        RadioGroup group = (RadioGroup) mDialog.findViewById(R.id.radioGroup);
        TextView view1 = (TextView) mDialog.findViewById(R.id.pop_sign_tv_all);
        final TextView mTvCd = (TextView) mDialog.findViewById(R.id.pop_sign_tv_cd);
        final TextView mTvZt = (TextView) mDialog.findViewById(R.id.pop_sign_tv_zt);
        final TextView mTvKg = (TextView) mDialog.findViewById(R.id.pop_sign_tv_kg);
        final TextView mTvQK = (TextView) mDialog.findViewById(R.id.pop_sign_tv_qk);
        TextView mTvXs = (TextView) mDialog.findViewById(R.id.pop_sign_tv_xs);

        // List order must match the indices used by changeView: 0 for mCd, 1 for mZt, 2 for mKg
        // and 3 for mQk.
        List<TextView> textViews = new ArrayList<>();
        textViews.add(mTvCd);
        textViews.add(mTvZt);
        textViews.add(mTvKg);
        textViews.add(mTvQK);
        changeView(textViews);
        // Restores the month from the previous opening. With no month chosen it shows the grey
        // prompt, whose text is also the sentinel that the later checks test for.
        if (!TextUtils.isEmpty(mTime) && !mTime.equals("请选择日期区间")) {
            mTvTime.setText(mTime);
            mTvTime.setTextColor(Color.BLACK);
        } else {
            mTvTime.setText("请选择日期区间");
            mTvTime.setTextColor(Color.GRAY);
        }
        // Restores the record kind from the field, so the radio group reflects the last choice and
        // not a default.
        if (type == 0) {
            group.check(R.id.radioMale);
        } else {
            group.check(R.id.radioFemale);
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the radioMale button maps to type 0; any other checked button, the only
                // alternative here, gives 1.
                if (group.getCheckedRadioButtonId() == R.id.radioMale) {
                    type = 0;
                } else {
                    type = 1;
                }

            }
        });

        mTvXs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a month the dialog stays open and only a toast is shown; no request is
                // sent.
                if (TextUtils.isEmpty(mTime) || mTime.equals("请选择日期区间")) {
                    toast("请选择日期区间");
                    return;
                }
                // The dialog is dismissed before the request starts, so the result layout swap
                // happens behind it.
                mDialog.dismiss();
                getNotesData();
            }
        });

        mTvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens the picker on the first day of the stored month: "2010-01" becomes
                // "2010-01-01 00:00", matching the format the picker reported.
                if (!TextUtils.isEmpty(mTime) && !mTime.equals("请选择日期区间")) {
                    customDatePickerStart.show(mTime + "-01 00:00");
                } else {
                    // With no stored month, the picker opens at the value returned by
                    // Utils.getData().
                    customDatePickerStart.show(Utils.getData()); //开始日期
                }

            }
        });
        mTvCd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each chip toggles its flag and restyles itself: blue text and the "in"
                // background when on, grey text and the plain background when off. The other three
                // chips follow the same pattern.
                if (mCd == 0) {
                    mCd = 1;
                    mTvCd.setTextColor(0xFF4F97D5);
                    mTvCd.setBackground(getResources().getDrawable(R.drawable.apply_tv_pop_bg_in));
                } else {
                    mCd = 0;
                    mTvCd.setTextColor(0xFF9B9B9B);
                    mTvCd.setBackground(getResources().getDrawable(R.drawable.apply_tv_pop_bg));
                }

            }
        });
        mTvZt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mZt == 0) {
                    mZt = 1;
                    mTvZt.setTextColor(0xFF4F97D5);
                    mTvZt.setBackground(getResources().getDrawable(R.drawable.apply_tv_pop_bg_in));
                } else {
                    mZt = 0;
                    mTvZt.setTextColor(0xFF9B9B9B);
                    mTvZt.setBackground(getResources().getDrawable(R.drawable.apply_tv_pop_bg));
                }
            }
        });
        mTvKg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mKg == 0) {
                    mKg = 1;
                    mTvKg.setTextColor(0xFF4F97D5);
                    mTvKg.setBackground(getResources().getDrawable(R.drawable.apply_tv_pop_bg_in));
                } else {
                    mKg = 0;
                    mTvKg.setTextColor(0xFF9B9B9B);
                    mTvKg.setBackground(getResources().getDrawable(R.drawable.apply_tv_pop_bg));
                }

            }
        });
        mTvQK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mQk == 0) {
                    mQk = 1;
                    mTvQK.setTextColor(0xFF4F97D5);
                    mTvQK.setBackground(getResources().getDrawable(R.drawable.apply_tv_pop_bg_in));
                } else {
                    mQk = 0;
                    mTvQK.setTextColor(0xFF9B9B9B);
                    mTvQK.setBackground(getResources().getDrawable(R.drawable.apply_tv_pop_bg));
                }
            }
        });
    }

    /**
     * Redraws all four chips from the persisted flags, since a rebuilt dialog starts with the
     * layout's default styling.
     */
    private void changeView(List<TextView> textViews) {
        if (mCd == 0) {
            textViews.get(0).setTextColor(0xFF9B9B9B);
            textViews.get(0).setBackground(getResources().getDrawable(R.drawable.apply_tv_pop_bg));
        } else {
            textViews.get(0).setTextColor(0xFF4F97D5);
            textViews.get(0).setBackground(getResources().getDrawable(R.drawable.apply_tv_pop_bg_in));
        }
        if (mZt == 0) {
            textViews.get(1).setTextColor(0xFF9B9B9B);
            textViews.get(1).setBackground(getResources().getDrawable(R.drawable.apply_tv_pop_bg));
        } else {
            textViews.get(1).setTextColor(0xFF4F97D5);
            textViews.get(1).setBackground(getResources().getDrawable(R.drawable.apply_tv_pop_bg_in));
        }
        if (mKg == 0) {
            textViews.get(2).setTextColor(0xFF9B9B9B);
            textViews.get(2).setBackground(getResources().getDrawable(R.drawable.apply_tv_pop_bg));
        } else {
            textViews.get(2).setTextColor(0xFF4F97D5);
            textViews.get(2).setBackground(getResources().getDrawable(R.drawable.apply_tv_pop_bg_in));
        }
        if (mQk == 0) {
            textViews.get(3).setTextColor(0xFF9B9B9B);
            textViews.get(3).setBackground(getResources().getDrawable(R.drawable.apply_tv_pop_bg));
        } else {
            textViews.get(3).setTextColor(0xFF4F97D5);
            textViews.get(3).setBackground(getResources().getDrawable(R.drawable.apply_tv_pop_bg_in));
        }
    }

    /**
     * Builds a comma-terminated list of status codes. For example, with mCd and mKg on, the string
     * becomes "2,0,", trailing comma included.
     */
    private void getNotesData() {
        String status = "";
        if (mCd == 1) {
            status += "2,";
        }
        if (mZt == 1) {
            status += "3,";
        }
        if (mKg == 1) {
            status += "0,";
        }
        if (mQk == 1) {
            status += "4,";
        }
        // Each code adds exactly two characters, so a length of 8 occurs only when all four are
        // on, and that case is sent as "all".
        if (status.length() == 8) {
            status = "all";
        }
        if (type == 0) {
            // No toggle chosen is also sent as "all", so the request never carries an empty
            // status.
            if (status.equals("")) {
                getData("all", mTime);
            } else {
                getData(status, mTime);
            }
        } else {
            if (status.equals("")) {
                getOutData("all", mTime);
            } else {
                getOutData(status, mTime);
            }
        }


    }

    /**
     * Hold the last parsed response of each kind. mHandler reads their msg text, so they must be
     * set before messages 1 or 3 arrive.
     */
    private SignMonthRecordFragnentBean mSignMonthRecordFragnentBean;
    private SignMonthOutRecordFragmentBean mSignMonthOutRecordFragmentBean;

    /**
     * 获取考勤记录
     */
    private void getData(String status, String start) {
        // Form fields for the sign-record query. session_key comes from the base class's getUid(),
        // and start is the "yyyy-MM" month text.
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("status", status);
        map.put("start", start);
        HttpUtils.doPost("https://test-esoa.example/api/sign/normal_detail", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson mGson = new Gson();
                // The whole response body is parsed into the bean, and the rows are taken from its
                // data.list.
                mSignMonthRecordFragnentBean = mGson.fromJson(data, SignMonthRecordFragnentBean.class);
                mList = mSignMonthRecordFragnentBean.data.list;
                // A non-empty list gets a fresh adapter on the shared ListView. An empty list
                // shows the no-data block and leaves the existing adapter in place.
                if (mList.size() > 0) {
                    setLayoutShow(true, true);
                    mSignMonthRecordLvAdapter = new SignMonthRecordLvAdapter(getApplicationContext(), mList);
                    mNotesLv.setAdapter(mSignMonthRecordLvAdapter);
                } else {
                    setLayoutShow(true, false);
                }

            }

            @Override
            public void onErrorCallBack() {
                // A failed request also shows the no-data block, in the same way as an empty
                // result.
                setLayoutShow(true, false);
            }
        });

    }

    /**
     * Follows the same flow as getData, but uses the outside-record endpoint, bean and adapter,
     * and fills mSList instead of mList.
     */
    private void getOutData(String status, String start) {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("status", status);
        map.put("start", start);
        HttpUtils.doPost("https://test-esoa.example/api/sign/outside_detail", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson mGson = new Gson();
                mSignMonthOutRecordFragmentBean = mGson.fromJson(data, SignMonthOutRecordFragmentBean.class);
                mSList = mSignMonthOutRecordFragmentBean.data.list;
                if (mSList.size() > 0) {
                    setLayoutShow(true, true);
                    mSignMonthRecordOutLvAdapter = new SignMonthRecordOutLvAdapter(getApplicationContext(), mSList);
                    mNotesLv.setAdapter(mSignMonthRecordOutLvAdapter);
                } else {
                    setLayoutShow(true, false);
                }
            }

            @Override
            public void onErrorCallBack() {
                setLayoutShow(true, false);
            }
        });

    }

    private SignMonthRecordLvAdapter mSignMonthRecordLvAdapter;
    private SignMonthRecordOutLvAdapter mSignMonthRecordOutLvAdapter;
    private ArrayList<SignMonthRecordFragnentBean.List> mList;
    private ArrayList<SignMonthOutRecordFragmentBean.List> mSList;

    /**
     * With isSearch true, the mNotesLlQd block is hidden and the result area is shown, and isShow
     * picks the list block or the no-data block. With isSearch false, the mNotesLlQd block is
     * restored and the result area is hidden.
     */
    private void setLayoutShow(boolean isSearch, boolean isShow) {
        if (isSearch) {
            mNotesLlQd.setVisibility(View.GONE);
            mLlAllInfo.setVisibility(View.VISIBLE);
            if (isShow) {
                mLlInfo.setVisibility(View.VISIBLE);
                mLlUnInfo.setVisibility(View.GONE);
            } else {
                mLlInfo.setVisibility(View.GONE);
                mLlUnInfo.setVisibility(View.VISIBLE);
            }

        } else {
            mNotesLlQd.setVisibility(View.VISIBLE);
            mLlAllInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Code 1 shows the message of the last sign-record response, code 3 the message of the last
     * outside-record response, and both switch to the no-data block; code 100 calls
     * CenterUtils.exitUser for this activity.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    toast(mSignMonthRecordFragnentBean.msg);
                    setLayoutShow(true, false);
                    break;
                case 3:
                    toast(mSignMonthOutRecordFragmentBean.msg);
                    setLayoutShow(true, false);
                    break;
                case 100:
                    CenterUtils.exitUser(TakeNotesActivity.this);
                    break;

            }

        }
    };
    private LinearLayout mLlInfo;
    private LinearLayout mLlUnInfo;
    private LinearLayout mLlAllInfo;
}

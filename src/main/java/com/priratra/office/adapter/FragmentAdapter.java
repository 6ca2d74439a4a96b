/*
 * Supplies the four main tabs of a ViewPager: notice, address, work and center fragments at
 * positions 0 to 3. getItem creates a tab's fragment only when its field is null. Creating one
 * clears the fields of the other three, so the adapter holds a reference to at most the most
 * recently created fragment.
 */
package com.priratra.office.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.priratra.base.BaseFragment;
import com.priratra.office.ui.fragment.AddressFragment;
import com.priratra.office.ui.fragment.CenterFragment;
import com.priratra.office.ui.fragment.NoticeFragment;
import com.priratra.office.ui.fragment.WorkFragment;

public class FragmentAdapter extends FragmentPagerAdapter {
    /**
     * getCount returns this value, so the pager asks only for positions 0 to 3. Any other position
     * falls through the switch and getItem returns null.
     */
    public static final int TAB_COUNT = 4;
    NoticeFragment mNoticeFragment = null;
    AddressFragment mAddressFragment = null;
    WorkFragment mWorkFragment = null;
    CenterFragment mCenterFragment = null;

    public FragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment for that
     * position, so a cleared field leads to a new instance only when the pager needs one.
     */
    @Override
    public Fragment getItem(int position) {
        BaseFragment baseFragment = null;
        switch (position) {
            case 0:
                if (mNoticeFragment == null) {
                    mNoticeFragment = new NoticeFragment();
                    mAddressFragment = null;
                    mWorkFragment = null;
                    mCenterFragment = null;
                }
                baseFragment = mNoticeFragment;
                break;
            case 1:
                if (mAddressFragment == null) {
                    mAddressFragment = new AddressFragment();
                    mNoticeFragment = null;
                    mWorkFragment = null;
                    mCenterFragment = null;
                }
                baseFragment = mAddressFragment;
                break;
            case 2:
                if (mWorkFragment == null) {
                    mWorkFragment = new WorkFragment();
                    mNoticeFragment = null;
                    mAddressFragment = null;
                    mCenterFragment = null;
                }
                baseFragment = mWorkFragment;
                break;
            case 3:
                if (mCenterFragment == null) {
                    mCenterFragment = new CenterFragment();
                    mNoticeFragment = null;
                    mAddressFragment = null;
                    mWorkFragment = null;
                }
                baseFragment = mCenterFragment;
                break;
        }
        return baseFragment;
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }
}

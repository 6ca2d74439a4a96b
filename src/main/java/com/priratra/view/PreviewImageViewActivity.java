/*
 * A full-screen image viewer. It reads a list of image URLs and a start index from the intent and
 * pages through them in a ViewPagerFixed. The inner adapter loads each URL with Picasso into a
 * zoomable PhotoView. A "n of total" title follows the selected page, and the back icon closes the
 * screen.
 */
package com.priratra.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PreviewImageViewActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mRetrieveIvBack;
    private TextView mRetrieveTvTitle;
    /**
     * This empty list is replaced by the intent's "list" extra in initData, and the adapter reads
     * that replacement.
     */
    private List<String> resultList = new ArrayList<String>();
    private ViewPagerFixed mPreviewVPager;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.black);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_preview;
    }

    @Override
    protected void initView() {
        mRetrieveTvTitle = (TextView) findViewById(R.id.base_tv_title);
        mRetrieveIvBack = (ImageView) findViewById(R.id.base_iv_back);
        mPreviewVPager = find(ViewPagerFixed.class, R.id.preview_viewpager);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            // The "list" extra must be present as an ArrayList of URL strings, because size() is
            // called on it right after.
            resultList = (ArrayList<String>) getIntent().getSerializableExtra("list");
            final int index = getIntent().getIntExtra("index", 0);
            mPreviewVPager.setAdapter(new MyPagerAdapter());
            // The adapter is set before setCurrentItem so that the index points at existing pages;
            // without an extra the viewer opens at page 0.
            mPreviewVPager.setCurrentItem(index);
            // The title counts from 1: index 2 in a list of 5 images shows "3 of 5".
            mRetrieveTvTitle.setText((index + 1) + " of " + resultList.size());

            mPreviewVPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the title in step with each page the user swipes to, using the same
                    // 1-based count.
                    mRetrieveTvTitle.setText((position + 1) + " of " + resultList.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    protected void setOnClick() {
        mRetrieveIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_iv_back:
                finish();
                // finish() is called first, then BaseActivity's goBack runs.
                goBack();
                break;
        }
    }

    /**
     * Builds one page per URL on demand and removes pages once the pager drops them.
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return resultList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its PhotoView itself, so a simple identity check matches a
            // view to its page.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final PhotoView view = new PhotoView(PreviewImageViewActivity.this);
            // The attacher gives the PhotoView pinch-zoom and pan, and update() refreshes it after
            // the view is added.
            PhotoViewAttacher mAttacher = new PhotoViewAttacher(view);
            Picasso.with(PreviewImageViewActivity.this).load(resultList.get(position)).into(view);
            // The view is added to the pager field rather than the container parameter.
            mPreviewVPager.addView(view);
            mAttacher.update();
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes a page's view once the pager no longer keeps that position.
            container.removeView((View) object);
        }
    }
}

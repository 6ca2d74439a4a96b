// Banner 1.4 的替身：ViewPager 逐页显示图片（交给 ImageLoader 加载），底部显示当前页标题，
// 可用 Handler 定时翻页，点击图片回调 OnBannerListener。不画指示器，样式与指示器位置不起作用。
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager mPager;
    private final TextView mTitle;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ImageLoader mImageLoader;
    private List<?> mImages = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();
    /**
     * Starts false, so nothing plays until isAutoPlay(true) is called, whereas the real Banner
     * auto-plays by default.
     */
    private boolean mAutoPlay;
    private int mDelayTime = 2000;
    private OnBannerListener mListener;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mImages.size() > 1) {
                // From the last page this returns to page 0 by scrolling back over every page,
                // while the real Banner keeps looping forward; with 3 images the order is 0, 1, 2,
                // 0.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mImages.size());
                mHandler.postDelayed(this, mDelayTime);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setBackgroundColor(0x66000000);
        mTitle.setPadding(20, 8, 20, 8);
        mTitle.setVisibility(GONE);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
    }

    public Banner setBannerStyle(int style) {
        return this;
    }

    public Banner setIndicatorGravity(int gravity) {
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        mImages = images;
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        mTitles = titles;
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    public Banner start() {
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (mImageLoader != null) {
                    mImageLoader.displayImage(getContext(), mImages.get(position), image);
                }
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.OnBannerClick(position);
                        }
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showTitle(0);
        if (mAutoPlay) {
            startAutoPlay();
        }
        return this;
    }

    public void startAutoPlay() {
        mHandler.removeCallbacks(mNext);
        if (mAutoPlay) {
            mHandler.postDelayed(mNext, mDelayTime);
        }
    }

    public void stopAutoPlay() {
        mHandler.removeCallbacks(mNext);
    }

    private void showTitle(int position) {
        mTitle.setVisibility(position < mTitles.size() ? VISIBLE : GONE);
        if (position < mTitles.size()) {
            mTitle.setText(mTitles.get(position));
        }
    }
}

// Banner 1.4 的替身：轮播图点击回调。
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}

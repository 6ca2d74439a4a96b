// PhotoView 库的替身：附着在 ImageView 上，让图片完整居中显示；update 在图片换了之后重新排版。不做手势缩放。
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public class PhotoViewAttacher {
    private final ImageView mImageView;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public void update() {
        mImageView.requestLayout();
        mImageView.invalidate();
    }
}

/*
 * Plain ImageView subclass that adds no behaviour beyond the constructor used for XML inflation.
 */
package com.priratra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 会议室时间段图片
 */
public class ImageViewSubClass extends ImageView {

    public ImageViewSubClass(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

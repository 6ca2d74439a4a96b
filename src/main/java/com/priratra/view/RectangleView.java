/*
 * An ImageView subclass that only passes its layout constructor arguments to ImageView and adds no
 * behavior of its own.
 */
package com.priratra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 头像图片
 */
public class RectangleView extends ImageView {

    public RectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

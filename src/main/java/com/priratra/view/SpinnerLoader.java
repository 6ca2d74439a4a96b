/*
 * A ProgressBar that switches itself to indeterminate mode when inflated from layout, so it spins
 * without needing any progress value.
 */
package com.priratra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载中的转圈
 */
public class SpinnerLoader extends ProgressBar {

    public SpinnerLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}

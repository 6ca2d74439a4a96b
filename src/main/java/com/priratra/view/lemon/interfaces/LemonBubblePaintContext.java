package com.priratra.view.lemon.interfaces;

import android.graphics.Canvas;

/**
 * 气泡图标的逐帧绘制，playProgress 为 0 到 1 的动画进度
 */
public interface LemonBubblePaintContext {
    /**
     * The canvas matches the icon size and is cleared before each call.
     */
    void paint(Canvas canvas, float playProgress);
}

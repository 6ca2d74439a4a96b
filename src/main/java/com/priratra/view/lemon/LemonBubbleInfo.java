/*
 * A mutable style holder read by LemonBubble.showBubbleInfo. Sizes are in dp and converted with
 * the screen density there. frameAnimationTime is the length in ms of one 0-to-1 animation pass,
 * and iconAnimation draws the icon each frame. The fields are package-visible so LemonBubble reads
 * them directly.
 */
package com.priratra.view.lemon;

import android.graphics.Color;

import com.priratra.view.lemon.interfaces.LemonBubblePaintContext;

/**
 * 提示气泡的样式：大小（dp）、标题、遮罩色、图标颜色与动画
 */
public class LemonBubbleInfo {

    int bubbleWidth = 90;
    int bubbleHeight = 90;
    /**
     * When null, no title row is added to the bubble.
     */
    String title;
    int maskColor = Color.TRANSPARENT;
    int iconColor = Color.GRAY;
    boolean iconAnimationRepeat;
    int frameAnimationTime = 1000;
    LemonBubblePaintContext iconAnimation;

    public void setBubbleSize(int width, int height) {
        bubbleWidth = width;
        bubbleHeight = height;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
    }

    public int getIconColor() {
        return iconColor;
    }

    public void setIconAnimationRepeat(boolean repeat) {
        iconAnimationRepeat = repeat;
    }

    public void setFrameAnimationTime(int time) {
        frameAnimationTime = time;
    }

    public void setIconAnimation(LemonBubblePaintContext iconAnimation) {
        this.iconAnimation = iconAnimation;
    }
}

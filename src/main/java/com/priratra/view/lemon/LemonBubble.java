/*
 * Shows one modal loading bubble at a time through static state. showBubbleInfo first hides any
 * current bubble. It then builds a rounded white card, holding an icon and an optional title,
 * inside a full-screen mask, shows it in a Dialog and starts a 0-to-1 ValueAnimator. Each animator
 * update writes the value into the icon's progress and invalidates it, so IconView redraws through
 * the info's paint context at that progress. hide and forceHide both cancel the animator, dismiss
 * the dialog and clear both static fields.
 */
package com.priratra.view.lemon;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加载提示气泡：遮罩上居中的白色气泡，上面是动画图标，下面是标题；同一时间只显示一个
 */
public class LemonBubble {

    /**
     * These hold the one bubble on screen. They are set only after dialog.show succeeds and are
     * cleared together by forceHide.
     */
    private static Dialog sDialog;
    private static ValueAnimator sAnimator;

    public static void showBubbleInfo(Context context, final LemonBubbleInfo info) {
        forceHide();
        // A finishing Activity cannot host a new window, so nothing is shown; the previous bubble
        // has already been hidden above.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout bubble = new LinearLayout(context);
        bubble.setOrientation(LinearLayout.VERTICAL);
        bubble.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        bubble.setBackground(background);
        final IconView icon = new IconView(context, info);
        // The icon side is half the smaller bubble dimension, in pixels. Example: the default
        // 90×90 dp at density 2 gives 90 * 2 / 2 = 90 px.
        int iconSize = (int) (Math.min(info.bubbleWidth, info.bubbleHeight) * density / 2);
        bubble.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        if (info.title != null) {
            TextView title = new TextView(context);
            title.setText(info.title);
            title.setTextSize(12);
            title.setTextColor(Color.DKGRAY);
            title.setPadding(0, (int) (6 * density), 0, 0);
            bubble.addView(title);
        }
        FrameLayout mask = new FrameLayout(context);
        // The bubble's dp size is converted to pixels and centered in the full-screen mask.
        mask.addView(bubble, new FrameLayout.LayoutParams((int) (info.bubbleWidth * density),
                (int) (info.bubbleHeight * density), Gravity.CENTER));

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mask);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(info.maskColor));
        // The mask color, painted as the window background, stands in for the system dim behind
        // the dialog.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(info.frameAnimationTime);
        // Without repeat, the icon animates once over frameAnimationTime ms and then stays at
        // progress 1.
        animator.setRepeatCount(info.iconAnimationRepeat ? ValueAnimator.INFINITE : 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                icon.mProgress = (Float) animation.getAnimatedValue();
                icon.invalidate();
            }
        });
        // If show throws, the static fields stay null (forceHide cleared them) and the animator is
        // never started.
        try {
            dialog.show();
        } catch (Exception e) {
            // 界面已销毁时不显示
            return;
        }
        sDialog = dialog;
        sAnimator = animator;
        animator.start();
    }

    public static void hide() {
        forceHide();
    }

    public static void forceHide() {
        if (sAnimator != null) {
            // Cancelling stops further progress updates; an infinite animator would otherwise keep
            // running after the dialog closes.
            sAnimator.cancel();
            sAnimator = null;
        }
        if (sDialog != null) {
            try {
                sDialog.dismiss();
            } catch (Exception e) {
                // 所在界面已关闭，窗口随之移除
            }
            sDialog = null;
        }
    }

    /**
     * 图标：每帧交给 LemonBubblePaintContext 画在与图标同样大小的画布上
     */
    private static class IconView extends View {

        private final LemonBubbleInfo mInfo;
        private float mProgress;
        private Bitmap mBitmap;

        IconView(Context context, LemonBubbleInfo info) {
            super(context);
            mInfo = info;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Nothing is drawn without a paint context or before the view has been given a size.
            if (mInfo.iconAnimation == null || getWidth() == 0 || getHeight() == 0) {
                return;
            }
            // The offscreen bitmap is reused across frames and rebuilt only when the view size
            // changes. It is erased each frame, so the paint context always starts on a
            // transparent canvas.
            if (mBitmap == null || mBitmap.getWidth() != getWidth() || mBitmap.getHeight() != getHeight()) {
                mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            }
            mBitmap.eraseColor(Color.TRANSPARENT);
            mInfo.iconAnimation.paint(new Canvas(mBitmap), mProgress);
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
    }
}

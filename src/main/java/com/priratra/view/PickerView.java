/*
 * Custom wheel that draws a list of strings around its vertical center with the selected entry in
 * the middle row. Touch moves add to mOffset, and moveBy shifts mSelectIndex one entry each time
 * the offset passes half a row, keeping it near zero; on release a fling adds more distance, then
 * settle animates the leftover offset back to zero. The select listener fires once per gesture,
 * and only if the index changed since the finger went down. Looping wraps indices past either end;
 * otherwise scrolling stops at the first and last entries.
 */
package com.priratra.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器：中间一行为选中项，上下拖动或甩动切换选中项
 */
public class PickerView extends View {

    private List<String> mData = new ArrayList<>();
    /**
     * Index of the centered entry, kept within 0 to size - 1; empty data leaves it at 0.
     */
    private int mSelectIndex;
    /**
     * Pixel shift of the wheel from rest; positive moves entries down, bringing earlier entries
     * toward the center.
     */
    private float mOffset;
    private float mLastY;
    /**
     * Index at ACTION_DOWN, compared on release to decide whether to notify.
     */
    private int mDownIndex;
    private boolean mLoop;
    private final float mItemHeight;
    private final float mTextSize;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private VelocityTracker mVelocityTracker;
    private ValueAnimator mAnimator;
    private onSelectListener mSelectListener;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Row height of 40 dp and text of 18 dp, converted to pixels by screen density.
        mItemHeight = 40 * density;
        mTextSize = 18 * density;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public interface onSelectListener {
        void onSelect(String text);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    /** 不指定选中项时停在中间一项（size/2），与调用方的默认值一致 */
    public void setData(List<String> data) {
        // Example: 12 entries select index 6.
        setData(data, data == null ? 0 : data.size() / 2);
    }

    public void setData(List<String> data, int selectIndex) {
        mData = data == null ? new ArrayList<String>() : data;
        // Out-of-range indices are clamped, e.g. 40 on a 31-item list selects 30; new data also
        // drops any offset, and the listener is not told.
        mSelectIndex = Math.max(0, Math.min(selectIndex, mData.size() - 1));
        mOffset = 0;
        invalidate();
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    /**
     * 是否循环滚动
     */
    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred size is two rows wide and five rows tall unless the parent's spec fixes or
        // limits it.
        setMeasuredDimension(resolveSize((int) (mItemHeight * 2), widthMeasureSpec),
                resolveSize((int) (mItemHeight * 5), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = mData.size();
        if (size == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        // Enough rows on each side to cover half the height plus one, e.g. 200 px tall with 40 px
        // rows draws offsets -3 to 3.
        int half = (int) (centerY / mItemHeight) + 1;
        for (int i = -half; i <= half; i++) {
            int index = mSelectIndex + i;
            if (mLoop) {
                // The double modulo maps negatives into range, e.g. -1 on 12 items becomes 11.
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = centerY + i * mItemHeight + mOffset;
            // 离中间越远字越小越淡
            float scale = Math.max(0f, 1 - Math.abs(y - centerY) / (centerY + mItemHeight));
            mPaint.setTextSize(mTextSize * (0.6f + 0.4f * scale));
            // Colour follows row position i rather than drawn y, so the selected entry stays dark
            // even mid-drag.
            mPaint.setColor(i == 0 ? Color.rgb(0x35, 0x35, 0x35) : Color.GRAY);
            mPaint.setAlpha((int) (80 + 175 * scale));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Subtracting half of ascent plus descent centers the glyphs vertically on y.
            canvas.drawText(text(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            // Empty data ignores touches, so moveBy never works with a last index of -1.
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mAnimator != null) {
                    // Stopping a running settle lets the finger take over from the current offset.
                    mAnimator.cancel();
                }
                mLastY = event.getY();
                mDownIndex = mSelectIndex;
                break;
            case MotionEvent.ACTION_MOVE:
                moveBy(event.getY() - mLastY);
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second.
                mVelocityTracker.computeCurrentVelocity(1000);
                // 甩动：按速度多滚几行
                moveBy(mVelocityTracker.getYVelocity() / 6);
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                settle();
                // Only the final text is reported, once per gesture; index changes during the drag
                // are not.
                if (mSelectIndex != mDownIndex && mSelectListener != null) {
                    mSelectListener.onSelect(text(mSelectIndex));
                }
                break;
        }
        return true;
    }

    // 调用方有时传入原始类型的List，这里不强转为String
    private String text(int index) {
        return String.valueOf((Object) mData.get(index));
    }

    private void moveBy(float dy) {
        mOffset += dy;
        int last = mData.size() - 1;
        // Each pass brings the previous entry to the center and subtracts a row, e.g. offset 70
        // with 40 px rows steps up twice and ends at -10.
        while (mOffset > mItemHeight / 2) {
            if (!mLoop && mSelectIndex == 0) {
                // At the first entry without looping the offset is capped at half a row, which
                // settle then returns to zero.
                mOffset = Math.min(mOffset, mItemHeight / 2);
                break;
            }
            mSelectIndex = mSelectIndex == 0 ? last : mSelectIndex - 1;
            mOffset -= mItemHeight;
        }
        while (mOffset < -mItemHeight / 2) {
            if (!mLoop && mSelectIndex == last) {
                mOffset = Math.max(mOffset, -mItemHeight / 2);
                break;
            }
            mSelectIndex = mSelectIndex == last ? 0 : mSelectIndex + 1;
            mOffset += mItemHeight;
        }
        invalidate();
    }

    private void settle() {
        // Animates the remaining offset to 0 over 200 ms, redrawing each frame; the index is
        // already final.
        mAnimator = ValueAnimator.ofFloat(mOffset, 0).setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }
}

/*
 * A vertical wheel picker drawn entirely in onDraw from an ArrayWheelAdapter. Touch moves feed
 * scrollBy, which adds up a pixel offset and moves currentItem through setCurrentItem one item
 * height at a time. On release the offset is rounded to the nearest item, and settle animates what
 * remains back to zero. setCurrentItem is where the index is wrapped or clamped and where changing
 * listeners are told. The text paint's size drives both the row height and the measured size, so
 * onDraw puts it back after each frame.
 */
package com.zendavan.iperiodfree.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker that shows the current item of an ArrayWheelAdapter in a highlighted centre
 * row, with its neighbours fading out above and below, and changes it by dragging.
 */
public class WheelView extends View {

    /**
     * The number of rows visible at rest; the measured height is this many item heights plus
     * padding.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int SETTLE_DURATION = 300;

    private ArrayWheelAdapter<?> adapter;
    /**
     * An index into the adapter's items, 0 until set; setting a new adapter leaves it unchanged.
     */
    private int currentItem;
    private boolean cyclic;
    private Interpolator interpolator;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint();
    // Distance in pixels the items are drawn below their rest position; positive while dragging
    // down, which brings the previous item towards the centre.
    private float scrollOffset;
    /**
     * The Y of the last touch event; each move scrolls by the difference from it.
     */
    private float lastTouchY;
    /**
     * Kept so that a new touch can cancel the running settle animation.
     */
    private ValueAnimator settleAnimator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint.setColor(0xFF333333);
        textPaint.setTextAlign(Paint.Align.CENTER);
        highlightPaint.setColor(0x40B39DDB);
    }

    /**
     * The text size comes from the adapter, and the measured width depends on its item texts, so
     * layout is requested again.
     */
    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        textPaint.setTextSize(adapter.getTextSize());
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Wraps the index when cyclic and clamps it otherwise. Ignored until an adapter with items
     * is set.
     */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        // With 12 items, index -1 becomes 11 when cyclic and 0 otherwise; count is added because
        // Java's % keeps the sign. Index 15 becomes 3 when cyclic and 11 otherwise.
        index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
        // Listeners hear only of real changes, with the old and new index, and nothing is redrawn
        // otherwise.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * Sets the interpolator of the animation that settles the items after a drag.
     */
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    private int getItemHeight() {
        // Row height is 1.8 times the text size: 48 px text gives (int) 86.4 = 86 px rows.
        return (int) (textPaint.getTextSize() * 1.8f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is the widest item text, or twice the text size if that is wider, plus one
        // item height and the padding; resolveSize then applies the parent's limits.
        float textWidth = textPaint.getTextSize() * 2;
        if (adapter != null) {
            for (int i = 0; i < adapter.getItemsCount(); i++) {
                textWidth = Math.max(textWidth, textPaint.measureText(adapter.getItemText(i)));
            }
        }
        int width = (int) textWidth + getItemHeight() + getPaddingLeft() + getPaddingRight();
        int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The highlight is drawn before the empty check, so a wheel with no items still shows its
        // centre band.
        int itemHeight = getItemHeight();
        float centreX = getWidth() / 2f;
        float centreY = getHeight() / 2f;
        canvas.drawRect(0, centreY - itemHeight / 2f, getWidth(), centreY + itemHeight / 2f, highlightPaint);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        float textSize = adapter.getTextSize();
        // range is 3, so seven rows are drawn, one beyond each visible edge, and rows sliding in
        // during a drag are already painted.
        int range = VISIBLE_ITEMS / 2 + 1;
        for (int i = -range; i <= range; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Row i sits i item heights from the centre, shifted by the current drag offset.
            float y = centreY + i * itemHeight + scrollOffset;
            // Rows shrink and fade with their distance from the centre.
            float distance = Math.min(Math.abs(y - centreY) / itemHeight, 2.5f);
            textPaint.setTextSize(textSize * (1 - 0.15f * distance));
            textPaint.setAlpha((int) (255 * (1 - 0.35f * distance)));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Subtracting half of ascent plus descent centres the glyphs vertically on y, since
            // ascent is negative.
            canvas.drawText(adapter.getItemText(index), centreX, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
        // getItemHeight and onMeasure read the paint's text size, so the per-row size and alpha
        // are undone here.
        textPaint.setTextSize(textSize);
        textPaint.setAlpha(255);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an adapter, or when disabled, touches get the default View handling.
        if (adapter == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops the settle animation where it is, and the drag continues from
                // that offset.
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                }
                lastTouchY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                scrollBy(event.getY() - lastTouchY);
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snap to the nearest item, then animate the remaining offset back to zero.
                int itemHeight = getItemHeight();
                // scrollBy keeps the offset under one item height, so steps is -1, 0 or 1. With 86
                // px rows, an offset of 50 rounds to 1: the item above becomes current, the offset
                // becomes -36, and settle animates that to 0. If clamping at an end leaves the
                // item unchanged, the whole offset animates back instead.
                int steps = Math.round(scrollOffset / itemHeight);
                int before = currentItem;
                setCurrentItem(currentItem - steps);
                if (currentItem != before) {
                    scrollOffset -= steps * itemHeight;
                }
                settle();
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(this);
                }
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the moves and the release coming to
        // this view.
        return true;
    }

    /**
     * Moves the items by dy pixels, changing the current item by one for each item height moved.
     */
    private void scrollBy(float dy) {
        int itemHeight = getItemHeight();
        scrollOffset += dy;
        // Truncation steps only on a whole item height. With 86 px rows, an offset of 100 gives
        // one step back and keeps 14. An offset of -90 gives -1, moves to the next item and keeps
        // -4.
        int steps = (int) (scrollOffset / itemHeight);
        if (steps != 0) {
            setCurrentItem(currentItem - steps);
            scrollOffset -= steps * itemHeight;
        }
        invalidate();
    }

    private void settle() {
        // Each frame writes the animated value back into scrollOffset and redraws, going from the
        // current offset down to 0.
        settleAnimator = ValueAnimator.ofFloat(scrollOffset, 0);
        settleAnimator.setDuration(SETTLE_DURATION);
        if (interpolator != null) {
            settleAnimator.setInterpolator(interpolator);
        }
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        settleAnimator.start();
    }
}

package com.zendavan.iperiodfree.widget;

/**
 * Listener told when the user starts and finishes dragging a WheelView.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}

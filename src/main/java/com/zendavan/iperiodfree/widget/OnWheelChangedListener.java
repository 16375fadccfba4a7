package com.zendavan.iperiodfree.widget;

/**
 * Listener told when a WheelView's current item changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

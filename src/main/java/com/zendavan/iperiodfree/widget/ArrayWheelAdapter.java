package com.zendavan.iperiodfree.widget;

import android.content.Context;
import android.util.TypedValue;

/**
 * Supplies a WheelView with the items of an array, shown as their toString() text.
 */
public class ArrayWheelAdapter<T> {

    private static final int DEFAULT_TEXT_SIZE = 24;

    private final Context context;
    private final T[] items;
    private int textSize = DEFAULT_TEXT_SIZE;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Sets the item text size in sp.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    int getItemsCount() {
        return items.length;
    }

    String getItemText(int index) {
        return String.valueOf(items[index]);
    }

    /**
     * Returns the item text size in pixels.
     */
    float getTextSize() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                context.getResources().getDisplayMetrics());
    }
}

/*
 * Holds a property list array's converted items in order and exposes them only through an
 * iterator; the given list is stored as is.
 */
package com.zendavan.iperiodfree.util.plist.data;

import java.util.Iterator;
import java.util.List;

/**
 * A property list array.
 */
public class PArray extends PObject {
    private final List<PObject> mItems;

    public PArray(List<PObject> items) {
        mItems = items;
    }

    public Iterator<PObject> iterator() {
        return mItems.iterator();
    }
}

package com.zendavan.iperiodfree.util.plist.data;

/**
 * A value read from a property list.
 */
public class PObject {
}

/*
 * A dictionary whose public map keeps insertion order; PlistParser fills it directly.
 */
package com.zendavan.iperiodfree.util.plist.data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A property list dictionary.
 */
public class PDict extends PObject {
    public Map<String, PObject> mMap = new LinkedHashMap<String, PObject>();
}

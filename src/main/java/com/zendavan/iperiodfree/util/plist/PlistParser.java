/*
 * Turns an XML property list into the app's value tree: parse reads it with dd-plist, and convert
 * walks the result, rebuilding dictionaries and arrays recursively. Every other value becomes an
 * empty PObject, so only nesting, order and dictionary keys are kept.
 */
package com.zendavan.iperiodfree.util.plist;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.XMLPropertyListParser;
import com.zendavan.iperiodfree.util.plist.data.PArray;
import com.zendavan.iperiodfree.util.plist.data.PDict;
import com.zendavan.iperiodfree.util.plist.data.PObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads an XML property list (parsed by dd-plist) into PDict, PArray and plain PObject values.
 * Input that is no XML plist throws.
 */
public class PlistParser {

    public PObject parse(InputStream in) throws Exception {
        return convert(XMLPropertyListParser.parse(in));
    }

    private PObject convert(NSObject o) {
        if (o instanceof NSDictionary) {
            PDict dict = new PDict();
            // Keys arrive in the NSDictionary's iteration order, and the LinkedHashMap keeps it.
            for (Map.Entry<String, NSObject> e : ((NSDictionary) o).entrySet()) {
                dict.mMap.put(e.getKey(), convert(e.getValue()));
            }
            return dict;
        }
        if (o instanceof NSArray) {
            List<PObject> items = new ArrayList<PObject>();
            // Items keep their array order.
            for (NSObject item : ((NSArray) o).getArray()) {
                items.add(convert(item));
            }
            return new PArray(items);
        }
        return new PObject();
    }
}

package com.lorsarix.extensions;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A comma-separated key:value list, e.g. "event:level_up,level:3"; each item splits at its first
 * ':', and an item with none is a key with an empty value.
 */
public class ParamCollection {
    private final Map<String, String> map = new LinkedHashMap<>();

    public void fromString(String data) {
        // Null data throws. A repeated key keeps its first position but its last value, e.g.
        // "a:1,a:2" gives a=2.
        for (String item : data.split(",")) {
            String[] pair = item.split(":", 2);
            map.put(pair[0], pair.length > 1 ? pair[1] : "");
        }
    }

    public String value(String key) {
        return map.get(key);
    }

    public Map<String, String> Map() {
        return map;
    }
}

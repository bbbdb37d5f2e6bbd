/*
 * Returns a new map holding the same entries, ordered by key in natural String order through a
 * TreeMap with an explicit comparator.
 */
package com.dordelor.travelnotes.api;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class MapUtil {

    /**
     * 根据key进行排序
     */
    public static Map<String, String> sortMap(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            // Null or empty input yields null, not an empty map.
            return null;
        }
        Map<String, String> sortMap = new TreeMap<String, String>(
                new MapKeyComparator());
        sortMap.putAll(map);
        return sortMap;
    }

    public static class MapKeyComparator implements Comparator<String> {
        @Override
        public int compare(String str1, String str2) {
            return str1.compareTo(str2);
        }
    }
}

/*
 * A raw HashMap used as the base for request parameter maps.
 */
package com.dordelor.travelnotes.okhttp.requestMap;

import java.util.HashMap;
import java.util.Map;

public class MDBasicRequestMap extends HashMap {

    public MDBasicRequestMap() {

    }

    public MDBasicRequestMap(Map<String, String> map) {
        super();
        // Copies every entry of the given map; passing null makes putAll throw.
        putAll(map);
    }
}

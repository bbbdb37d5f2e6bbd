/*
 * Caches responses as JSON text in MySharedpreferences, keyed by the request url followed by every
 * value of the request map. saveCache and getCache build the key in the same way, so any change to
 * key building must be made in both.
 */
package com.dordelor.travelnotes.okhttp.request;

import com.google.gson.Gson;
import com.dordelor.travelnotes.okhttp.requestMap.MDBasicRequestMap;
import com.dordelor.travelnotes.utils.MySharedpreferences;

public class MDCacheRequest  {

    protected void saveCache(String url, MDBasicRequestMap requestMap, Object response) {
        Gson gson = new Gson();
        // Values are appended with no separator, so url "u" with values "a" and "b" gives key
        // "uab".
        StringBuilder key = new StringBuilder();
        key.append(url);
        for (Object value : requestMap.values()) {
            key.append(value + "");
        }

        MySharedpreferences.putString(key.toString(), gson.toJson(response));
    }

    protected <T> T getCache(String url, MDBasicRequestMap requestMap, Class<T> clazz) {
        Gson gson = new Gson();
        StringBuilder key = new StringBuilder();
        key.append(url);
        for (Object value : requestMap.values()) {
            key.append(value + "");
        }

        String cacheResponse = MySharedpreferences.getString(key.toString());

        // If nothing is stored under the key and getString returns null, Gson returns null here
        // instead of an object.
        return gson.fromJson(cacheResponse, clazz);
    }


}

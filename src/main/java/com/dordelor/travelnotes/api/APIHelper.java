/*
 * Lazily creates one shared helper and passes each GetCarAPI request straight to the request's own
 * send method.
 */
package com.dordelor.travelnotes.api;

import com.dordelor.travelnotes.network.request.GetCarAPI;

/**
 * Runs the requests of the older GetCarAPI style.
 */
public class APIHelper {

    private static APIHelper instance;

    /**
     * Synchronized, so two threads calling at once cannot each build a separate instance.
     */
    public static synchronized APIHelper getInstance() {
        if (instance == null) {
            instance = new APIHelper();
        }
        return instance;
    }

    public void putAPI(GetCarAPI<?> api) {
        api.send();
    }
}

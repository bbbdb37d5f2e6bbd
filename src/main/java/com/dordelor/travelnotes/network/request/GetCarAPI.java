package com.dordelor.travelnotes.network.request;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.dordelor.travelnotes.okhttp.OkHttpClientManager;

/**
 * A GET of the car catalogue: the subclass names the URL and the answer's class and takes the
 * answer or the failure on the main thread. Run by APIHelper.putAPI.
 */
public abstract class GetCarAPI<T> {

    protected abstract String getAPIUrl();

    protected abstract Class<T> getResponseDataClazz();

    protected abstract void OnResponse(T data);

    protected abstract void OnError(Exception error);

    /**
     * Sends the GET through the app's OkHttpClientManager, so the travelnotes.server setting
     * points it at the stand-in as it does the backend.
     */
    public void send() {
        OkHttpClientManager.getAsyn(getAPIUrl(), new OkHttpClientManager.ResultCallback<JsonElement>() {
            @Override
            public void onError(Exception e) {
                OnError(e);
            }

            @Override
            public void onResponse(JsonElement response) {
                OnResponse(new Gson().fromJson(response, getResponseDataClazz()));
            }
        });
    }
}

package com.dordelor.travelnotes.okhttp;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.notes.travel.baselibrary.MyApp;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the app's requests with OkHttp, parses each answer with Gson into the callback's type and
 * hands it over on the main thread.
 * <p>
 * The system property "travelnotes.server" (e.g. "http://127.0.0.1:8080"), read at each call,
 * replaces scheme, host and port of every URL; without it the URLs stand as written.
 * <p>
 * A failed call (no connection, an HTTP error, an unreadable answer) goes to onError and is
 * broadcast as "TravelNotes_error" with error_code 102. An answer whose err.code is not 0 is
 * broadcast with that code and err.msg, and still goes to onResponse.
 */
public class OkHttpClientManager {

    public static final String SERVER = "travelnotes.server";

    private static OkHttpClientManager instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler delivery = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    private static synchronized OkHttpClientManager getInstance() {
        if (instance == null) {
            instance = new OkHttpClientManager();
        }
        return instance;
    }

    /**
     * Posts params as a form. Values may be of any type (a raw map) or null, which is sent as "".
     */
    public static <T> void postAsyn(String url, ResultCallback<T> callback, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                Object value = entry.getValue();
                form.add(String.valueOf(entry.getKey()), value == null ? "" : String.valueOf(value));
            }
        }
        getInstance().enqueue(new Request.Builder().url(server(url)).post(form.build()).build(), callback);
    }

    public static <T> void getAsyn(String url, ResultCallback<T> callback) {
        getInstance().enqueue(new Request.Builder().url(server(url)).build(), callback);
    }

    public static String server(String url) {
        String server = System.getProperty(SERVER);
        HttpUrl to = server == null ? null : HttpUrl.parse(server);
        HttpUrl from = HttpUrl.parse(url);
        if (to == null || from == null) {
            return url;
        }
        return from.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }

    private <T> void enqueue(Request request, final ResultCallback<T> callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.request().url());
                    }
                    JsonElement tree = new JsonParser().parse(response.body().string());
                    final T result = gson.fromJson(tree, callback.mType);
                    final JsonObject err = tree.isJsonObject() && tree.getAsJsonObject().has("err")
                            ? tree.getAsJsonObject().getAsJsonObject("err") : null;
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            if (err != null && err.has("code") && err.get("code").getAsInt() != 0) {
                                JsonElement msg = err.has("msg") ? err.get("msg") : err.get("message");
                                broadcast(err.get("code").getAsInt(), msg == null ? "" : msg.getAsString());
                            }
                            callback.onResponse(result);
                        }
                    });
                } catch (Exception e) {
                    fail(callback, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void fail(final ResultCallback<?> callback, final Exception e) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                broadcast(102, "网络异常，请检查网络");
                callback.onError(e);
            }
        });
    }

    /** The broadcast ExceptionBroadCast handles. */
    private static void broadcast(int code, String msg) {
        Intent intent = new Intent("TravelNotes_error");
        intent.putExtra("error_code", code);
        intent.putExtra("msg", msg);
        MyApp.getContext().sendBroadcast(intent);
    }

    public static abstract class ResultCallback<T> {
        /** T, read off the anonymous subclass's ResultCallback<T>. */
        final Type mType;

        public ResultCallback() {
            mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }

        public abstract void onError(Exception e);

        public abstract void onResponse(T response);
    }
}

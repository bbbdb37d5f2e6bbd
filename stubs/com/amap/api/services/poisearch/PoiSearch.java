package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's PoiSearch. The place server cannot be had, so a keyword
 * search looks through the places of the data file places.json beside this class (name, address,
 * province, latitude, longitude): a place matches when its name or address contains the keyword.
 * The page (pageNum from 0, pageSize places) is answered on the main thread with code 1000.
 */
public class PoiSearch {

    private static List<PoiItem> places;

    private final Query query;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private int pageSize = 20;
        private int pageNum;

        public Query(String keyword, String ctgr, String city) {
            this.keyword = keyword;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /** One entry of places.json. */
    private static class Place {
        String name;
        String address;
        double latitude;
        double longitude;
    }

    private static synchronized List<PoiItem> places() {
        if (places == null) {
            places = new ArrayList<PoiItem>();
            Reader in = new InputStreamReader(PoiSearch.class.getResourceAsStream("places.json"), StandardCharsets.UTF_8);
            for (Place p : new Gson().fromJson(in, Place[].class)) {
                places.add(new PoiItem(p.name, new LatLonPoint(p.latitude, p.longitude), p.name, p.address));
            }
        }
        return places;
    }

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final ArrayList<PoiItem> page = new ArrayList<PoiItem>();
        synchronized (PoiSearch.class) {
            int skip = Math.max(query.pageNum, 0) * query.pageSize;
            for (PoiItem place : places()) {
                if (page.size() == query.pageSize) {
                    break;
                }
                if (matches(place.getTitle()) || matches(place.getSnippet())) {
                    if (skip > 0) {
                        skip--;
                    } else {
                        page.add(place);
                    }
                }
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(new PoiResult(query, page), 1000);
                }
            }
        });
    }

    private boolean matches(String text) {
        return text != null && text.contains(query.keyword);
    }
}

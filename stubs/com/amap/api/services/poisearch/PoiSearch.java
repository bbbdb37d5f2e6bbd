package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's PoiSearch. The place server cannot be had, so a keyword
 * search looks through an in-memory list of places that the start or a test fills with
 * addPlace: a place matches when its title or address contains the keyword. The page (pageNum
 * from 0, pageSize places) is answered on the main thread with code 1000.
 */
public class PoiSearch {

    private static final List<PoiItem> PLACES = new ArrayList<PoiItem>();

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

    public static synchronized void addPlace(PoiItem place) {
        PLACES.add(place);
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
            for (PoiItem place : PLACES) {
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

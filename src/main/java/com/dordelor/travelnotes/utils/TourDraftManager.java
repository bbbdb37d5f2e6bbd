/*
 * Keeps a two-part tour draft as Gson JSON in the private "tourdraft" SharedPreferences file: a
 * TourS1 under one key and a list of PublishTourContent under another. A lazily created singleton
 * holds the application context. Each save serializes its part and commits it, and each getter
 * reads the string back and deserializes it. The has*Draft checks report whether a non-empty
 * string is stored, and clearTour wipes both parts at once.
 */
package com.dordelor.travelnotes.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dordelor.travelnotes.application.TravelNotesApplication;
import com.dordelor.travelnotes.model.PublishTourContent;
import com.dordelor.travelnotes.model.TourS1;

import java.util.List;

public class TourDraftManager {

    private static final String TOUR_DRAFT = "tourdraft";
    private static final String TOUR_DRAFT_S1 = "tourdraft1";
    private static final String TOUR_DRAFT_S2 = "tourdraft2";
    /**
     * Application context, fetched once when the single instance is built, so no activity is held.
     */
    private Context context = TravelNotesApplication.getContext();

    private static TourDraftManager manager;

    private TourDraftManager() {
    }

    /**
     * Creates the instance on first call; the second null check inside the lock stops a thread
     * that waited on the lock from building another one.
     */
    public static TourDraftManager getInstance(){
        if (manager == null){
            synchronized (TourDraftManager.class){
                if (manager == null){
                    manager = new TourDraftManager();
                }
            }
        }
        return manager;
    }

    public void saveTourS1(TourS1 tourS1){
        Gson gson = new Gson();
        String json = gson.toJson(tourS1);
        SharedPreferences sp = context.getSharedPreferences(TOUR_DRAFT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(TOUR_DRAFT_S1,json);
        // commit writes synchronously, so the calling thread blocks until the preference file is
        // written.
        edit.commit();
    }

    public void saveTourS2(List<PublishTourContent> tourS2s){
        Gson gson = new Gson();
        String json = gson.toJson(tourS2s);
        SharedPreferences sp = context.getSharedPreferences(TOUR_DRAFT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(TOUR_DRAFT_S2,json);
        edit.commit();
    }

    /**
     * Returns a fresh empty TourS1 rather than null when no first-part draft is stored.
     */
    public TourS1 getTourS1(){
        TourS1 user = new TourS1();
        Gson gson = new Gson();
        SharedPreferences sp = context.getSharedPreferences(TOUR_DRAFT,Context.MODE_PRIVATE);
        String json = sp.getString(TOUR_DRAFT_S1, "");
        if (!TextUtils.isEmpty(json)){
            user = gson.fromJson(json, TourS1.class);
        }
        return user;
    }

    public List<PublishTourContent> getTourS2(){
        Gson gson = new Gson();
        SharedPreferences sp = context.getSharedPreferences(TOUR_DRAFT,Context.MODE_PRIVATE);
        String json = sp.getString(TOUR_DRAFT_S2, "");
        // With no saved list the string is "", for which Gson returns null, so callers get null
        // here, unlike getTourS1.
        return gson.fromJson(json,new TypeToken<List<PublishTourContent>>(){}.getType());
    }

    public void clearTour(){
        SharedPreferences sp = context.getSharedPreferences(TOUR_DRAFT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Both draft keys live in this one file, so clearing it removes the TourS1 and the content
        // list together.
        edit.clear();
        edit.commit();
    }

    public boolean hasS1Draft(){
        SharedPreferences sp = context.getSharedPreferences(TOUR_DRAFT,Context.MODE_PRIVATE);
        String json = sp.getString(TOUR_DRAFT_S1, "");
        return !TextUtils.isEmpty(json);
    }

    public boolean hasS2Draft(){
        SharedPreferences sp = context.getSharedPreferences(TOUR_DRAFT,Context.MODE_PRIVATE);
        String json = sp.getString(TOUR_DRAFT_S2, "");
        return !TextUtils.isEmpty(json);
    }
}

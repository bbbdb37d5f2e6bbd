/*
 * Stores the logged-in user's session as strings in the private "userinfo" SharedPreferences file.
 * It holds a token plus two Gson-serialized profiles, a User and a UserWithUserAreaName, each
 * under its own key. A lazily created singleton does the reads and writes.
 * saveAllUserInfoNSetLogin wipes the file, writes the token and User in that order, and sets a
 * hasLogin flag through MySharedpreferences. getEaseUserInfo builds an MDUser from the stored
 * UserWithUserAreaName, so saveMyNews must have run first.
 */
package com.dordelor.travelnotes.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.hyphenate.easeui.utils.MDUser;
import com.dordelor.travelnotes.application.TravelNotesApplication;
import com.dordelor.travelnotes.model.User;
import com.dordelor.travelnotes.model.UserWithUserAreaName;

public class UserDataManeger {

    private static final String TOKEN = "token";
    private static final String USERINFO = "user";
    private static final String USER_SP_DATA = "userinfo";
    private static final String HUANXING = "huanxing";
    /**
     * Application context, fetched once when the single instance is built.
     */
    private Context context = TravelNotesApplication.getContext();

    private static UserDataManeger manager;

    private UserDataManeger() {
    }

    /**
     * Creates the instance on first call; the re-check inside the lock stops a second thread that
     * waited on it from making another.
     */
    public static UserDataManeger getInstance(){
        if (manager == null){
            synchronized (UserDataManeger.class){
                if (manager == null){
                    manager = new UserDataManeger();
                }
            }
        }
        return manager;
    }

    /**
     * commit writes synchronously; a null token is stored as no value, and getUserToken then
     * returns "".
     */
    public void saveUserToken(String token){
        SharedPreferences sp = context.getSharedPreferences(USER_SP_DATA,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(TOKEN,token);
        edit.commit();
    }

    public String getUserToken(){
        SharedPreferences sp = context.getSharedPreferences(USER_SP_DATA,Context.MODE_PRIVATE);
        // "" is returned when none is saved.
        return sp.getString(TOKEN,"");
    }

    public void saveUserInfo(User user){
        Gson gson = new Gson();
        String json = gson.toJson(user);
        SharedPreferences sp = context.getSharedPreferences(USER_SP_DATA,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(USERINFO,json);
        edit.commit();
    }

    /**
     * Saves this profile under the HUANXING key, separate from the User kept by saveUserInfo.
     */
    public void saveMyNews(UserWithUserAreaName user){
        Gson gson = new Gson();
        String json = gson.toJson(user);
        SharedPreferences sp = context.getSharedPreferences(USER_SP_DATA,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(HUANXING,json);
        edit.commit();
    }

    /**
     * Returns null when this profile was never saved or was cleared, unlike getUserInfo.
     */
    public UserWithUserAreaName getUserWithUserAreaName() {
        UserWithUserAreaName user = null ;
        Gson gson = new Gson();
        SharedPreferences sp = context.getSharedPreferences(USER_SP_DATA,Context.MODE_PRIVATE);
        String json = sp.getString(HUANXING, "");
        if (!TextUtils.isEmpty(json)){
            user = gson.fromJson(json,UserWithUserAreaName.class);
        }
        return user;
    }

    /**
     * Returns an empty User, never null, when nothing is stored under USERINFO.
     */
    public User getUserInfo(){
        User user = new User();
        Gson gson = new Gson();
        SharedPreferences sp = context.getSharedPreferences(USER_SP_DATA,Context.MODE_PRIVATE);
        String json = sp.getString(USERINFO, "");
        if (!TextUtils.isEmpty(json)){
            user = gson.fromJson(json,User.class);
        }
        return user;
    }

    /**
     * Removes the token and both profiles, since all three share this file.
     */
    public void clearUserData(){
        SharedPreferences sp = context.getSharedPreferences(USER_SP_DATA,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.clear();
        edit.commit();
    }

    /**
     * Requires a profile saved by saveMyNews after the last clear; otherwise myNews is null and
     * the first getter call throws.
     */
    public MDUser getEaseUserInfo(String userName){
        MDUser user = new MDUser(userName);
        UserWithUserAreaName myNews = getUserWithUserAreaName();
        user.setAvatar(myNews.getHeadURL());
        user.setNick(myNews.getName());
        // Logs the ID-card status under tag "YCS" before copying it onto the MDUser.
        Log.i("YCS", "getEaseUserInfo: 是否认证：" + myNews.getIdCardStatus());
        user.setIdCard(myNews.getIdCardStatus());
        return user;
    }

    /**
     * Clearing first ensures that no token or profile from an earlier account survives. It also
     * removes the HUANXING profile, so saveMyNews must run again before getEaseUserInfo.
     */
    public static void saveAllUserInfoNSetLogin(String token, User user){
        getInstance().clearUserData();
        getInstance().saveUserToken(token);
        getInstance().saveUserInfo(user);
        MySharedpreferences.putBoolean("hasLogin",true);
    }

}

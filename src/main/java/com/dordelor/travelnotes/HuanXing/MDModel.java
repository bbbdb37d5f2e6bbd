/*
 * A process-wide singleton that stores the chat contact list and four notification switches.
 * Contacts are kept as one JSON list in shared preferences under "userInfo". Each save or remove
 * reads the whole list, changes it and writes it all back. getFriendEaseUserInfo builds an MDUser
 * from a stored contact; on a miss it returns null and starts a fetch whose result is saved, so a
 * later lookup finds it. Each setting is written to preferences and to valueCache, and each getter
 * reads the cache first, loading from preferences (default true) only on its first read.
 */
package com.dordelor.travelnotes.HuanXing;

import com.hyphenate.easeui.utils.MDUser;
import com.dordelor.travelnotes.model.GetUserInfoByIdResponse;
import com.dordelor.travelnotes.model.User;
import com.dordelor.travelnotes.model.UserWithAuthenticationAndFavorite;
import com.dordelor.travelnotes.network.request.NewsRequest;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.utils.MySharedpreferences;
import com.dordelor.travelnotes.utils.UserDataManeger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MDModel {

    /**
     * Created lazily by getInstance and never reset afterwards.
     */
    private static MDModel instance;

    /**
     * Cache keys for valueCache; each setter and getter pair below uses exactly one of them.
     */
    enum Key {
        VibrateAndPlayToneOn,
        VibrateOn,
        PlayToneOn,
        SpakerOn,
        DisabledGroups,
        DisabledIds
    }

    /**
     * Holds each setting once it has been read or written, so later reads skip preferences;
     * because the model is a singleton, this cache is shared across the process.
     */
    protected Map<Key, Object> valueCache = new HashMap<Key, Object>();

    private MDModel() {
    }

    /**
     * Being synchronized means two threads making the first call at the same time still share one
     * instance.
     */
    public synchronized static MDModel getInstance() {
        if (instance == null) {
            instance = new MDModel();
        }
        return instance;
    }

    //保存联系人列表
    public void saveContactList(List<User> contactList) {
        // Overwrites the stored list as a whole rather than merging into it.
        MySharedpreferences.putListUserJson("userInfo", contactList);
    }

    //获得好友列表
    public List<User> getUserList() {
        return MySharedpreferences.getListUserFromJson("userInfo");
    }

    //保存用户信息
    public void saveContact(User user) {
        // Duplicates are detected by user id; if the id is already stored, nothing is written and
        // the stored entry keeps its old fields.
        List<User> list = MySharedpreferences.getListUserFromJson("userInfo");
        if (list != null && list.size() > 0) {
            List<String> temp = new ArrayList<>();
            for (User u : list) {
                temp.add(u.getUserId());
            }
            if (!temp.contains(user.getUserId())) {
                list.add(user);
                MySharedpreferences.putListUserJson("userInfo", list);
            }
        } else {
            // A missing or empty list starts a new one holding just this user.
            List<User> list1 = new ArrayList<>();
            list1.add(user);
            MySharedpreferences.putListUserJson("userInfo", list1);
        }
    }

    //移除用户
    public void removeContact(User user) {
        List<User> list = MySharedpreferences.getListUserFromJson("userInfo");
        if (list != null && list.size() > 0) {
            List<String> temp = new ArrayList<>();
            for (User u : list) {
                temp.add(u.getUserId());
            }
            // temp was built in the same order as list, so an id found at index 2 of temp removes
            // element 2 of list.
            int index = temp.indexOf(user.getUserId());
            if (index >= 0) {
                list.remove(index);
                MySharedpreferences.putListUserJson("userInfo", list);
            }
        }
    }


    //根据环信id获取用户信息
    public MDUser getFriendEaseUserInfo(final String userName) {
        return getFriendEaseUserInfo(userName, null);
    }

    /** As above; on a cache miss, onSaved (if any) runs once the fetched user is saved. */
    public MDUser getFriendEaseUserInfo(final String userName, final Runnable onSaved) {
        MDUser easeUser = null;
        List<User> user = MySharedpreferences.getListUserFromJson("userInfo");
        if (user != null) {
            for (final User u : user) {
                // The loop does not stop at the first match, so if an id appears twice the later
                // entry wins.
                if (u.getUserId().equals(userName)) {
                    easeUser = new MDUser(userName);
                    easeUser.setAvatar(u.getHeadURL());
                    easeUser.setNick(u.getName());
                    easeUser.setIdCard(u.getIdCard());
                }
            }
        }
        // On a miss the method returns null at once; the fetch is asynchronous, and any error is
        // silently dropped.
        if (easeUser == null) {
            NewsRequest.getInstance().getUserInfoById(userName, new MDBaseResponseCallBack<GetUserInfoByIdResponse>() {

                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onResponse(GetUserInfoByIdResponse response) {
                    User temp = new User();
                    UserWithAuthenticationAndFavorite uwa = response.getUser();
                    temp.setName(uwa.getName());
                    temp.setHeadURL(uwa.getHeadURL());
                    temp.setUserId(uwa.getUserId());
                    temp.setSex(uwa.getSex());
                    // The stored idCard field takes the response's id-card status value.
                    temp.setIdCard(uwa.getIdCardStatus());
                    // Because saveContact skips ids that are already stored, two lookups for the
                    // same missing id do not add it twice once the first save has happened.
                    saveContact(temp);
                    if (onSaved != null) {
                        onSaved.run();
                    }
                }
            });
        }
        return easeUser;
    }

    //获取当前用户的环信id
    public String getCurrentUsernName() {
        // The current user's id comes from UserDataManeger's stored user info.
        return UserDataManeger.getInstance().getUserInfo().getUserId();
    }


    public void setSettingMsgNotification(boolean paramBoolean) {
        MySharedpreferences.putBoolean("msgNotification", paramBoolean);
        // Updating the cache along with preferences lets the getter return the new value without
        // rereading storage.
        this.valueCache.put(Key.VibrateAndPlayToneOn, Boolean.valueOf(paramBoolean));
    }

    public boolean getSettingMsgNotification() {
        Object value = this.valueCache.get(Key.VibrateAndPlayToneOn);
        // A cache miss happens only on the first read since start-up; the loaded value is then
        // cached.
        if (value == null) {
            // The stored value, true when nothing is stored yet.
            value = MySharedpreferences.getBoolean("msgNotification", true);
            this.valueCache.put(Key.VibrateAndPlayToneOn, value);
        }
        if (value == null) {
            value = Boolean.valueOf(true);
        }
        return ((Boolean) value).booleanValue();
    }

    /**
     * Same write-both pattern as the notification switch, under "msgSound" and Key.PlayToneOn.
     */
    public void setSettingMsgSound(boolean paramBoolean) {
        MySharedpreferences.putBoolean("msgSound", paramBoolean);
        this.valueCache.put(Key.PlayToneOn, Boolean.valueOf(paramBoolean));
    }

    /**
     * Same cached read as above; it defaults to true when "msgSound" is unset.
     */
    public boolean getSettingMsgSound() {
        Object value = this.valueCache.get(Key.PlayToneOn);
        if (value == null) {
            value = MySharedpreferences.getBoolean("msgSound", true);
            this.valueCache.put(Key.PlayToneOn, value);
        }
        if (value == null) {
            value = Boolean.valueOf(true);
        }
        return ((Boolean) value).booleanValue();
    }

    /**
     * Stored under "msgVibrate" and cached under Key.VibrateOn.
     */
    public void setSettingMsgVibrate(boolean paramBoolean) {
        MySharedpreferences.putBoolean("msgVibrate", paramBoolean);
        this.valueCache.put(Key.VibrateOn, Boolean.valueOf(paramBoolean));
    }

    /**
     * Defaults to true when "msgVibrate" has never been written.
     */
    public boolean getSettingMsgVibrate() {
        Object value = this.valueCache.get(Key.VibrateOn);
        if (value == null) {
            value = MySharedpreferences.getBoolean("msgVibrate", true);
            this.valueCache.put(Key.VibrateOn, value);
        }
        if (value == null) {
            value = Boolean.valueOf(true);
        }
        return ((Boolean) value).booleanValue();
    }

    /**
     * Stored under "msgSpeaker" and cached under Key.SpakerOn.
     */
    public void setSettingMsgSpeaker(boolean paramBoolean) {
        MySharedpreferences.putBoolean("msgSpeaker", paramBoolean);
        this.valueCache.put(Key.SpakerOn, Boolean.valueOf(paramBoolean));
    }

    /**
     * Defaults to true when "msgSpeaker" has never been written.
     */
    public boolean getSettingMsgSpeaker() {
        Object value = this.valueCache.get(Key.SpakerOn);
        if (value == null) {
            value = MySharedpreferences.getBoolean("msgSpeaker", true);
            this.valueCache.put(Key.SpakerOn, value);
        }
        if (value == null) {
            value = Boolean.valueOf(true);
        }
        return ((Boolean) value).booleanValue();
    }
}

package com.dordelor.travelnotes.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordelor.travelnotes.model.User;
import com.dordelor.travelnotes.utils.UserDataManeger;
import com.google.gson.Gson;

import org.robolectric.Robolectric;

import backend.Backend;
import backend.Image;
import backend.Journal;
import backend.Store;
import backend.UserDynamic;

/**
 * Test support of the home and details tests: users, tours and dynamics put straight into the
 * backend stand-in's Store (publishing is another area's job), and small screen look-ups.
 */
final class HomeData {

    private HomeData() {
    }

    /** A new user of the stand-in, logged in on the app as the login screen leaves it. */
    static Store.User login(Backend b, String name) {
        Store.User u = b.store().newUser(name);
        String token = b.store().login(u);
        UserDataManeger.saveAllUserInfoNSetLogin(token, new Gson().fromJson(new Gson().toJson(u), User.class));
        return u;
    }

    static Journal tour(Backend b, Store.User owner, String title, String text) {
        Journal j = new Journal();
        j.journalId = b.store().newId();
        j.userId = owner.userId;
        j.title = title;
        j.createTime = Store.now();
        j.titleImage = image(b, "cover" + j.journalId);
        backend.JournalItem item = new backend.JournalItem();
        item.jiId = b.store().newId();
        item.journalId = j.journalId;
        item.text = text;
        j.journalItemList.add(item);
        b.store().journals.put(j.journalId, j);
        return j;
    }

    static UserDynamic dynamic(Backend b, Store.User owner, String content, int images) {
        UserDynamic d = new UserDynamic();
        d.userDynamicId = b.store().newId();
        d.userId = owner.userId;
        d.content = content;
        d.point.name = "西湖";
        d.createTime = Store.now();
        for (int i = 0; i < images; i++) {
            d.imageList.add(image(b, "photo" + d.userDynamicId + "_" + i));
        }
        b.store().dynamics.put(d.userDynamicId, d);
        return d;
    }

    static Image image(Backend b, String key) {
        Image i = new Image();
        i.small = b.fileUrl(key + ".png");
        i.big = i.small;
        return i;
    }

    /** The activity the given one started last, created and shown from its Intent. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(cls.getName())) {
            throw new AssertionError("did not start " + cls.getSimpleName() + ": " + intent);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** True if a shown TextView under v reads text. */
    static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}

package com.dordelor.travelnotes.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshBase;
import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshListView;

import com.dordelor.travelnotes.model.User;
import com.dordelor.travelnotes.utils.UserDataManeger;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.Backend;
import backend.Image;
import backend.Journal;
import backend.Store;
import backend.UserDynamic;

/**
 * Test support of the home and details tests: users, tours and dynamics put straight into the
 * backend stand-in's Store (publishing is tested in its own tests), and small screen look-ups.
 */
public final class HomeData {

    private HomeData() {
    }

    /** A new user of the stand-in, logged in on the app as the login screen leaves it. */
    static Store.User login(Backend b, String name) {
        return loginAs(b, b.store().newUser(name));
    }

    static Store.User loginAs(Backend b, Store.User u) {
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

    /** The rows of a pull-to-refresh list, without its loading header and footer. */
    static int rows(PullToRefreshListView list) {
        ListAdapter a = adapter(list);
        return a == null ? 0 : a.getCount();
    }

    static ListAdapter adapter(PullToRefreshListView list) {
        ListAdapter a = list.getRefreshableView().getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The row view the list shows at position. */
    static View row(PullToRefreshListView list, int position) {
        return adapter(list).getView(position, null, list.getRefreshableView());
    }

    /** What the list does when the user pulls it down (first page) or up (next page). */
    @SuppressWarnings("unchecked")
    public static void pull(PullToRefreshListView list, boolean up) throws Exception {
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list);
        if (up) l.onPullUpToRefresh(list);
        else l.onPullDownToRefresh(list);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the shown TextView that reads text in the latest dialog (an AlertView sheet, a confirm). */
    static void tapInDialog(String text) {
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no " + text + " in the dialog");
        v.performClick();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The page at url, as the WebView would get it. */
    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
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

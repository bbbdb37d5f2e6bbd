package com.dordelor.travelnotes.view.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordelor.travelnotes.model.User;
import com.dordelor.travelnotes.utils.MD5;
import com.dordelor.travelnotes.utils.UserDataManeger;
import com.google.gson.Gson;

import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.Store;

/**
 * Test support for the mine and settings jobs: users in the stand-in, the app signed in as one,
 * and taps on views found by their text.
 */
final class MineTests {

    private MineTests() {
    }

    /** A registered user with this phone and password "secret1". */
    static Store.User user(Backend backend, String name, String phone) {
        Store.User user = backend.store().newUser(name);
        user.phone = phone;
        user.password = MD5.md5("secret1");
        return user;
    }

    /** The app signed in as user, as the login screen leaves it. */
    static void signIn(Backend backend, Store.User user) {
        String token = backend.store().login(user);
        UserDataManeger.saveAllUserInfoNSetLogin(token, new Gson().fromJson(new Gson().toJson(user), User.class));
    }

    /** Taps the first view under root showing text (a button of a dialog, a row). */
    static boolean tap(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (tap(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps a button of the dialog shown last (an AlertView). */
    static void tapDialog(String text) {
        if (!tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text)) {
            throw new AssertionError("no " + text + " in the dialog");
        }
    }
}

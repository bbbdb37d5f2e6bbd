package com.dordelor.travelnotes.view.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordelor.travelnotes.model.User;
import com.dordelor.travelnotes.utils.MD5;
import com.dordelor.travelnotes.utils.UserDataManeger;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import backend.Backend;
import backend.Store;

/**
 * Test support for the mine and settings tests: users in the stand-in, the app signed in as one,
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

    /** Taps trigger, which opens the image picker, and picks a new picture file. */
    static void pickImage(Activity screen, View trigger) throws IOException {
        trigger.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        File file = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = file.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        shadowOf(screen).receiveResult(picker.intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
    }

    /** Taps a button of the dialog shown last (an AlertView). */
    static void tapDialog(String text) {
        if (!tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text)) {
            throw new AssertionError("no " + text + " in the dialog");
        }
    }
}

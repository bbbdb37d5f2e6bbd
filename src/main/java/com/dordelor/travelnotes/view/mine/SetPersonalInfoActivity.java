/*
 * Lets the signed-in user change one profile field at a time, each through its own server call,
 * while a shared loading indicator covers that call. Name, sex and area changes go through Saved,
 * whose success path runs the change's local update and then modified(). Picture changes first
 * fetch a token for the head or the background, then upload the picked file and call modified() on
 * success. The user record from UserDataManeger is read at start and rewritten after an accepted
 * name or sex change.
 */
package com.dordelor.travelnotes.view.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.notes.travel.baselibrary.myView.title.MyTitle;
import app.notes.travel.baselibrary.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.application.TravelNotesApplication;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.customView.WheelDialog;
import com.dordelor.travelnotes.customView.widget.OnWheelClickedListener;
import com.dordelor.travelnotes.customView.widget.WheelView;
import com.dordelor.travelnotes.customView.widget.adapters.ArrayWheelAdapter;
import com.dordelor.travelnotes.model.District;
import com.dordelor.travelnotes.model.User;
import com.dordelor.travelnotes.network.request.LoginRequestHelper;
import com.dordelor.travelnotes.network.request.MineRequestHelper;
import com.dordelor.travelnotes.network.response.login.GetUserInfoPortraitTokenResponse;
import com.dordelor.travelnotes.network.response.mine.UserBgResponse;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;
import com.dordelor.travelnotes.utils.UserDataManeger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Profile editing: avatar, name, sex, area and the personal page's background. Extras: "area"
 * (its name), "areaCode", "beijing" (background URL). Each saved change sets the result extra
 * "modify" to true.
 */
public class SetPersonalInfoActivity extends AbsBaseActivity implements View.OnClickListener {

    /**
     * Request codes for the picker; onActivityResult uses them to choose which token to fetch and
     * which view to update.
     */
    private static final int PICK_HEAD = 1;
    private static final int PICK_BG = 2;
    private EditText name;
    private TextView sex;
    private TextView area;
    private ImageView head;
    private ImageView background;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_setpersonalinfo;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        MyTitle title = (MyTitle) findViewById(R.id.mt_activity_setpersonalinfo_title);
        title.setTitleName(getString(R.string.title_set_personal_info));
        title.setBack(this);
        name = (EditText) findViewById(R.id.et_setpersonalinfo_name);
        sex = (TextView) findViewById(R.id.tv_setpersonalinfo_sex);
        area = (TextView) findViewById(R.id.tv_setpersonalinfo_area);
        head = (ImageView) findViewById(R.id.iv_setpersonalinfo_head);
        background = (ImageView) findViewById(R.id.iv_setpersonalinfo_bg);
        // Name, sex and avatar come from the stored user, while area and background come from the
        // intent extras.
        User user = UserDataManeger.getInstance().getUserInfo();
        name.setText(user.getName());
        // A sex value of 2 shows female; any other value, including an unset one, shows male.
        sex.setText(user.getSex() == 2 ? R.string.setinfo_female : R.string.setinfo_male);
        area.setText(getIntent().getStringExtra("area"));
        // An empty URL skips loading, so the view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(user.getHeadURL())) {
            Glide.with(this).load(user.getHeadURL()).into(head);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("beijing"))) {
            Glide.with(this).load(getIntent().getStringExtra("beijing")).into(background);
        }
        findViewById(R.id.tv_setpersonalinfo_name_save).setOnClickListener(this);
        findViewById(R.id.rl_setpersonalinfo_head).setOnClickListener(this);
        findViewById(R.id.rl_setpersonalinfo_sex).setOnClickListener(this);
        findViewById(R.id.rl_setpersonalinfo_area).setOnClickListener(this);
        findViewById(R.id.rl_setpersonalinfo_bg).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_setpersonalinfo_name_save:
                saveName(name.getText().toString().trim());
                break;
            case R.id.rl_setpersonalinfo_head:
                pick(PICK_HEAD);
                break;
            case R.id.rl_setpersonalinfo_bg:
                pick(PICK_BG);
                break;
            case R.id.rl_setpersonalinfo_sex:
                chooseSex();
                break;
            case R.id.rl_setpersonalinfo_area:
                chooseArea();
                break;
            default:
                break;
        }
    }

    /**
     * Both pictures go through the same single-image picker; only the request code tells them
     * apart later.
     */
    private void pick(int requestCode) {
        ImagePicker.getInstance().setSelectLimit(1);
        startActivityForResult(new Intent(this, ImageGridActivity.class), requestCode);
    }

    /**
     * Called after each change the server accepted.
     */
    private void modified() {
        dismissLoading();
        ToastUtils.showShort(getString(R.string.setinfo_done));
        // Each later change sets the same extra again, so the caller sees true whenever at least
        // one change went through before the screen finished.
        setResult(RESULT_OK, new Intent().putExtra("modify", true));
    }

    /**
     * The answer of a change: a refusal is toasted by the error broadcast.
     */
    private abstract class Saved extends MDBaseResponseCallBack<BaseResponse> {
        @Override
        public void onError(Exception e) {
            dismissLoading();
        }

        @Override
        public void onResponse(BaseResponse response) {
            // saved() runs before modified(), so local data and views are updated before the toast
            // is shown and the result is set.
            if (response.getErrorModel().getCode() == 0) {
                saved();
                modified();
            } else {
                // Only hides loading; local data and views stay as they were.
                dismissLoading();
            }
        }

        abstract void saved();
    }

    private void saveName(final String nick) {
        // An empty name, already trimmed by the caller, is refused here without sending a request.
        if (TextUtils.isEmpty(nick)) {
            ToastUtils.showShort(getString(R.string.setinfo_empty_name));
            return;
        }
        showLoading();
        LoginRequestHelper.getInstance().setNickName(nick, new Saved() {
            @Override
            void saved() {
                // The stored user is read again inside the callback, so it includes any change
                // saved since the request began.
                User user = UserDataManeger.getInstance().getUserInfo();
                user.setName(nick);
                UserDataManeger.getInstance().saveUserInfo(user);
            }
        });
    }

    private void chooseSex() {
        // The list order defines the value sent: index 0 (male) becomes 1 and index 1 (female)
        // becomes 2, which matches how init reads the sex.
        final List<String> sexes = Arrays.asList(getString(R.string.setinfo_male), getString(R.string.setinfo_female));
        WheelDialog dialog = new WheelDialog(this, 0);
        dialog.setOnWheelSelected(new WheelDialog.wheelSeletecd() {
            @Override
            public void onWheelSelected(final String text) {
                // A text not in the list would give indexOf -1 and so a value of 0.
                final int value = sexes.indexOf(text) + 1;
                showLoading();
                LoginRequestHelper.getInstance().setSex(value, new Saved() {
                    @Override
                    void saved() {
                        // The label and the stored user change only after the server accepts the
                        // new value.
                        sex.setText(text);
                        User user = UserDataManeger.getInstance().getUserInfo();
                        user.setSex(value);
                        UserDataManeger.getInstance().saveUserInfo(user);
                    }
                });
            }
        });
        dialog.show();
        dialog.setData(sexes);
    }

    private void chooseArea() {
        final List<District> districts;
        // The district list is read from a raw JSON resource each time the dialog opens.
        InputStreamReader reader = new InputStreamReader(getResources().openRawResource(R.raw.districts));
        try {
            districts = new Gson().fromJson(reader,
                    new TypeToken<List<District>>() {
                    }.getType());
        } finally {
            // Closing runs even if parsing throws; a failure while closing is ignored, since the
            // parse has already either finished or thrown.
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_wheel);
        WheelView wheel = (WheelView) dialog.findViewById(R.id.wv_dialog_wheel_content);
        wheel.setViewAdapter(new ArrayWheelAdapter<District>(this, districts));
        wheel.setVisibleItems(5);
        wheel.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                // The dialog closes on the click itself, before the request is sent, so a failed
                // save means opening the dialog again.
                dialog.dismiss();
                final District district = districts.get(itemIndex);
                Map<String, String> map = new HashMap<>();
                // The district code and its display name are sent together in one request.
                map.put("area", district.getCode());
                map.put("areaName", district.getName());
                showLoading();
                LoginRequestHelper.getInstance().completeUserInfo(map, new Saved() {
                    @Override
                    void saved() {
                        // Only the label is updated here; the stored user record is left as it is.
                        area.setText(district.getName());
                    }
                });
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty pick returns before showLoading, so no loading indicator is left
        // showing.
        if (resultCode != ImagePicker.RESULT_CODE_ITEMS || data == null) {
            return;
        }
        ArrayList<ImageItem> items = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
        if (items == null || items.isEmpty()) {
            return;
        }
        // Only the first item is used, which matches the picker limit of one.
        final String path = items.get(0).path;
        showLoading();
        if (requestCode == PICK_HEAD) {
            User user = UserDataManeger.getInstance().getUserInfo();
            // The head token call takes the user id and the login token; the background token call
            // takes neither.
            LoginRequestHelper.getInstance().getPortraitToken(user.getUserId(), UserDataManeger.getInstance().getUserToken(),
                    new MDBaseResponseCallBack<GetUserInfoPortraitTokenResponse>() {
                        @Override
                        public void onError(Exception e) {
                            dismissLoading();
                        }

                        @Override
                        public void onResponse(GetUserInfoPortraitTokenResponse response) {
                            // Passing head or background here decides which view shows the
                            // uploaded picture.
                            upload(path, response.getToken(), head);
                        }
                    });
        } else if (requestCode == PICK_BG) {
            MineRequestHelper.getInstance().modifyUserBg(new MDBaseResponseCallBack<UserBgResponse>() {
                @Override
                public void onError(Exception e) {
                    dismissLoading();
                }

                @Override
                public void onResponse(UserBgResponse response) {
                    upload(path, response.getToken(), background);
                }
            });
        }
    }

    /**
     * The backend binds the picture's address to the upload token, so only the file is sent.
     */
    private void upload(final String path, String token, final ImageView shown) {
        // The file at the path is uploaded as it is, with no resizing.
        TravelNotesApplication.getUploadManager().put(path, null, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    // The view is filled from the local file rather than from the server, so the
                    // new picture shows without another download.
                    Glide.with(SetPersonalInfoActivity.this).load(new File(path)).into(shown);
                    modified();
                } else {
                    // An upload failure reuses the identity screen's upload-failed text.
                    dismissLoading();
                    ToastUtils.showShort(getString(R.string.identify_upload_failed));
                }
            }
        }, null);
    }
}

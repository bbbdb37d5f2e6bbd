/*
 * Collects a nickname, a sex and an optional avatar, saves them on the server, then signs into the
 * Hyphenate chat client. A tap on the avatar opens ImagePicker for one image, and onActivityResult
 * stores its path in headPath and previews it. Confirm checks the nickname, shows loading, and
 * either calls complete at once or first runs uploadHead. uploadHead gets a token, compresses the
 * image to JPEG and sends it through the Qiniu UploadManager before calling complete. complete
 * posts the name and sex, updates the cached User, logs into chat with huanxinPwd, and only then
 * saves the user and finishes.
 */
package com.dordelor.travelnotes.view.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import app.notes.travel.baselibrary.myView.title.MyTitle;
import app.notes.travel.baselibrary.utils.ToastUtils;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.application.TravelNotesApplication;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.model.User;
import com.dordelor.travelnotes.network.request.LoginRequestHelper;
import com.dordelor.travelnotes.network.response.login.GetUserInfoPortraitTokenResponse;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;
import com.dordelor.travelnotes.utils.UserDataManeger;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Profile completion after the first login or registration: nickname, sex and avatar, then the
 * chat login. Bundle: "type" (0 register, 1 phone, 2 WeChat, 3 QQ, 4 Weibo), "UserInfo",
 * "huanxinPwd".
 */
public class UserInfoActivity extends AbsBaseActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches to recognise the avatar pick.
     */
    private static final int PICK_HEAD = 1;
    private ImageView head;
    private EditText name;
    private RadioButton male;
    /**
     * Null until an image is picked; it decides whether confirm uploads an avatar first.
     */
    private String headPath;

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_userinfo;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        MyTitle title = (MyTitle) findViewById(R.id.mt_activity_userinfo_title);
        title.setTitleName(getString(R.string.login_userinfo_title));
        head = (ImageView) findViewById(R.id.iv_activity_userinfo_head);
        name = (EditText) findViewById(R.id.et_activity_userinfo_name);
        male = (RadioButton) findViewById(R.id.rb_activity_userinfo_male);
        // The field starts with the cached user's name, so an existing name can be confirmed as it
        // is.
        name.setText(UserDataManeger.getInstance().getUserInfo().getName());
        head.setOnClickListener(this);
        findViewById(R.id.btn_activity_userinfo_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other click reaching this listener comes from the confirm button, the only other
        // view it is set on.
        if (v.getId() == R.id.iv_activity_userinfo_head) {
            // A limit of one matches onActivityResult, which uses only the first returned item.
            ImagePicker.getInstance().setSelectLimit(1);
            startActivityForResult(new Intent(this, ImageGridActivity.class), PICK_HEAD);
            return;
        }
        String nick = name.getText().toString().trim();
        if (TextUtils.isEmpty(nick)) {
            ToastUtils.showShort(getString(R.string.login_hint_nickname));
            return;
        }
        showLoading();
        // Every path from here ends in dismissLoading: an error callback, a failed upload, an
        // unreadable image, or the chat login's success or error.
        if (headPath == null) {
            complete(nick);
        } else {
            uploadHead(nick);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires this request code, ImagePicker's own result code and non-null data, so a
        // cancelled pick leaves headPath unchanged.
        if (requestCode == PICK_HEAD && resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            ArrayList<ImageItem> items = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (items != null && !items.isEmpty()) {
                headPath = items.get(0).path;
                head.setImageBitmap(BitmapFactory.decodeFile(headPath));
            }
        }
    }

    /**
     * The backend binds the avatar's address to the upload token, so only the bytes are sent.
     */
    private void uploadHead(final String nick) {
        User user = UserDataManeger.getInstance().getUserInfo();
        LoginRequestHelper.getInstance().getPortraitToken(user.getUserId(), UserDataManeger.getInstance().getUserToken(),
                new MDBaseResponseCallBack<GetUserInfoPortraitTokenResponse>() {
                    @Override
                    public void onError(Exception e) {
                        dismissLoading();
                    }

                    @Override
                    public void onResponse(GetUserInfoPortraitTokenResponse response) {
                        // The file is decoded again at upload time; if it cannot be read, the flow
                        // stops with loading dismissed and no toast.
                        Bitmap bitmap = BitmapFactory.decodeFile(headPath);
                        if (bitmap == null) {
                            dismissLoading();
                            return;
                        }
                        ByteArrayOutputStream os = new ByteArrayOutputStream();
                        // Re-encodes the image as JPEG at quality 90 in memory, whatever the
                        // original file format was.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                        // Passes null for the key and for the upload options; only the bytes, the
                        // token and the completion handler are given.
                        TravelNotesApplication.getUploadManager().put(os.toByteArray(), null, response.getToken(), new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                if (info.isOK()) {
                                    // Qualified with the activity because inside
                                    // UpCompletionHandler a bare complete would name the handler's
                                    // own method.
                                    UserInfoActivity.this.complete(nick);
                                } else {
                                    dismissLoading();
                                    ToastUtils.showShort(getString(R.string.login_head_failed));
                                }
                            }
                        }, null);
                    }
                });
    }

    private void complete(final String nick) {
        // 1 when the male button is checked, otherwise 2.
        final int sex = male.isChecked() ? 1 : 2;
        Map<String, String> map = new HashMap<>();
        map.put("name", nick);
        map.put("sex", String.valueOf(sex));
        LoginRequestHelper.getInstance().completeUserInfo(map, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                dismissLoading();
            }

            @Override
            public void onResponse(BaseResponse response) {
                if (response.getErrorModel().getCode() != 0) {
                    dismissLoading();
                    return;
                }
                // The cached User is changed in memory here and persisted only after the chat
                // login succeeds.
                final User user = UserDataManeger.getInstance().getUserInfo();
                user.setName(nick);
                user.setSex(sex);
                EMClient.getInstance().login(user.getUserId(), getIntent().getStringExtra("huanxinPwd"), new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // Groups and conversations are loaded into the chat client before the user
                        // is saved and the screen closes.
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        UserDataManeger.getInstance().saveUserInfo(user);
                        dismissLoading();
                        finish();
                    }

                    @Override
                    public void onProgress(int i, String s) {
                    }

                    @Override
                    public void onError(int i, String s) {
                        // A failed chat login keeps the screen open; the profile is already on the
                        // server, but the cached user has not been saved.
                        dismissLoading();
                    }
                });
            }
        });
    }
}

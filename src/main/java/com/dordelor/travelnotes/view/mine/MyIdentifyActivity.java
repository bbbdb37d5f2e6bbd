/*
 * Shows the user's current verification data and, while nothing has been sent yet, lets them pick
 * one ID photo and submit it. Submitting runs a chain: check the inputs, fetch an upload token,
 * put the photo file to the upload manager, then post the name and number. The loading indicator
 * stays up through all these steps until one fails or the post answers. photoPath is the only
 * state shared between picking and uploading, and it must be set before submit gets past the
 * checks.
 */
package com.dordelor.travelnotes.view.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.notes.travel.baselibrary.myView.title.MyTitle;
import app.notes.travel.baselibrary.utils.ToastUtils;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.application.TravelNotesApplication;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.network.request.MineRequestHelper;
import com.dordelor.travelnotes.network.response.mine.GetCertificateToeknResponse;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Identity (real name) verification: real name, ID number and a photo of the ID card. Bundle:
 * "idCardNo", "realName", "idCardState" (1 none, 2 under review, 3 verified); only state 1 can send.
 */
public class MyIdentifyActivity extends AbsBaseActivity implements View.OnClickListener {

    private static final int PICK_PHOTO = 1;
    private EditText name;
    private EditText number;
    private ImageView photo;
    /**
     * Local path of the picked photo; it is null until a pick returns an item, and while null it
     * blocks submitting.
     */
    private String photoPath;

    /**
     * The bundle must carry the extras read in init, because init calls getExtras() and reads from
     * the result without a null check.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MyIdentifyActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_myidentify;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        MyTitle title = (MyTitle) findViewById(R.id.mt_activity_myidentify_title);
        title.setTitleName(getString(R.string.title_my_identify));
        title.setBack(this);
        name = (EditText) findViewById(R.id.et_activity_myidentify_name);
        number = (EditText) findViewById(R.id.et_activity_myidentify_number);
        photo = (ImageView) findViewById(R.id.iv_activity_myidentify_photo);
        View submit = findViewById(R.id.btn_activity_myidentify_submit);
        Bundle bundle = getIntent().getExtras();
        // getInt returns 0 when the key is missing, and 0 falls into the editable branch below.
        int state = bundle.getInt("idCardState");
        name.setText(bundle.getString("realName"));
        number.setText(bundle.getString("idCardNo"));
        TextView stateView = (TextView) findViewById(R.id.tv_activity_myidentify_state);
        // In states 2 and 3 no click listeners are set, so neither the photo nor the hidden submit
        // button reacts.
        if (state == 2 || state == 3) {
            stateView.setText(state == 2 ? R.string.identify_state_pending : R.string.identify_state_done);
            name.setEnabled(false);
            number.setEnabled(false);
            submit.setVisibility(View.GONE);
        } else {
            stateView.setText(R.string.identify_state_none);
            photo.setOnClickListener(this);
            submit.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the photo view and the submit view get this listener, so any other id here is the
        // submit button.
        if (v.getId() == R.id.iv_activity_myidentify_photo) {
            ImagePicker.getInstance().setSelectLimit(1);
            startActivityForResult(new Intent(this, ImageGridActivity.class), PICK_PHOTO);
            return;
        }
        String realName = name.getText().toString().trim();
        String idCardNo = number.getText().toString().trim();
        // Checks run in the order name, number, photo, and only the first failure is toasted; for
        // example, an empty name with no photo shows only the name hint.
        if (TextUtils.isEmpty(realName)) {
            ToastUtils.showShort(getString(R.string.identify_hint_name));
        } else if (TextUtils.isEmpty(idCardNo)) {
            ToastUtils.showShort(getString(R.string.identify_hint_number));
        } else if (photoPath == null) {
            ToastUtils.showShort(getString(R.string.identify_no_photo));
        } else {
            // Loading is shown here and dismissed by whichever later step ends the chain.
            showLoading();
            upload(realName, idCardNo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the picker gives a different result code or null data, which leaves the
        // earlier photo in place.
        if (requestCode == PICK_PHOTO && resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            ArrayList<ImageItem> items = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (items != null && !items.isEmpty()) {
                photoPath = items.get(0).path;
                // The file is decoded at full size for the preview.
                photo.setImageBitmap(BitmapFactory.decodeFile(photoPath));
            }
        }
    }

    /**
     * The backend binds the photo's address to the upload token, so only the file is sent.
     */
    private void upload(final String realName, final String idCardNo) {
        MineRequestHelper.getInstance().certificateToken(new MDBaseResponseCallBack<GetCertificateToeknResponse>() {
            @Override
            public void onError(Exception e) {
                // A failed token request only hides loading; no message is shown here.
                dismissLoading();
            }

            @Override
            public void onResponse(GetCertificateToeknResponse response) {
                TravelNotesApplication.getUploadManager().put(photoPath, null, response.getToken(), new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // Only a successful upload leads to the post, so a failed upload never
                        // sends the name and number.
                        if (info.isOK()) {
                            send(realName, idCardNo);
                        } else {
                            dismissLoading();
                            ToastUtils.showShort(getString(R.string.identify_upload_failed));
                        }
                    }
                }, null);
            }
        });
    }

    private void send(String realName, String idCardNo) {
        // Only the two text fields are posted, because the photo was already uploaded before this
        // call.
        Map<String, String> map = new HashMap<>();
        map.put("realName", realName);
        map.put("idCardNo", idCardNo);
        MineRequestHelper.getInstance().certificate(map, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                dismissLoading();
            }

            @Override
            public void onResponse(BaseResponse response) {
                dismissLoading();
                // A nonzero code leaves the activity open with loading hidden, so the user can
                // submit again.
                if (response.getErrorModel().getCode() == 0) {
                    ToastUtils.showShort(getString(R.string.identify_sent));
                    finish();
                }
            }
        });
    }
}

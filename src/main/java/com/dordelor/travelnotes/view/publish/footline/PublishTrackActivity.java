/*
 * Publishes a footprint. A single location fix fills in the place, then publish() sends the title,
 * place name and coordinates. Only after the server returns a footprint id is the optional photo
 * uploaded, using a token tied to that id. The photo is re-encoded as JPEG in memory and the bytes
 * are put to the upload manager. The location fields are shared between the location callback and
 * publish(), and every path ends in showResult.
 */
package com.dordelor.travelnotes.view.publish.footline;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.notes.travel.baselibrary.myView.title.MyTitle;
import app.notes.travel.baselibrary.utils.ToastUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.application.TravelNotesApplication;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.network.request.PublishRequestHelper;
import com.dordelor.travelnotes.network.response.publish.PublishTrack;
import com.dordelor.travelnotes.network.response.publish.UploadTrackPic;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 记录足迹: a title, a photo and the place where the user stands (AMap location). The footprint is
 * added first, then its photo is uploaded with the token of /app/getFootprintImageToken.
 */
public class PublishTrackActivity extends AbsBaseActivity implements AMapLocationListener {

    private static final int PHOTO = 0;

    private EditText mTitle;
    private TextView mPhoto;
    private TextView mPlace;
    private AMapLocationClient mLocationClient;
    /**
     * Empty means no photo was picked, in which case publishing ends once the footprint alone is
     * saved.
     */
    private String mPhotoPath = "";
    private String mName = "";
    /**
     * Both stay 0 until the first good fix; publish() treats 0,0 as not yet located.
     */
    private double mLongitude;
    private double mLatitude;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PublishTrackActivity.class));
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_publish_track;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        mTitle = (EditText) findViewById(R.id.tour_title);
        mPlace = (TextView) findViewById(R.id.pos_address);
        mPhoto = (TextView) findViewById(R.id.tv_activity_publish_track_photo);
        mPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker.getInstance().setSelectLimit(1);
                startActivityForResult(new Intent(PublishTrackActivity.this, ImageGridActivity.class), PHOTO);
            }
        });
        MyTitle title = (MyTitle) findViewById(R.id.title);
        title.setTitleName(getString(R.string.publish_track));
        title.setBack(this);
        title.setRightButton(getString(R.string.publish), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        // Location starts as soon as the screen opens, with address data requested so the province
        // can be filled in; the client is released in onDestroy.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setNeedAddress(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Fixes with a nonzero error code are ignored, and location keeps running until one
        // succeeds.
        if (location != null && location.getErrorCode() == 0) {
            mLongitude = location.getLongitude();
            mLatitude = location.getLatitude();
            mName = location.getProvince();
            // For example, latitude 30.5 and longitude 114.3 show as the province name followed by
            // N30.5，E114.3.
            mPlace.setText(mName + " N" + mLatitude + "，E" + mLongitude);
            // Stopping after the first good fix means the coordinates are not refreshed if the
            // user moves.
            mLocationClient.stopLocation();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHOTO && resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            List<ImageItem> images = (List<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (images != null && images.size() > 0) {
                mPhotoPath = images.get(0).path;
                // Only the file name is shown: /sdcard/DCIM/a.jpg shows as a.jpg.
                mPhoto.setText(mPhotoPath.substring(mPhotoPath.lastIndexOf("/") + 1));
            }
        }
    }

    private void publish() {
        String title = mTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showShort("请输入足迹标题");
            return;
        }
        // Blocks publishing until onLocationChanged has stored a fix.
        if (mLatitude == 0 && mLongitude == 0) {
            ToastUtils.showShort("正在定位，请稍后再试");
            return;
        }
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("title", title);
        map.put("name", mName);
        // Coordinates are sent as decimal strings built by string concatenation; for example,
        // 114.3 becomes "114.3".
        map.put("longitude", mLongitude + "");
        map.put("latitude", mLatitude + "");
        PublishRequestHelper.getInstance().publishTrack(map, new MDBaseResponseCallBack<PublishTrack>() {
            @Override
            public void onError(Exception e) {
                showResult(false);
            }

            @Override
            public void onResponse(PublishTrack response) {
                // A nonzero code ends the flow with the fail dialog; with no photo, a zero code
                // already means success.
                if (response.getErrorModel().getCode() != 0) {
                    showResult(false);
                } else if (TextUtils.isEmpty(mPhotoPath)) {
                    showResult(true);
                } else {
                    uploadPhoto(response.getFootprintId());
                }
            }
        });
    }

    private void uploadPhoto(int footprintId) {
        Map<String, String> map = new HashMap<>();
        // The token request is tied to the new footprint, so a photo can only follow a successful
        // publish.
        map.put("footprintId", footprintId + "");
        PublishRequestHelper.getInstance().uploadTrackPic(map, new MDBaseResponseCallBack<UploadTrackPic>() {
            @Override
            public void onError(Exception e) {
                showResult(false);
            }

            @Override
            public void onResponse(UploadTrackPic response) {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                // Decoding fails for a missing or unreadable file, which ends in the fail dialog
                // with no upload.
                Bitmap bitmap = BitmapFactory.decodeFile(mPhotoPath);
                if (bitmap == null) {
                    showResult(false);
                    return;
                }
                // JPEG bytes at quality 90 are uploaded instead of the original file, whatever
                // format that file has.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                TravelNotesApplication.getUploadManager().put(os.toByteArray(), null, response.getToken(), new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // The dialog reports the upload result, even though the footprint itself
                        // was already saved.
                        showResult(info.isOK());
                    }
                }, null);
            }
        });
    }

    /**
     * Always hides loading first, then builds the success or failure dialog from a matching pair
     * of title and detail strings.
     */
    private void showResult(boolean win) {
        dismissLoading();
        PublishWinDialog dialog = new PublishWinDialog(this, R.style.dialog_win);
        dialog.setDialog(win, getString(win ? R.string.publish_track_win : R.string.publish_track_fail),
                getString(win ? R.string.publish_track_win2 : R.string.publish_track_fail2), dialog, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client after the activity's own teardown.
        mLocationClient.onDestroy();
    }
}

/*
 * Screen for composing a post: text, up to nine images from the camera or a picker, a visibility
 * choice, and a location from AMap. init wires the title bar, configures the shared ImagePicker,
 * builds the grid adapter over mList_content and starts location updates. Those updates stop after
 * the first successful fix and fill name, latitude and longitude. Results from the settings
 * screen, the picker and the camera all return through onActivityResult, which updates type or
 * appends to mList_content and rebuilds the adapter. Publishing sends the text fields first, and
 * only after the server returns a post id is a token requested and an upload started for each
 * image.
 */
package com.dordelor.travelnotes.view.publish.dynamic;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.notes.travel.baselibrary.myView.scroView.NoScroolGridView;
import app.notes.travel.baselibrary.myView.title.MyTitle;
import app.notes.travel.baselibrary.utils.DisplayUtil;
import app.notes.travel.baselibrary.utils.ToastUtils;

import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.squareup.picasso.Picasso;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.application.TravelNotesApplication;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.network.request.PublishRequestHelper;
import com.dordelor.travelnotes.network.response.publish.PublishDynamic;
import com.dordelor.travelnotes.network.response.publish.UploadDynamicPics;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.runtimepermissions.PermissionsManager;
import com.dordelor.travelnotes.utils.ImageUtil;
import com.dordelor.travelnotes.utils.StorageUtils;
import com.dordelor.travelnotes.view.publish.footline.PublishWinDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * [发布动态界面]
 */
public class PublishDynamicActivity extends AbsBaseActivity implements AMapLocationListener {
    @InjectView(R.id.title)
    MyTitle title;
    @InjectView(R.id.et_content)
    EditText etContent;
    @InjectView(R.id.pos_address)
    TextView posAddress;
    @InjectView(R.id.layout_who_can_see)
    RelativeLayout layoutWhoCanSee;
    @InjectView(R.id.tv_whocansee)
    TextView mTv_whoCanSee;

    //照片的GridView
    @InjectView(R.id.gv_activity_publish_circle_imgs)
    NoScroolGridView mGridView_imgs;
    /**
     * Images chosen so far, shared by reference with MyAdapter, so edits here show after the
     * adapter is rebuilt or notified.
     */
    private List<ImageItem> mList_content;
    private MyAdapter mAdapter;


    /**
     * Request codes for startActivityForResult. DYNAMIC_SETTINGS and MY_PERMISSIONS_REQUEST share
     * the value 0, but their answers arrive through different callbacks.
     */
    private static final int DYNAMIC_SETTINGS = 0;

    private static final int CAMERA = 1;
    private static final int IMAGE_PICKER = 2;
    private static final int CIRCLE_ADDRESSS = 0;
    private static final int MY_PERMISSIONS_REQUEST = 0;

    /**
     * Coordinates stay 0.0 until onLocationChanged gets a fix, and publishDynamic sends whatever
     * they hold at that moment.
     */
    private double longitude;
    private double latitude;
    private String fileName = System.currentTimeMillis() + ".jpg";
    private String filePath = Environment.getExternalStorageDirectory() + File.separator + "travelnotes";
    private String allpath = filePath + File.separator + fileName;
    //定位服务
    public AMapLocationClient mLocationClient = null;
    //定位参数
    public AMapLocationClientOption mLocationOption = null;
    public ImagePicker mImagePicker;
    /**
     * Province from the fix, sent as the post's name; stays empty if no fix with a province
     * arrived.
     */
    private String name = "";
    private String content = "";
    /**
     * Visibility code passed to the settings screen and sent with the post; starts at 0.
     */
    private int type = 0;
    /**
     * Upload token from the latest token response; one field serves every image and is overwritten
     * by each response.
     */
    private String mToken = "";
    /**
     * Path relative to the external storage root for the pending camera shot, set when the capture
     * intent is built and read back in onActivityResult.
     */
    private String picName = "";
    private int degree = 0;
    /**
     * Server id of the post just created, sent with each token request so the images attach to it.
     */
    private int userDynamicId;
    /**
     * Count of images whose upload completed OK; when it equals the list size, the camera folder
     * is deleted.
     */
    private int imgUploaded = 0;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_publish_dynamic;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        // Keeps the keyboard hidden when the screen opens, even though it has an EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setMyTitle();
        setImagePicker();
        // The list must exist before initData hands it to the adapter.
        mList_content = new ArrayList<>();
        initData();
        initAMap();
    }

    /**
     * Builds a new adapter over the same list on every call; each result handler uses this as its
     * refresh step.
     */
    private void initData() {
        mAdapter = new MyAdapter(this, mList_content);
        mGridView_imgs.setAdapter(mAdapter);
    }

    /**
     * ImagePicker is a singleton, so these settings also apply to the ImageGridActivity started
     * later. MyAdapter reuses the loader set here to draw thumbnails.
     */
    private void setImagePicker() {
        mImagePicker = ImagePicker.getInstance();
        mImagePicker.setImageLoader(new PicassoImageLoader());   //设置图片加载器
        mImagePicker.setShowCamera(false);                      //不显示拍照按钮
        mImagePicker.setCrop(true);                           //允许裁剪（单选才有效）
        mImagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        mImagePicker.setSelectLimit(9);              //选中数量限制
        mImagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        mImagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        mImagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        mImagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        mImagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    /**
     * Starts continuous high-accuracy updates every 2000 ms, with address lookup and mock
     * locations off. Each update reaches onLocationChanged on this activity.
     */
    private void initAMap() {
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(false);
        if (mLocationOption.isOnceLocation()) {
            mLocationOption.setOnceLocation(true);//定位一次
        }
        //是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (null != aMapLocation) {
            // Error code 0 means success; otherwise the error is logged and updates keep arriving.
            if (aMapLocation.getErrorCode() == 0) {
                longitude = aMapLocation.getLongitude();
                latitude = aMapLocation.getLatitude();
                // Pattern #.000 gives three decimals, e.g. 39.90469 becomes 39.905.
                DecimalFormat df = new DecimalFormat("#.000");
                if (!TextUtils.isEmpty(aMapLocation.getProvince())) {
                    name = aMapLocation.getProvince();
                }
                // The label reads province, then N and latitude, then E and longitude; the letters
                // N and E are fixed text.
                posAddress.setText(aMapLocation.getProvince() + "N" + df.format(aMapLocation.getLatitude()) + "，E" + df.format(aMapLocation.getLongitude()));
                // Stopping after the first good fix keeps the coordinates and name at that value
                // until publishing.
                mLocationClient.stopLocation();
            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client created in init.
        mLocationClient.onDestroy();
    }

    private void setMyTitle() {
        title.setTitleName(getString(R.string.publish_cicle));
        title.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right title button is the only trigger for publishing.
        title.setRightButton(getString(R.string.publish), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publishDynamic();

            }
        });
    }

    /**
     * Opens the visibility settings, passing the current type under the key "type"; the answer
     * returns under DYNAMIC_SETTINGS.
     */
    @OnClick({R.id.layout_who_can_see})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_who_can_see:
                Intent dynamicSet = new Intent(PublishDynamicActivity.this, DynamicSettingActivity.class);
                dynamicSet.putExtra("type", type);
                startActivityForResult(dynamicSet, DYNAMIC_SETTINGS);
                break;

        }
    }

    @TargetApi(23)
    private boolean hasPermisson() {
        boolean b1 = PermissionsManager.getInstance().hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean b2 = PermissionsManager.getInstance().hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        return b1 && b2;
    }

    //Android 6.0申请权限
    @TargetApi(23)
    private void requestPermission() {
        // Asks for write, read and camera access together; the answer arrives in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST);
    }

    //Android 6.0申请权限的回调方法
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST: {
                // Success requires the first two results, write and read storage, to be granted.
                // Nothing is retried, so the user must tap the add cell again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    //成功
                } else {
                    //失败
                    ToastUtils.showShort("我们需要必须的权限来修改图片");
                }
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without data, type keeps its previous value.
        if (requestCode == DYNAMIC_SETTINGS && data != null) {
            // A missing extra falls back to 0. A value outside 0 to 2 is still stored in type but
            // leaves the label unchanged.
            type = data.getIntExtra("isPublic", 0);
            // 0: 公开, 1: 好友可见, 2: 私密
            switch (type) {
                case 0:
                    mTv_whoCanSee.setText(getString(R.string.cicle_publish));
                    break;
                case 1:
                    mTv_whoCanSee.setText(getString(R.string.cicle_friend));
                    break;
                case 2:
                    mTv_whoCanSee.setText(getString(R.string.cicle_private));
                    break;
            }
        }

        // The picker reports with its own result code rather than RESULT_OK, so it is matched
        // before the camera branch.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_PICKER) {
                //it's show for the circle imgs
                ArrayList<ImageItem> images_list = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (mList_content.size() <= 9) {
                    // Free slots are 9 minus the current size. For example, 6 held and 5 picked
                    // gives add_num 3, a toast, and only the first 3 appended.
                    int add_num = 9 - mList_content.size();
                    if (images_list.size() > add_num) {
                        ToastUtils.showShort("最多只能添加9张图片");
                        for (int i = 0; i < add_num; i++) {
                            mList_content.add(images_list.get(i));
                        }
                    } else {
                        mList_content.addAll(images_list);
                    }
                    initData();
                }

            }
        } else if (requestCode == CAMERA && resultCode == RESULT_OK) {
            //相机
            if (mList_content.size() < 9) {
                // The camera app wrote the photo to external storage at picName.
                if (StorageUtils.hasExtendSdCard()) {
                    File tempFile = new File(Environment.getExternalStorageDirectory() + picName);
                    // Reads the rotation from the file before decoding, so the image is turned
                    // upright before scaling.
                    degree = ImageUtil.readPictureDegree(tempFile.getAbsolutePath());
                    Log.d("GJH", degree + "");
                    Bitmap original = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                    Bitmap rotaed = ImageUtil.rotaingImageView(degree, original);

                    // Scales to a 512 px width and keeps the aspect ratio: 4000x3000 gives scale
                    // 0.128 and height 384.
                    double scale = 512.0 / rotaed.getWidth();
                    int nh = (int) (rotaed.getHeight() * scale);
                    Bitmap scaled = Bitmap.createScaledBitmap(rotaed, 512, nh, true);
                    FileOutputStream out = null;
                    try {
                        // Overwrites the captured file with the scaled JPEG at quality 100, so the
                        // list item points to the reduced image.
                        out = new FileOutputStream(tempFile);
                        scaled.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Closing in finally releases the stream even when compress or flush
                        // throws.
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    ImageItem item = new ImageItem();
                    item.path = tempFile.getAbsolutePath();
                    mList_content.add(item);
                    initData();
                } else {
                    ToastUtils.showShort("未找到存储卡，无法存储照片！");
                }
            } else {
                ToastUtils.showShort("最多只能选择9张");
            }

        }
    }

    /**
     * Static entry point to open this screen from any activity.
     */
    public static void start(Activity activity) {
        Intent starter = new Intent(activity, PublishDynamicActivity.class);
        activity.startActivity(starter);
    }

    private void publishDynamic() {
        content = etContent.getText().toString();
        // Text is required; images are optional.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请输入动态内容");
        } else {
            showLoading();
            // All values are strings, so the numbers are concatenated, e.g. latitude 39.9 becomes
            // "39.9".
            Map<String, String> map = new HashMap<>();
            map.put("name", name);
            map.put("longitude", longitude + "");
            map.put("latitude", latitude + "");
            map.put("content", content);
            map.put("type", type + "");
            PublishRequestHelper.getInstance().publishDynamic(map, new MDBaseResponseCallBack<PublishDynamic>() {
                @Override
                public void onError(Exception e) {
                    dismissLoading();
                    PublishWinDialog dialog = new PublishWinDialog(PublishDynamicActivity.this, R.style.dialog_win);
                    dialog.setDialog(false, getResources().getString(R.string.publish_dynamic_fail), getResources().getString(R.string.publish_track_fail2), dialog, PublishDynamicActivity.this);
                }

                @Override
                public void onResponse(PublishDynamic response) {
                    // Images upload only after the post exists, because each token request carries
                    // the returned id. One token request is made per image index.
                    if (mList_content != null && mList_content.size() != 0) {
                        userDynamicId = response.getUserDynamicId();
                        for (int i = 0; i < mList_content.size(); i++) {
                            getUploadPicToken(i);
                        }
                    }
                    // The success dialog shows right away without waiting for the image uploads,
                    // which continue in their callbacks.
                    dismissLoading();
                    PublishWinDialog dialog = new PublishWinDialog(PublishDynamicActivity.this, R.style.dialog_win);
                    dialog.setDialog(true, getResources().getString(R.string.publish_dynamic_win), getResources().getString(R.string.publish_dynamic_win2), dialog, PublishDynamicActivity.this);
                }
            });
        }

    }

    /**
     * index is captured, so each callback uploads its own item even if the token responses arrive
     * out of order. mToken is set immediately before uploadPics reads it.
     */
    private void getUploadPicToken(final int index) {
        Map<String, String> map = new HashMap<>();
        map.put("userDynamicId", userDynamicId + "");
        PublishRequestHelper.getInstance().uploadDynamicPics(map, new MDBaseResponseCallBack<UploadDynamicPics>() {
            @Override
            public void onError(Exception e) {
                dismissLoading();
            }

            @Override
            public void onResponse(UploadDynamicPics response) {
                mToken = response.getToken();
                uploadPics(mList_content.get(index).path);
            }
        });

    }

    /**
     * Decodes the file and downsizes it through ImageUtil.ratio when either dimension from
     * ImageUtil.getImgSize exceeds 1080. It then encodes to PNG bytes and uploads them with mToken
     * and a null key. PNG is lossless, so the quality value is ignored.
     */
    private void uploadPics(String path) {
        UploadManager manager = TravelNotesApplication.getUploadManager();
        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
        BitmapFactory.Options options = ImageUtil.getImgSize(path);
        Bitmap upload = BitmapFactory.decodeFile(path);
        if (options.outWidth > 1080 || options.outHeight > 1080) {
            upload = ImageUtil.ratio(upload, 720f, 1080f);
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        upload.compress(format, 100, os);
        byte[] bytes = os.toByteArray();
        manager.put(bytes, null, mToken, new UpCompletionHandler() {

            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    // Only successful uploads are counted, so a failed one keeps the count below
                    // the list size and the folder stays.
                    imgUploaded++;
                    if (imgUploaded == mList_content.size()) {
                        StorageUtils.DeleteFolder(Environment.getExternalStorageDirectory().getPath() + "/travelNotes");
                    }
                }
            }

        }, null);
    }

    /**
     * Grid adapter with one cell per image plus a trailing add cell. It holds the activity's list
     * by reference, so removals show after notifyDataSetChanged.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<ImageItem> datas;
        private int screenW;
        private int imgW;
        private Context context;

        public MyAdapter(Context context, List<ImageItem> datas) {
            this.context = context;
            this.datas = datas;
            inflater = LayoutInflater.from(context);
            screenW = DisplayUtil.getDisplayWidthPixels(context);
            imgW = DisplayUtil.dip2px(PublishDynamicActivity.this, 72);

        }

        @Override
        public int getCount() {
            // The extra 1 is the add cell at position datas.size(); an empty list shows only that
            // cell.
            return datas.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a fresh view on every call and ignores convertView, so no listener carries
            // over between cells.
            View view = inflater.inflate(R.layout.item_publish_circle, null);
            ImageView img = (ImageView) view.findViewById(R.id.img);
            ImageView img_delete = (ImageView) view.findViewById(R.id.img_delete);
            // The last position is the add cell; at 9 images its icon is hidden, so no more can be
            // added from the grid.
            if (datas.size() == position) {
                if (datas.size() == 9) {
                    img.setVisibility(View.GONE);
                }
                img_delete.setVisibility(View.GONE);
                img.setBackgroundResource(R.drawable.picture);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without the storage permissions, this tap only asks for them; the user
                        // must tap again after granting.
                        if (!hasPermisson()) {
                            requestPermission();
                        } else {
                            new AlertView(null, null, "取消", null,
                                    new String[]{"拍照", "从相册中选择"},
                                    PublishDynamicActivity.this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    // Here position is the sheet item index, shadowing the cell
                                    // position. The camera option does nothing without external
                                    // storage.
                                    if (position == 0 && StorageUtils.hasExtendSdCard()) {
                                        Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        // The file name comes from the current time as a double
                                        // string, stored under /travelNotes.
                                        String name = Double.toString(System.currentTimeMillis());
                                        Log.d("GJH", "name:" + name);
                                        picName = "/travelNotes/" + name + ".png";
                                        File pathFile = new File(Environment.getExternalStorageDirectory(), picName);
                                        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pathFile));
                                        // Creates the folder before the camera app writes into it.
                                        if (!pathFile.getParentFile().exists()) {
                                            pathFile.getParentFile().mkdirs();
                                        }
                                        startActivityForResult(getImageByCamera, CAMERA);
                                    }
                                    if (position == 1) {
                                        Intent intent = new Intent(PublishDynamicActivity.this, ImageGridActivity.class);
                                        startActivityForResult(intent, IMAGE_PICKER);
                                    }

                                }
                            }).show();
                        }

                    }
                });
            } else {
                Log.d("GJH", "Path:" + datas.get(position).path);
                Log.d("GJH", "Width:" + imgW);
                // Thumbnail drawn as an imgW square (72 dp converted to pixels) by the picker's
                // loader.
                mImagePicker.getImageLoader().displayImage(PublishDynamicActivity.this, datas.get(position).path, img, imgW, imgW);
                img_delete.setVisibility(View.VISIBLE);
                img_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position was captured when this view was built. notifyDataSetChanged
                        // rebuilds every cell, so the new listeners get fresh indices.
                        mList_content.remove(position);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
            return view;
        }
    }

    //图片选择器要使用的 imageLoader
    public class PicassoImageLoader implements ImageLoader {

        /**
         * Loads the local file with a placeholder while loading and an error drawable on failure.
         * It is resized to width by height and centered inside, with no cropping.
         */
        @Override
        public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
            Picasso.with(activity)
                    .load(new File(path))
                    .placeholder(R.drawable.ic_gf_default_photo)
                    .error(R.drawable.ic_error)
                    .resize(width, height)
                    .centerInside()
                    .into(imageView);
        }

        /**
         * Left empty; Picasso keeps its own cache.
         */
        @Override
        public void clearMemoryCache() {

        }
    }
}

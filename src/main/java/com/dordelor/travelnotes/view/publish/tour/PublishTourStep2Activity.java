/*
 * Runs the second step of publishing a travel journal. It takes the step-one fields from the
 * intent extras, builds an ordered, drag-reorderable list of text and image entries from a text
 * editor, the camera or a gallery picker, and restores or saves that list as a draft. Publishing
 * first asks the server whether today's quota allows another journal. insertTour then creates the
 * journal and keeps its journalId before the cover, route points and entries are sent. Entry
 * callbacks share counters, and PublishTourComplete runs once every entry is registered. Leaving
 * with a non-empty list asks whether to keep a draft.
 */
package com.dordelor.travelnotes.view.publish.tour;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import app.notes.travel.baselibrary.myView.title.MyTitle;
import app.notes.travel.baselibrary.utils.ToastUtils;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.squareup.picasso.Picasso;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.application.TravelNotesApplication;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.model.PublishTourContent;
import com.dordelor.travelnotes.network.request.PublishRequestHelper;
import com.dordelor.travelnotes.network.response.publish.IsTwoTourResponse;
import com.dordelor.travelnotes.network.response.publish.PublishTour;
import com.dordelor.travelnotes.network.response.publish.PublishTourItem;
import com.dordelor.travelnotes.network.response.publish.PublishTourItemImgs;
import com.dordelor.travelnotes.network.response.publish.TourTitleImgTokenResponse;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;
import com.dordelor.travelnotes.runtimepermissions.PermissionsManager;
import com.dordelor.travelnotes.utils.ImageUtil;
import com.dordelor.travelnotes.utils.StorageUtils;
import com.dordelor.travelnotes.utils.TourDraftManager;
import com.dordelor.travelnotes.view.publish.footline.PublishWinDialog;
import com.dordelor.travelnotes.view.publish.tour.recyclerhelper.OnStartDragListener;
import com.dordelor.travelnotes.view.publish.tour.recyclerhelper.SimpleItemTouchHelperCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 发布游记
 */
public class PublishTourStep2Activity extends AbsBaseActivity implements OnItemClickListener, OnStartDragListener {


    //关闭发布流程的事件
    public static class ClosePublishTour {
        /**
         * Only the two-argument constructor sets this, so every event posted from this activity
         * carries a null name.
         */
        public String name;
        /**
         * Posted as 1 when the daily limit is hit and the draft is saved. Posted as 0 when
         * publishing succeeds or when the draft is discarded at that limit.
         */
        public int type;

        public ClosePublishTour() {

        }

        public ClosePublishTour(int type) {
            this.type = type;
        }

        public ClosePublishTour(int type, String name) {
            this.name = name;
            this.type = type;
        }
    }

    /**
     * Shared ImagePicker instance, configured in setImagePicker before the gallery screen is
     * opened for TOUR_PHOTO.
     */
    public ImagePicker mImagePicker;
    @InjectView(R.id.title)
    MyTitle mTitle;
    @InjectView(R.id.rv_activity_publish_tour_step_2)
    RecyclerView mRecyclerView;
    /**
     * TOUR_TEXT, TOUR_TAKE_PHOTO and TOUR_PHOTO (0, 1, 2) equal the positions of the three
     * action-sheet entries. onItemClick switches on the tapped position and reuses it as the
     * request code, so renumbering one breaks that match.
     */
    private static final int TOUR_TAKE_PHOTO = 1;
    private static final int TOUR_PHOTO = 2;
    private static final int TOUR_TEXT = 0;
    /**
     * Public request code for editing an existing text entry; its result must carry the new
     * content and the entry's index.
     */
    public static final int TOUR_TEXT_CHANGE = 4;
    private static final int MY_PERMISSIONS_REQUEST = 0;
    private String photoSaveName;
    private String photoSavePath;
    private Uri imageUri;
    private static final int RESULT_REQUEST_CODE = 3;
    /**
     * As a double, the timestamp is turned into text by Double.toString, so 1700000000123 makes
     * picName "/travelNotes/1.700000000123E12.jpg". onItemClick rebuilds picName the same way
     * before each capture.
     */
    double name = System.currentTimeMillis();
    private String picName = "/travelNotes/" + name + ".jpg";
    private AlertDialog mDialog_del;
    /**
     * Handed to RecyclerListAdapter at construction; the delete dialog and the text-edit result
     * change it by index and then notify the adapter.
     */
    private List<PublishTourContent> mList_content;
    private RecyclerListAdapter mAdapter_recycler;
    private Context mContext;
    /**
     * Upload token for the cover image, set by getTitleImgTokenData just before uploadPics reads
     * it.
     */
    private String mToken = "";
    /**
     * Step-one values read by getDataFromStem_1 and sent unchanged as the publishTour parameters.
     */
    private String title = "";
    private String beginDate = "";
    private String endDate = "";
    private String car = "";
    private String tags = "";
    private String beginPosition = "";
    private String endPosition = "";
    private String beginLongitude = "";
    private String beginLatitude = "";
    private String endLongitude = "";
    private String endLatitude = "";
    private String faultReason = "";
    private String faultTags = "";
    /**
     * Id of the most recently registered entry. Each response overwrites it, but the value is
     * handed straight to PublishTourContentImg as a parameter.
     */
    private String jiId = "";
    /**
     * Stays -1 until publishTour answers; every later request sends it as journalId.
     */
    private int journalId = -1;
    /**
     * Route points from the "mList_passing" extra; InsertTourPoint runs only when this is
     * non-empty.
     */
    private String pointList = "";
    /**
     * Cover image path from step one. Each camera capture overwrites it with the captured file, so
     * the cover uploaded later is the last photo taken on this screen, if any.
     */
    private String mTitleImgPath = "";
    private String mTokenItemPic = "";
    /**
     * Becomes false once the journal exists. After that, tapping publish again skips insertTour
     * and reruns upLoadItem for the same journalId.
     */
    private boolean isFirst = true;
    /**
     * Progress counters for one upload round, reset in upLoadItem. item_size counts all entries,
     * img_size the entries without text, and text_size_uploaded every registered entry of either
     * type. img_size_uploaded counts the images whose upload token arrived, and img_size_toQiNiu
     * the image bytes accepted by the upload service.
     */
    private int item_size = 0;
    private int img_size = 0;
    private int text_size_uploaded = 0;
    private int img_size_uploaded = 0;
    private int img_size_toQiNiu = 0;
    private AlertDialog isSaveDialog;
    /**
     * Items captured from the adapter in insertTour; upLoadItem and the image callbacks look
     * entries up in it by index.
     */
    private List<PublishTourContent> list_temp;
    /**
     * EXIF rotation of the last camera photo, also passed with crop results to the adapter.
     */
    private int degree = 0;
    /**
     * -1 means no entry is chosen, which turns the delete confirmation into a plain dismiss.
     */
    public int mPosition = -1;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_publish_tour_step2;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        mContext = this;
        if (savedInstanceState != null) {
            savedInstanceState.getString("path");
        }
        File file = new File(Environment.getExternalStorageDirectory(), "TravelNotes");
        if (!file.exists()) {
            file.mkdirs();//创建照片的存储目录
        }
        if (TextUtils.isEmpty(photoSaveName)) {
            photoSavePath = Environment.getExternalStorageDirectory() + "/TravelNotes/";
            photoSaveName = System.currentTimeMillis() + ".jpg";
        }
        // The title listeners read mAdapter_recycler and isSaveDialog only when tapped, by which
        // time the rest of init has created both.
        setMyTitle();
        getDataFromStem_1();
        mList_content = new ArrayList<PublishTourContent>();
        mAdapter_recycler = new RecyclerListAdapter(this, this, mList_content);
        mRecyclerView.setAdapter(mAdapter_recycler);
        mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        // Touch gestures on rows pass through SimpleItemTouchHelperCallback to the adapter, and
        // onStartDrag starts drags on this same helper.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mAdapter_recycler);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        setImagePicker();
        setDraft();
        initSaveDataDialog();
    }

    /**
     * Builds the delete confirmation; its positive button removes the entry at mPosition from
     * mList_content.
     */
    private void initDialog() {
        mDialog_del = new AlertDialog.Builder(this).setMessage("您确定要删除？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mPosition != -1) {
                    mList_content.remove(mPosition);
                    mAdapter_recycler.notifyItemRemoved(mPosition);
                    mAdapter_recycler.notifyDataSetChanged();
                }
                dialog.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home item finishes without the draft prompt. True is returned for every
        // item, so none reaches the superclass.
        if (item.getItemId() == android.R.id.home) finish();
        return true;
    }

    private void getDataFromStem_1() {
        // getIntent().getExtras() is null for an intent without extras, so this screen expects to
        // be opened through start with a bundle.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        beginDate = bundle.getString("beginDate");
        endDate = bundle.getString("endDate");
        beginPosition = bundle.getString("beginPosition");
        endPosition = bundle.getString("endPosition");
        car = bundle.getString("car");
        tags = bundle.getString("tags");
        beginLongitude = bundle.getString("beginLongitude");
        beginLatitude = bundle.getString("beginLatitude");
        endLongitude = bundle.getString("endLongitude");
        endLatitude = bundle.getString("endLatitude");
        faultReason = bundle.getString("faultReason");
        faultTags = bundle.getString("faultTags");
        mTitleImgPath = bundle.getString("mTitleImgPath");
        pointList = bundle.getString("mList_passing");


    }

    private void setImagePicker() {
        // Settings are written to the shared instance, so they must be in place before
        // ImageGridActivity is started in onItemClick.
        mImagePicker = ImagePicker.getInstance();
        mImagePicker.setImageLoader(new PicassoImageLoader());   //设置图片加载器
        mImagePicker.setShowCamera(false);  //不显示拍照按钮
        mImagePicker.setCrop(true);        //允许裁剪（单选才有效）
        mImagePicker.setSaveRectangle(true); //是否按矩形区域保存
        mImagePicker.setSelectLimit(9);    //选中数量限制
        mImagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        mImagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        mImagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        mImagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        mImagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }

    /**
     * 使用Picasso加载本地图片
     */
    public class PicassoImageLoader implements ImageLoader {

        /**
         * Loads the local file at path, scaled to fit within width by height, showing a
         * placeholder while loading and an error image on failure.
         */
        @Override
        public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
            Picasso.with(activity)//
                    .load(new File(path))//
                    .placeholder(R.drawable.ic_gf_default_photo)//
                    .error(R.drawable.ic_error)//
                    .resize(width, height)//
                    .centerInside()//
                    .into(imageView);
        }

        @Override
        public void clearMemoryCache() {
        }
    }

    private ItemTouchHelper mItemTouchHelper;

    /**
     * This activity is passed to RecyclerListAdapter and implements OnStartDragListener; a drag
     * request starts on the helper attached in init.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    private void setMyTitle() {
        mTitle.setTitleName(getString(R.string.publish_tour2));
        // Back in the title bar prompts for a draft only when the list has entries; otherwise it
        // just finishes.
        mTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (needToSave()) {
                    isSaveDialog.show();
                } else {
                    PublishTourStep2Activity.this.finish();
                }
            }
        });
        // Publish starts with the server's daily-limit check in isTwoTour rather than sending
        // anything directly.
        mTitle.setRightButton(getString(R.string.publish), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTwoTour();

            }
        });
    }

    /**
     * Any entry, including ones restored from a draft, counts as unsaved work; a null list counts
     * as empty.
     */
    private boolean needToSave() {
        List<PublishTourContent> list = mAdapter_recycler.getItems();
        if (list != null && list.size() != 0) {
            return true;
        }
        return false;

    }

    @OnClick(R.id.iv_activity_publish_tour_step2_add)
    public void onClick() {
        //检查权限
        if (!hasPermisson()) {
            // Without the permissions the sheet is not shown, and the user must tap add again
            // after granting.
            requestPermission();
        } else {
            // The action sheet reports taps to onItemClick with positions 0 to 2, in the order of
            // these labels.
            new AlertView(null, null, "取消", null, new String[]{"添加文字", "拍照", "从相册中选择"}, this,
                    AlertView.Style.ActionSheet, this).setCancelable(true).show();
        }
    }

    /**
     * Only the two storage permissions are checked here, although requestPermission also asks for
     * CAMERA.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasPermisson() {
        boolean ret = PermissionsManager.getInstance().hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean ret2 = PermissionsManager.getInstance().hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        return ret && ret2;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST:
                // Only the first two grants are inspected, matching the storage permissions. The
                // CAMERA result is not looked at, and nothing reopens the action sheet.
                if (!(grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    ToastUtils.showShort("我们需要必须的权限来修改图片");
                }
                break;
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        // 依次是文字， 拍照， 选择图片
        switch (position) {
            case TOUR_TEXT:
                Intent intent = new Intent(this, TourTextActivity.class);
                startActivityForResult(intent, TOUR_TEXT);
                break;
            case TOUR_TAKE_PHOTO:

                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 判断存储卡是否可以用，可用进行存储
                double name = System.currentTimeMillis();
                Log.d("GJH", "name:" + name);
                // A new timestamped name per capture keeps each photo in its own file until the
                // upload cleanup deletes the folder.
                picName = "/travelNotes/" + name + ".jpg";

                if (StorageUtils.hasExtendSdCard()) {
                    File imgfile = new File(Environment.getExternalStorageDirectory(), picName);
                    // The camera writes the full picture to the EXTRA_OUTPUT file, so the result
                    // handler reopens it by picName rather than reading the returned intent.
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgfile));
                    if (!imgfile.getParentFile().exists()) {
                        imgfile.getParentFile().mkdirs();
                    }
                    startActivityForResult(intentFromCapture, TOUR_TAKE_PHOTO);
                } else {
                    ToastUtils.showShort("您没有sd卡，不能拍照");
                }
                break;
            case TOUR_PHOTO:
                //选择已有照片
                Intent photo = new Intent(this, ImageGridActivity.class);
                // The picker answers with ImagePicker.RESULT_CODE_ITEMS, not RESULT_OK, which is
                // why onActivityResult handles it outside the switch.
                startActivityForResult(photo, TOUR_PHOTO);
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TOUR_TEXT:

                    Bundle bundle = data.getExtras();
                    String content = bundle.getString("content");
                    //加入集合
                    PublishTourContent publishTourContent = new PublishTourContent(content, null);
                    mAdapter_recycler.add(publishTourContent);
                    break;
                case TOUR_TAKE_PHOTO:
                    // 依据图片的path， 显示图片
                    if (StorageUtils.hasExtendSdCard()) {
                        File tempFile = new File(Environment.getExternalStorageDirectory() + picName);
                        // The EXIF rotation is read before decoding, because the file is rewritten
                        // below by Bitmap.compress, which writes no orientation data.
                        degree = ImageUtil.readPictureDegree(tempFile.getAbsolutePath());
                        Log.d("GJH", degree + "");
                        Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                        bitmap = ImageUtil.rotaingImageView(degree, bitmap);
                        // Scales to width 512 and keeps the aspect ratio: a 3000 x 4000 photo
                        // gives nh = (int)(4000 * 512.0 / 3000) = 682, so the result is 512 x 682.
                        int nh = (int) (bitmap.getHeight() * (512.0 / bitmap.getWidth()));
                        bitmap = Bitmap.createScaledBitmap(bitmap, 512, nh, true);
                        FileOutputStream out;
                        try {
                            out = new FileOutputStream(tempFile);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        mTitleImgPath = tempFile.getAbsolutePath();

                        PublishTourContent publishTourContent_1 = new PublishTourContent(null, mTitleImgPath);
                        mAdapter_recycler.add(publishTourContent_1);
                    } else {
                        ToastUtils.showShort("未找到存储卡，无法存储照片！");
                    }

                    break;
                case RESULT_REQUEST_CODE:
                    // The crop screen returns its 320 x 320 bitmap inline in the "data" extra
                    // because startPhotoZoom sets return-data. The bitmap is written to the
                    // picName file, replacing any earlier one.
                    if (data != null && data.getExtras() != null) {
                        Bitmap photo = data.getExtras().getParcelable("data");
                        File file = new File(Environment.getExternalStorageDirectory(), picName);
                        if (file.exists()) {
                            file.delete();
                        } else {
                            file.getParentFile().mkdirs();
                        }
                        FileOutputStream outputStream = null;
                        try {
                            outputStream = new FileOutputStream(file);
                            photo.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            outputStream.flush();
                            if (!TextUtils.isEmpty(file.getAbsolutePath())) {
                                PublishTourContent publishTourContent1 = new PublishTourContent(null, file.getAbsolutePath());
                                // The crop entry also carries degree, the rotation read from the
                                // most recent camera photo.
                                mAdapter_recycler.add(publishTourContent1, degree);
                            } else {
                                ToastUtils.showShort("插入图片失败");
                            }

                        } catch (Exception e) {
                            ToastUtils.showShort("裁剪失败");
                            e.printStackTrace();
                        } finally {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        ToastUtils.showShort("裁剪失败");
                    }


                    break;
                case TOUR_TEXT_CHANGE:
                    Bundle bundle_text = data.getExtras();
                    String content_1 = bundle_text.getString("content");
                    // The index must be the one the editor was launched with; mList_content.get
                    // throws for an index outside the list.
                    int index = bundle_text.getInt("index");
                    mList_content.get(index).setText(content_1);
                    mAdapter_recycler.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
        // Gallery picks arrive with ImagePicker.RESULT_CODE_ITEMS, so they are matched here by
        // result code and request code together.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == TOUR_PHOTO) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            List<PublishTourContent> imgs_tmp = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                String path = images.get(i).path;
                Log.d("GJH", path);
                imgs_tmp.add(new PublishTourContent(null, images.get(i).path));
            }
            mAdapter_recycler.addAll(imgs_tmp);
        }
    }

    /**
     * The bundle must carry the step-one keys read in getDataFromStem_1, such as "title",
     * "beginDate" and "mList_passing".
     */
    public static void start(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, PublishTourStep2Activity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private void uploadItemPics(String mImagePaths_list, final String mTokenItemPic) {
        UploadManager uploadManager = TravelNotesApplication.getUploadManager();
        // 图片过大时先压缩
        BitmapFactory.Options img = ImageUtil.getImgSize(mImagePaths_list);
        Bitmap bitmap = BitmapFactory.decodeFile(mImagePaths_list);
        // Images wider or taller than 1080 pixels are shrunk through ImageUtil.ratio before
        // encoding; smaller ones are sent at full size.
        if (img.outWidth > 1080 || img.outHeight > 1080) {
            bitmap = ImageUtil.ratio(bitmap, 720f, 1080f);
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        byte[] bytes = os.toByteArray();
        uploadManager.put(bytes, null, mTokenItemPic,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            // Only successful uploads count, so after any failure the local folder
                            // below is kept. The journal's completion does not wait for this
                            // callback.
                            img_size_toQiNiu += 1;
                            if (img_size == img_size_toQiNiu) {
                                // 上传完成， 清除本地照片的缓存
                                StorageUtils.DeleteFolder(Environment.getExternalStorageDirectory().getPath() + "/travelNotes");
                            }
                        }
                    }

                }, new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {

                    }
                }, null));

    }

    /**
     * Asks the server for an upload token tied to journalId and the entry's jiId, then uploads the
     * image at list_temp[index] with it.
     */
    public void PublishTourContentImg(final int index, final String jiId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("journalId", "" + journalId);
        map.put("jiId", jiId);
        PublishRequestHelper.getInstance().publishTourContentImg(map, new MDBaseResponseCallBack<PublishTourItemImgs>() {
            @Override
            public void onError(Exception e) {
                // An error leaves img_size_uploaded short, so this round never reaches
                // PublishTourComplete.
                dismissLoading();
            }

            @Override
            public void onResponse(PublishTourItemImgs response) {
                mTokenItemPic = response.getToken();
                uploadItemPics(list_temp.get(index).getImg(), mTokenItemPic);
                // The image counts as done once its upload is started, not when the bytes arrive.
                img_size_uploaded += 1;
                if (img_size_uploaded == img_size && text_size_uploaded == item_size) {
                    PublishTourComplete();
                }
            }

        });
    }

    /**
     * Registers one entry with the journal. Type 1 sends the text; type 2 sends empty text and
     * then uploads the image through PublishTourContentImg.
     */
    private void PublishTourContent(final int index, final int type, String text) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("journalId", "" + journalId);
        map.put("type", "" + type);
        map.put("text", text);
        PublishRequestHelper.getInstance().publishTourContent(map, new MDBaseResponseCallBack<PublishTourItem>() {
            @Override
            public void onError(Exception e) {
                // An error does not advance the count, so the journal is not completed without
                // this item; the loading ends and publish can be tapped again.
                dismissLoading();
            }

            @Override
            public void onResponse(PublishTourItem response) {
                // Counts every registered entry, images included, so text_size_uploaded reaches
                // item_size only when all entries have answered.
                text_size_uploaded += 1;
                jiId = "" + response.getJiId();
                if (type == 2) {
                    PublishTourContentImg(index, jiId);
                } else if (type == 1 && img_size_uploaded == img_size && text_size_uploaded == item_size) {
                    PublishTourComplete();
                }
            }

        });
    }

    /**
     * Tells the server the journal is finished. On success the local draft and its image folder
     * are removed, any EventBus subscriber gets ClosePublishTour(0), and a success dialog is
     * shown.
     */
    public void PublishTourComplete() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("journalId", "" + journalId);
        PublishRequestHelper.getInstance().publishTourComplete(map, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                // On failure isFirst is already false, so tapping publish again reruns upLoadItem
                // for the same journalId.
                dismissLoading();
                PublishWinDialog dialog = new PublishWinDialog(PublishTourStep2Activity.this, R.style.dialog_win);
                dialog.setDialog(false, getResources().getString(R.string.publish_tour_fail), getResources().getString(R.string.publish_track_fail2), dialog, PublishTourStep2Activity.this);


            }

            @Override
            public void onResponse(BaseResponse response) {
                dismissLoading();
                // 清除草稿
                TourDraftManager.getInstance().clearTour();
                StorageUtils.DeleteFolder(Environment.getExternalStorageDirectory() + "/tourDraft/");
                EventBus.getDefault().post(new ClosePublishTour(0));
                PublishWinDialog dialog = new PublishWinDialog(PublishTourStep2Activity.this, R.style.dialog_win);
                dialog.setDialog(true, getResources().getString(R.string.publish_tour_win), getResources().getString(R.string.publish_tour_win2), dialog, PublishTourStep2Activity.this);
            }

        });
    }

    // 按比例进行裁剪
    public void startPhotoZoom(Uri uri) {

        // The crop result comes back under RESULT_REQUEST_CODE and is handled in onActivityResult.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        // return-data asks the crop screen to return the bitmap inside the result intent, which
        // onActivityResult reads from the "data" extra.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * Uploads the cover image with mToken, shrinking images over 1080 pixels the same way as
     * uploadItemPics. A failure only shows a toast, and nothing is counted.
     */
    private void uploadPics(String mImagePaths_list) {
        UploadManager uploadManager = TravelNotesApplication.getUploadManager();
        BitmapFactory.Options img = ImageUtil.getImgSize(mImagePaths_list);
        Bitmap bitmap = BitmapFactory.decodeFile(mImagePaths_list);
        if (img.outWidth > 1080 || img.outHeight > 1080) {
            bitmap = ImageUtil.ratio(bitmap, 720f, 1080f);
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        byte[] bytes = os.toByteArray();

        uploadManager.put(bytes, null, mToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (!info.isOK()) {
                            ToastUtils.showShort("封面图片上传失败");
                        }
                    }

                }, new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {

                    }
                }, null));

    }

    /**
     * Sends the route points for the new journal. Both success and error are ignored, so
     * publishing continues either way.
     */
    private void InsertTourPoint() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("journalId", "" + journalId);
        map.put("pointList", pointList);
        PublishRequestHelper.getInstance().insertTourPoint(map, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(BaseResponse response) {
            }

        });
    }

    /**
     * Fetches the cover upload token for journalId and then uploads mTitleImgPath. On error the
     * cover is not sent and no message is shown.
     */
    private void getTitleImgTokenData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("journalId", "" + journalId);
        PublishRequestHelper.getInstance().getUploadTitleImg(map, new MDBaseResponseCallBack<TourTitleImgTokenResponse>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(TourTitleImgTokenResponse response) {
                mToken = response.getToken();
                uploadPics(mTitleImgPath);
            }

        });
    }

    /**
     * Creates the journal from the step-one fields. Once journalId is known, it starts the cover,
     * route and entry uploads side by side.
     */
    private void insertTour() {
        showLoading();
        Map<String, String> map = new HashMap<String, String>();
        map.put("title", title);
        map.put("beginDate", beginDate);
        map.put("endDate", endDate);
        map.put("car", car);
        map.put("tags", tags);
        map.put("beginPosition", beginPosition);
        map.put("endPosition", endPosition);
        map.put("beginLongitude", beginLongitude);
        map.put("beginLatitude", beginLatitude);
        map.put("endLongitude", endLongitude);
        map.put("endLatitude", endLatitude);
        map.put("faultReason", faultReason);
        map.put("faultTags", faultTags);
        // list_temp is taken before the request, and an empty list stops here without contacting
        // the server.
        list_temp = mAdapter_recycler.getItems();
        if (list_temp.size() == 0) {
            dismissLoading();
            ToastUtils.showShort("请添加内容");
            return;
        }
        PublishRequestHelper.getInstance().publishTour(map, new MDBaseResponseCallBack<PublishTour>() {
            @Override
            public void onError(Exception e) {
                dismissLoading();
                PublishWinDialog dialog = new PublishWinDialog(PublishTourStep2Activity.this, R.style.dialog_win);
                dialog.setDialog(false, getResources().getString(R.string.publish_tour_fail), getResources().getString(R.string.publish_track_fail2), dialog, PublishTourStep2Activity.this);


            }

            @Override
            public void onResponse(PublishTour response) {
                journalId = response.getJornalId();
                isFirst = false;
                getTitleImgTokenData();
                if (!TextUtils.isEmpty(pointList)) {
                    InsertTourPoint();
                }
                // 执行添加列表
                upLoadItem();
            }

        });
    }

    /**
     * Starts one upload round for list_temp. Counters are reset so a retry counts from zero, and
     * entries with text are counted as texts and the rest as images. Then one request per entry is
     * sent in list order.
     */
    private void upLoadItem() {

        showLoading();
        text_size_uploaded = 0;
        img_size_uploaded = 0;
        img_size_toQiNiu = 0;
        item_size = list_temp.size();
        int text_size = 0;
        for (int i = 0; i < item_size; i++) {
            String tmp = list_temp.get(i).getText();
            if (!TextUtils.isEmpty(tmp)) {
                text_size += 1;
            }
        }
        // For [text "a", image, image], text_size is 1, so img_size = 3 - 1 = 2.
        img_size = list_temp.size() - text_size;
        for (int i = 0; i < item_size; i++) {
            String text = list_temp.get(i).getText();
            // An entry whose text is empty is treated as an image even if it has no image path.
            if (TextUtils.isEmpty(text)) { // 图片
                PublishTourContent(i, 2, "");
            } else { // 文字
                PublishTourContent(i, 1, text);
            }
        }
    }

    /**
     * Saves the current entries as a step-two draft, then finishes the screen. Each image is
     * copied into /tourDraft/ unless it already lives there, and the draft keeps the copy's path.
     */
    private void saveTourS2() {
        // 分别保存本地（存储到/tourDraft/下面）,再进行保存到 TourDraftManger
        // 先获得原始的图片的path
        List<PublishTourContent> list = mAdapter_recycler.getItems();
        List<PublishTourContent> listSave = new ArrayList<>();
		String imgUrl;
        File file = null;
        for (int i = 0; i < list.size(); i++) {
            String pathTme = list.get(i).getImg();
            if (!TextUtils.isEmpty(pathTme)) {
                // 是图片，需要先拷贝到本地，再保存其path
                String fileName = pathTme.substring(pathTme.lastIndexOf("/") + 1);
                // 拼接保存path
                String tmp = Environment.getExternalStorageDirectory() + "/tourDraft/" + fileName;
                if (pathTme.equals(tmp)) {
                } else {
                    // 进行拷贝到本地
                    file = new File(Environment.getExternalStorageDirectory(), "/tourDraft/");
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    // 将文件拷贝到本地
                    String newFile = Environment.getExternalStorageDirectory().toString() + "/tourDraft/" + fileName;
                    if (!StorageUtils.copyFile(pathTme, newFile)) {
                        // The draft keeps the original path when the copy fails.
                        listSave.add(new PublishTourContent("", pathTme));
                        continue;
                    }
                }
                // Either branch yields a path inside /tourDraft/. file points to that folder once
                // any copy was made; otherwise pathTme already equals the draft path.
                if (file != null) {
                    imgUrl = file.getAbsolutePath() + "/" + fileName;
                } else {
                    imgUrl = pathTme;
                }
                listSave.add(new PublishTourContent("", imgUrl));
            } else {
                // Text entries are saved with an empty image path, and image entries with empty
                // text.
                listSave.add(new PublishTourContent(list.get(i).getText(), ""));
            }
        }
        TourDraftManager.getInstance().saveTourS2(listSave);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with unsaved entries is consumed here, leaving the choice to the draft dialog; with
        // an empty list the screen closes normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && needToSave()) {
            isSaveDialog.show();
            // 交给对话框决定是否关闭页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initSaveDataDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Confirm saves the draft, and saveTourS2 also finishes the screen. Cancel wipes the
        // stored draft and its /tourDraft/ images before finishing.
        builder.setMessage("是否保存草稿?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveTourS2();
                dialog.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 清空所有的草稿
                TourDraftManager.getInstance().clearTour();
                StorageUtils.DeleteFolder(Environment.getExternalStorageDirectory() + "/tourDraft/");
                finish();
                dialog.dismiss();
            }
        });
        isSaveDialog = builder.create();
    }

    /**
     * Puts step-two draft entries, if any, into the adapter at startup, after the adapter and its
     * list exist.
     */
    private void setDraft() {
        if (TourDraftManager.getInstance().hasS2Draft()) {
            List<PublishTourContent> list = TourDraftManager.getInstance().getTourS2();
            for (int i = 0; i < list.size(); i++) {

            }
            mAdapter_recycler.addAll(list);
            mAdapter_recycler.notifyDataSetChanged();
        }
    }
    /**
     * Asks the server whether another journal may be published today. On error nothing happens, so
     * the tap has no effect.
     */
    private void isTwoTour() {
        PublishRequestHelper.getInstance().isTwoTour(new MDBaseResponseCallBack<IsTwoTourResponse>() {
            @Override
            public void onError(Exception e) {}

            @Override
            public void onResponse(IsTwoTourResponse response) {
                // At the limit the user chooses. "确定" at position 1 posts ClosePublishTour(1) and
                // saves the draft. "取消" at position 0 clears the stored draft, leaving its
                // /tourDraft/ files, and posts ClosePublishTour(0). Both close the screen.
                if (!response.isCanInsertJournal()) {
                    new AlertView("温馨提示", "您今天已经发布了两条游记了，今天不能再次发布，是否保存草稿？", null, null, new String[]{"取消", "确定"}, PublishTourStep2Activity.this, AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {

                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 1) {
                                EventBus.getDefault().post(new ClosePublishTour(1));
                                // 发布两条了，则保存草稿
                                PublishTourStep2Activity.this.saveTourS2();
                                PublishTourStep2Activity.this.finish();
                            } else if (position == 0) {
                                TourDraftManager.getInstance().clearTour();
                                EventBus.getDefault().post(new ClosePublishTour(0));
                                PublishTourStep2Activity.this.finish();
                            }
                        }
                    }).setCancelable(true).show();
                } else {
                    // The first publish creates the journal; later ones reuse journalId and only
                    // resend the entries.
                    if (isFirst) {
                        insertTour();
                    } else {
                        //  执行添加列表
                        upLoadItem();
                    }
                }
            }
        });
    }
}

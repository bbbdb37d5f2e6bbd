/*
 * Lets the user collect photos from the gallery picker or the camera into a grid and then upload
 * each one to a journey. Picked items go into mList_content, which MyAdapter shows with a trailing
 * add cell. Camera shots are rotated, shrunk to 512 pixels wide and re-saved before they are
 * added. The title's upload button starts, for each image, a chain of three asynchronous steps:
 * create a content entry, request an upload token for it, then send the compressed bitmap. The
 * shared interrupt flag is raised by the back key or by a failure and cancels pending uploads,
 * while img_size and img_size_uploaded drive the progress bar and the final result dialog.
 */
package com.dordelor.travelnotes.view.home;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import app.notes.travel.baselibrary.myView.title.MyTitle;
import app.notes.travel.baselibrary.utils.DisplayUtil;
import app.notes.travel.baselibrary.utils.ToastUtils;

import butterknife.InjectView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.squareup.picasso.Picasso;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.application.TravelNotesApplication;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.customView.uploadpicdialog.UploadPicDialog;
import com.dordelor.travelnotes.customView.uploadpicdialog.UploadPicProgressBar;
import com.dordelor.travelnotes.network.request.PublishRequestHelper;
import com.dordelor.travelnotes.network.response.publish.PublishTourItem;
import com.dordelor.travelnotes.network.response.publish.PublishTourItemImgs;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.runtimepermissions.PermissionsManager;
import com.dordelor.travelnotes.utils.ImageUtil;
import com.dordelor.travelnotes.utils.StorageUtils;
import com.dordelor.travelnotes.view.publish.footline.PublishWinDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HomeUploadPicsActivity extends AbsBaseActivity implements OnItemClickListener {

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int CAMERA = 0;
    private static final int IMAGE_PICKER = 1;
    @InjectView(R.id.mt_activity_uploadpics_title)
    MyTitle mMyTile;
    private MyAdapter mAdapter;
    private List<ImageItem> mList_content;  // 九宫格要发布的内容
    @InjectView(R.id.gv_activity_publish_circle_imgs)
    GridView mGridView_imgs;

    public ImagePicker mImagePicker;               //选择图片的设置
    /**
     * Evaluated once when the activity is created, so every camera shot started through
     * onItemClick reuses the same file name inside filePath.
     */
    private String fileName = System.currentTimeMillis() + ".jpg";
    private String filePath = Environment.getExternalStorageDirectory() + File.separator
            + "travelnotes";
    /**
     * Path of the latest camera shot, relative to external storage. The add cell's action sheet
     * sets it before the camera starts, and onActivityResult reads it back. It begins with a
     * slash, so plain concatenation with the storage directory forms the full path.
     */
    private String picName="";

    private UploadPicDialog uploadPicDialog;
    private UploadPicProgressBar progressBar;
    private String journalId = "";    //从旅程页面传来的旅程id
    /**
     * These are doubles rather than ints so that img_size_uploaded/img_size gives a fraction: 3 of
     * 4 finished is 0.75, which becomes progress 75, where integer division would give 0.
     */
    private double img_size_uploaded=0;
    private double img_size=0;
    /**
     * Raised by the back key, by a failed request or by a failed upload, and reset only when a new
     * upload round starts. It also backs the upload cancellation signal.
     */
    private boolean interrupt=false;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_home_upload_pics;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        setTitle();
        // The journey id is sent with both server requests, so every uploaded image is attached to
        // this journey.
        journalId = getIntent().getStringExtra("journalId");
        setImagePicker();
        mList_content = new ArrayList<>();
        initPicData();
        // The dialog is built once and reused across rounds. Because touching outside cannot close
        // it, it stays until all uploads report back or a failure dismisses it.
        uploadPicDialog=new UploadPicDialog(HomeUploadPicsActivity.this);
        uploadPicDialog.setCanceledOnTouchOutside(false);
        progressBar=uploadPicDialog.getProgressBar();
    }
    private void initPicData() {
        // Each call builds a fresh adapter over the same mList_content list, so adding images
        // after a result rebinds the grid from scratch.
        mAdapter = new MyAdapter(HomeUploadPicsActivity.this, mList_content);
        mGridView_imgs.setAdapter(mAdapter);
    }

    private void setTitle() {
        mMyTile.setTitleName(getString(R.string.title_uploadpics));
        //返回
        mMyTile.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //上传九宫格图片
        mMyTile.setRightButton(getString(R.string.upload_pics), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent for an empty list; a toast is shown instead.
                if (mList_content != null && mList_content.size() != 0) { //若添加了图片
                    interrupt=false;
                    uploadPicDialog.show();
                    // The target count is fixed when the round starts, and the completion handler
                    // compares its running count against it to detect the last upload.
                    img_size=mList_content.size();
                    img_size_uploaded=0;
                    Log.d("UploadLog","Img_size:"+img_size);
                    // The loop only starts the requests. Each image then proceeds on its own
                    // through PublishTourContent, PublishTourContentImg and uploadItemPics, so
                    // uploads can finish in any order.
                    for(int i=0;i<mList_content.size();i++) {
                        // The flag is checked before each item is started. Once it is raised, the
                        // loading dialog is swapped for a failure dialog and the remaining items
                        // are not started.
                        if (interrupt) {
                            uploadPicDialog.dismiss();
                            PublishWinDialog dialog = new PublishWinDialog(HomeUploadPicsActivity.this, R.style.dialog_win);
                            dialog.setDialog(false,
                                    getResources().getString(R.string.publish_upload_false),
                                    getResources().getString(R.string.publish_mate_fail2)+",请在电脑上查看",
                                    dialog, HomeUploadPicsActivity.this);
                            return;
                        }
                        PublishTourContent(i);
                    }
                } else {
                    ToastUtils.showShort(getString(R.string.hint_empty_upload_pic));
                }

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only raises the flag and still lets the default handling run. The cancellation
        // signal in uploadItemPics reads this flag, so the upload manager is told to cancel
        // uploads still running.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            interrupt=true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setImagePicker() {
        // The settings go on the picker instance kept in mImagePicker, and MyAdapter also uses
        // that instance's image loader to draw the grid thumbnails.
        mImagePicker = ImagePicker.getInstance();
        mImagePicker.setImageLoader(new PicassoImageLoader());   //设置图片加载器
        mImagePicker.setShowCamera(false);                      //不显示拍照按钮
        mImagePicker.setCrop(true);                           //允许裁剪
        mImagePicker.setSaveRectangle(true);                  //是否按矩形区域保存
        mImagePicker.setSelectLimit(1000);              //选中数量限制
        mImagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        mImagePicker.setFocusWidth(800);                      //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        mImagePicker.setFocusHeight(800);                     //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        mImagePicker.setOutPutX(1000);                        //保存文件的宽度。单位像素
        mImagePicker.setOutPutY(1000);                       //保存文件的高度。单位像素
    }

    /**
     * Final step of the chain. It decodes the image at path, shrinks it when either side exceeds
     * 1080 pixels, encodes it as PNG and sends the bytes with the token obtained in
     * PublishTourContentImg.
     */
    private void uploadItemPics(String path,String token){
        UploadManager manager = TravelNotesApplication.getUploadManager();
        //上传图片前进行压缩 图片大于1080
        BitmapFactory.Options options= ImageUtil.getImgSize(path);
        Bitmap upload= BitmapFactory.decodeFile(path);
        if (options.outWidth>1080||options.outHeight>1080){
            upload=ImageUtil.ratio(upload,720f,1080f);  //压缩图片  只是压缩了分辨率（原理是按比例压缩）
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 does not change the output. The whole
        // encoded image is held in memory as a byte array before sending.
        upload.compress(Bitmap.CompressFormat.PNG, 100, os);
        byte[] bytes = os.toByteArray();
        manager.put(bytes, null, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // This runs once per finished upload whatever info reports, so the count reaches
                // img_size even when some uploads fail. A failed upload raises the flag, and the
                // final dialog chooses its message from the flag and connectivity.
                if (!info.isOK()) {
                    interrupt=true;
                }
                img_size_uploaded++;
                Log.d("UploadLog","upload:"+String.valueOf(img_size_uploaded));
                // With img_size 5, the second completion gives 2/5 = 0.4, which is progress 40.
                // The cast truncates, so 1/3 gives 33.
                int  progress=(int)((img_size_uploaded/img_size)*100);
                Log.d("UploadLog","result:"+String.valueOf(img_size_uploaded/img_size));
                Log.d("UploadLog","progress:"+progress);
                if (progressBar!=null){
                    progressBar.setProgress(progress);
                    //全部上传完毕，
                    if (img_size_uploaded==img_size){
                        uploadPicDialog.dismiss();
                        // Success requires a live connection at this moment and no failure or
                        // cancellation during the round. Anything else shows the exception dialog.
                        if (NetworkUtils.isConnected(HomeUploadPicsActivity.this) && !interrupt){
                            PublishWinDialog dialog=new PublishWinDialog(HomeUploadPicsActivity.this,R.style.dialog_win);
                            dialog.setDialog(true,
                                    getResources().getString(R.string.publish_upload_win),
                                    getResources().getString(R.string.publish_upload_win2),
                                    dialog,HomeUploadPicsActivity.this);
                        }else{
                            //网络连接失败
                            PublishWinDialog dialog=new PublishWinDialog(HomeUploadPicsActivity.this,R.style.dialog_win);
                            dialog.setDialog(false,
                                    getResources().getString(R.string.publish_dynamic_excp),
                                    getResources().getString(R.string.publish_mate_fail2)+",请在电脑上查看",
                                    dialog,HomeUploadPicsActivity.this);
                        }
                    }
                }

            }
        }, new UploadOptions(null, null, false, null, new UpCancellationSignal() {
            // The upload manager is handed this signal, so raising interrupt anywhere, such as
            // with the back key, marks this upload as cancelled.
            @Override
            public boolean isCancelled() {
                return interrupt;
            }
        }));
    }

    /**
     *  发布旅程内容图片
     */
    public void PublishTourContentImg(final int index,String jiId){
        // Second step: asks the server for an upload token for the content entry jiId created in
        // PublishTourContent, then passes the token and the image's path to uploadItemPics.
        Map<String,String> map=new HashMap<>();
        map.put("journalId",""+journalId);
        map.put("jiId",jiId);
        PublishRequestHelper.getInstance().publishTourContentImg(map, new MDBaseResponseCallBack<PublishTourItemImgs>() {
            @Override
            public void onError(Exception e) {
                // Any failure here raises the flag for the whole round and shows the failure
                // dialog at once. Uploads still running are cancelled through the signal.
                interrupt=true;
                uploadPicDialog.dismiss();
                PublishWinDialog dialog=new PublishWinDialog(HomeUploadPicsActivity.this,R.style.dialog_win);
                dialog.setDialog(false,
                        getResources().getString(R.string.publish_upload_false),
                        getResources().getString(R.string.publish_mate_fail2)+",请在电脑上查看",
                        dialog,HomeUploadPicsActivity.this);
                dismissLoading();
            }
            @Override
            public void onResponse(PublishTourItemImgs response) {
                String tokenItemPic = response.getToken();
                // index is looked up in mList_content only when the response arrives, so it relies
                // on the list keeping its order during the round.
                uploadItemPics(mList_content.get(index).path, tokenItemPic);

            }
        });
    }

    /**
     *  发布旅程内容
     */
    private void PublishTourContent(final int index){
        // First step for one image: creates a content entry of type 2 with empty text under the
        // journey. The jiId it returns is handed on to PublishTourContentImg.
        Map<String,String> map=new HashMap<>();
        map.put("journalId",""+journalId);
        map.put("type","2");
        map.put("text","");
        PublishRequestHelper.getInstance().publishTourContent(map, new MDBaseResponseCallBack<PublishTourItem>() {
            @Override
            public void onError(Exception e) {
                interrupt=true;
                uploadPicDialog.dismiss();
                PublishWinDialog dialog=new PublishWinDialog(HomeUploadPicsActivity.this,R.style.dialog_win);
                dialog.setDialog(false,
                        getResources().getString(R.string.publish_upload_false),
                        getResources().getString(R.string.publish_mate_fail2)+",请在电脑上查看",
                        dialog,HomeUploadPicsActivity.this);
                dismissLoading();
            }

            @Override
            public void onResponse(PublishTourItem response) {
                // The id is concatenated to a string because the request map holds string values.
                String jiId=""+response.getJiId();
                PublishTourContentImg(index,jiId);
            }
        });

    }


    /**
     * Position 0 starts the camera with an output file in filePath, creating the directory first.
     * Position 1 opens the image grid picker, and other positions do nothing.
     */
    @Override
    public void onItemClick(Object o, int position) {
        switch (position) {
            case 0:
                Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                File pathFile = new File(filePath);
                if (!pathFile.exists()) {
                    pathFile.mkdirs();
                }

                File file = new File(pathFile, fileName);
                Uri picUri = Uri.fromFile(file);
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
                getImageByCamera.putExtra("return-data", true);
                startActivityForResult(getImageByCamera, CAMERA);
                break;
            case 1:
                Intent intent = new Intent(HomeUploadPicsActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, IMAGE_PICKER);
                break;
            default:
                break;
        }
    }

    /**
     * Request code for requestPermission, checked again in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST=0;

    /**
     * 判断是否有SD卡读写权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasPermisson() {
        // Returns true only when both the write and the read storage permissions are held.
        boolean hasWriteStorage = PermissionsManager.getInstance().hasPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean hasReadStorage = PermissionsManager.getInstance().hasPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        return (hasWriteStorage && hasReadStorage);
    }
    /**
     * 权限请求
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission() {
        // Asks for both storage permissions plus the camera. The add cell calls this instead of
        // opening the action sheet, so the user must tap again after granting.
        ActivityCompat.requestPermissions(this , new String[]{Manifest.permission
                .WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest
                .permission.CAMERA},  MY_PERMISSIONS_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST: {
                // If request is cancelled, the result arrays are empty.
                //判断用户是否已经确定权限
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager
                        .PERMISSION_GRANTED) {


                } else {
                    //提示用户为啥非要开启权限
                    ToastUtils.showShort("我们需要必须的权限来修改图片");
                }
            }
        }
    }


    /**
     * 图片选择的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are recognised by the picker's own result code rather than RESULT_OK, and
        // only for the IMAGE_PICKER request.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_PICKER) {
                ArrayList<ImageItem> images_list = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Selections are appended, so repeated picks accumulate in the grid.
                mList_content.addAll(images_list);
                initPicData();
            }

        } else if (requestCode == CAMERA && resultCode == RESULT_OK) {
            if (StorageUtils.hasExtendSdCard()){
                // The photo path is rebuilt from picName, so it must match the file given to the
                // camera intent in the add cell's action sheet.
                File tempFile = new File(Environment.getExternalStorageDirectory() + picName);
                //将拍摄的照片显示出来
                int degree = ImageUtil.readPictureDegree(tempFile.getAbsolutePath()); //获取图片旋转角度 针对部分手机旋转角度问题
                Log.d("UploadLog",""+degree);
                Bitmap original = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                //返回旋转后的原图片
                Bitmap rotaed = ImageUtil.rotaingImageView(degree, original);
                // The height keeps the aspect ratio at a width of 512. A 4000x3000 rotated image
                // gives 3000 * 0.128 = 384, so the result is 512x384.
                int nh = (int) (rotaed.getHeight() * (512.0 / rotaed.getWidth()));
                //返回缩放后的图片 降低图片分辨率
                Bitmap scaled = Bitmap.createScaledBitmap(rotaed, 512, nh, true);
                FileOutputStream out = null;
                try {
                    // The scaled JPEG overwrites the camera's file, so the grid and the later
                    // upload read the reduced image from the same path.
                    out = new FileOutputStream(tempFile);
                    scaled.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                ImageItem item=new ImageItem();
                item.path=tempFile.getAbsolutePath();
                mList_content.add(item);
                initPicData();
            }else{
                ToastUtils.showShort("未找到存储卡，无法存储照片！");
            }

        }

    }

    /**
     * 适配器
     */
    private class MyAdapter extends BaseAdapter {

        private Context context;
        private List<ImageItem> datas;
        private LayoutInflater inflater;
        /**
         * Thumbnails are drawn at a quarter of the screen width, so a 1080-pixel screen gives
         * 270-pixel squares.
         */
        private int screenW, imgW;


        public MyAdapter(Context context, List<ImageItem> datas) {
            this.context = context;
            this.datas = datas;
            this.inflater = LayoutInflater.from(context);

            screenW = DisplayUtil.getDisplayWidthPixels(context);
            imgW = screenW / 4;
        }

        @Override
        public int getCount() {
            // There is one cell more than the data. With three images, positions 0 to 2 show
            // pictures and position 3 is the add button.
            return datas.size()+ 1;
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
            View view = inflater.inflate(R.layout.item_publish_circle, null);
            ImageView img = (ImageView) view.findViewById(R.id.img);
            ImageView img_delete = (ImageView) view.findViewById(R.id.img_delete);
            // A position equal to the list size marks the trailing add cell.
            if (datas.size() == position) {
                img_delete.setVisibility(View.GONE);
                img.setBackgroundResource(R.drawable.qrcode_upload);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without storage permission, the tap only requests it. The action sheet
                        // appears on a later tap once the permissions are held.
                        if (!hasPermisson()) {
                            requestPermission();
                        }else {
                            new AlertView(null, null, "取消", null, new String[]{"拍照", "从相册中选择"}, HomeUploadPicsActivity.this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    if (position == 0 ){
                                        // The camera is started only when external storage is
                                        // available; otherwise the tap does nothing.
                                        if (StorageUtils.hasExtendSdCard()){
                                            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                                            // The current time, written as a double, names the
                                            // file. picName is stored so that onActivityResult can
                                            // find the photo.
                                            String name =Double.toString(System.currentTimeMillis());
                                            Log.d("UploadLog","name:"+name);
                                            picName="/travelNotes/"+ name + ".png";
                                            File pathFile = new File(Environment.getExternalStorageDirectory(),picName);
                                            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pathFile));
                                            // The parent directory is created before the camera is
                                            // launched so that the camera has a place to write the
                                            // file.
                                            if (!pathFile.getParentFile().exists()) {
                                                pathFile.getParentFile().mkdirs();
                                            }
                                            startActivityForResult(getImageByCamera, CAMERA);
                                        }
                                    }
                                    if (position == 1) {  //图片选择
                                        Intent intent = new Intent(HomeUploadPicsActivity.this, ImageGridActivity.class);
                                        startActivityForResult(intent, IMAGE_PICKER);
                                    }
                                }
                            }).show();
                        }
                    }
                });

            } else {
                mImagePicker.getImageLoader().displayImage(HomeUploadPicsActivity.this, datas.get(position).path, img, imgW, imgW);
                img_delete.setVisibility(View.VISIBLE);
                img_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the one captured when this cell was built. Removing from
                        // mList_content also changes the adapter's datas, because both refer to
                        // the same list.
                        mList_content.remove(position);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
            return view;
        }
    }

    /**
     * Loader given to the picker. Each image is read from its file path, resized into the
     * requested box with centerInside so it fits without cropping, and shown with placeholder and
     * error images.
     */
    public class PicassoImageLoader implements ImageLoader {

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
}

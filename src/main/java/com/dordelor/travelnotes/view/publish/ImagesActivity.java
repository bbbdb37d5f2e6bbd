/*
 * Full-screen, swipeable viewer that pages through either remote images or local image files. The
 * launching intent supplies a type string, a start index and a serialized list. init picks the
 * list extra by type and hands it to a ViewPager, whose adapter inflates one zoomable page per
 * item. Each page shows a progress bar while Picasso loads the image, and replaces it with a
 * failure label on error.
 */
package com.dordelor.travelnotes.view.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.model.Image;
import com.dordelor.travelnotes.model.PublishTourContent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagesActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On KitKat and later the status and navigation bars are made translucent so images can
        // draw behind them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //透明导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // requestWindowFeature has to come before setContentView, otherwise the platform rejects
        // the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View decorView = LayoutInflater.from(this).inflate(R.layout.activity_images, null);
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(decorView);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        final Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        // Defaults to the first page when no index extra is given.
        int index = intent.getIntExtra("index", 0);
        // "publishTour" reads the list from "itemImgs" and "dynamic" reads it from "images"; any
        // other type leaves the pager without an adapter.
        switch (type){
            case "publishTour":
                final List<PublishTourContent> mItems = (List<PublishTourContent>) intent.getSerializableExtra("itemImgs");
                initViewPager(index,mItems);
                break;
            case "dynamic":
                List<Image> imgs= (List<Image>) intent.getSerializableExtra("images");
                initViewPager(index,imgs);
                break;
        }

    }

    private void initViewPager(int index, List list) {
        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // Converts a 15dp gap to pixels, so at a density of 2.0 the pages are 30px apart.
        mViewPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
        ImgPagerAdapter adapter = new ImgPagerAdapter(list);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(index);

    }

    private class ImgPagerAdapter extends PagerAdapter {

        /**
         * Holds Image or PublishTourContent items; instantiateItem checks each element's type, so
         * one list may mix both.
         */
        private List mListObj = new ArrayList();
        public ImgPagerAdapter(List mListViews) {
            mListObj = mListViews;

        }

        @Override
        public int getCount() {
            return mListObj.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key object returned by instantiateItem, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated fresh; the pager drops off-screen pages through destroyItem
            // and recreates them here.
            View vp_item = LayoutInflater.from(ImagesActivity.this).inflate(R.layout.viewpager_images, null);
            PhotoView photoView = ((PhotoView) vp_item.findViewById(R.id.photoview));
            // enable turns on the PhotoView's zoom and pan gestures.
            photoView.enable();
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            final ProgressBar pb = (ProgressBar) vp_item.findViewById(R.id.progressbar);
            pb.setVisibility(View.VISIBLE);
            final TextView tvFailed = (TextView) vp_item.findViewById(R.id.tv_failed);
            tvFailed.setVisibility(View.GONE);
            // Image items load from the URL in getBig, while PublishTourContent items load from
            // the local file path in getImg. An element of neither type shows only the spinner.
            if (mListObj.get(position) instanceof Image) {
                String url = ((Image) mListObj.get(position)).getBig();
                // With an empty URL no load starts, so the progress bar stays visible and the
                // failure text never appears.
                if (!TextUtils.isEmpty(url)) {
                    Log.d("GJH", "url:" + url);
                    // The callbacks capture this page's own progress bar and failure label, so a
                    // load result only updates the page that started it.
                    Picasso.with(ImagesActivity.this).load(url).into(photoView, new Callback() {
                        @Override
                        public void onSuccess() {
                            pb.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            pb.setVisibility(View.GONE);
                            tvFailed.setVisibility(View.VISIBLE);
                        }
                    });
                }
            } else if (mListObj.get(position) instanceof PublishTourContent) {
                String url_file = ((PublishTourContent) mListObj.get(position)).getImg();
                if (!TextUtils.isEmpty(url_file)) {
                    Log.d("GJH", "url:" + url_file);
                    File file = new File(url_file);
                    Picasso.with(ImagesActivity.this).load(file).into(photoView, new Callback() {
                        @Override
                        public void onSuccess() {
                            pb.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            pb.setVisibility(View.GONE);
                            tvFailed.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }


            // The view is added to the container before being returned because the pager only lays
            // out views that are its children.
            container.addView(vp_item);
            return vp_item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned as the key.
            container.removeView((View) object);


        }
    }

}

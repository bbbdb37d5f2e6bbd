/*
 * Shows the posts the user has collected as a pull-to-refresh list, and puts an empty/error view
 * in its place when there is nothing to show. Every load goes through HomeRequestHelper with the
 * one shared mCallback: on resume, on pull-down and from the error view's retry it asks for the
 * first page, and on pull-up for the next page. The isMore flag is set just before each request.
 * It tells that callback whether to replace the list with a fresh adapter or append to the current
 * one. Rows are bound by CollectionStateAdapter, which hands posts with several images to
 * ImgAdapter in a grid.
 */
package com.dordelor.travelnotes.view.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshBase;
import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshListView;
import app.notes.travel.baselibrary.myView.scroView.NoScroolGridView;
import app.notes.travel.baselibrary.utils.DisplayUtil;
import app.notes.travel.baselibrary.utils.ToastUtils;

import butterknife.InjectView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseFragment;
import com.dordelor.travelnotes.customView.EmptyAndErrView;
import com.dordelor.travelnotes.customView.LevelView;
import com.dordelor.travelnotes.model.Image;
import com.dordelor.travelnotes.model.UserDynamicWithOwner;
import com.dordelor.travelnotes.network.request.HomeRequestHelper;
import com.dordelor.travelnotes.network.response.home.CollectionDynamicListResponse;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.utils.ImageUtil;
import com.dordelor.travelnotes.view.home.DynamicDetailsActivity;
import com.dordelor.travelnotes.view.mine.PersonalPageActivity;
import com.dordelor.travelnotes.view.publish.ImagesActivity;

import java.io.Serializable;
import java.util.List;

public class CollectionDynamicFragment extends AbsBaseFragment {

    /**
     * Shared between the request sites and the callback. False means the next response is a first
     * page. True means it is appended after the current rows.
     */
    private boolean isMore = false;
    @InjectView(R.id.lv_fragment_collectionstate_content)
    PullToRefreshListView mListView;
    private CollectionStateAdapter mAdapter;
    @InjectView(R.id.empty_err)
    EmptyAndErrView eaev;
    /**
     * Built once in init. The same instance serves first-page and next-page requests, so the
     * response alone can't tell which kind it answers.
     */
    private MDBaseResponseCallBack<CollectionDynamicListResponse> mCallback;
    @Override
    public String getTitle() {
        return "动态";
    }

    @Override
    protected int getLyoutID() {
        return R.layout.fragment_collectionstate;
    }

    @Override
    protected void init(Bundle savedInstanceState, View mContentView) {
        mCallback = new MDBaseResponseCallBack<CollectionDynamicListResponse>() {
            @Override
            public void onError(Exception e) {
                baseActivity.dismissLoading();
                if (null != e)
                    e.printStackTrace();
                mListView.onRefreshComplete();
                updateErr(null);
            }

            @Override
            public void onResponse(CollectionDynamicListResponse response) {
                // Exceptions while applying the response are only printed, so a failure part-way
                // leaves the views as far as they got.
                try {
                    mListView.setVisibility(View.VISIBLE);
                    eaev.setVisibility(View.GONE);
                    mListView.onRefreshComplete();
                    baseActivity.dismissLoading();
                    // A first page gets a new adapter rather than reusing mAdapter, which drops
                    // every page loaded before. Pull-up is re-enabled with Mode.BOTH in case an
                    // earlier last page had turned it off.
                    if (!isMore) {
                        mAdapter = new CollectionStateAdapter(getContext(), R.layout.item_circle_content);
                        mListView.setAdapter(mAdapter);
                        mAdapter.setData(response.getUserDynamicList());
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        updateEmpty(response.getUserDynamicList());
                    } else {
                        // A next page is appended only when its list is present. When the server
                        // reports no more, switching to PULL_FROM_START turns pull-up off until
                        // the next first-page load.
                        if (response.getUserDynamicList() != null) {
                            mAdapter.addMoreData(response.getUserDynamicList());
                        }
                        if (!response.isHasMore()) {
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            ToastUtils.showShort("已经加载了全部数据");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        initPullToRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from the first page with the loading indicator. isMore is cleared
        // first so the response replaces the list instead of appending to it.
        isMore = false;
        baseActivity.showLoading();
        HomeRequestHelper.getInstance().collectDynamicFirstPage(mCallback);
    }


    /**
     * Pull-down clears isMore and requests the first page, while pull-up sets it and requests the
     * next page, so the flag matches the request most recently sent.
     */
    private void initPullToRefresh() {
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isMore = false;
                HomeRequestHelper.getInstance().collectDynamicFirstPage(mCallback);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isMore = true;
                HomeRequestHelper.getInstance().collectDynamicNextPage(mCallback);
            }
        });
    }
    /**
     * Acts only on a null or empty first page. It hides the list and shows eaev in its empty mode
     * with the empty-list text. A non-empty list keeps the visibility onResponse already set.
     */
    private void updateEmpty(List list) {
        if (list == null || list.size() <= 0) {
            mListView.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(true);
            eaev.setTv(getResources().getString(R.string.empter_dynamic_list));
        }
    }

    /**
     * Shows eaev in its error mode and gives it a retry action that repeats the first-page load
     * with the loading indicator. It is called here only with null, so the branch is always taken.
     */
    private void updateErr(List list) {
        if (list == null || list.size() == 0) {
            mListView.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(false);
            eaev.setErrClickListener(new EmptyAndErrView.Err() {
                @Override
                public void setErrClickListener() {
                    isMore = false;
                    baseActivity.showLoading();
                    HomeRequestHelper.getInstance().collectDynamicFirstPage(mCallback);
                }
            });
        }
    }
    /**
     * Binds one collected post per row. The portrait size is fixed when the adapter is created, at
     * 32 dp converted to pixels.
     */
    public class CollectionStateAdapter extends BGAAdapterViewAdapter<UserDynamicWithOwner> {
        /**
         * Holds only the grid adapter made for the last multi-image row bound, since each such row
         * gets its own new instance.
         */
        private ImgAdapter adapter;
        private int portraitW = DisplayUtil.dip2px(getContext(), 32);

        public CollectionStateAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        @Override
        protected void fillData(final BGAViewHolderHelper helper, int position, final UserDynamicWithOwner model) {
            // An exception, for example from a post with no user or point, skips the rest of this
            // row's binding and is only printed.
            try {
                final BGABadgeImageView portrait = helper.getView(R.id.head_img);

                String portraitUrl = model.getUser().getHeadURL();
                if (!TextUtils.isEmpty(portraitUrl)) {
                    ImageUtil.setRoundImg(getContext(), portraitUrl,
                            portraitW, portraitW, portrait);
                } else {
                    // Clearing the drawable keeps an earlier portrait from staying in a reused row
                    // when this user has no head URL.
                    portrait.setImageDrawable(null);
                }
                portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), PersonalPageActivity.class);
                        intent.putExtra("userId", model.getUser().getUserId());
                        getContext().startActivity(intent);
                    }
                });

                // idCardStatus 3 shows the v drawable as a badge on the portrait. Every other
                // value hides the badge so a reused row doesn't keep one.
                switch (model.getUser().getIdCardStatus()) {
                    case 3:
                        portrait.showDrawableBadge(BitmapFactory.decodeResource(getResources(), R.drawable.v));
                        break;
                    default:
                        portrait.hiddenBadge();
                        break;
                }

                helper.setText(R.id.username, model.getUser().getName());
                LevelView level = helper.getView(R.id.level);
                // A missing level is shown as level "0".
                if (!TextUtils.isEmpty(model.getUser().getLevel())) {
                    level.setData(model.getUser().getLevel());
                } else {
                    level.setData("0");
                }
                TextView title = helper.getTextView(R.id.title);
                title.setText(model.getContent());
                LinearLayout content = helper.getView(R.id.base);
                // Tapping the post body opens its detail screen with both the author's userId and
                // the post's dynamicId as extras.
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), DynamicDetailsActivity.class);
                        intent.putExtra("userId", model.getUser().getUserId());
                        intent.putExtra("dynamicId", model.getUserDynamicId());
                        getContext().startActivity(intent);
                    }
                });
                helper.setText(R.id.addr, model.getPoint().getName());
                helper.setText(R.id.time, model.getCreateTime());

                final ImageView imageView = helper.getImageView(R.id.image_one);

                NoScroolGridView gridView = helper.getView(R.id.gridview);
                // The single-image tap passes the whole image list, cast to Serializable, and
                // starts at index 0. type "dynamic" is the only other extra.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), ImagesActivity.class);
                        intent.putExtra("images", (Serializable) model.getImageList());
                        intent.putExtra("index", 0);
                        intent.putExtra("type", "dynamic");
                        getContext().startActivity(intent);
                    }
                });
                // Picks the layout by image count. One image goes into the single ImageView
                // through Glide with center crop. Two or more go into the grid through a new
                // ImgAdapter, and none hides both views. For example, a post with 3 images hides
                // imageView and shows the grid with 3 cells.
                if (model.getImageList() != null && model.getImageList().size() != 0) {
                    if (model.getImageList().size() == 1) {
                        imageView.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                        Glide.with(getContext()).load(model.getImageList().get(0).getSmall()).centerCrop().into(imageView);
                    } else {
                        imageView.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                        adapter = new ImgAdapter(getContext(), R.layout.item_grid_img);
                        gridView.setAdapter(adapter);
                        adapter.setData(model.getImageList());
                    }
                } else {
                    imageView.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills each grid cell with the image's small version through Picasso, showing the default
     * photo placeholder while it loads. Any exception is only printed.
     */
    public class ImgAdapter extends BGAAdapterViewAdapter<Image> {

        public ImgAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, int position, Image model) {
            try {
                ImageView img = helper.getImageView(R.id.img);
                Picasso.with(getContext()).load(model.getSmall()).placeholder(R.drawable.ic_gf_default_photo).into(img);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

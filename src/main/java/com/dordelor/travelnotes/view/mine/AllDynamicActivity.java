/*
 * Shows a list of dynamics with each owner's avatar, badge, level, text, place, time and images,
 * loaded page by page through MineRequestHelper. init builds one callback that serves every
 * request. The isMore flag, set just before each request, tells that callback whether to rebuild
 * the adapter for a first page or append a further page. Pulling down requests the first page and
 * pulling up the next, and failures switch to the error view, whose tap retries the first page.
 * DynamicListAdapter binds each row and hands multi-image dynamics to a per-row ImgAdapter, and
 * image taps open ImagesActivity.
 */
package com.dordelor.travelnotes.view.mine;

import android.app.Activity;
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
import app.notes.travel.baselibrary.myView.title.MyTitle;
import app.notes.travel.baselibrary.utils.DisplayUtil;
import app.notes.travel.baselibrary.utils.ToastUtils;

import butterknife.InjectView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.customView.EmptyAndErrView;
import com.dordelor.travelnotes.customView.LevelView;
import com.dordelor.travelnotes.model.Image;
import com.dordelor.travelnotes.model.UserDynamicWithOwner;
import com.dordelor.travelnotes.network.request.MineRequestHelper;
import com.dordelor.travelnotes.network.response.home.FriendResponse;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.utils.ImageUtil;
import com.dordelor.travelnotes.utils.StringUtils;
import com.dordelor.travelnotes.utils.UserDataManeger;
import com.dordelor.travelnotes.view.home.DynamicDetailsActivity;
import com.dordelor.travelnotes.view.publish.ImagesActivity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AllDynamicActivity extends AbsBaseActivity{

    @InjectView(R.id.mt_activity_allcircles_title)
    MyTitle mMyTitle;
    @InjectView(R.id.lv_activity_allcircles_content)
    PullToRefreshListView mListView;
    @InjectView(R.id.empty_err)
    EmptyAndErrView eaev;
    /**
     * Replaced by a new instance on every first-page response, so previously appended pages are
     * dropped. Later pages are appended to whichever instance is current.
     */
    private DynamicListAdapter mAdapter;
    /**
     * One callback serves both first and next pages. It cannot tell them apart by itself and
     * relies on isMore.
     */
    private MDBaseResponseCallBack<FriendResponse> mCallback;
    /**
     * Set to false for first-page requests (initial load, pull down, retry) and true for pull up.
     * The callback reads it when a response arrives.
     */
    private boolean isMore=false;
    private String userDynamicId="";

    @Override
    protected int getLayoutID() {
        return R.layout.activity_allcircles;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        setTitle();

        // The callback is created before the first request and before the refresh listener is
        // installed, because both pass mCallback to MineRequestHelper.
        mCallback = new MDBaseResponseCallBack<FriendResponse>(){

            @Override
            public void onError(Exception e) {
                dismissLoading();
                if(e != null){
                    e.printStackTrace();
                }
                // Passing null always takes updateErr's error branch, hiding the list whatever was
                // shown before.
                updateErr(null);
            }

            @Override
            public void onResponse(FriendResponse friendResponse) {
                dismissLoading();
                try {
                    // Ends the pull indicator for either direction before the response is applied,
                    // so it stops even if a later step in this block throws.
                    mListView.onRefreshComplete();
                    if(!isMore){
                        // Mode BOTH re-enables pull up, which an earlier last-page response may
                        // have turned off.
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        mAdapter = new DynamicListAdapter(AllDynamicActivity.this,R.layout.item_circle_content);
                        mListView.setAdapter(mAdapter);
                        mAdapter.setData(friendResponse.getUserDynamicList());
                        updateEmpty(friendResponse.getUserDynamicList());
                    }else {
                        // This response's items are always appended. When the server reports no
                        // more pages, pull-up is switched off until the next first-page response
                        // sets mode BOTH again.
                        mAdapter.addMoreData(friendResponse.getUserDynamicList());
                        if(!friendResponse.isHasMore()){
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            ToastUtils.showShort("已经加载了全部数据");
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        };
        // Without a user id (empty or null), no request is sent and checkNeedLogin receives that
        // id. The pull-to-refresh listener is still installed below in both cases.
        String userId = UserDataManeger.getInstance().getUserInfo().getUserId();
        if(!TextUtils.isEmpty(userId)){
            mListView.setVisibility(View.VISIBLE);
            getDynamic1();
        }else {
            checkNeedLogin(userId);
            ToastUtils.showShort("请登录");
        }
        initPullToRefresh();
    }
    private void setTitle() {
        mMyTitle.setTitleName(getString(R.string.title_allcircles));
        mMyTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Both directions make the list visible first, since an earlier empty or error result may have
     * hidden it. They set isMore before the request so the shared callback treats the response as
     * a first or further page.
     */
    private void initPullToRefresh() {
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isMore=false;
                mListView.setVisibility(View.VISIBLE);
                MineRequestHelper.getInstance().getFriendDynamicFirst(mCallback);

            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isMore=true;
                mListView.setVisibility(View.VISIBLE);
                // No page or cursor is passed from this class; only the shared callback is handed
                // over.
                MineRequestHelper.getInstance().getFriendDynamicNext(mCallback);
            }
        });
    }

    /**
     * Starts this screen from any activity; it needs no extras.
     */
    public static void start(Activity activity){
        Intent intent = new Intent(activity, AllDynamicActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Requests the first page through the shared callback, marking it as a first-page load.
     */
    private void getDynamic1() {
        // Resetting isMore makes the callback rebuild the adapter instead of appending, which
        // matters when this runs as a retry after a pull up failed.
        isMore=false;
        Map<String, String> params = new TreeMap<>();
        params.put("userDynamicId", userDynamicId);
        params.put("beUserId", UserDataManeger.getInstance().getUserInfo().getUserId());

        MineRequestHelper.getInstance().getFriendDynamicFirst(mCallback);
    }

    /**
     * A null or empty list swaps in the empty view. A non-empty list shows the list and hides
     * the empty/error view.
     */
    private void updateEmpty(List list) {
        if (list == null || list.size() <= 0) {
            mListView.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            // updateEmpty passes true to setShow and updateErr passes false; these are the two
            // ways this class uses EmptyAndErrView.
            eaev.setShow(true);
            eaev.setTv(getResources().getString(R.string.empter_dynamic));
        }else {
            mListView.setVisibility(View.VISIBLE);
            eaev.setVisibility(View.GONE);
        }
    }

    /**
     * Only onError calls this, always with null, so in practice it always shows the error view. A
     * non-empty list would change nothing.
     */
    private void updateErr(List list){
        if (list == null||list.size()==0){
            mListView.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(false);
            // The retry listener is set again on every error. It repeats init's user-id check and,
            // when an id exists, reloads the first page.
            eaev.setErrClickListener(new EmptyAndErrView.Err() {
                @Override
                public void setErrClickListener() {
                    // The list is made visible at once, but the error view stays up until the
                    // response's updateEmpty hides it or another error keeps it.
                    mListView.setVisibility(View.VISIBLE);
                    String userId = UserDataManeger.getInstance().getUserInfo().getUserId();
                    if(!TextUtils.isEmpty(userId)){
                        getDynamic1();
                    }else {
                        checkNeedLogin(userId);
                        ToastUtils.showShort("请登录");
                    }
                }
            });

        }
    }


    /**
     * Binds one UserDynamicWithOwner per row of item_circle_content. fillData runs inside one try
     * block, so an exception at any step stops binding the rest of that row without failing the
     * whole list.
     */
    public class DynamicListAdapter extends BGAAdapterViewAdapter<UserDynamicWithOwner>{
        /**
         * 32 dp converted to pixels by DisplayUtil.dip2px, computed once per adapter and used as
         * both the width and height of the round avatar.
         */
        private int portraitW;
        /**
         * Holds only the grid adapter created by the most recent multi-image bind; each row's grid
         * keeps its own adapter through setAdapter.
         */
        private ImgAdapter adapter;

        public DynamicListAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
            portraitW = DisplayUtil.dip2px(AllDynamicActivity.this, 32);
        }

        @Override
        protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int position, final UserDynamicWithOwner model) {
            try {
                BGABadgeImageView portrait = bgaViewHolderHelper.getView(R.id.head_img);
                String portraitUrl = model.getUser().getHeadURL();
                if(!TextUtils.isEmpty(portraitUrl)){
                    ImageUtil.setRoundImg(AllDynamicActivity.this,portraitUrl,portraitW,portraitW,portrait);
                } else {
                    // Clearing the drawable keeps a reused row from showing the previous user's
                    // avatar when this user has no URL.
                    portrait.setImageDrawable(null);
                }
                portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(AllDynamicActivity.this, PersonalPageActivity.class);
                        intent.putExtra("userId", model.getUser().getUserId());
                        startActivity(intent);
                    }
                });
                // Only idCardStatus 3 shows the badge drawn from R.drawable.v. The values 0, 1 and
                // 2 and any other value hide it, which also clears a badge left on a reused row.
                switch (model.getUser().getIdCardStatus()){
                    case 0:
                    case 1:
                    case 2:
                        portrait.hiddenBadge();
                        break;
                    case 3:
                        portrait.showDrawableBadge(BitmapFactory.decodeResource(getResources(),R.drawable.v));
                        break;
                    default:
                        portrait.hiddenBadge();
                        break;
                }
                bgaViewHolderHelper.setText(R.id.username,model.getUser().getName());
                LevelView levelView= bgaViewHolderHelper.getView(R.id.level);
                // A missing level is shown as level "0".
                if(!TextUtils.isEmpty(model.getUser().getLevel())){
                    levelView.setData(model.getUser().getLevel());
                }else {
                    levelView.setData("0");
                }
                TextView title = bgaViewHolderHelper.getTextView(R.id.title);
                title.setText(model.getContent());
                LinearLayout content= bgaViewHolderHelper.getView(R.id.base);
                // Tapping the row body opens the detail screen with both the owner's user id and
                // this dynamic's id.
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(AllDynamicActivity.this, DynamicDetailsActivity.class);
                        intent.putExtra("userId", model.getUser().getUserId());
                        intent.putExtra("dynamicId", model.getUserDynamicId());
                        startActivity(intent);
                    }
                });
                bgaViewHolderHelper.setText(R.id.addr, model.getPoint().getName());

                // Formats createTime through StringUtils.getTimeInterval with the "yyyy-MM-dd"
                // pattern. When the result is empty, the time view is left untouched and keeps any
                // text it already had.
                String timeText = StringUtils.getTimeInterval(model.getCreateTime(), "yyyy-MM-dd");
                if (!TextUtils.isEmpty(timeText)){
                    bgaViewHolderHelper.setText(R.id.time, timeText);
                }

                final ImageView imageView = bgaViewHolderHelper.getImageView(R.id.image_one);
                NoScroolGridView gridView = bgaViewHolderHelper.getView(R.id.gridview);
                // This listener is attached even when the single ImageView ends up hidden. It
                // always opens the viewer at index 0 with the whole image list.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(AllDynamicActivity.this, ImagesActivity.class);
                        intent.putExtra("images", (Serializable) model.getImageList());
                        intent.putExtra("index", 0);
                        intent.putExtra("type","dynamic");
                        startActivity(intent);
                    }
                });
                // With one image, the single ImageView is shown with centerCrop. With two or more,
                // the grid is shown with a fresh ImgAdapter per bind. With no images, both views
                // are hidden.
                if(model.getImageList() != null && model.getImageList().size() != 0){
                    if(model.getImageList().size() == 1){
                        imageView.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                        // Glide loads the small variant, showing a placeholder while it loads.
                        Glide.with(AllDynamicActivity.this).load(model.getImageList().get(0).getSmall()).placeholder(R.drawable.ic_gf_default_photo).centerCrop().into(imageView);
                    }else {
                        imageView.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                        adapter = new ImgAdapter(AllDynamicActivity.this, R.layout.item_grid_img);
                        gridView.setAdapter(adapter);
                        adapter.setData(model.getImageList());
                    }
                }else {
                    imageView.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                }

            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Binds the thumbnails of one multi-image dynamic, one grid cell each, loading the small
     * variant with Picasso.
     */
    public class ImgAdapter extends BGAAdapterViewAdapter<Image> {
        public ImgAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, final int position, final Image model) {
            try{
                final ImageView img = helper.getImageView(R.id.img);
                Picasso.with(AllDynamicActivity.this).load(model.getSmall()).placeholder(R.drawable.ic_gf_default_photo).into(img);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(AllDynamicActivity.this, ImagesActivity.class);
                        // The viewer gets the full list from getData() plus this cell's position,
                        // so tapping the third thumbnail opens it at index 2.
                        intent.putExtra("images", (Serializable) getData());
                        intent.putExtra("index", position);
                        intent.putExtra("type","dynamic");
                        startActivity(intent);
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}

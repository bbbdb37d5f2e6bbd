/*
 * Shows the app's home screen: a banner carousel, one promoted ad, two featured journals and up to
 * two user dynamic entries, all filled from a single home-data request. init stores the host as
 * MainActivity, hooks pull-to-refresh to getData, sets up the title and then calls getData. The
 * request callback either hands the Home response to setView or swaps the refresh layout for the
 * empty/error view. setView fills the banner and ad, then passes journals to setTour and dynamics
 * to setDynamic, which write straight into the injected include views. Many click handlers read
 * the stored user id and open a screen only when checkNeedLogin returns true.
 */
package com.dordelor.travelnotes.view.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.notes.travel.baselibrary.myView.scroView.NoScroolGridView;
import app.notes.travel.baselibrary.myView.title.MyTitle;
import app.notes.travel.baselibrary.utils.DisplayUtil;
import app.notes.travel.baselibrary.utils.ToastUtils;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.badgeview.BGABadgeImageView;
import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.base.AbsBaseFragment;
import com.dordelor.travelnotes.customView.EmptyAndErrView;
import com.dordelor.travelnotes.customView.LevelView;
import com.dordelor.travelnotes.model.Advertisement;
import com.dordelor.travelnotes.model.Image;
import com.dordelor.travelnotes.model.JournalWithCountAndOwner;
import com.dordelor.travelnotes.model.UserDynamicWithOwner;
import com.dordelor.travelnotes.network.request.HomeRequestHelper;
import com.dordelor.travelnotes.network.response.home.Home;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.utils.ImageUtil;
import com.dordelor.travelnotes.utils.StringUtils;
import com.dordelor.travelnotes.utils.UserDataManeger;
import com.dordelor.travelnotes.view.MainActivity;
import com.dordelor.travelnotes.view.home.AdDetailsActivity;
import com.dordelor.travelnotes.view.home.AllToursActivity;
import com.dordelor.travelnotes.view.home.DynamicDetailsActivity;
import com.dordelor.travelnotes.view.home.QRCodeActivity;
import com.dordelor.travelnotes.view.home.TourDetailsActivity;
import com.dordelor.travelnotes.view.mine.AllDynamicActivity;
import com.dordelor.travelnotes.view.mine.PersonalPageActivity;
import com.dordelor.travelnotes.view.publish.ImagesActivity;

import java.io.Serializable;
import java.util.List;

public class HomeFragment extends AbsBaseFragment {

    @InjectView(R.id.mt_fragment_home_1_title)
    MyTitle mMyTitle;
    @InjectView(R.id.include_tour_1)
    View mView_tour_1;  //游记view
    @InjectView(R.id.include_tour_2)
    View mView_tour_2;
    @InjectView(R.id.include_circle_1)
    View mView_circle_1; //圈子view
    @InjectView(R.id.include_circle_2)
    View mView_circle_2;
    /**
     * Row holding both dynamic cards; setView hides it when the response has no dynamics, and
     * clicking it goes through onClick to the full dynamic list.
     */
    @InjectView(R.id.rl_fragment_home_1_circle)
    LinearLayout mRLDynamic;
    @InjectView(R.id.banner_guide_content)
    BGABanner imgBanner;  //广告轮播
    @InjectView(R.id.advertisement)
    ImageView advertisement;  //产品推广广告
    /**
     * getData's callbacks toggle this against eaev: a non-null response shows it and hides eaev,
     * while an error or a null response hides it and shows eaev.
     */
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout refreshLayout;
    @InjectView(R.id.empty_err)
    EmptyAndErrView eaev;

    /**
     * Set in init by casting the host activity, so the fragment must be hosted by MainActivity; it
     * is used for login checks and for starting the ad screens.
     */
    private MainActivity mMainActivity;
    /**
     * Grid adapters for the first and second dynamic cards; each setDynamic call that takes the
     * grid branch creates a new one.
     */
    private ImgAdapter mImgAdapter_1;
    private ImgAdapter mImgAdapter_2;
    /**
     * Avatar edge in pixels, converted from 32dp for the current display; setTour and setDynamic
     * each recompute it before loading round avatars.
     */
    private int headW;

    @Override
    protected int getLyoutID() {
        return (R.layout.fragment_home);
    }

    @Override
    protected void init(Bundle savedInstanceState, View mContentView) {
        // mMainActivity is assigned first because setView and the click handlers use it; getData
        // runs last, after the refresh colours, the refresh listener and the title are in place.
        mMainActivity = (MainActivity) getActivity();
        swipeRefresh();
        setTitle();
        getData();
    }

    @OnClick({R.id.rl_fragment_home_1_all, R.id.rl_fragment_home_1_circle})
    public void onClick(View view) {
        //判断有无登录
        String userId = UserDataManeger.getInstance().getUserInfo().getUserId();
        switch (view.getId()) {
            case R.id.rl_fragment_home_1_all:
                if (!TextUtils.isEmpty(userId)) {
                    AllToursActivity.start(getActivity());
                } else {
                    ((AbsBaseActivity) getActivity()).checkNeedLogin(userId);
                    ToastUtils.showShort("请登录");
                }
                break;
            case R.id.rl_fragment_home_1_circle:
                if (!TextUtils.isEmpty(userId)) {
                    AllDynamicActivity.start(getActivity());
                } else {
                    ((AbsBaseActivity) getActivity()).checkNeedLogin(userId);
                    ToastUtils.showShort("请登录");
                }
                break;
        }
    }

    //动态加载title
    private void setTitle() {
        mMyTitle.setTitleName(getString(R.string.app_home));
        // The right title button opens the QR code screen with no login check.
        mMyTitle.setRightButton(R.drawable.code, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QRCodeActivity.start(getActivity());
            }
        });
        // Making the title focusable in touch mode and requesting focus gives it the initial focus
        // within this layout.
        mMyTitle.setFocusable(true);
        mMyTitle.setFocusableInTouchMode(true);
        mMyTitle.requestFocus();
    }

    /**
     * 加载推荐游记
     */
    private void setTour(final List<JournalWithCountAndOwner> list) {
        // Precondition: list holds at least two journals, because indexes 0 and 1 are read without
        // a size check. A shorter list throws out of setView into onResponse's catch, and the
        // views filled before that point stay as they are.
        headW = DisplayUtil.dip2px(getContext(), 32);
        ImageView img_content_1 = (ImageView) mView_tour_1.findViewById(R.id.img);
        String titleImg = list.get(0).getTitleImage().getBig();
        // The cover is loaded only when the big image URL is non-empty; otherwise the ImageView
        // keeps what it showed before, such as the cover from an earlier refresh.
        if (!TextUtils.isEmpty(titleImg)) {
            Picasso.with(getContext())
                    .load(list.get(0).getTitleImage().getBig())
                    .into(img_content_1);
        }

        // The click reads list when tapped, through the final parameter. journalId is concatenated
        // with an empty string so every extra in the bundle is a String, and the details screen
        // opens only after checkNeedLogin returns true.
        img_content_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断有无登录
                String userId = UserDataManeger.getInstance().getUserInfo().getUserId();
                if (mMainActivity.checkNeedLogin(userId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", list.get(0).getWebUrl());
                    bundle.putString("beUserId", list.get(0).getOwner().getUserId());
                    bundle.putString("journalId", list.get(0).getJournalId() + "");
                    bundle.putString("journalName", list.get(0).getTitle());
                    TourDetailsActivity.start(getActivity(), bundle);
                }
            }
        });

        String headImg = list.get(0).getOwner().getHeadURL();
        BGABadgeImageView portrait_1 = (BGABadgeImageView) mView_tour_1.findViewById(R.id.head_img);
        // Only idCardStatus 3 shows the drawable badge. Any other value hides it, which also
        // removes a badge left from an earlier refresh.
        switch (list.get(0).getOwner().getIdCardStatus()) {
            case 3:
                portrait_1.showDrawableBadge(BitmapFactory.decodeResource(getResources(), R.drawable.v));
                break;
            default:
                portrait_1.hiddenBadge();
                break;
        }
        // An empty head URL skips loading and leaves the previous avatar in place.
        if (!TextUtils.isEmpty(headImg))
            ImageUtil.setRoundImg(getContext(), headImg, headW, headW, portrait_1);
        portrait_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断有无登录
                String userId = UserDataManeger.getInstance().getUserInfo().getUserId();
                if (mMainActivity.checkNeedLogin(userId)) {
                    Intent intent = new Intent(getActivity(),
                            PersonalPageActivity.class);
                    // Opens the owner's personal page with the owner's user id, again only after
                    // the login check.
                    intent.putExtra("userId", list.get(0).getOwner().getUserId());
                    startActivity(intent);
                }
            }
        });
        TextView name = (TextView) mView_tour_1.findViewById(R.id.username);
        name.setText(list.get(0).getOwner().getName());
        LevelView level_1 = (LevelView) mView_tour_1.findViewById(R.id.level);
        // An empty level falls back to "0", so LevelView always receives a value.
        if (!TextUtils.isEmpty(list.get(0).getOwner().getLevel()))
            level_1.setData(list.get(0).getOwner().getLevel());
        else level_1.setData("0");
        TextView watch_1 = (TextView) mView_tour_1.findViewById(R.id.see);
        watch_1.setText(list.get(0).getWatchCount() + "");
        TextView eva_1 = (TextView) mView_tour_1.findViewById(R.id.discuss);
        eva_1.setText(list.get(0).getEvaCount() + "");
        TextView tour_title_1 = (TextView) mView_tour_1.findViewById(R.id.tour_title);
        tour_title_1.setText(list.get(0).getTitle());
        TextView tour_time_1 = (TextView) mView_tour_1.findViewById(R.id.tour_desc_car);
        // getTimeInterval receives the creation time and a yyyy-MM-dd pattern. Its text is applied
        // only when non-empty; an empty result keeps the TextView's existing text.
        String t1 = StringUtils.getTimeInterval(list.get(0).getCreateTime(), "yyyy-MM-dd");
        if (!TextUtils.isEmpty(t1))
            tour_time_1.setText(t1);
        TextView car_1 = (TextView) mView_tour_1.findViewById(R.id.tv_item_tour_content_car);
        car_1.setText(list.get(0).getCar());

        // The second card repeats the steps for the first card, reading index 1 in place of 0.
        ImageView img_content_2 = (ImageView) mView_tour_2.findViewById(R.id.img);
        if (!TextUtils.isEmpty(list.get(1).getTitleImage().getBig()))
            Picasso.with(getContext())
                    .load(list.get(1).getTitleImage().getBig())
                    .into(img_content_2);
        img_content_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断有无登录
                String userId = UserDataManeger.getInstance().getUserInfo().getUserId();
                if (mMainActivity.checkNeedLogin(userId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", list.get(1).getWebUrl());
                    bundle.putString("beUserId", list.get(1).getOwner().getUserId());
                    bundle.putString("journalId", list.get(1).getJournalId() + "");
                    bundle.putString("journalName", list.get(1).getTitle());
                    TourDetailsActivity.start(getActivity(), bundle);
                }
            }
        });
        String headImg2 = list.get(1).getOwner().getHeadURL();
        BGABadgeImageView portrait_2 = (BGABadgeImageView) mView_tour_2.findViewById(R.id.head_img);

        // Status 3 shows the badge, and every other value hides it.
        switch (list.get(1).getOwner().getIdCardStatus()) {
            case 1:
                portrait_2.hiddenBadge();
                break;
            default:
                portrait_2.hiddenBadge();
                break;
            case 3:
                portrait_2.showDrawableBadge(BitmapFactory.decodeResource(getResources(), R.drawable.v));
                break;
        }
        if (!TextUtils.isEmpty(headImg2))
            ImageUtil.setRoundImg(getContext(), headImg2, headW, headW, portrait_2);
        portrait_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断有无登录
                String userId = UserDataManeger.getInstance().getUserInfo().getUserId();
                if (mMainActivity.checkNeedLogin(userId)) {
                    Intent intent = new Intent(getActivity(),
                            PersonalPageActivity.class);
                    intent.putExtra("userId", list.get(1).getOwner().getUserId());
                    startActivity(intent);
                }
            }
        });
        TextView name2 = (TextView) mView_tour_2.findViewById(R.id.username);
        name2.setText(list.get(1).getOwner().getName());
        LevelView level_2 = (LevelView) mView_tour_2.findViewById(R.id.level);
        if (!TextUtils.isEmpty(list.get(1).getOwner().getLevel()))
            level_2.setData(list.get(1).getOwner().getLevel());
        else level_2.setData("0");
        TextView watch2 = (TextView) mView_tour_2.findViewById(R.id.see);
        watch2.setText(list.get(1).getWatchCount() + "");
        TextView eva2 = (TextView) mView_tour_2.findViewById(R.id.discuss);
        eva2.setText(list.get(1).getEvaCount() + "");
        TextView tour_title_2 = (TextView) mView_tour_2.findViewById(R.id.tour_title);
        tour_title_2.setText(list.get(1).getTitle());
        TextView tour_time_2 = (TextView) mView_tour_2.findViewById(R.id.tour_desc_car);
        String t2 = StringUtils.getTimeInterval(list.get(1).getCreateTime(), "yyyy-MM-dd");
        if (!TextUtils.isEmpty(t2))
            tour_time_2.setText(t2);
        TextView car_2 = (TextView) mView_tour_2.findViewById(R.id.tv_item_tour_content_car);
        car_2.setText(list.get(1).getCar());
    }

    /**
     * Grid adapter for one dynamic's pictures. Each cell shows the small image and opens the full
     * gallery at that cell's position.
     */
    public class ImgAdapter extends BGAAdapterViewAdapter<Image> {

        public ImgAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, final int position, Image model) {
            // Any exception while binding a cell is printed and does not leave fillData, so the
            // remaining cells are still bound.
            try {
                ImageView img = helper.getImageView(R.id.img);
                Picasso.with(HomeFragment.this.getContext()).load(model.getSmall()).into(img);
                img.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HomeFragment.this.getContext(), ImagesActivity.class);
                        // getData() here resolves to the adapter's inherited item list, not the
                        // fragment's void request method, so the whole list is passed along with
                        // the tapped position. The Serializable cast selects that putExtra
                        // overload.
                        intent.putExtra("images", (Serializable) getData());
                        intent.putExtra("index", position);
                        intent.putExtra("type", "dynamic");
                        HomeFragment.this.getContext().startActivity(intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载动态
     */
    private void setDynamic(final List<UserDynamicWithOwner> list) {
        // Precondition: list is non-empty, which setView checks before calling. The whole body
        // runs inside one try block, so any exception stops filling at that step and is only
        // printed.
        try {
            headW = DisplayUtil.dip2px(getContext(), 32);
            String headUrl = list.get(0).getUser().getHeadURL();
            BGABadgeImageView portrait_1 = (BGABadgeImageView) mView_circle_1.findViewById(R.id.head_img);
            // The badge is shown first and then decided by the status switch below: status 3 keeps
            // it and every other value hides it.
            portrait_1.showDrawableBadge(BitmapFactory.decodeResource(getResources(), R.drawable.v));
            // Unlike setTour, the avatar is loaded even when the head URL is empty.
            ImageUtil.setRoundImg(getContext(), headUrl, headW, headW, portrait_1);
            portrait_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断有无登录
                    String userId = UserDataManeger.getInstance().getUserInfo().getUserId();
                    if (mMainActivity.checkNeedLogin(userId)) {
                        Intent intent = new Intent(getActivity(),
                                PersonalPageActivity.class);
                        intent.putExtra("userId", list.get(0).getUser().getUserId());
                        startActivity(intent);
                    }
                }
            });
            switch (list.get(0).getUser().getIdCardStatus()) {
                case 3:
                    portrait_1.showDrawableBadge(BitmapFactory.decodeResource(getResources(), R.drawable.v));
                    break;
                default:
                    portrait_1.hiddenBadge();
                    break;
            }
            TextView name = (TextView) mView_circle_1.findViewById(R.id.username);
            name.setText(list.get(0).getUser().getName());
            LevelView level_1 = (LevelView) mView_circle_1.findViewById(R.id.level);
            if (!TextUtils.isEmpty(list.get(0).getUser().getLevel()))
                level_1.setData(list.get(0).getUser().getLevel());
            else level_1.setData("0");
            TextView title = (TextView) mView_circle_1.findViewById(R.id.title);
            title.setText(list.get(0).getContent());
            TextView address = (TextView) mView_circle_1.findViewById(R.id.addr);
            address.setText(list.get(0).getPoint().getName());
            TextView time = (TextView) mView_circle_1.findViewById(R.id.time);
            //转换时间
            String t1 = StringUtils.getTimeInterval(list.get(0).getCreateTime(), "yyyy-MM-dd");
            if (!TextUtils.isEmpty(t1))
                time.setText(t1);
            // Tapping anywhere on the card opens the dynamic's details with its owner id and
            // dynamic id, after the login check.
            mView_circle_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断有无登录
                    String userId = UserDataManeger.getInstance().getUserInfo().getUserId();
                    if (mMainActivity.checkNeedLogin(userId)) {
                        Intent intent = new Intent(getContext(), DynamicDetailsActivity.class);
                        intent.putExtra("userId", list.get(0).getUser().getUserId());
                        intent.putExtra("dynamicId", list.get(0).getUserDynamicId());
                        startActivity(intent);
                    }
                }
            });


            // images may be null. Only a list of exactly one image uses the single ImageView; a
            // null, empty or longer list goes to the grid. For example, one image makes image_one
            // visible and hides the grid, while three images show the grid with a new adapter
            // holding all three.
            final List<Image> images = list.get(0).getImageList();
            ImageView image_one = (ImageView) mView_circle_1.findViewById(R.id.image_one);
            // This listener is attached even when image_one ends up hidden. It always opens the
            // gallery at index 0, with no login check.
            image_one.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ImagesActivity.class);
                    intent.putExtra("images", (Serializable) images);
                    intent.putExtra("index", 0);
                    intent.putExtra("type", "dynamic");
                    getContext().startActivity(intent);
                }
            });
            NoScroolGridView gridview_1 = (NoScroolGridView) mView_circle_1.findViewById(R.id.gridview);
            if (images != null && images.size() == 1) {
                image_one.setVisibility(View.VISIBLE);
                gridview_1.setVisibility(View.GONE);
                Glide.with(getContext()).load(images.get(0).getSmall()).centerCrop().into(image_one);
            } else {
                image_one.setVisibility(View.GONE);
                gridview_1.setVisibility(View.VISIBLE);
                // A fresh adapter replaces the grid's previous one, so items from an earlier
                // refresh are dropped along with the old adapter.
                mImgAdapter_1 = new ImgAdapter(getContext(), R.layout.item_grid_img);
                gridview_1.setAdapter(mImgAdapter_1);
                mImgAdapter_1.setData(images);
            }

            // Only a list of exactly two entries shows and fills the second card. One entry hides
            // it, and so does any larger size, since index 1 is then never read.
            if (list.size() == 2) {
                mView_circle_2.setVisibility(View.VISIBLE);
                String headUrl2 = list.get(1).getUser().getHeadURL();
                BGABadgeImageView portrait_2 = (BGABadgeImageView) mView_circle_2.findViewById(R.id.head_img);
                // This badge is shown before the switch, which keeps it for status 3 and hides it
                // for every other value.
                portrait_2.showDrawableBadge(BitmapFactory.decodeResource(getResources(), R.drawable.v));
                ImageUtil.setRoundImg(getContext(), headUrl2, headW, headW, portrait_2);
                portrait_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //判断有无登录
                        String userId = UserDataManeger.getInstance().getUserInfo().getUserId();
                        if (mMainActivity.checkNeedLogin(userId)) {
                            Intent intent = new Intent(getActivity(),
                                    PersonalPageActivity.class);
                            intent.putExtra("userId", list.get(1).getUser().getUserId());
                            startActivity(intent);
                        }
                    }
                });
                switch (list.get(1).getUser().getIdCardStatus()) {
                    case 3:
                        portrait_2.showDrawableBadge(BitmapFactory.decodeResource(getResources(), R.drawable.v));
                        break;
                    case 1:
                        portrait_2.hiddenBadge();
                        break;
                    default:
                        portrait_2.hiddenBadge();
                        break;

                }
                TextView name2 = (TextView) mView_circle_2.findViewById(R.id.username);
                name2.setText(list.get(1).getUser().getName());
                LevelView level_2 = (LevelView) mView_circle_2.findViewById(R.id.level);
                if (!TextUtils.isEmpty(list.get(1).getUser().getLevel())) {
                    level_2.setData(list.get(1).getUser().getLevel());
                } else level_2.setData("0");
                TextView title2 = (TextView) mView_circle_2.findViewById(R.id.title);
                title2.setText(list.get(1).getContent());
                TextView address2 = (TextView) mView_circle_2.findViewById(R.id.addr);
                address2.setText(list.get(1).getPoint().getName());
                TextView time2 = (TextView) mView_circle_2.findViewById(R.id.time);
                //转换时间
                String t2 = StringUtils.getTimeInterval(list.get(1).getCreateTime(), "yyyy-MM-dd");
                if (!TextUtils.isEmpty(t2))
                    time2.setText(t2);
                mView_circle_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //判断有无登录
                        String userId = UserDataManeger.getInstance().getUserInfo().getUserId();
                        if (mMainActivity.checkNeedLogin(userId)) {
                            Intent intent = new Intent(getContext(), DynamicDetailsActivity.class);
                            intent.putExtra("userId", list.get(1).getUser().getUserId());
                            intent.putExtra("dynamicId", list.get(1).getUserDynamicId());
                            startActivity(intent);
                        }
                    }
                });

                final List<Image> images2 = list.get(1).getImageList();
                ImageView image_one2 = (ImageView) mView_circle_2.findViewById(R.id.image_one);
                image_one2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), ImagesActivity.class);
                        intent.putExtra("images", (Serializable) images2);
                        intent.putExtra("index", 0);
                        intent.putExtra("type", "dynamic");
                        getContext().startActivity(intent);
                    }
                });
                NoScroolGridView gridview_2 = (NoScroolGridView) mView_circle_2.findViewById(R.id.gridview);

                // The same one-image versus grid rule as the first card, applied to the second
                // dynamic's images.
                if (images2 != null && images2.size() == 1) {
                    image_one2.setVisibility(View.VISIBLE);
                    gridview_2.setVisibility(View.GONE);
                    Glide.with(getContext()).load(images2.get(0).getSmall()).centerCrop().into(image_one2);
                } else {
                    image_one2.setVisibility(View.GONE);
                    gridview_2.setVisibility(View.VISIBLE);
                    mImgAdapter_2 = new ImgAdapter(getContext(), R.layout.item_grid_img);
                    gridview_2.setAdapter(mImgAdapter_2);
                    mImgAdapter_2.setData(images2);
                }

            } else {
                mView_circle_2.setVisibility(View.GONE);
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 获取首页数据
     */
    private void getData() {
        // Sends the home-data request; all screen updates happen in the callback. Both branches
        // first stop the refresh spinner if a pull started it.
        HomeRequestHelper.getInstance().getHomeData(new MDBaseResponseCallBack<Home>() {

            @Override
            public void onError(Exception e) {
                ToastUtils.showShort("网络异常，请检查网络");
                // The null checks let the callback run without effect once the bound fields have
                // been cleared, which the injector's reset does.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (refreshLayout != null) {
                    // updateErr(null) always takes its error branch: it hides the content and
                    // shows the retry view.
                    updateErr(null);
                }
            }

            @Override
            public void onResponse(Home response) {
                try {
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }

                    // A null body is treated as empty data, so updateEmpty shows the empty message
                    // rather than the error view. A non-null body shows the content and fills it.
                    // Any exception from setView, such as one from a short list, is caught below
                    // and printed.
                    if (response != null) {
                        refreshLayout.setVisibility(View.VISIBLE);
                        eaev.setVisibility(View.GONE);
                        setView(response);
                    } else {
                        updateEmpty(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置页面
     *
     * @param response
     */
    private void setView(final Home response) {
        // The banner adapter loads each Advertisement's picURL with Glide into the item view,
        // which is cast to ImageView.
        imgBanner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                String url = ((Advertisement) model).getPicURL();
                Glide.with(mMainActivity).load(url).into((ImageView) itemView);
            }
        });
        imgBanner.setData(response.getHomePageImageList(), null);
        imgBanner.setOnItemClickListener(new BGABanner.OnItemClickListener() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                //判断有无登录
                String userId = UserDataManeger.getInstance().getUserInfo().getUserId();
                // adType 2 opens AdDetailsActivity without a login check and adds the title extra.
                // Every other type opens it only when checkNeedLogin returns true, and sends no
                // title.
                if (((Advertisement) model).getAdType() == 2) {
                    Intent intent = new Intent(mMainActivity, AdDetailsActivity.class);
                    intent.putExtra("url", ((Advertisement) model).getUrl());
                    intent.putExtra("type", ((Advertisement) model).getAdType());
                    intent.putExtra("journalId", ((Advertisement) model).getInnerPicUrl());
                    intent.putExtra("title", ((Advertisement) model).getName());
                    mMainActivity.startActivity(intent);
                } else {
                    if (mMainActivity.checkNeedLogin(userId)) {
                        Intent intent = new Intent(mMainActivity, AdDetailsActivity.class);
                        intent.putExtra("url", ((Advertisement) model).getUrl());
                        intent.putExtra("type", ((Advertisement) model).getAdType());
                        intent.putExtra("journalId", ((Advertisement) model).getInnerPicUrl());
                        mMainActivity.startActivity(intent);
                    }
                }
            }
        });
        // Precondition: getAdvertisementList() has at least one entry; only the first entry is
        // shown.
        Glide.with(mMainActivity).load(response.getAdvertisementList().get(0).getPicURL()).into(advertisement);
        // The click reads the first ad's URL from response when tapped and always sends type 3,
        // with no login check.
        advertisement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mMainActivity, AdDetailsActivity.class);
                intent.putExtra("url", response.getAdvertisementList().get(0).getUrl());

                Log.d("GJH","HOMEURL:"+response.getAdvertisementList().get(0).getUrl());
                intent.putExtra("type", 3);
                mMainActivity.startActivity(intent);
            }
        });
        // setTour runs before the dynamic section. If it throws on a short journal list, the
        // dynamic row is left as it was.
        setTour(response.getSelectedJournalList());
        // A null or empty dynamic list hides the whole dynamic row; otherwise setDynamic fills the
        // row and it is made visible.
        if (response.getUserDynamicList() == null || response.getUserDynamicList().size() == 0) {
            mRLDynamic.setVisibility(View.GONE);
        } else {
            setDynamic(response.getUserDynamicList());
            mRLDynamic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pulling down calls getData again. The spinner is stopped by the request callbacks, not here.
     */
    private void swipeRefresh() {
        //设置颜色，用主题的3个颜色，循环转圈提示
        refreshLayout.setColorSchemeResources(R.color.colorAccent,R.color.colorPrimary,R.color.colorPrimaryDark);
        //刷新的监听------走getData()方法从网络上加载
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
    }

    /**
     * Only a null argument has an effect: it hides the content and shows eaev with setShow(true)
     * and the empty-home string. A non-null argument leaves the screen unchanged.
     */
    private void updateEmpty(Object list) {
        if (list == null) {
            refreshLayout.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(true);
            eaev.setTv(getResources().getString(R.string.empter_home));
        }
    }

    /**
     * Acts when list is null or empty: it hides the content, shows eaev with setShow(false) and
     * makes eaev's retry click call getData again. A non-empty list leaves the screen unchanged.
     */
    private void updateErr(List list) {
        if (list == null || list.size() == 0) {
            refreshLayout.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(false);
            eaev.setErrClickListener(new EmptyAndErrView.Err() {
                @Override
                public void setErrClickListener() {
                    getData();
                }
            });
        }
    }
}

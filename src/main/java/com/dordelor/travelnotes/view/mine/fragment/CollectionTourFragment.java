/*
 * Shows the user's collected journals in a pull-to-refresh list that loads page by page. onResume,
 * pull-down and the error retry all ask for the first page, while pull-up asks for the next one.
 * Every request reports to one shared callback, and the isMore flag, set just before each request,
 * tells that callback whether to build a new adapter or add rows to the current one. When the
 * first page is empty, or any request fails, the list is hidden and EmptyAndErrView is shown in
 * its place. The inner adapter fills each row and opens the journal detail or the owner's profile
 * screen on click.
 */
package com.dordelor.travelnotes.view.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshBase;
import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshListView;
import app.notes.travel.baselibrary.utils.DisplayUtil;
import app.notes.travel.baselibrary.utils.ToastUtils;

import butterknife.InjectView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.squareup.picasso.Picasso;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseFragment;
import com.dordelor.travelnotes.customView.EmptyAndErrView;
import com.dordelor.travelnotes.customView.LevelView;
import com.dordelor.travelnotes.model.JournalWithCountAndOwnerAndPoint;
import com.dordelor.travelnotes.network.request.MineRequestHelper;
import com.dordelor.travelnotes.network.response.mine.CollectionTour;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.utils.ImageUtil;
import com.dordelor.travelnotes.view.home.TourDetailsActivity;
import com.dordelor.travelnotes.view.mine.PersonalPageActivity;

import java.util.List;

public class CollectionTourFragment extends AbsBaseFragment {
    @InjectView(R.id.lv_fragment_collectiontour_content)
    PullToRefreshListView mListView;
    @InjectView(R.id.empty_err)
    EmptyAndErrView eaev;
    /**
     * Replaced with a new instance on every first-page response, so it only ever holds the pages
     * loaded since the last first-page request.
     */
    private CollectionTourAdapter mAdapter;
    private MDBaseResponseCallBack<CollectionTour> mCallback;
    /**
     * False means the next response is a first page and replaces the list; true means it is a
     * following page and is appended. The callback reads this when the response arrives, so it
     * must be set before each request is sent.
     */
    private boolean isMore=false;
    @Override
    public String getTitle() {
        return "游记";
    }

    @Override
    protected int getLyoutID() {
        return R.layout.fragment_collectiontour;
    }

    @Override
    protected void init(Bundle savedInstanceState, View mContentView) {
        // Built once and passed to every request, which is why the response handling depends on
        // isMore instead of knowing which request it answers.
        mCallback = new MDBaseResponseCallBack<CollectionTour>() {

            @Override
            public void onError(Exception e) {
               // Stops the refresh spinner and hides the loader whichever request failed.
               // updateErr receives null, so its null check always passes and the error view
               // always appears.
               mListView.onRefreshComplete();
                baseActivity.dismissLoading();
                if (e!=null){
                    e.printStackTrace();
                }
                updateErr(null);
            }

            @Override
            public void onResponse(CollectionTour response) {
                try {
                    mListView.setVisibility(View.VISIBLE);
                    eaev.setVisibility(View.GONE);
                    baseActivity.dismissLoading();
                    mListView.onRefreshComplete();
                    // A first page builds a fresh adapter and sets the mode back to BOTH, because
                    // an earlier last page may have switched pull-up off.
                    if (isMore==false) {
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        mAdapter = new CollectionTourAdapter(getContext(), R.layout.item_tour_content);
                        mListView.setAdapter(mAdapter);
                        mAdapter.setData(response.getJournalList());
                        // Only acts when the list is null or empty. Otherwise the list stays
                        // visible, as set at the start of this method.
                        updateEmpty(response.getJournalList());
                    }else {
                        // When hasMore is false, this response's list is still appended. Pull-up is
                        // turned off and only pull-down remains.
                        if (response.isHasMore()){
                            mAdapter.addMoreData(response.getJournalList());
                        }else {
                            mAdapter.addMoreData(response.getJournalList());
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            ToastUtils.showShort("已经加载了全部数据");
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        initPullToRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the fragment comes back to the front, so the list is reloaded from page
        // one. Resetting isMore here makes that response replace the list instead of being
        // appended.
        isMore=false;
        baseActivity.showLoading();
        MineRequestHelper.getInstance().getCollectionTourFirst(mCallback);
    }

    private void initPullToRefresh() {
        // BOTH turns on pull-down, which reloads the first page, and pull-up, which loads the next
        // one.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isMore=false;
                MineRequestHelper.getInstance().getCollectionTourFirst(mCallback);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isMore=true;
                MineRequestHelper.getInstance().getCollectionTourNext(mCallback);
            }
        });

    }

    /**
     * 更新是否是空的View
     *
     */
    private void updateEmpty(List list) {
        // The <=0 test is the same as an empty check, since a size is never negative.
        if (list == null || list.size() <=0) {
            mListView.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(true);
            eaev.setTv(getResources().getString(R.string.empter_tour_collection));

        }
    }

    /**
     * 更新请求出错时候的View
     *
     */
    private void updateErr(List list) {
        if (list == null || list.size() == 0) {
            mListView.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(false);
            // Retry shows the loader and requests the first page again.
            eaev.setErrClickListener(new EmptyAndErrView.Err() {
                @Override
                public void setErrClickListener() {
                    isMore=false;
                    baseActivity.showLoading();
                    MineRequestHelper.getInstance().getCollectionTourFirst(mCallback);
                }
            });

        }
    }

    /**
     * Binds one journal per row of item_tour_content and sets up the click actions for each row.
     */
    public class CollectionTourAdapter extends BGAAdapterViewAdapter<JournalWithCountAndOwnerAndPoint> {
        private int screenW;
        private int headW;
        public CollectionTourAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
            screenW = DisplayUtil.getDisplayWidthPixels(context);
            // The avatar is a square 8% of the screen width. For example, 1080 px × 0.08 = 86.4,
            // which the int cast cuts to 86 px for both width and height.
            headW = (int) (screenW * 0.08);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, int position, final JournalWithCountAndOwnerAndPoint model) {
           // Any exception while binding a row, such as one thrown by a null owner or title image,
           // is caught and printed. The row is then left with only the fields set before the
           // failure.
           try {
               ImageView img_content = helper.getView(R.id.img);
               Picasso.with(getContext()).load(model.getTitleImage().getBig()).into(img_content);
               img_content.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // TourDetailsActivity receives these values as strings, so the numeric
                       // journal id is turned into text with + "".
                       Bundle bundle = new Bundle();
                       bundle.putString("url", model.getWebUrl());
                       bundle.putString("beUserId", model.getOwner().getUserId());
                       bundle.putString("journalId", model.getJournalId() + "");
                       bundle.putString("journalName", model.getTitle());
                       TourDetailsActivity.start(getActivity(), bundle);
                   }
               });
               BGABadgeImageView portrait = helper.getView(R.id.head_img);
               // With no head URL, no image is loaded and the view is cleared.
               if (!TextUtils.isEmpty(model.getOwner().getHeadURL())) {
                   ImageUtil.setRoundImg(getContext(), model.getOwner().getHeadURL(), headW, headW, portrait);
               } else {
                   portrait.setImageDrawable(null);
               }
               portrait.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       Intent intent = new Intent(getContext(), PersonalPageActivity.class);
                       intent.putExtra("userId", model.getUserId() + "");
                       startActivity(intent);
                   }
               });


               // Only an idCardStatus of 3 shows the "v" badge. Every other value hides it, so a
               // reused row does not keep a badge from an earlier item.
               switch (model.getOwner().getIdCardStatus()) {
                   case 3:
                       portrait.showDrawableBadge(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.v));
                       break;
                   default:
                       portrait.hiddenBadge();
                       break;
               }
               helper.setText(R.id.username, model.getOwner().getName());
               LevelView tv_level = helper.getView(R.id.level);
               // An empty or missing level is shown as "0", so the level view always gets a value.
               if (!TextUtils.isEmpty(model.getOwner().getLevel())) {
                   tv_level.setData(model.getOwner().getLevel());
               } else {
                   tv_level.setData("0");
               }
              // The watch and comment counts are turned into strings by joining them with ""
              // before they are set as text.
              helper.setText(R.id.see, model.getWatchCount() + "");
              helper.setText(R.id.discuss, model.getEvaCount() + "");
              helper.setText(R.id.tour_title, model.getTitle());
              helper.setText(R.id.tour_desc_car, model.getCreateTime());
              helper.setText(R.id.tv_item_tour_content_car, model.getCar());
           }catch (Exception e){
               e.printStackTrace();
           }
        }
    }
}

/*
 * Shows one user's travel journals in a paged RecyclerView. init loads the first page and a scroll
 * listener asks for later pages, and all of these requests share one callback. The isMore flag
 * tells that callback whether to replace the list or append to it, while isLoadingMore and hasMore
 * decide when the scroll listener may start a request. The fragment registers on EventBus in init
 * and unregisters in onDestroy. It posts a PersonalRefresh of type 3 after every response and
 * reloads the first page when it receives type 0. When a cover is tapped, the fragment remembers
 * that row and opens the details screen. A result carrying needrefresh then removes that row from
 * the list.
 */
package com.dordelor.travelnotes.view.mine.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.notes.travel.baselibrary.utils.DisplayUtil;

import butterknife.InjectView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.squareup.picasso.Picasso;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseFragment;
import com.dordelor.travelnotes.customView.EmptyAndErrView;
import com.dordelor.travelnotes.customView.LevelView;
import com.dordelor.travelnotes.customView.MyDecoration;
import com.dordelor.travelnotes.model.JournalDetailsWithItems;
import com.dordelor.travelnotes.network.request.HomeRequestHelper;
import com.dordelor.travelnotes.network.response.home.SearchUserTourResponse;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.utils.ImageUtil;
import com.dordelor.travelnotes.utils.StringUtils;
import com.dordelor.travelnotes.view.home.TourDetailsActivity;
import com.dordelor.travelnotes.view.mine.PersonalPageActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalTourFragment extends AbsBaseFragment {
    @InjectView(R.id.lv_fragment_personal_tour_content)
    RecyclerView mListView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * True while the request in flight is a next-page load; the shared callback reads it to choose
     * between appending to the list and rebuilding it.
     */
    private boolean isMore = false;
    private String userId = "";
    /**
     * Copied from each successful response; once false, the scroll listener stops requesting pages
     * until a first-page reload sets it again.
     */
    private boolean hasMore = true;
    /**
     * Blocks overlapping page requests: set before the first-page and next-page requests and
     * cleared by the callback on both success and error.
     */
    private boolean isLoadingMore = false;
    /**
     * Adapter index of the journal last opened from its cover, or -1 when none is pending;
     * onActivityResult consumes it and resets it to -1.
     */
    private int position = -1;
    /**
     * Request code for the details screen; onActivityResult only removes a row for results
     * carrying this code.
     */
    private static final int IS_NEED_REFRESH = 0; //判断是否删除游记

    @Override
    public String getTitle() {
        return "游记";
    }

    @Override
    protected int getLyoutID() {
        return R.layout.fragment_personal_tour;

    }

    @InjectView(R.id.empty_err)
    EmptyAndErrView eaev;

    @Override
    protected void init(Bundle savedInstanceState, View mContentView) {
        EventBus.getDefault().register(this);
        // The cast requires the host to be PersonalPageActivity; any other host throws
        // ClassCastException here.
        userId = ((PersonalPageActivity) getActivity()).userId;
        mLayoutManager = new LinearLayoutManager(getContext());
        mListView.setLayoutManager(mLayoutManager);
        mListView.addItemDecoration(new MyDecoration(getActivity(), 1));
        // Dismissed in both the success and the error branch of the callback.
        baseActivity.showLoading();
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
                Log.d("GJH", "lastVisibleItem:" + lastVisibleItem);
                int totalItemCount = mLayoutManager.getItemCount();
                Log.d("GJH", "totalItemCount:" + totalItemCount);
                // Prefetch rule: with 20 items, totalItemCount - 4 is 16, so a request starts once
                // row 16 or later is visible. This happens only while scrolling down, when no
                // request is in flight and the server has reported more pages.
                if (lastVisibleItem >= totalItemCount - 4 && dy > 0 && !isLoadingMore && hasMore) {
                    isLoadingMore = true;
                    isMore = true;
                    HomeRequestHelper.getInstance().getSearchUserTourNextPage(userId, mCallback);
                }

            }
        });
        // The one callback for first pages, next pages and retries; it learns which kind of
        // request it is answering only from isMore.
        mCallback = new MDBaseResponseCallBack<SearchUserTourResponse>() {
            @Override
            public void onError(Exception e) {
                isLoadingMore = false;
                // Posted after every response, success or failure; this fragment's own
                // startRefresh ignores type 3, so it does not trigger a reload here.
                PersonalPageActivity.PersonalRefresh refresh = new PersonalPageActivity.PersonalRefresh(3);
                EventBus.getDefault().post(refresh);
                baseActivity.dismissLoading();
                if (null != e)
                    e.printStackTrace();
                // A null list always passes updateErr's check, so the error view with its retry
                // action replaces the list.
                updateErr(null);
            }

            @Override
            public void onResponse(SearchUserTourResponse response) {
                try {
                    isLoadingMore = false;
                    PersonalPageActivity.PersonalRefresh refresh = new PersonalPageActivity.PersonalRefresh(3);
                    EventBus.getDefault().post(refresh);
                    mListView.setVisibility(View.VISIBLE);
                    eaev.setVisibility(View.GONE);
                    baseActivity.dismissLoading();
                    // First page or reload: mListData is cleared and refilled, a new adapter is
                    // attached, and the empty view appears if the page held no journals.
                    if (!isMore) {
                        mListData.clear();
                        tourRAdapter = new TourRAdapter(mListView, R.layout.item_tour_content);
                        mListView.setAdapter(tourRAdapter);
                        hasMore = response.isHasMore();
                        mListData.addAll(response.getJournalList());
                        tourRAdapter.setData(mListData);
                        updateEmpty(response.getJournalList());
                    } else {
                        // Next page: items are appended through the adapter that is already
                        // attached, and hasMore is updated for the scroll listener.
                        hasMore = response.isHasMore();
                        tourRAdapter.addMoreData(response.getJournalList());
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed first page shows the retry view; a failed next page leaves the rows
                    // already shown in place.
                    if (!isMore) updateErr(null);
                }


            }
        };
        // Marked as loading before the first request, so the scroll listener cannot start a
        // next-page request at the same time.
        isLoadingMore = true;
        HomeRequestHelper.getInstance().getSearchUserTourFirstPage(userId, mCallback);

    }

    /**
     * Rows for the current adapter; onActivityResult removes entries from it by adapter index.
     */
    private List<JournalDetailsWithItems> mListData = new ArrayList<>();
    private TourRAdapter tourRAdapter;
    private MDBaseResponseCallBack<SearchUserTourResponse> mCallback;

    /**
     * Runs on the main thread. Only type 0 reloads from the first page, resetting isMore so the
     * list is rebuilt; every other type, including the 3 this fragment posts, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startRefresh(PersonalPageActivity.PersonalRefresh page) {
        switch (page.type) {
            case 0:
                isMore = false;
                isLoadingMore = true;
                HomeRequestHelper.getInstance().getSearchUserTourFirstPage(userId, mCallback);
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in init, so the bus stops delivering refresh events to the
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Switches to the empty-state message when the list is null or has no items; a non-empty list
     * leaves the visibility set by the caller unchanged.
     */
    private void updateEmpty(List list) {
        if (null == list || (null != list && list.size() <= 0)) {
            mListView.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(true);
            eaev.setTv(getResources().getString(R.string.empter_tour));
        }
    }

    /**
     * Shows the error form of the same view with a retry action; the retry clears isMore so its
     * response rebuilds the list instead of appending.
     */
    private void updateErr(List list) {
        if (null == list || (null != list && list.size() == 0)) {
            mListView.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(false);
            eaev.setErrClickListener(new EmptyAndErrView.Err() {
                @Override
                public void setErrClickListener() {
                    baseActivity.showLoading();
                    isMore = false;
                    HomeRequestHelper.getInstance().getSearchUserTourFirstPage(userId, mCallback);
                }
            });
        }
    }

    //判断是否删除成功
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Removes a row only when the result is not cancelled, carries data with this request
        // code, a pending position and needrefresh true. For example, opening the journal at index
        // 2 and returning needrefresh=true drops index 2 and sets position back to -1.
        if (resultCode != Activity.RESULT_CANCELED) {
            boolean needRefresh = false;
            if (null != data) needRefresh = data.getBooleanExtra("needrefresh", false);
            if (null != data && requestCode == IS_NEED_REFRESH && position != -1 && needRefresh) {
                // remove(int) removes by index. Afterwards the whole list is redrawn, and
                // updateEmpty shows the empty view if that was the last journal.
                mListData.remove(position);
                tourRAdapter.notifyDataSetChanged();
                updateEmpty(mListData);
                position = -1;
            }


        }
    }

    /**
     * RecyclerView adapter attached to the list; each row binds the cover, the owner's avatar and
     * badge, level, view and comment counts, title, elapsed time and car text.
     */
    public class TourRAdapter extends BGARecyclerViewAdapter<JournalDetailsWithItems> {
        /**
         * Avatar edge: 32dp converted to pixels for the screen density, used for both width and
         * height.
         */
        private int headW = DisplayUtil.dip2px(getContext(), 32);

        public TourRAdapter(RecyclerView recyclerView, int itemLayoutId) {
            super(recyclerView, itemLayoutId);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, int position, JournalDetailsWithItems model) {
            // Any exception while binding is printed and swallowed, so a journal with missing
            // fields leaves a partly filled row instead of crashing the list.
            try {
                helper.setVisibility(R.id.rl_item_tour_content_all, View.GONE);
                ImageView img_content = helper.getView(R.id.img);
                // A missing title image or an empty URL is passed to Picasso as null rather than
                // as an empty string.
                String big = null != model.getTitleImage() ? model.getTitleImage().getBig() : null;
                Picasso.with(getContext()).load(TextUtils.isEmpty(big) ? null : big).into(img_content);
                img_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the tapped row so onActivityResult can remove it if the details
                        // screen reports a deletion.
                        PersonalTourFragment.this.position = position;
                        Intent intent = new Intent(getActivity(), TourDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", model.getWebUrl());
                        bundle.putString("beUserId", model.getOwner().getUserId());
                        bundle.putString("journalId", model.getJournalId() + "");
                        bundle.putString("journalName", model.getTitle());
                        intent.putExtras(bundle);
                        // Started with IS_NEED_REFRESH so that a deletion flag can come back in
                        // the result.
                        getActivity().startActivityForResult(intent, IS_NEED_REFRESH);
                    }
                });

                BGABadgeImageView portrait = helper.getView(R.id.head_img);
                if (!TextUtils.isEmpty(model.getOwner().getHeadURL())) {
                    ImageUtil.setRoundImg(getContext(), model.getOwner().getHeadURL(), headW, headW, portrait);
                }

                portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), PersonalPageActivity.class);
                        intent.putExtra("userId", model.getUserId() + "");
                        getActivity().startActivity(intent);

                    }
                });

                int level = model.getOwner().getIdCardStatus();
                // Status 3 shows the v drawable as a badge; every other value hides it, so a
                // reused row does not keep a badge from its previous journal.
                switch (level) {

                    case 3:
                        portrait.showDrawableBadge(BitmapFactory.decodeResource(
                                getContext().getResources(), R.drawable.v));
                        break;
                    default:
                        portrait.hiddenBadge();
                        break;
                }


                helper.setText(R.id.username, model.getOwner().getName());
                LevelView tv_level = helper.getView(R.id.level);
                // An empty level falls back to "0".
                if (!TextUtils.isEmpty(model.getOwner().getLevel())) {
                    tv_level.setData(model.getOwner().getLevel());
                } else {
                    tv_level.setData("0");
                }


                helper.setText(R.id.see, model.getWatchCount() + "");
                helper.setText(R.id.discuss, model.getEvaCount() + "");
                helper.setText(R.id.tour_title, model.getTitle());
                String t1 = StringUtils.getTimeInterval(model.getCreateTime(), "yyyy-MM-dd");
                // The time text is only replaced when the formatted interval is non-empty.
                if (!TextUtils.isEmpty(t1)) {
                    helper.setText(R.id.tour_desc_car, t1);
                }
                helper.setText(R.id.tv_item_tour_content_car, model.getCar());
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Adapter for an AdapterView that binds the same row layout from a Context. It opens details
     * through TourDetailsActivity.start and records no position for onActivityResult.
     */
    public class TourAdapter extends BGAAdapterViewAdapter<JournalDetailsWithItems> {
        private int headW = DisplayUtil.dip2px(getContext(), 32);

        public TourAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, int postion, JournalDetailsWithItems model) {
            try {
                helper.setVisibility(R.id.rl_item_tour_content_all, View.GONE);
                ImageView img_content = helper.getView(R.id.img);
                // A null title image throws here, and the catch below then skips the rest of this
                // row's binding.
                Picasso.with(getContext()).load(model.getTitleImage().getBig()).into(img_content);
                img_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Bundle bundle = new Bundle();
                        bundle.putString("url", model.getWebUrl());
                        bundle.putString("beUserId", model.getOwner().getUserId());
                        bundle.putString("journalId", model.getJournalId() + "");
                        bundle.putString("journalName", model.getTitle());
                        TourDetailsActivity.start(getActivity(), bundle);
                    }
                });

                ImageView portrait = helper.getView(R.id.head_img);
                // The avatar is loaded only when the owner has a head URL.
                if (!TextUtils.isEmpty(model.getOwner().getHeadURL())) {
                    ImageUtil.setRoundImg(getContext(), model.getOwner().getHeadURL(), headW, headW, portrait);
                }

                portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), PersonalPageActivity.class);
                        intent.putExtra("userId", model.getUserId() + "");
                        getActivity().startActivity(intent);

                    }
                });


                helper.setText(R.id.username, model.getOwner().getName());
                LevelView tv_level = helper.getView(R.id.level);
                // As in TourRAdapter, an empty level is shown as "0".
                if (!TextUtils.isEmpty(model.getOwner().getLevel())) {
                    tv_level.setData(model.getOwner().getLevel());
                } else {
                    tv_level.setData("0");
                }

                helper.setText(R.id.see, model.getWatchCount() + "");
                helper.setText(R.id.discuss, model.getEvaCount() + "");
                helper.setText(R.id.tour_title, model.getTitle());
                String t1 = StringUtils.getTimeInterval(model.getCreateTime(), "yyyy-MM-dd");
                if (!TextUtils.isEmpty(t1)) {
                    helper.setText(R.id.tour_desc_car, t1);
                }
                helper.setText(R.id.tv_item_tour_content_car, model.getCar());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

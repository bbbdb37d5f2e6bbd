/*
 * A screen that lists travel journals page by page in a pull-to-refresh list: pull-down reloads
 * the first page, and pull-up fetches the next page after the last journal shown. One response
 * callback built in init serves every request. The isMore flag tells it whether to replace the
 * list or append to it, and lastJournalId carries the paging cursor between responses. A first
 * page can start with hot journals, and their count tells the adapter which rows get section
 * headers. Tapping a journal picture opens its details for a result, and a result asking for a
 * refresh removes that row; empty and failed loads switch to the EmptyAndErrView.
 */
package com.dordelor.travelnotes.view.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshBase;
import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshListView;
import app.notes.travel.baselibrary.myView.title.MyTitle;
import app.notes.travel.baselibrary.utils.DisplayUtil;
import app.notes.travel.baselibrary.utils.ToastUtils;

import butterknife.InjectView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.squareup.picasso.Picasso;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.customView.EmptyAndErrView;
import com.dordelor.travelnotes.customView.LevelView;
import com.dordelor.travelnotes.model.JournalWithCountAndOwner;
import com.dordelor.travelnotes.network.request.HomeRequestHelper;
import com.dordelor.travelnotes.network.response.home.TourList;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.utils.ImageUtil;
import com.dordelor.travelnotes.utils.StringUtils;
import com.dordelor.travelnotes.utils.UserDataManeger;
import com.dordelor.travelnotes.view.mine.PersonalPageActivity;

import java.util.ArrayList;
import java.util.List;

public class AllToursActivity extends AbsBaseActivity {
    /**
     * Set by the pull handlers before each request; the callback reads it to choose between
     * replacing and appending, and to decide whether an error may replace the list.
     */
    private boolean isMore = false;
    /**
     * Paging cursor sent with each request: "0" starts from the beginning, and after a page it
     * holds the last journal's id as text, e.g. a last id of 1234 gives "1234".
     */
    private String lastJournalId="0";
    /**
     * Holds the first page's hot journals followed by its regular journals; cleared on every
     * first-page response.
     */
    private List<JournalWithCountAndOwner> mListData = new ArrayList<>();
    /**
     * Request code for the details screen; onActivityResult acts only on this code.
     */
    private static final int IS_NEED_REFRESH=0;
    private TourListAdapter mAdapter;

    @InjectView(R.id.mt_activity_alltours_title)
    MyTitle mMyTitle;
    @InjectView(R.id.lv_activity_alltours_content)
    PullToRefreshListView mListView;
    @InjectView(R.id.empty_err)
    EmptyAndErrView eaev;
    private MDBaseResponseCallBack<TourList> mCallback;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_alltours;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        setTitle();
        // This single callback is shared by the initial load, both pull handlers and the error
        // retry.
        mCallback = new MDBaseResponseCallBack<TourList>() {
            @Override
            public void onError(Exception e) {
                mListView.onRefreshComplete();
                if (null != e)
                    e.printStackTrace();
                // A failed load-more keeps the rows already shown; only a failed first page swaps
                // in the error view.
                if (!isMore)
                    updateErr(null);
            }

            @Override
            public void onResponse(TourList response) {
                try {
                    mListView.onRefreshComplete();
                    if (!isMore) {
                        mListData.clear();
                        // A fresh adapter for each first page also resets its hot-journal count to
                        // 0 unless setType runs below.
                        mAdapter = new TourListAdapter(AllToursActivity.this, R.layout.item_tour_content);
                        mListView.setAdapter(mAdapter);
                        // Restores pull-up in case an earlier last page had turned it off.
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        if (response.getHotJournalList() != null && response.getHotJournalList().size() != 0) {
                            mListData.addAll(response.getHotJournalList());
                            // With 2 hot journals this calls setType(2), so fillData puts one
                            // header on row 0 and the second on row 2.
                            mAdapter.setType(response.getHotJournalList().size());
                        }
                        mListData.addAll(response.getJournalList());
                        mAdapter.setData(mListData);
                        // Hides the list only when the journal list is null or empty; it never
                        // shows the list again, and the pull handlers do that instead.
                        updateEmpty(response.getJournalList());
                        // On an empty journal list, get(-1) throws and the catch below swallows
                        // it, so lastJournalId keeps its old value.
                        lastJournalId = response.getJournalList().get(response.getJournalList().size() - 1).getJournalId() + "";
                        Log.d("GJH", "lastJournalId:" + lastJournalId);
                    } else {
                        // When the server reports no more journals, the rows in this response are
                        // not appended.
                        if (response.isHasMore()) {
                            lastJournalId = response.getJournalList().get(response.getJournalList().size() - 1).getJournalId() + "";
                            Log.d("GJH", "lastJournalId:" + lastJournalId);
                            mAdapter.addMoreData(response.getJournalList());
                        } else {
                            // Only pull-down stays enabled until the next first-page response
                            // sets the mode back to BOTH.
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            ToastUtils.showShort(getString(R.string.no_more_data));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The first page is requested only when a user id is present; otherwise checkNeedLogin
        // runs and a toast is shown.
        String userId = UserDataManeger.getInstance().getUserInfo().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            HomeRequestHelper.getInstance().allTourFirst(lastJournalId, "20", mCallback);
        }else{
            checkNeedLogin(userId);
            ToastUtils.showShort("请登录");
        }
        // The pull listener is installed even when no request was sent, so a pull-down can start
        // one later.
        initPullToRefresh();
    }

    private void setTitle() {
        mMyTitle.setTitleName(getString(R.string.title_personal_tour));
        mMyTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllToursActivity.this.finish();
            }
        });
        mMyTitle.setRightButton(R.drawable.search_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchTourActivity.start(AllToursActivity.this);
            }
        });
    }

    private void initPullToRefresh() {
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isMore = false;
                // Resets the cursor so the request starts again from the first page.
                lastJournalId = "0";
                mListView.setVisibility(View.VISIBLE);
                HomeRequestHelper.getInstance().allTourFirst(lastJournalId, "20", mCallback);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Continues from the cursor left by the previous response.
                isMore = true;
                mListView.setVisibility(View.VISIBLE);
                HomeRequestHelper.getInstance().allTourNext(lastJournalId, "20", mCallback);
            }
        });
    }


    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AllToursActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Draws each journal row; apart from section headers, every row uses the same layout and is
     * filled by updateView.
     */
    private class TourListAdapter extends BGAAdapterViewAdapter<JournalWithCountAndOwner> {
        private Context context;
        private int tour_type;// number of hot journals at the top of the list

        public void setType(int tour_type) {
            this.tour_type = tour_type;
        }

        public TourListAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
            this.context = context;
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, int position, JournalWithCountAndOwner model) {
            try {
                RelativeLayout header = (RelativeLayout) helper.getView(R.id.rl_item_tour_content_all);
                TextView type = helper.getTextView(R.id.tv_item_tour_content_type);
                RelativeLayout rl_content = (RelativeLayout) helper.getView(R.id.rl_content);
                RelativeLayout rl_bar = (RelativeLayout) helper.getView(R.id.rl_bar);
                // Shows a header above the first row of each section: with one hot journal on rows
                // 0 and 1, with two on rows 0 and 2, and otherwise only on row 0 with the second
                // label. Any count other than 1 or 2 takes the last branch.
                if (tour_type == 1) {
                    switch (position) {
                        case 0:
                            // Every case sets visibility explicitly because the ListView recycles
                            // row views, and a stale header would otherwise stay visible.
                            header.setVisibility(View.VISIBLE);
                            type.setText("热门游记");
                            rl_content.setVisibility(View.VISIBLE);
                            rl_bar.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            header.setVisibility(View.VISIBLE);
                            type.setText("全部游记");
                            rl_content.setVisibility(View.VISIBLE);
                            rl_bar.setVisibility(View.VISIBLE);
                            break;
                        default:
                            header.setVisibility(View.GONE);
                            rl_content.setVisibility(View.VISIBLE);
                            rl_bar.setVisibility(View.VISIBLE);
                            break;
                    }
                } else if (tour_type == 2) {
                    switch (position) {
                        case 0:
                            header.setVisibility(View.VISIBLE);
                            type.setText("热门游记");
                            rl_content.setVisibility(View.VISIBLE);
                            rl_bar.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            header.setVisibility(View.GONE);
                            rl_content.setVisibility(View.VISIBLE);
                            rl_bar.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            header.setVisibility(View.VISIBLE);
                            type.setText("全部游记");
                            rl_content.setVisibility(View.VISIBLE);
                            rl_bar.setVisibility(View.VISIBLE);
                            break;
                        default:
                            header.setVisibility(View.GONE);
                            rl_content.setVisibility(View.VISIBLE);
                            rl_bar.setVisibility(View.VISIBLE);
                            break;
                    }
                } else {
                    switch (position) {
                        case 0:
                            header.setVisibility(View.VISIBLE);
                            type.setText("全部游记");
                            rl_content.setVisibility(View.VISIBLE);
                            rl_bar.setVisibility(View.VISIBLE);
                            break;
                        default:
                            header.setVisibility(View.GONE);
                            rl_content.setVisibility(View.VISIBLE);
                            rl_bar.setVisibility(View.VISIBLE);
                            break;
                    }
                }
                // Header handling is done; the journal content is bound after it for every row.
                updateView(helper, position, model);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds one journal's picture, author, badge, level, counts, title, time and the car field
     * into a row, and installs the click handlers for that row.
     */
    private void updateView(BGAViewHolderHelper helper, final int position, final JournalWithCountAndOwner model) {
        int headW = DisplayUtil.dip2px(this, 32);
        ImageView img_content = (ImageView) helper.getView(R.id.img);
        int w = DisplayUtil.getDisplayWidthPixels(this);
        int h = DisplayUtil.dip2px(this, 237);
        // Loads the large title image scaled to full screen width by 237dp and center-cropped to
        // fill it.
        Picasso.with(this).load(model.getTitleImage().getBig()).resize(w, h).centerCrop().into(img_content);
        img_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembers the tapped row so onActivityResult knows which entry to remove.
                AllToursActivity.this.position = position;
                Intent intent = new Intent(AllToursActivity.this, TourDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", model.getWebUrl());
                bundle.putString("beUserId", model.getOwner().getUserId());
                bundle.putString("journalId", model.getJournalId() + "");
                bundle.putString("journalName", model.getTitle());
                intent.putExtras(bundle);
                startActivityForResult(intent,IS_NEED_REFRESH);
            }
        });
        BGABadgeImageView portrait = (BGABadgeImageView) helper.getView(R.id.head_img);
        if (!TextUtils.isEmpty(model.getOwner().getHeadURL())) {
            ImageUtil.setRoundImg(this, model.getOwner().getHeadURL(), headW, headW, portrait);
        } else {
            // Clears a recycled portrait when this owner has no head URL.
            portrait.setImageDrawable(null);
        }
        portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AllToursActivity.this, PersonalPageActivity.class);
                // Uses the journal's user id here, while the details screen receives the owner's
                // user id.
                intent.putExtra("userId", model.getUserId() + "");
                startActivity(intent);
            }
        });
        // Only status 3 shows the badge; every other value hides it, so recycled rows never keep
        // another row's badge.
        switch (model.getOwner().getIdCardStatus()) {
            case 3:
                portrait.showDrawableBadge(BitmapFactory.decodeResource(getResources(), R.drawable.v));
                break;
            default:
                portrait.hiddenBadge();
                break;
        }
        helper.setText(R.id.username, model.getOwner().getName());
        LevelView tv_level = (LevelView) helper.getView(R.id.level);
        if (!TextUtils.isEmpty(model.getOwner().getLevel())) {
            tv_level.setData(model.getOwner().getLevel());
        } else {
            // A missing level is shown as "0".
            tv_level.setData("0");
        }
        helper.setText(R.id.see, model.getWatchCount() + "");
        helper.setText(R.id.discuss, model.getEvaCount() + "");
        helper.setText(R.id.tour_title, model.getTitle());
        String t1 = StringUtils.getTimeInterval(model.getCreateTime(), "yyyy-MM-dd");
        // When the interval string is empty the text is left unchanged, so a recycled row may
        // still show its earlier text.
        if (!TextUtils.isEmpty(t1)) {
            helper.setText(R.id.tour_desc_car, t1);
        }
        helper.setText(R.id.tv_item_tour_content_car, model.getCar());
    }

    /**
     * Switches to the empty state only for a null or empty list; a non-empty list leaves the views
     * as they are.
     */
    private void updateEmpty(List list) {
        if (list == null || list.size() <= 0) {
            mListView.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(true);
            eaev.setTv(getResources().getString(R.string.empter_mate_list));
        }
    }

    /**
     * onError passes null, so this branch always runs from there. The retry click shows the list
     * again and repeats the first-page request.
     */
    private void updateErr(List list) {
        if (list == null || list.size() == 0) {
            mListView.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(false);
            eaev.setErrClickListener(new EmptyAndErrView.Err() {
                @Override
                public void setErrClickListener() {
                    mListView.setVisibility(View.VISIBLE);
                    eaev.setVisibility(View.GONE);
                    String userId = UserDataManeger.getInstance().getUserInfo().getUserId();
                    if (!TextUtils.isEmpty(userId)) {
                        // The retry reuses the current cursor, and isMore is still false, so the
                        // response is handled as a first page.
                        HomeRequestHelper.getInstance().allTourFirst(lastJournalId, "20", mCallback);
                    }else{
                        checkNeedLogin(userId);
                        ToastUtils.showShort("请登录");
                    }
                }
            });
        }
    }
    /**
     * Row index of the last tapped picture; -1 means no removal is pending.
     */
    private int position = -1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled details screen never triggers a removal.
        if (resultCode != Activity.RESULT_CANCELED) {
            boolean needRefresh = false;
            if (data != null) {
                needRefresh = data.getBooleanExtra("needrefresh", false);
            }
            if (requestCode == IS_NEED_REFRESH && position != -1 && needRefresh) {
                // Indexes mListData directly; the index includes any hot rows, since they sit at
                // the front of the same list.
                mListData.remove(position);
                mAdapter.notifyDataSetChanged();
                // Cleared so a later result cannot remove a second row at the same index.
                position = -1;
            }
        }
    }
}

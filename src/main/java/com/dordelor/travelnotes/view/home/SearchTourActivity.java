/*
 * Searches travel journals by keyword and shows the results in a pull-to-refresh list, with saved
 * history tags and server-provided hot-search tags offered as shortcuts before a search. A search
 * can start from the keyboard's search key, the right-hand button or a tag click, and all of these
 * go through doSearch, which updates the history and calls searchTour. First-page and next-page
 * requests share one callBack, and the isMore flag set just before each request tells it whether
 * to rebuild the list or append to it. ResultAdapter lays out the rows, with section headers above
 * the first two.
 */
package com.dordelor.travelnotes.view.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshBase;
import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshListView;
import app.notes.travel.baselibrary.utils.DisplayUtil;
import app.notes.travel.baselibrary.utils.ToastUtils;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.squareup.picasso.Picasso;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.customView.EmptyAndErrView;
import com.dordelor.travelnotes.customView.LevelView;
import com.dordelor.travelnotes.model.JournalWithCountAndOwner;
import com.dordelor.travelnotes.network.request.HomeRequestHelper;
import com.dordelor.travelnotes.network.response.home.HotNames;
import com.dordelor.travelnotes.network.response.home.SearchTour;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.utils.ImageUtil;
import com.dordelor.travelnotes.utils.MySharedpreferences;
import com.dordelor.travelnotes.view.mine.PersonalPageActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchTourActivity extends AbsBaseActivity {

    @InjectView(R.id.rl_activity_search_mate_result)
    PullToRefreshListView mRecycler;
    @InjectView(R.id.ll_activity_search_mate_tags)
    RelativeLayout mLinear_tags;
    @InjectView(R.id.tcv_activity_search_mate_history)
    TagFlowLayout mTag_history;
    @InjectView(R.id.tcv_activity_search_mate_hotsearch)
    TagFlowLayout mTag_hotsearch;
    @InjectView(R.id.et_activity_search_mate_search)
    EditText etKeyword;
    @InjectView(R.id.empty_err)
    EmptyAndErrView eaev;
    /**
     * A new adapter is created on each first-page response, so its type returns to 0 unless that
     * response carries a selected journal.
     */
    private ResultAdapter mAdapter;
    /**
     * Recent keywords, at most four, oldest first. They are loaded from and saved to preferences
     * under SearchTourHistory.
     */
    private List<String> mList_history = new ArrayList<>();
    private List<String> mList_hotsearch = new ArrayList<>();
    /**
     * Tells doSearch whether the keyword comes from the edit box (checked and added to history) or
     * from a tag click (already stored in keyword).
     */
    private static final int KEYWORD_INPUT = 0;
    private static final int KEYWORD_SELECT = 1;
    /**
     * The keyword of the latest search, reused by pull-to-refresh, paging and the error retry.
     */
    private String keyword = "";
    /**
     * Must be set before each request: false makes the next response replace the list, true marks
     * it as a further page.
     */
    private boolean isMore = false;
    /**
     * Position 0 holds either the selected journal or an empty placeholder, so the journal list
     * starts at position 1.
     */
    private List<JournalWithCountAndOwner> mListData = new ArrayList<>();
    private MDBaseResponseCallBack<SearchTour> callBack;

    /**
     * 跳转到搜索页面
     */
    public static void start(Activity activity) {
        Intent chooseTourIntent = new Intent(activity, SearchTourActivity.class);
        activity.startActivity(chooseTourIntent);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_search_tour;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        // callBack must exist before any request, because the editor listener and pull-to-refresh
        // both pass it along.
        setTags();
        callBack = new MDBaseResponseCallBack<SearchTour>() {
            @Override
            public void onError(Exception e) {
                // e can be null here, so it is checked before printing.
                if (e != null) {
                    e.printStackTrace();
                }
                dismissLoading();
                updateErr();
                // Ends the refresh indicator whether the failure came from a pull or from a plain
                // search.
                mRecycler.onRefreshComplete();
            }

            @Override
            public void onResponse(SearchTour response) {
                try {
                    mRecycler.onRefreshComplete();
                    mRecycler.setVisibility(View.VISIBLE);
                    dismissLoading();
                    // First page: the list, adapter and pull mode are rebuilt. Pull-up is turned
                    // back on because an earlier last page may have switched it off.
                    if (!isMore) {
                        mRecycler.setMode(PullToRefreshBase.Mode.BOTH);
                        mListData.clear();
                        mAdapter = new ResultAdapter(SearchTourActivity.this, R.layout.item_tour_content);
                        mRecycler.setAdapter(mAdapter);
                        // If the response carries a selected journal, it goes first and the
                        // adapter switches to type 1. Otherwise a blank placeholder takes position
                        // 0 and the adapter stays at type 0.
                        if (response.getSelectedJournal() != null) {
                            mListData.add(response.getSelectedJournal());
                            mAdapter.setType(1);
                        } else {
                            mListData.add(new JournalWithCountAndOwner());
                        }
                        if (response.getPtJournalList() != null) {
                            mListData.addAll(response.getPtJournalList());
                        }

                        mAdapter.setData(mListData);
                        // Emptiness is judged by the journal list alone, so a null or empty list
                        // shows the empty view even when a selected journal was added.
                        updateEmpty(response.getPtJournalList());
                    } else {
                        // Later page: items are appended only when the response says more remain.
                        // Otherwise switching to pull-from-start turns off pull-up and a
                        // no-more-data toast is shown.
                        if (response.isHasMore()) {
                            mAdapter.addMoreData(response.getPtJournalList());
                        } else {
                            mRecycler.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            ToastUtils.showShort(getString(R.string.no_more_data));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is consumed; any other action returns false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    isMore = false;
                    doSearch(KEYWORD_INPUT);
                    handled = true;
                }
                return handled;
            }
        });
        initPullToRefresh();
    }

    /**
     * 初始化下拉刷新
     */
    private void initPullToRefresh() {
        mRecycler.setMode(PullToRefreshBase.Mode.BOTH);
        // Pull-down reloads the first page for the current keyword, and pull-up asks for the next
        // page of the same keyword. Each sets isMore first so callBack handles the response
        // correctly.
        mRecycler.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isMore = false;
                searchTour(keyword);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isMore = true;
                HomeRequestHelper.getInstance().getNextSearchTour(keyword, callBack);
            }
        });
    }

    @OnClick({R.id.right, R.id.back_layout})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.right:
                // The right-hand button acts like the keyboard search key.
                isMore = false;
                doSearch(KEYWORD_INPUT);
                break;

            case R.id.back_layout:
                finish();
                break;
        }
    }

    private void doSearch(int type) {
        // The tag panel is hidden before the empty-keyword check, so an empty search still
        // switches to the list view.
        mLinear_tags.setVisibility(View.GONE);
        mRecycler.setVisibility(View.VISIBLE);
        switch (type) {
            case KEYWORD_INPUT:
                keyword = etKeyword.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtils.showShort("请输入搜索内容");
                    return;
                }
                // History has no duplicates and holds at most four entries. With [a, b, c, d], a
                // new keyword e removes a from index 0 and gives [b, c, d, e]; a keyword already
                // present leaves the order unchanged.
                if (!mList_history.contains(keyword)) {
                    if (mList_history.size() < 4) {
                        mList_history.add(keyword);
                    } else {
                        mList_history.remove(0);
                        mList_history.add(keyword);
                    }
                }
                // Saved on every typed search, even when the list did not change.
                MySharedpreferences.putListJson("SearchTourHistory", mList_history);
                break;

            case KEYWORD_SELECT:
                // A tag click has already put the word in keyword, so it is copied into the box
                // and not added to history.
                etKeyword.setText(keyword);
                break;
        }
        // Both paths end with the loading indicator and a first-page request for keyword.
        showLoading();
        searchTour(keyword);
    }

    /**
     * 热门标签和历史搜索标签
     */
    private void setTags() {
        // History tags are built only when saved history exists; with none, the history layout
        // gets no adapter.
        mList_history = MySharedpreferences.getListFromJson("SearchTourHistory");
        if (mList_history.size() != 0 && mList_history != null) {
            //调用标签流式布局的adapter
            mTag_history.setMaxSelectCount(1);
            mTag_history.setAdapter(new TagAdapter<String>(mList_history) {
                @Override
                public View getView(FlowLayout parent, int position, String o) {
                    TextView tv = (TextView) LayoutInflater.from(SearchTourActivity.this).inflate(R.layout.item_publish_tour_step1_tags, mTag_history, false);
                    tv.setText(o);
                    return tv;
                }
            });
            mTag_history.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // The clicked position indexes mList_history to get the word, then the search
                    // runs in select mode.
                    keyword = mList_history.get(position);
                    doSearch(KEYWORD_SELECT);
                    return false;
                }
            });
        }
        // Hot-search words are requested asynchronously, and their tags are built in the response
        // callback.
        getHotNames(1);
    }

    private void updateView(BGAViewHolderHelper helper, int position, final JournalWithCountAndOwner model) {
        int screenW = DisplayUtil.getDisplayWidthPixels(SearchTourActivity.this);
        // The avatar is 8% of the screen width: for example, 1080 px gives (int) 86.4 = 86 px
        // square.
        int headW = (int) (screenW * 0.08);
        ImageView img_content = helper.getView(R.id.img);
        //设置顶部图片
        int w = DisplayUtil.getDisplayWidthPixels(SearchTourActivity.this);
        // The cover image is resized to the full screen width by 237 dp converted to pixels.
        int h = DisplayUtil.dip2px(SearchTourActivity.this, 237);
        Picasso.with(SearchTourActivity.this)
                .load(model.getTitleImage().getBig())
                .resize(w, h)
                .into(img_content);
        img_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the web URL, the owner's id as beUserId, the journal
                // id as a string and the title.
                Bundle bundle = new Bundle();
                bundle.putString("url", model.getWebUrl());
                bundle.putString("beUserId", model.getOwner().getUserId());
                bundle.putString("journalId", model.getJournalId() + "");
                bundle.putString("journalName", model.getTitle());
                TourDetailsActivity.start(SearchTourActivity.this, bundle);
            }
        });

        BGABadgeImageView portrait = helper.getView(R.id.head_img);
        if (!TextUtils.isEmpty(model.getOwner().getHeadURL())) {
            ImageUtil.setRoundImg(SearchTourActivity.this, model.getOwner().getHeadURL(),
                    headW, headW, portrait);
        } else {
            // Clearing the drawable means a reused row shows no avatar instead of a previous
            // journal's one.
            portrait.setImageDrawable(null);
        }
        portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(SearchTourActivity.this, PersonalPageActivity.class);
                // The personal page receives the journal's own userId field, not the owner id used
                // for the detail screen.
                intent1.putExtra("userId", model.getUserId() + "");
                startActivity(intent1);
            }
        });

        // Only idCardStatus 3 shows the v1 badge; any other value hides it, which clears a badge
        // left on a reused row.
        switch (model.getOwner().getIdCardStatus()) {
            case 3:
                portrait.showDrawableBadge(BitmapFactory.decodeResource(getResources(), R.drawable.v1));
                break;
            default:
                portrait.hiddenBadge();
                break;
        }
        helper.setText(R.id.username, model.getOwner().getName());
        LevelView tv_level = helper.getView(R.id.level);
        //设置数据

        if (!TextUtils.isEmpty(model.getOwner().getLevel())) {
            tv_level.setData(model.getOwner().getLevel());
        } else {
            // An empty or null level is shown as 0.
            tv_level.setData("0");
        }
        helper.setText(R.id.see, "" + model.getWatchCount());
        helper.setText(R.id.discuss, "" + model.getEvaCount());
        helper.setText(R.id.tour_title, model.getTitle());
        helper.setText(R.id.tour_desc_car, model.getCreateTime());
        helper.setText(R.id.tv_item_tour_content_car, model.getCar());
    }


    /**
     * Lays out result rows by position and by tour_type: type 1 means position 0 is a selected
     * journal, and type 0 means position 0 is the placeholder.
     */
    private class ResultAdapter extends BGAAdapterViewAdapter<JournalWithCountAndOwner> {
        private boolean has = false;
        private int tour_type = 0;
        private int screenW = DisplayUtil.getDisplayWidthPixels(SearchTourActivity.this);
        private int headW = (int) (screenW * 0.08);

        public ResultAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        public void setType(int tour_type) {
            this.tour_type = tour_type;
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, int position, final JournalWithCountAndOwner model) {
            try {
                View header = helper.getView(R.id.rl_item_tour_content_all);
                TextView type = helper.getTextView(R.id.tv_item_tour_content_type);
                RelativeLayout content = helper.getView(R.id.rl_content);
                RelativeLayout bar = helper.getView(R.id.rl_bar);
                // Type 1: positions 0 and 1 get section headers with their own labels, later rows
                // hide the header, and every row is filled from its journal.
                if (tour_type == 1) {
                    switch (position) {
                        case 0:
                            header.setVisibility(View.VISIBLE);
                            type.setText("攻略");
                            content.setVisibility(View.VISIBLE);
                            bar.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            header.setVisibility(View.VISIBLE);
                            type.setText("游记");
                            content.setVisibility(View.VISIBLE);
                            bar.setVisibility(View.VISIBLE);

                            break;
                        default:
                            // Headers are hidden explicitly for later rows because a reused row
                            // may still have one showing.
                            header.setVisibility(View.GONE);
                            content.setVisibility(View.VISIBLE);
                            bar.setVisibility(View.VISIBLE);
                            break;
                    }
                    updateView(helper, position, model);
                } else {
                    // Type 0: position 0 is the blank placeholder, so it shows only a notice
                    // header, hides its content and bar, and is never filled. Journal rows start
                    // at position 1.
                    switch (position) {
                        case 0:
                            header.setVisibility(View.VISIBLE);
                            type.setText("暂无攻略，请看热门游记");
                            content.setVisibility(View.GONE);
                            bar.setVisibility(View.GONE);
                            break;
                        case 1:
                            header.setVisibility(View.VISIBLE);
                            type.setText("游记");
                            content.setVisibility(View.VISIBLE);
                            bar.setVisibility(View.VISIBLE);
                            updateView(helper, position, model);
                            break;
                        default:
                            header.setVisibility(View.GONE);
                            content.setVisibility(View.VISIBLE);
                            bar.setVisibility(View.VISIBLE);
                            updateView(helper, position, model);
                            break;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void searchTour(String searchKey) {
        // Every first-page request goes through here with the shared callBack, and callers set
        // isMore beforehand.
        HomeRequestHelper.getInstance().getSearchTourFirstPage(searchKey, callBack);
    }

    private void getHotNames(int type) {
        HomeRequestHelper.getInstance().getHotSearchNames(type, new MDBaseResponseCallBack<HotNames>() {

            // Failures are ignored, so the hot-search tags are simply not set up.
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(HotNames response) {
                // Tags are built only when the error code is 0. Arrays.asList gives a fixed-size
                // list backed by the returned array.
                if (response.getErrorModel().getCode() == 0) {
                    mList_hotsearch = Arrays.asList(response.getWordList());
                    if (mList_hotsearch.size() != 0 && mList_hotsearch != null) {
                        //调用标签流式布局的adapter
                        mTag_hotsearch.setMaxSelectCount(1);
                        mTag_hotsearch.setAdapter(new TagAdapter<String>(mList_hotsearch) {
                            @Override
                            public View getView(FlowLayout parent, int position, String o) {
                                TextView tv = (TextView) LayoutInflater.from(SearchTourActivity.this).inflate(R.layout.item_publish_tour_step1_tags, mTag_hotsearch, false);
                                tv.setText(o);
                                return tv;
                            }
                        });
                        mTag_hotsearch.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                            @Override
                            public boolean onTagClick(View view, int position, FlowLayout parent) {
                                // A hot tag click searches its word the same way a history tag
                                // does, without adding it to history.
                                keyword = mList_hotsearch.get(position);
                                doSearch(KEYWORD_SELECT);
                                return false;
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 更新搜索游记为空的提示信息
     */
    private void updateEmpty(List<JournalWithCountAndOwner> list) {
        // A null list and an empty list both hide the results and show the empty view with the
        // no-journals text; only a non-empty list shows the results.
        if (list != null) {
            if (list.size() > 0) {
                mRecycler.setVisibility(View.VISIBLE);
                eaev.setVisibility(View.GONE);
            } else {
                mRecycler.setVisibility(View.GONE);
                eaev.setVisibility(View.VISIBLE);
                eaev.setShow(true);
                eaev.setTv(getResources().getString(R.string.empter_tour));
            }
        } else {
            mRecycler.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(true);
            eaev.setTv(getResources().getString(R.string.empter_tour));
        }
    }

    /**
     * 设置请求失败时的更新视图
     */
    private void updateErr() {
        mRecycler.setVisibility(View.GONE);
        eaev.setVisibility(View.VISIBLE);
        // false is passed here, while updateEmpty passes true for the empty case.
        eaev.setShow(false);
        eaev.setErrClickListener(new EmptyAndErrView.Err() {
            @Override
            public void setErrClickListener() {
                // Retry hides the error view, resets isMore and reloads the first page for the
                // last keyword.
                showLoading();
                eaev.setVisibility(View.GONE);
                isMore = false;
                searchTour(keyword);
            }
        });
    }
}

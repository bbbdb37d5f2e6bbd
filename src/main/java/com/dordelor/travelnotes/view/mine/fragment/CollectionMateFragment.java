/*
 * Lists the travel-companion posts the user has collected in a pull-to-refresh list, and swaps in
 * an empty/error view when there is nothing to show. The first page loads on resume, pull-down and
 * error retry, and the next page on pull-up, all through MineRequestHelper and the single
 * mCallback. isMore is set just before each request and tells the callback whether to rebuild the
 * adapter or append to it. When the server reports no more pages, pull-up is disabled.
 * CollectionMateAdapter binds each post and opens the owner's page or the post's detail screen on
 * tap.
 */
package com.dordelor.travelnotes.view.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshBase;
import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshListView;
import app.notes.travel.baselibrary.utils.DisplayUtil;
import app.notes.travel.baselibrary.utils.ToastUtils;

import butterknife.InjectView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseFragment;
import com.dordelor.travelnotes.customView.EmptyAndErrView;
import com.dordelor.travelnotes.customView.LevelView;
import com.dordelor.travelnotes.model.CollectionMate;
import com.dordelor.travelnotes.model.JiebanWithCountNOwnerNPoints;
import com.dordelor.travelnotes.network.request.MineRequestHelper;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.utils.ImageUtil;
import com.dordelor.travelnotes.utils.StringUtils;
import com.dordelor.travelnotes.view.mate.MateDetailsActivity;
import com.dordelor.travelnotes.view.mine.PersonalPageActivity;

import java.util.List;

public class CollectionMateFragment extends AbsBaseFragment {

    /**
     * Request code for the detail screen. The request is started on the host activity, so its
     * result arrives in the activity's onActivityResult rather than in this fragment's.
     */
    private final static int MATE_DETAIL = 0;

    /**
     * False before first-page requests and true before next-page ones. onResponse reads it to
     * choose between replacing and appending.
     */
    private boolean isMore = false;
    @InjectView(R.id.lv_fragment_collectionmate_content)
    PullToRefreshListView mListView;
    private CollectionMateAdapter mAdapter;
    @InjectView(R.id.empty_err)
    EmptyAndErrView eaev;
    private MDBaseResponseCallBack<CollectionMate> mCallback;

    @Override
    public String getTitle() {
        return "结伴";
    }

    @Override
    protected int getLyoutID() {
        return R.layout.fragment_collectionmate;
    }

    @Override
    protected void init(Bundle savedInstanceState, View mContentView) {
        // The callback is built here once, and every request site in this class passes this same
        // instance.
        mCallback = new MDBaseResponseCallBack<CollectionMate>() {
            @Override
            public void onError(Exception e) {
                if (null != e)
                    e.printStackTrace();
                mListView.onRefreshComplete();
                baseActivity.dismissLoading();
                updateErr(null);
            }

            @Override
            public void onResponse(CollectionMate response) {
                // Exceptions here are only printed, so a failure part-way leaves the views as far
                // as they got.
                try {
                    mListView.setVisibility(View.VISIBLE);
                    eaev.setVisibility(View.GONE);
                    baseActivity.dismissLoading();
                    mListView.onRefreshComplete();
                    // A first page replaces the adapter and drops earlier pages. It restores
                    // Mode.BOTH in case the last load-more disabled pull-up, and an empty page
                    // then switches to the empty view.
                    if (!isMore) {
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        mAdapter = new CollectionMateAdapter(getContext(), R.layout.item_mate);
                        mListView.setAdapter(mAdapter);
                        mAdapter.setData(response.getJiebanList());
                        updateEmpty(response.getJiebanList());
                    } else {
                        mAdapter.addMoreData(response.getJiebanList());
                        // When hasMore is false after appending, only pull-down stays enabled and
                        // a toast says all data is loaded.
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
        // Reloads the first page each time the fragment resumes, with the loading indicator.
        // isMore is cleared so the result replaces the list.
        isMore = false;
        baseActivity.showLoading();
        MineRequestHelper.getInstance().getCollectionMateFirst(mCallback);
    }


    /**
     * Pull-down requests the first page and pull-up the next one. isMore decides whether the result
     * replaces the list or is appended to it.
     */
    private void initPullToRefresh() {
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isMore = false;
                MineRequestHelper.getInstance().getCollectionMateFirst(mCallback);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isMore = true;
                MineRequestHelper.getInstance().getCollectionMateNext(mCallback);
            }
        });
    }

    /**
     * Shows eaev in its empty mode with the empty-collection text only when the list is null or
     * empty. Otherwise the list stays visible as onResponse left it.
     */
    private void updateEmpty(List list) {
        if (list == null || list.size() <= 0) {
            mListView.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(true);
            eaev.setTv(getResources().getString(R.string.empter_mate_collection));
        }
    }

    /**
     * Switches eaev to its error mode and attaches a retry that clears isMore, shows loading and
     * requests the first page again. It is only called with null here, so the branch always runs.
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
                    MineRequestHelper.getInstance().getCollectionMateFirst(mCallback);
                }
            });
        }
    }

    /**
     * Binds one collected companion post per row. The head image is sized to 8% of the screen
     * width, read once when the adapter is built. For example, a 1080 px wide screen gives (int)
     * 86.4 = 86 px square.
     */
    public class CollectionMateAdapter extends BGAAdapterViewAdapter<JiebanWithCountNOwnerNPoints> {

        private int screenW = DisplayUtil.getDisplayWidthPixels(getContext());
        private int headW = (int) (screenW * 0.08);

        public CollectionMateAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, int position, final JiebanWithCountNOwnerNPoints model) {
            // An exception, for example from a post without an owner or count, stops binding this
            // row at that point and is only printed.
            try {
                BGABadgeImageView portrait = helper.getView(R.id.iv_item_mate_portrait);
                // idCardStatus 3 shows the v1 badge. Any other value hides it, which a reused row
                // needs.
                switch (model.getOwner().getIdCardStatus()) {
                    case 3:
                        portrait.showDrawableBadge(BitmapFactory.decodeResource(getResources(), R.drawable.v1));
                        break;
                    default:
                        portrait.hiddenBadge();
                        break;
                }
                // An empty head URL clears the image so a reused row doesn't show another owner's
                // portrait.
                if (!TextUtils.isEmpty(model.getOwner().getHeadURL())) {
                    ImageUtil.setRoundImg(getContext(), model.getOwner().getHeadURL(), headW, headW, portrait);
                } else {
                    portrait.setImageDrawable(null);
                }
                // The portrait tap puts the post's userId, turned into a String, in a Bundle for
                // PersonalPageActivity.start.
                portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("userId", model.getUserId() + "");
                        PersonalPageActivity.start(getActivity(), bundle);
                    }
                });
                helper.setText(R.id.tv_item_mate_name, model.getOwner().getName());
                LevelView level = helper.getView(R.id.tv_item_mate_level);
                if (!TextUtils.isEmpty(model.getOwner().getLevel())) {
                    level.setData(model.getOwner().getLevel());
                } else {
                    level.setData("0");
                }
                // The begin and end dates are both formatted with the pattern "MM/dd" and joined
                // with a hyphen.
                String t1 = StringUtils.getTimeInterval(model.getBeginDate(), "MM/dd");
                String t2 = StringUtils.getTimeInterval(model.getEndDate(), "MM/dd");
                helper.setText(R.id.tv_item_mate_date, t1 + "-" + t2);
                helper.setText(R.id.tv_item_mate_people, model.getPeopleCount() + "");
                TextView tv_content = helper.getView(R.id.tv_item_mate_content);
                // When both title and text are present, the content reads "#title#text" and its
                // first size + 2 characters, the title with its two hashes, are coloured T8. For
                // example, title "Trip" gives size 4 and a span over characters 0 to 6, "#Trip#".
                // Otherwise only the text is shown.
                if (!TextUtils.isEmpty(model.getText()) && !TextUtils.isEmpty(model.getTitle())) {
                    int size = model.getTitle().length();
                    SpannableString spanString = new SpannableString("#" + model.getTitle() + "#" + model.getText());
                    spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.T8)),
                            0, size + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_content.setText(spanString);
                } else {
                    tv_content.setText(model.getText());
                }
                LinearLayout rl_content = helper.getView(R.id.rl_item_mate_content);
                // Tapping the content opens MateDetailsActivity with jiebanId and userId as ints
                // in the extras, started for result with MATE_DETAIL.
                rl_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), MateDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("jiebanId", model.getJiebanId());
                        bundle.putInt("userId", model.getUserId());
                        model.getOwner().getUserId();
                        intent.putExtras(bundle);
                        getActivity().startActivityForResult(intent, MATE_DETAIL);
                    }
                });
                helper.setText(R.id.tv_item_mate_start_place, model.getBeginPosition() );
                helper.setText(R.id.tv_item_mate_end_place, model.getEndPosition());
                String pointText = model.getPointListText();
                helper.setText(R.id.tv_item_mate_passings, pointText);
                helper.setText(R.id.tv_item_mate_car_show, model.getCar());
                // The watch and evaluation counts come from model.getCount() and are turned into
                // text by appending an empty string.
                helper.setText(R.id.tv_item_mate_see, model.getCount().getWatchCount() + "");
                helper.setText(R.id.tv_item_mate_discuss, model.getCount().getEvaCount() + "");
            }catch (Exception e){
                e.printStackTrace();
            }
        }



    }
}

/*
 * Lists the trips the signed-in user has joined, with pull-down reload and pull-up paging. init
 * creates one callback that handles both first-page and next-page responses, issues the first
 * request, and installs the pull listeners. The isMore flag tells that shared callback whether to
 * replace the adapter or append to it. Empty results and failures show the EmptyAndErrView instead
 * of the list. The private adapter binds each trip model into an item_mate row and opens the
 * owner's page or the trip details on tap.
 */
package com.dordelor.travelnotes.view.mine.fragment;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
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
import com.dordelor.travelnotes.model.JiebanWithCountNOwnerNPoints;
import com.dordelor.travelnotes.network.request.MateRequestHelper;
import com.dordelor.travelnotes.network.response.mate.MyJoinMateList;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.utils.ImageUtil;
import com.dordelor.travelnotes.utils.StringUtils;
import com.dordelor.travelnotes.view.mate.MateDetailsActivity;
import com.dordelor.travelnotes.view.mine.PersonalPageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *  我参加的结伴
 */
public class MyMateOtherFragment extends AbsBaseFragment {


    @InjectView(R.id.lv_fragment_mymateother_content)
    PullToRefreshListView mListView;
    @InjectView(R.id.empty_err)
    EmptyAndErrView eaev;

    private MateAdapter mAdapter;
    /**
     * Only the first page is stored here, and updateEmpty reads it. Later pages go straight into
     * the adapter.
     */
    List<JiebanWithCountNOwnerNPoints> mList_result = new ArrayList<>();
    /**
     * False means the next response rebuilds the list, true means it is appended.
     */
    private boolean isMore = false;
    /**
     * Shared by the first-page and next-page requests; which path it takes depends on isMore.
     */
    private MDBaseResponseCallBack<MyJoinMateList> mCallback;

    @Override
    public String getTitle() {
        return "我参加的结伴";
    }

    @Override
    protected int getLyoutID() {
        return R.layout.fragment_mymateother;
    }


    @Override
    protected void init(Bundle savedInstanceState, View mContentView) {
        // Each path dismisses the loading overlay and completes the pull indicator, so neither is
        // left showing.
        mCallback = new MDBaseResponseCallBack<MyJoinMateList>() {
            @Override
            public void onError(Exception e) {
                baseActivity.dismissLoading();
                if (e != null) {
                    e.printStackTrace();
                }
                updateErr();
                mListView.onRefreshComplete();
            }

            @Override
            public void onResponse(MyJoinMateList response) {
                try {

                    baseActivity.dismissLoading();
                    mListView.onRefreshComplete();
                    // The list is shown before the branch; an empty first page is hidden again by
                    // updateEmpty.
                    mListView.setVisibility(View.VISIBLE);
                    eaev.setVisibility(View.GONE);

                    // A first page restores mode BOTH, undoing PULL_FROM_START from an earlier
                    // final page, and replaces the adapter.
                    if (!isMore) {
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        mAdapter = new MateAdapter(getContext(), R.layout.item_mate);
                        mListView.setAdapter(mAdapter);
                        mList_result = response.getJiebanList();
                        // Runs before setData and only decides visibility, so the adapter still
                        // gets the (possibly empty) list.
                        updateEmpty();
                        mAdapter.setData(mList_result);
                    } else {
                        // The page is appended before the check, so a final page is shown too.
                        // Then pull-up is turned off and a toast reports that everything is
                        // loaded.
                        mAdapter.addMoreData(response.getJiebanList());
                        if (!response.isHasMore()) {
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            ToastUtils.showShort("已经加载了全部数据");
                        }
                    }

                } catch (Exception e) {
                    updateErr();
                    e.printStackTrace();
                }

            }

        };
        baseActivity.showLoading();
        // Unlike the started-trips list, these requests take no user id or parameter map.
        MateRequestHelper.getInstance().myJoinMateListFirstPage(mCallback);
        initPullToRefresh();
    }

    /**
     * 初始化刷新设置
     */
    private void initPullToRefresh() {
        // BOTH allows pull-down reload and pull-up paging until a final page narrows it.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts over, so the response replaces the list.
                isMore = false;
                MateRequestHelper.getInstance().myJoinMateListFirstPage(mCallback);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                MateRequestHelper.getInstance().myJoinMateListNextPage(mCallback);
                // Marks the response as an extra page, so the callback appends it.
                isMore = true;
            }
        });
    }

    /**
     * 为空时调用
     */
    private void updateEmpty() {
        // A null or zero-size first page switches to the empty view with the "no joined trips"
        // text.
        if (mList_result == null || mList_result.size() <= 0) {
            mListView.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(true);
            eaev.setTv(getResources().getString(R.string.empter_join_mate));
        }
    }

    /**
     * 请求不到服务器调用
     */
    private void updateErr() {
        mListView.setVisibility(View.GONE);
        eaev.setVisibility(View.VISIBLE);
        eaev.setShow(false);
        // The retry clears isMore and shows loading, so the reloaded first page rebuilds the list.
        eaev.setErrClickListener(new EmptyAndErrView.Err() {
            @Override
            public void setErrClickListener() {
                isMore = false;
                baseActivity.showLoading();
                MateRequestHelper.getInstance().myJoinMateListFirstPage(mCallback);
            }
        });
    }

    /**
     * Binds one item_mate row per joined trip; it has the same row layout and fields as the
     * started-trips adapter.
     */
    private class MateAdapter extends BGAAdapterViewAdapter<JiebanWithCountNOwnerNPoints> {

        private int screenW = DisplayUtil.getDisplayWidthPixels(getContext());
        /**
         * The portrait side is 8% of the screen width, truncated: 720 px gives 57.6, so 57 px.
         */
        private int headW = (int) (screenW * 0.08);

        public MateAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        @Override
        protected void fillData(final BGAViewHolderHelper helper, int position, final JiebanWithCountNOwnerNPoints model) {
            try {

                BGABadgeImageView portrait = helper.getView(R.id.iv_item_mate_portrait);

                // Status 3 shows the v1 badge. Any other value hides it, so a reused row drops an
                // old badge.
                switch (model.getOwner().getIdCardStatus()) {
                    case 3://成功
                        portrait.showDrawableBadge(BitmapFactory.decodeResource(getResources(), R.drawable.v1));
                        break;
                    default:
                        portrait.hiddenBadge();
                        break;
                }
                if (!TextUtils.isEmpty(model.getOwner().getHeadURL())) {
                    ImageUtil.setRoundImg(getContext(), model.getOwner().getHeadURL(), headW, headW, portrait);
                } else {
                    // An empty URL clears the portrait, so a reused row does not show the previous
                    // owner's picture.
                    portrait.setImageDrawable(null);
                }

                portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The user id is passed as text, for example 42 as "42".
                        bundle.putString("userId", "" + model.getUserId());
                        PersonalPageActivity.start(getActivity(), bundle);
                    }
                });

                if (!TextUtils.isEmpty(model.getOwner().getName())) {
                    helper.setText(R.id.tv_item_mate_name, model.getOwner().getName());
                }

                //等级
                LevelView tv_level = helper.getView(R.id.tv_item_mate_level);
                // A missing level shows as "0".
                if (!TextUtils.isEmpty(model.getOwner().getLevel())) {
                    tv_level.setData(model.getOwner().getLevel());
                } else {
                    tv_level.setData("0");
                }

                //时间
                String t1 = StringUtils.getTimeInterval(model.getBeginDate(), "MM/dd");
                String t2 = StringUtils.getTimeInterval(model.getEndDate(), "MM/dd");
                // Both dates must format to non-empty text. For example, "05/01" and "05/07" give
                // "05/01-05/07".
                if (!TextUtils.isEmpty(t1) && !TextUtils.isEmpty(t2)) {
                    String date_mate = t1 + "-" + t2;
                    helper.setText(R.id.tv_item_mate_date, date_mate);
                }

                //人数
                if (!TextUtils.isEmpty(model.getPeopleCount() + "")) {
                    String people = model.getPeopleCount() + "";
                    helper.setText(R.id.tv_item_mate_people, people);
                }

                //内容**#
                TextView tv_content = helper.getView(R.id.tv_item_mate_content);
                // '#' wraps the title, and the span ends at title length + 2 to colour both marks:
                // a 4-character title gives span 0..6. Set only when title and text are both
                // non-empty; cleared otherwise.
                if (!TextUtils.isEmpty(model.getText()) && !TextUtils.isEmpty(model.getTitle())) {
                    int size = model.getTitle().length();
                    SpannableString spanString = new SpannableString("#" + model.getTitle() + "#" + model.getText());
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.T8));
                    spanString.setSpan(foregroundColorSpan, 0, size + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_content.setText(spanString);
                } else {
                    tv_content.setText("");
                }

                //内容
                LinearLayout rl_content = helper.getView(R.id.rl_item_mate_content);
                // Tapping the content layout opens the trip details with jiebanId and userId as
                // ints.
                rl_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("jiebanId", model.getJiebanId());
                        bundle.putInt("userId", model.getUserId());
                        model.getOwner().getUserId();
                        MateDetailsActivity.start(getActivity(), bundle);
                    }
                });

                //出发地
                if (!TextUtils.isEmpty(model.getBeginPosition())) {
                    helper.setText(R.id.tv_item_mate_start_place, model.getBeginPosition());
                }
                //目的地
                if (!TextUtils.isEmpty(model.getEndPosition())) {
                    helper.setText(R.id.tv_item_mate_end_place, model.getEndPosition());
                }

                //途经点
                String pointText = model.getPointListText();
                // The waypoint text is set without an emptiness check.
                helper.setText(R.id.tv_item_mate_passings, pointText);

                //车辆展示
                if (!TextUtils.isEmpty(model.getCar())) {
                    helper.setText(R.id.tv_item_mate_car_show, model.getCar());
                }

                //查看
                helper.setText(R.id.tv_item_mate_see, model.getCount().getWatchCount() + "");

                // The discuss count is converted to text in the same way as the watch count above.
                if (!TextUtils.isEmpty(model.getCount().getEvaCount() + "")) {
                    helper.setText(R.id.tv_item_mate_discuss, model.getCount().getEvaCount() + "");
                }


            } catch (Exception e) {
                // An exception in one row is logged with the trip id and swallowed. That row keeps
                // its earlier bindings while the other rows still render.
                Log.d("GJH", "crash" + model.getJiebanId());
                e.printStackTrace();
            }

        }
    }


}

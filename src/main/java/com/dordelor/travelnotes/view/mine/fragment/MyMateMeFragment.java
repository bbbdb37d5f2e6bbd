/*
 * Shows the trips the signed-in user has started as a pull-to-refresh list. init builds one
 * response callback that is shared by the first-page and next-page requests, makes the first
 * request, and wires the pull gestures. The isMore flag tells that callback whether to replace the
 * list or append to it. Empty and failed results swap the list for an EmptyAndErrView. A private
 * adapter binds each item's owner, dates, places, counts and click targets into R.layout.item_mate
 * rows.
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
import com.dordelor.travelnotes.network.response.publish.UserPublishMateListResponse;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.utils.ImageUtil;
import com.dordelor.travelnotes.utils.StringUtils;
import com.dordelor.travelnotes.utils.UserDataManeger;
import com.dordelor.travelnotes.view.mate.MateDetailsActivity;
import com.dordelor.travelnotes.view.mine.PersonalPageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  我发起的结伴
 */
public class MyMateMeFragment extends AbsBaseFragment {

    @InjectView(R.id.lv_fragment_mymateme_content)
    PullToRefreshListView mListView;
    @InjectView(R.id.empty_err)
    EmptyAndErrView eaev;
    /**
     * Rebuilt on every first-page response, so a pull-down or retry starts from a fresh adapter.
     */
    private MateAdapter mAdapter;
    /**
     * A single callback instance serves both page requests; isMore, read when a response arrives,
     * decides what it does.
     */
    private MDBaseResponseCallBack<UserPublishMateListResponse> mCallback;
    /**
     * Holds only the first page, as updateEmpty checks it; appended pages go straight to the
     * adapter.
     */
    private List<JiebanWithCountNOwnerNPoints> mList_data = new ArrayList<>();
    /**
     * False means the next response replaces the list, true means it is appended. Set by the pull
     * listeners and the retry handler before they request.
     */
    private boolean isMore = false;

    @Override
    public String getTitle() {
        return "我发起的结伴";
    }

    @Override
    protected int getLyoutID() {
        return R.layout.fragment_mymateme;
    }

    @Override
    protected void init(Bundle savedInstanceState, View mContentView) {
        // Both outcomes must end the refresh indicator and dismiss the loading shown by init or
        // retry, otherwise the spinner stays up.
        mCallback = new MDBaseResponseCallBack<UserPublishMateListResponse>() {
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
            public void onResponse(UserPublishMateListResponse response) {
                try {
                    // The list is made visible first; updateEmpty may hide it again if the first
                    // page holds nothing.
                    mListView.setVisibility(View.VISIBLE);
                    eaev.setVisibility(View.GONE);
                    mListView.onRefreshComplete();
                    baseActivity.dismissLoading();
                    // On a first page, the mode is reset to BOTH because an earlier "all loaded"
                    // response switched pull-up off.
                    if (!isMore) {
                        mAdapter = new MateAdapter(getContext(), R.layout.item_mate);
                        mListView.setAdapter(mAdapter);
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        mList_data = response.getJiebanList();
                        mAdapter.setData(response.getJiebanList());
                        updateEmpty();
                    } else {
                        // Both branches append the page. When hasMore is false, pull-up is also
                        // disabled by PULL_FROM_START and the user is told everything is loaded.
                        if (response.isHasMore()) {
                            mAdapter.addMoreData(response.getJiebanList());
                        } else {
                            mAdapter.addMoreData(response.getJiebanList());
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
        // The initial load uses the stored user's id as beUserId. The showLoading just above is
        // dismissed in both callback paths.
        userMateList(UserDataManeger.getInstance().getUserInfo().getUserId());
        initPullToRefresh();
    }

    /**
     * 提交第一页服务器请求
     */
    private void userMateList(String beUserId) {
        Map<String, String> map = new HashMap<>();
        map.put("beUserId", beUserId);
        // Asks for the first page. No page number is kept in this fragment, so only the choice of
        // helper method separates first from next.
        MateRequestHelper.getInstance().userMateListFirst(map, mCallback);
    }

    /**
     * 刷新时提交下一页服务器请求
     */
    private void userMateNext(String beUserId) {
        Map<String, String> map = new HashMap<>();
        map.put("beUserId", beUserId);
        // Same beUserId map as the first page, sent through the next-page method, with the
        // response appended when it arrives.
        MateRequestHelper.getInstance().userMateListNext(map, mCallback);
    }

    /**
     * 初始化刷新设置
     */
    private void initPullToRefresh() {
        // BOTH enables pull-down (reload) and pull-up (next page). The first-page response sets it
        // again.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts over, so the coming response replaces the list.
                isMore = false;
                userMateList(UserDataManeger.getInstance().getUserInfo().getUserId());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up marks the coming response as an extra page to append.
                isMore = true;
                userMateNext(UserDataManeger.getInstance().getUserInfo().getUserId());
            }
        });
    }

    /**
     * 为空时调用
     */
    private void updateEmpty() {
        // Only a null or zero-size first page swaps in the empty view; a non-empty one leaves the
        // list visible.
        if (mList_data == null || mList_data.size() <= 0) {
            mListView.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(true);
            // The empty mode uses setShow(true) with the "no trips started" text, while updateErr
            // passes false.
            eaev.setTv(getResources().getString(R.string.empter_mate));
        }
    }

    /**
     * 请求不到服务器调用
     */
    private void updateErr() {
        mListView.setVisibility(View.GONE);
        eaev.setVisibility(View.VISIBLE);
        eaev.setShow(false);
        // The retry shows loading and clears isMore, so the reloaded first page replaces whatever
        // was shown.
        eaev.setErrClickListener(new EmptyAndErrView.Err() {
            @Override
            public void setErrClickListener() {
                baseActivity.showLoading();
                isMore = false;
                userMateList(UserDataManeger.getInstance().getUserInfo().getUserId());
            }
        });
    }

    /**
     * Fills one item_mate row per trip model and attaches click handlers for the owner's page and
     * the trip details.
     */
    private class MateAdapter extends BGAAdapterViewAdapter<JiebanWithCountNOwnerNPoints> {

        private int screenW = DisplayUtil.getDisplayWidthPixels(getContext());
        /**
         * The portrait is loaded as a square that is 8% of the screen width. For example, 1080 px
         * × 0.08 = 86.4, which truncates to 86 px.
         */
        private int headW = (int) (screenW * 0.08);

        public MateAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        @Override
        protected void fillData(final BGAViewHolderHelper helper, int position, final JiebanWithCountNOwnerNPoints model) {
            try {

                BGABadgeImageView portrait = helper.getView(R.id.iv_item_mate_portrait);

                // Id-card status 3 shows the v1 badge. Every other status hides the badge, so a
                // reused row does not keep one from an earlier item.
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
                }

                portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The user id goes to the personal page as a string, so 42 becomes "42".
                        // The details screen below receives it as an int.
                        bundle.putString("userId", "" + model.getUserId());
                        PersonalPageActivity.start(getActivity(), bundle);
                    }
                });

                if (!TextUtils.isEmpty(model.getOwner().getName())) {
                    helper.setText(R.id.tv_item_mate_name, model.getOwner().getName());
                }

                //等级
                LevelView tv_level = helper.getView(R.id.tv_item_mate_level);
                // An empty level falls back to "0" so the LevelView always gets a value.
                if (!TextUtils.isEmpty(model.getOwner().getLevel())) {
                    tv_level.setData(model.getOwner().getLevel());
                } else {
                    tv_level.setData("0");
                }

                //时间
                String t1 = StringUtils.getTimeInterval(model.getBeginDate(), "MM/dd");
                String t2 = StringUtils.getTimeInterval(model.getEndDate(), "MM/dd");
                // The date range is set only when both formatted ends are non-empty. For example,
                // "05/01" and "05/07" give "05/01-05/07".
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
                if (!TextUtils.isEmpty(model.getText()) && !TextUtils.isEmpty(model.getTitle())) {
                    // The title is wrapped in '#' marks, and the span covers index 0 to title
                    // length + 2 so both marks are coloured. A 4-letter title gives "#Lake#…" with
                    // span 0..6.
                    int size = model.getTitle().length();
                    SpannableString spanString = new SpannableString("#" + model.getTitle() + "#" + model.getText());
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.T8));
                    spanString.setSpan(foregroundColorSpan, 0, size + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_content.setText(spanString);
                }

                //内容
                LinearLayout rl_content = helper.getView(R.id.rl_item_mate_content);

                // Both the text and its surrounding layout open the same details screen with
                // jiebanId and userId.
                tv_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Bundle bundle = new Bundle();
                        bundle.putInt("jiebanId", model.getJiebanId());
                        bundle.putInt("userId", model.getUserId());
                        MateDetailsActivity.start(getActivity(), bundle);

                    }
                });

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
                // The waypoint text is set with no emptiness check, unlike the fields around it.
                helper.setText(R.id.tv_item_mate_passings, pointText);

                //车辆展示
                if (!TextUtils.isEmpty(model.getCar())) {
                    helper.setText(R.id.tv_item_mate_car_show, model.getCar());
                }

                //查看
                helper.setText(R.id.tv_item_mate_see, model.getCount().getWatchCount() + "");

                // The discuss count is converted to text the same way as the watch count above.
                if (!TextUtils.isEmpty(model.getCount().getEvaCount() + "")) {
                    helper.setText(R.id.tv_item_mate_discuss, model.getCount().getEvaCount() + "");
                }

            } catch (Exception e) {
                // A failure in one row is logged with its jiebanId and swallowed. The row keeps
                // whatever was bound before the exception, and the list still renders.
                Log.d("GJH", "crash" + model.getJiebanId());
                e.printStackTrace();
            }

        }
    }


}

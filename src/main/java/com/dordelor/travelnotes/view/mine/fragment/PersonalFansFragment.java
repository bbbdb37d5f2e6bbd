/*
 * Shows a paged list of the fans of the user whose id arrives in the fragment arguments, inside a
 * pull-to-refresh list. init reads that id, builds one callback shared by every request, shows the
 * loading indicator and calls getMineFansFirst. Pull down calls getMineFansFirst again and pull up
 * calls getMineFansNext, and each sets isMore first so the shared callback knows whether to
 * rebuild the adapter or append to it. A failed request, or a first page with no users, hides the
 * list and shows the empty/error view; the error form reloads on tap. Each row opens the owner's
 * personal page.
 */
package com.dordelor.travelnotes.view.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;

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
import com.dordelor.travelnotes.model.PersonalFans;
import com.dordelor.travelnotes.model.UserFavoriteWithOwner;
import com.dordelor.travelnotes.network.request.MineRequestHelper;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.utils.ImageUtil;
import com.dordelor.travelnotes.view.mine.PersonalPageActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心粉丝
 */
public class PersonalFansFragment extends AbsBaseFragment {

    /**
     * Filled by PersonalFansFragment$$ViewInjector, so it must stay non-private.
     */
    @InjectView(R.id.lv_fragment_personal_fans_content)
    PullToRefreshListView mListView;
    private FansAdapter mAdapter;
    /**
     * One instance serves the initial load, pull down, pull up and the error retry; its branch is
     * chosen by isMore at the moment a response arrives.
     */
    private MDBaseResponseCallBack<PersonalFans> mCallback;
    /**
     * Must be written before every request, since the callback reads it only when the response
     * comes back; true means append to the current adapter.
     */
    private boolean isMore = false;
    @InjectView(R.id.empty_err)
    EmptyAndErrView eaev;
    private String beUserId = "";

    @Override
    public String getTitle() {
        return "粉丝";
    }

    @Override
    protected int getLyoutID() {
        return R.layout.fragment_personal_fans;
    }

    @Override
    protected void init(Bundle savedInstanceState, View mContentView) {
        // Requires arguments to be set: getArguments() returns null otherwise and this line
        // throws.
        beUserId = getArguments().getString("beUserId");
        mCallback = new MDBaseResponseCallBack<PersonalFans>() {

            @Override
            public void onError(Exception e) {
                if (e != null)
                    e.printStackTrace();
                baseActivity.dismissLoading();
                // Stops the pull spinner so a failed pull does not leave the list stuck in its
                // refreshing state.
                mListView.onRefreshComplete();
                // Passing null always takes the empty branch of updateErr, so every failure hides
                // the list and shows the retry view.
                updateErr(null);
            }

            @Override
            public void onResponse(PersonalFans response) {
                // Any exception while applying the response is printed and swallowed, leaving the
                // list in whatever state it had reached.
                try {
                    // Clears an earlier empty or error state before the branch; updateEmpty may
                    // hide the list again on an empty first page.
                    mListView.setVisibility(View.VISIBLE);
                    eaev.setVisibility(View.GONE);
                    mListView.onRefreshComplete();
                    baseActivity.dismissLoading();
                    // A fresh adapter replaces the old one, so a pull down discards every appended
                    // page. Resetting the mode to BOTH re-enables pull up after an earlier last
                    // page turned it off.
                    if (!isMore) {//第一次加载
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        mAdapter = new FansAdapter(getContext(),R.layout.item_fragment_personal_fans);
                        mListView.setAdapter(mAdapter);
                        mAdapter.setData(response.getUserList());
                        updateEmpty(response.getUserList());
                    } else {
                        // Both branches append the page. With hasMore false the mode drops to
                        // PULL_FROM_START, so pull up stays disabled until a pull down restores
                        // BOTH.
                        if (response.isHasMore()) {
                            mAdapter.addMoreData(response.getUserList());
                        } else {
                            mAdapter.addMoreData(response.getUserList());
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            ToastUtils.showShort(getString(R.string.no_more_data));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        // Dismissed by either callback method, so each request started here ends the loading state
        // whether it succeeds or fails.
        baseActivity.showLoading();
        MineRequestHelper.getInstance().getMineFansFirst(beUserId, mCallback);
        initPullToRefresh();
    }

    /**
     * 初始化刷新控件
     */
    private void initPullToRefresh() {
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Tells the shared callback to rebuild the adapter rather than append.
                isMore = false;
                MineRequestHelper.getInstance().getMineFansFirst(beUserId, mCallback);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isMore = true;
                Map<String, String> params = new HashMap<>();
                params.put("sort", "2");
                MineRequestHelper.getInstance().getMineFansNext(beUserId, mCallback);
            }
        });

    }

    /**
     * Non-static inner class, so getContext() and getResources() come from the enclosing fragment.
     */
    public class FansAdapter extends BGAAdapterViewAdapter<UserFavoriteWithOwner> {
        public FansAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, int position, final UserFavoriteWithOwner model) {
            try {
                // The avatar is loaded at 36 dp in each direction, converted to pixels for the
                // current screen density.
                int dp = DisplayUtil.dip2px(getContext(), 36);
                BGABadgeImageView img = helper.getView(R.id.iv_item_fragment_personal_fans_portrait);
                // A null owner throws here; the catch below leaves the rest of the row unfilled.
                ImageUtil.setRoundImg(getContext(), model.getOwner().getHeadURL(), dp, dp, img);
                RelativeLayout rlBase = helper.getView(R.id.rl_base);
                // Set on every bind, so a reused row view opens the user of the item it shows now.
                rlBase.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), PersonalPageActivity.class);
                        intent.putExtra("userId", model.getOwner().getUserId());
                        getContext().startActivity(intent);
                    }
                });
                // The name is shown in a CheckBox whose checked state is true only when sex equals
                // 1.
                CheckBox userName = helper.getView(R.id.iv_item_fragment_personal_fans_name);
                userName.setText(model.getOwner().getName());
                if (model.getOwner().getSex() == 1) {
                    userName.setChecked(true);
                } else {
                    userName.setChecked(false);
                }
                LevelView levelView = (LevelView) helper.getView(R.id.tv_item_fragment_personal_fans_level);
                // A null or empty level is shown as "0".
                if (!TextUtils.isEmpty(model.getOwner().getLevel())) {
                    levelView.setData(model.getOwner().getLevel());
                } else {
                    levelView.setData("0");
                }
                // Only status 3 shows the badge; status 1 and every other value hide it. Hiding
                // explicitly matters because a reused row may still carry a badge from another
                // item.
                switch (model.getOwner().getIdCardStatus()) {
                    case 1:
                        img.hiddenBadge();
                        break;
                    case 3:
                        // The badge bitmap is decoded again on each bind of a verified row.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                                R.drawable.v);
                        img.showDrawableBadge(bitmap);
                        break;
                    default:
                        img.hiddenBadge();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 避免当前页面无数据时仍然显示上拉加载
     */
    private void updateEmpty(List list) {
        // Null and empty lists are treated alike; the view gets setShow(true) and the
        // fans-specific text, whereas updateErr passes false.
        if (list == null || list.size() <= 0) {
            mListView.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(true);
            eaev.setTv(getResources().getString(R.string.empter_fans));
        }
    }

    /**
     * 数据请求失败的情况
     */
    private void updateErr(List list) {
        // Its only caller passes null, so this branch always runs.
        if (list == null || list.size() == 0) {
            mListView.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(false);
            // The listener is replaced on each failure, which keeps one retry action registered at
            // a time.
            eaev.setErrClickListener(new EmptyAndErrView.Err() {
                @Override
                public void setErrClickListener() {//点击刷新
                    // The retry reloads the first page, so isMore is cleared to make the response
                    // replace the adapter.
                    isMore = false;
                    baseActivity.showLoading();
                    MineRequestHelper.getInstance().getMineFansFirst(beUserId, mCallback);
                }
            });
        }
    }
}

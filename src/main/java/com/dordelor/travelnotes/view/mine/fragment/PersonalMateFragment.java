/*
 * Shows one user's travel-companion posts in a RecyclerView: it loads the first page on start and
 * appends more pages as the user scrolls near the end. The user id comes from the host
 * PersonalPageActivity, and every request passes the single shared mCallback, whose onResponse
 * replaces or extends mListData depending on isMore. isLoadingMore and hasMore gate paging, each
 * finished request posts a PersonalRefresh of type 2, and an incoming type 0 event reloads the
 * first page. Clicking a row stores its index and opens the detail screen for a result, which
 * updates that row's counts or removes it.
 */
package com.dordelor.travelnotes.view.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.notes.travel.baselibrary.utils.MyUtils;

import butterknife.InjectView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseFragment;
import com.dordelor.travelnotes.customView.EmptyAndErrView;
import com.dordelor.travelnotes.customView.LevelView;
import com.dordelor.travelnotes.customView.MyDecoration;
import com.dordelor.travelnotes.model.JiebanWithCountNOwnerNPoints;
import com.dordelor.travelnotes.network.request.MateRequestHelper;
import com.dordelor.travelnotes.network.response.publish.UserPublishMateListResponse;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.utils.ImageUtil;
import com.dordelor.travelnotes.utils.StringUtils;
import com.dordelor.travelnotes.view.mate.MateDetailsActivity;
import com.dordelor.travelnotes.view.mine.PersonalPageActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人结伴列表
 *
 * */
public class PersonalMateFragment extends AbsBaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {
    @InjectView(R.id.lv_fragment_personal_mate_content)
    RecyclerView mListView;
    @InjectView(R.id.empty_err)
    EmptyAndErrView eaev;

    /**
     * Kept as a field because the scroll listener reads the last visible position and item count
     * from it on every scroll.
     */
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * One callback handles both first-page and next-page responses; isMore, set before each
     * request, tells it which kind arrived.
     */
    private MDBaseResponseCallBack<UserPublishMateListResponse> mCallback;

    /**
     * Rebuilt on every first-page response, so a reload starts with a fresh adapter bound to
     * mListData.
     */
    private MateRAdapter mateRAdapter;
    //是否上拉加载
    private boolean isMore = false;
    /**
     * Backing list that onActivityResult indexes by position; the adapter gets it through setData
     * and then receives appended pages separately.
     */
    List<JiebanWithCountNOwnerNPoints> mListData = new ArrayList<>();

    /**
     * Starts empty and is replaced in init by the host activity's userId before any request is
     * sent.
     */
    private String userId = "";
    //是否还有更多
    private boolean hasMore = true;
    //管理动态的重新获取
    private boolean isLoadingMore = false;
    /**
     * Index of the last clicked row, or -1 when no row is pending; onActivityResult uses it only
     * when it is not -1.
     */
    private int position = -1;
    /**
     * Request code for the detail screen; onActivityResult acts only on this code.
     */
    private static final int MATE_DETAIL = 0x00;

    private static final int IS_NEED_REFRESH = 0x01;

    @Override
    public String getTitle() {
        return "结伴";
    }

    @Override
    protected int getLyoutID() {
        return R.layout.fragment_personal_mate;
    }

    @Override
    protected void init(Bundle savedInstanceState, View mContentView) {
        // Registration here is balanced by unregister in onDestroy, so startRefresh receives
        // events only while the fragment is alive.
        EventBus.getDefault().register(this);
        // The cast requires the host to be a PersonalPageActivity; any other activity throws
        // ClassCastException here.
        userId = ((PersonalPageActivity) getActivity()).userId;
        baseActivity.showLoading();
        mLayoutManager = new LinearLayoutManager(getContext());
        mListView.setLayoutManager(mLayoutManager);
        mListView.addItemDecoration(new MyDecoration(getActivity(), 1));
        // Pages forward when the user scrolls down close to the end. For example, with 20 items
        // loaded, a downward scroll that shows position 16 or later sends one next-page request.
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The cast holds because mLayoutManager is always created as a LinearLayoutManager
                // just above.
                int lastVisibleItem = ((LinearLayoutManager) mLayoutManager)
                        .findLastVisibleItemPosition();
                Log.d("GJH", "lastVisibleItem:" + lastVisibleItem);
                int totalItemCount = mLayoutManager.getItemCount();
                Log.d("GJH", "totalItemCount:" + totalItemCount);
                // lastVisibleItem >= totalItemCount - 4 表示剩下4个item自动加载
                // dy>0 表示向下滑动
                if (lastVisibleItem >= totalItemCount - 4 && dy > 0) {
                    // Skipping while a request is in flight stops repeated scroll events from
                    // sending duplicate next-page requests.
                    if (!isLoadingMore) {
                        if (hasMore) {
                            // Both flags are set before the request, so the response is treated as
                            // an appended page and further scrolling waits for it.
                            isLoadingMore = true;
                            isMore = true;
                            Map<String, String> map = new TreeMap<>();
                            map.put("beUserId", userId);
                            MateRequestHelper.getInstance().userMateListNext(
                                    map, mCallback);
                        }
                    }

                }
            }
        });

        // Assigned before userMateList runs, so every request, including those from the scroll
        // listener, has a non-null callback.
        mCallback = new MDBaseResponseCallBack<UserPublishMateListResponse>() {
            @Override
            public void onError(Exception e) {
                // Clearing the flag on failure lets a later scroll or retry send a new request.
                isLoadingMore = false;
                // Posted on both failure and success; startRefresh ignores type 2, so this does
                // not reload the list.
                EventBus.getDefault().post(
                        new PersonalPageActivity.PersonalRefresh(2));
                baseActivity.dismissLoading();
                if (e != null) {
                    e.printStackTrace();
                }
                // Passing null always reaches the error branch of updateErr, which hides the list
                // and shows a tappable retry view.
                updateErr(null);
            }

            @Override
            public void onResponse(UserPublishMateListResponse response) {
                try {
                    isLoadingMore = false;
                    EventBus.getDefault().post(
                            new PersonalPageActivity.PersonalRefresh(2));
                    mListView.setVisibility(View.VISIBLE);
                    baseActivity.dismissLoading();
                    // A first page replaces everything: the list is cleared, a new adapter is
                    // attached, and hasMore is reset from the response.
                    if (!isMore) {
                        mListData.clear();
                        mateRAdapter = new MateRAdapter(mListView, R.layout.item_mate);
                        mListView.setAdapter(mateRAdapter);
                        mListData.addAll(response.getJiebanList());
                        hasMore = response.isHasMore();

                        // Called with the raw page, so an empty first page hides the list and
                        // shows the empty message.
                        updateEmpty(response.getJiebanList());

                        mateRAdapter.setData(mListData);
                    } else {
                        // Items are appended only when the response reports more pages. Otherwise
                        // only hasMore is cleared, which keeps the scroll listener from asking
                        // again.
                        if (response.isHasMore()) {
                            hasMore = response.isHasMore();
                            mListData.addAll(response.getJiebanList());
                            mateRAdapter.addMoreData(response.getJiebanList());
                        } else {
                            hasMore = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Runs last in init so the layout manager, scroll listener and callback are all in place
        // before the first response.
        userMateList(userId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startRefresh(PersonalPageActivity.PersonalRefresh page) {
        // Only type 0 reloads the first page; other types, including the type 2 this fragment
        // posts itself, are ignored.
        switch (page.type) {
            case 0:
                userMateList(userId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
    }

    private void userMateList(String beUserId) {
        // Marked as loading so scroll-triggered paging cannot overlap with the first-page request.
        isLoadingMore = true;
        // 首页请求，结果需替换列表而不是追加
        isMore = false;
        Map<String, String> map = new TreeMap<>();
        map.put("beUserId", beUserId);
        MateRequestHelper.getInstance().userMateListFirst(map, mCallback);
    }

    /**
     * Shows the empty view for a null or empty list; a non-empty list hides it.
     */
    private void updateEmpty(List list) {
        if (list != null && list.size() > 0) {
            eaev.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(true);
            eaev.setTv(getResources().getString(R.string.empter_mate));
        }
    }

    private void updateErr(List list) {
        // Acts only on a null or empty list, swapping the list for the error view and installing a
        // retry that shows loading and reloads the first page.
        if (list == null || list.size() == 0) {
            mListView.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(false);
            eaev.setErrClickListener(new EmptyAndErrView.Err() {
                @Override
                public void setErrClickListener() {
                    baseActivity.showLoading();
                    userMateList(userId);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("GJH", "Position:" + position);
        switch (requestCode) {
            case MATE_DETAIL:
                // Both conditions are needed: without data there is nothing to read, and without a
                // stored row there is nothing to update.
                if (data != null && position != -1) {
                    int watch = mListData.get(position).getCount().getWatchCount();
                    Log.d("GJH", "Watch:" + watch);
                    int eva = mListData.get(position).getCount().getEvaCount();
                    Log.d("GJH", "Eva:" + eva);
                    // If an extra is missing, it defaults to the row's current count, so that
                    // count stays as it is. For example, with watch 5 and no "watch" extra, it
                    // stays 5.
                    mListData.get(position).getCount()
                            .setWatchCount(data.getIntExtra("watch", watch));
                    mListData.get(position).getCount()
                            .setEvaCount(data.getIntExtra("eva", eva));
                    mateRAdapter.notifyDataSetChanged();
                }
                if (data != null) {
                    boolean needRefresh = data.getBooleanExtra("needrefresh", false);
                    // Removing the row and then resetting position to -1 keeps a later result from
                    // removing or updating a different row at the same index.
                    if (position != -1 && needRefresh) {
                        mListData.remove(position);
                        mateRAdapter.notifyDataSetChanged();
                        // Rechecks emptiness after removal, so deleting the last row shows the
                        // empty message.
                        updateEmpty(mListData);
                        position = -1;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * RecyclerView adapter that fills each item_mate row from one post and its owner, counts and
     * route fields.
     */
    public class MateRAdapter extends
            BGARecyclerViewAdapter<JiebanWithCountNOwnerNPoints> {
        public MateRAdapter(RecyclerView recyclerView, int itemLayoutId) {
            super(recyclerView, itemLayoutId);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, final int position,
                                final JiebanWithCountNOwnerNPoints model) {
            try {
                BGABadgeImageView portrait = helper
                        .getView(R.id.iv_item_mate_portrait);
                // Badge v1 shows only for status 3. Other statuses explicitly hide it, because
                // recycled rows may still carry a badge from an earlier item.
                switch (model.getOwner().getIdCardStatus()) {
                    case 3:
                        portrait.showDrawableBadge(BitmapFactory.decodeResource(
                                getContext().getResources(), R.drawable.v1));
                        break;
                    default:
                        portrait.hiddenBadge();
                        break;

                }

                // Converts 51dp to pixels once and uses it for both width and height of the round
                // avatar.
                int d = MyUtils.dipToPx(getActivity(), 51);
                ImageUtil.setRoundImg(getActivity(), model.getOwner().getHeadURL(), d, d, portrait);
                portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("userId", model.getUserId()+"");
                        PersonalPageActivity.start(getActivity(), bundle);
                    }
                });

                helper.setText(R.id.tv_item_mate_name, model.getOwner().getName());

                LevelView tv_level = helper.getView(R.id.tv_item_mate_level);
                // An empty or null level falls back to "0", so the level view always gets a value.
                if (!TextUtils.isEmpty(model.getOwner().getLevel())) {
                    tv_level.setData(model.getOwner().getLevel());
                } else {
                    tv_level.setData("0");
                }


                // Both dates are formatted as MM/dd; a row shows a range such as "03/01-03/05"
                // only when both parts are non-empty.
                String t1 = StringUtils.getTimeInterval(model.getBeginDate(), "MM/dd");
                String t2 = StringUtils.getTimeInterval(model.getEndDate(), "MM/dd");
                // The date range is set only when both ends format to non-empty text; otherwise
                // the view is cleared.
                if (!TextUtils.isEmpty(t1) && !TextUtils.isEmpty(t2)) {
                    helper.setText(R.id.tv_item_mate_date, t1 + "-" + t2);
                } else {
                    helper.setText(R.id.tv_item_mate_date, "");
                }

                helper.setText(R.id.tv_item_mate_people, model.getPeopleCount() + "");

                TextView view = helper.getView(R.id.tv_item_mate_content);
                TextView tv_content = helper.getView(R.id.tv_item_mate_content);
                // The content is prefixed with the title between hashes only when both title and
                // text are non-empty; otherwise the text alone is shown.
                if (!TextUtils.isEmpty(model.getText()) && !TextUtils.isEmpty(model.getTitle())) {
                    int size = model.getTitle().length();
                    SpannableString spanString = new SpannableString("#" + model.getTitle() + "#" + model.getText());
                    // The span ends at size + 2 to cover the title plus both hash signs. For
                    // example, title "abc" gives size 3 and colors characters 0 to 5, exactly
                    // "#abc#".
                    spanString.setSpan(new ForegroundColorSpan(getResources().getColor(
                            R.color.T8)), 0, size + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_content.setText(spanString);

                } else {
                    tv_content.setText(model.getText());
                }

                LinearLayout rl_content = helper
                        .getView(R.id.rl_item_mate_content);
                rl_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the adapter position in the fragment field so onActivityResult
                        // knows which row the returned counts or removal apply to.
                        PersonalMateFragment.this.position = position;
                        Intent intent = new Intent(getActivity(),
                                MateDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("jiebanId", model.getJiebanId());
                        bundle.putInt("userId", model.getUserId());
                        model.getOwner().getUserId();
                        intent.putExtras(bundle);
                        // Started from the host activity with MATE_DETAIL, the request code
                        // onActivityResult checks.
                        getActivity().startActivityForResult(
                                intent, MATE_DETAIL);
                    }
                });
                helper.setText(R.id.tv_item_mate_start_place, model.getBeginPosition());
                String pointText = model.getPointListText();
                helper.setText(R.id.tv_item_mate_passings, pointText);
                helper.setText(R.id.tv_item_mate_end_place, model.getEndPosition());
                helper.setText(R.id.tv_item_mate_car_show, model.getCar());

                // The counts shown here are the ones onActivityResult overwrites before calling
                // notifyDataSetChanged.
                helper.setText(R.id.tv_item_mate_see, model.getCount().getWatchCount() + "");
                helper.setText(R.id.tv_item_mate_discuss, model.getCount().getEvaCount() + "");

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * AdapterView variant: it always shows badge v, shows the creation time, and opens details
     * without waiting for a result.
     */
    public class MateAdapter extends
            BGAAdapterViewAdapter<JiebanWithCountNOwnerNPoints> {
        /**
         * Takes a Context rather than a RecyclerView because it backs an AdapterView-style list.
         */
        public MateAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, final int position,
                                final JiebanWithCountNOwnerNPoints model) {
            try {
                BGABadgeImageView portrait = helper
                        .getView(R.id.iv_item_mate_portrait);
                // The badge is set on every row without a status check.
                portrait.showDrawableBadge(BitmapFactory.decodeResource(
                        getContext().getResources(), R.drawable.v));
                int d = MyUtils.dipToPx(getActivity(), 51);
                ImageUtil.setRoundImg(getActivity(), model.getOwner().getHeadURL(), d, d, portrait);
                portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("userId", model.getUserId()+"");
                        PersonalPageActivity.start(getActivity(), bundle);
                    }
                });


                helper.setText(R.id.tv_item_mate_name, model.getOwner().getName());

                LevelView tv_level = helper.getView(R.id.tv_item_mate_level);
                if (!TextUtils.isEmpty(model.getOwner().getLevel())) {
                    tv_level.setData(model.getOwner().getLevel());
                } else {
                    tv_level.setData("0");
                }


                helper.setText(R.id.tv_item_mate_date, model.getCreateTime());

                helper.setText(R.id.tv_item_mate_people, model.getPeopleCount() + "");

                TextView view = helper.getView(R.id.tv_item_mate_content);
                helper.setText(R.id.tv_item_mate_content, model.getText());
                helper.setText(R.id.tv_item_mate_start_place, model.getBeginPosition());
                String pointText = model.getPointListText();
                helper.setText(R.id.tv_item_mate_passings, pointText);
                helper.setText(R.id.tv_item_mate_end_place, model.getEndPosition());
                helper.setText(R.id.tv_item_mate_car_show, model.getCar());


                RelativeLayout layout = helper
                        .getView(R.id.rl_item_mate_content);
                // Opens details through MateDetailsActivity.start without storing position, so no
                // result from this screen changes mListData.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Bundle bundle = new Bundle();
                        bundle.putInt("jiebanId", model.getJiebanId());
                        bundle.putInt("userId", model.getUserId());
                        MateDetailsActivity.start(getActivity(), bundle);
                    }
                });


                helper.setText(R.id.tv_item_mate_see, model.getCount().getWatchCount() + "");
                helper.setText(R.id.tv_item_mate_discuss, model.getCount().getEvaCount() + "");

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}

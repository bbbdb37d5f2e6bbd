/*
 * Lists pending friend applications fetched through NewsRequest in a pull-to-refresh list, where
 * each row can be accepted or rejected. init wires the title button and the refresh listeners,
 * then starts the first-page load. Pulling down reloads page one through requestFirst, and pulling
 * up appends the next page through requestNext. userList is the shared state: a first page
 * replaces it and rebuilds the adapter, later pages append to it, and accept or reject removes a
 * row locally once the server answers. After each change, updateEmpty or updateErr chooses between
 * the list and the EmptyAndErrView.
 */
package com.dordelor.travelnotes.view.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshBase;
import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshListView;
import app.notes.travel.baselibrary.myView.title.MyTitle;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.hyphenate.easeui.utils.HeadView;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.customView.EmptyAndErrView;
import com.dordelor.travelnotes.customView.LevelView;
import com.dordelor.travelnotes.model.FriendsWithUser;
import com.dordelor.travelnotes.model.UserWithAuthenticationAndFavorite;
import com.dordelor.travelnotes.network.request.NewsRequest;
import com.dordelor.travelnotes.network.response.message.GetMyNewFriendApplyListResponse;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;
import com.dordelor.travelnotes.view.mine.PersonalPageActivity;

import java.util.ArrayList;
import java.util.List;

/** 新朋友
 */

public class NewFriendActivity extends AbsBaseActivity {


    private MyTitle myTitle;
    private PullToRefreshListView ptrl_listview;
    private EmptyAndErrView eaev;


    /**
     * Null until a first successful load; initData creates a new adapter on every first-page
     * response.
     */
    private MyAdapter adapter;
    /**
     * Rows backing the adapter. A first-page response swaps in a different list object, so the
     * adapter has to be given the list again after that.
     */
    private List<FriendsWithUser> userList = new ArrayList<>();
    @Override
    protected int getLayoutID() {
        return R.layout.activity_new_friend;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {

        myTitle = (MyTitle) findViewById(R.id.myTitle);
        ptrl_listview = (PullToRefreshListView) findViewById(R.id.ptrl_listview);

        eaev = (EmptyAndErrView) findViewById(R.id.empty_err);

        //标题栏，右侧按钮跳转搜索添加好友页面
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.news_new_friend));
        // The right title button opens the keyword search screen, where users to add are looked
        // up.
        myTitle.setRightButton(getResources().getString(R.string.news_add_friend), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewFriendActivity.this, SearchAddFriendActivity.class));
            }
        });
        //pull to refresh初始化
        // 设置刷新模式为Both（PULL_FROM_START表示下拉刷新，PULL_FROM_END表示上拉加载更多）
        ptrl_listview.setMode(PullToRefreshBase.Mode.BOTH);
//         3、刷新和加载更多的监听器（ 固定写法）
        ptrl_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
//                	 下拉的时候触发
                requestFirst();
            }

            // Only reachable while the mode includes pulling from the end; requestFirst and
            // requestNext turn that off when the server reports no more pages.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestNext();
            }
        });
        // Loads page one as soon as the views are bound, behind the loading dialog.
        request();
    }

    /**
     * Shared entry for the initial load and the error-view retry; both restart from page one.
     */
    private void request() {
        requestFirst();
    }

    /**
     * Builds a new adapter on a first-page load, and checks for the empty state first.
     */
    private void initData() {
        // Picks the list or the empty view for the new contents before the adapter is bound.
        updateEmpty();
        // A fresh adapter per first page means no rows from an earlier load carry over.
        adapter = new MyAdapter(this, R.layout.item_news_friend);
        ptrl_listview.setAdapter(adapter);
        adapter.setData(userList);
    }

    /**
     * Binds one FriendsWithUser per row: avatar, name, level, request message, and accept and
     * reject buttons.
     */
    private class MyAdapter extends BGAAdapterViewAdapter<FriendsWithUser> {

        public MyAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, int position, final FriendsWithUser model) {
            HeadView iv_evaluate_head = helper.getView(R.id.iv_evaluate_head);
            TextView tv_evaluate_name = helper.getView(R.id.tv_evaluate_name);
            LevelView tv_evaluate_leve = helper.getView(R.id.tv_evaluate_leve);
            TextView tv_evaluate_time = helper.getView(R.id.tv_evaluate_time);
            Button bt_tongyi = helper.getView(R.id.bt_tongyi);
            Button bt_jujue = helper.getView(R.id.bt_jujue);

            // Reads the nested user for display; tapping the avatar opens that user's personal
            // page.
            final UserWithAuthenticationAndFavorite user = model.getUser();
            iv_evaluate_head.setData(user.getIdCardStatus(), user.getHeadURL());
            iv_evaluate_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonalPageActivity.start(NewFriendActivity.this, model.getUser().getUserId());
                }
            });
            tv_evaluate_name.setText(user.getName());

            // A missing or empty level is shown as level "1".
            if (TextUtils.isEmpty(user.getLevel())) {
                tv_evaluate_leve.setData("1");
            } else {
                tv_evaluate_leve.setData(user.getLevel());
            }


            // An empty request message is replaced by a default greeting written back into the
            // model, so later binds of the same row already find it set.
            if (TextUtils.isEmpty(model.getVerifyApply())) {
                model.setVerifyApply("亲,加个好友吧");
            }
            tv_evaluate_time.setText(model.getVerifyApply());

            // Accept sends the applicant's id. The row is removed from userList, the empty state
            // rechecked and the list redrawn only on success, so accepting the last row swaps to
            // the empty view.
            bt_tongyi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsRequest.getInstance().confirmFriend(model.getUserId(), new MDBaseResponseCallBack<BaseResponse>() {
                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onResponse(BaseResponse response) {
                            userList.remove(model);
                            updateEmpty();
                            MyAdapter.this.notifyDataSetChanged();
                            Toast.makeText(mContext, "添加好友成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });

            // Reject mirrors accept: the row is dropped only after the server answers, and a
            // failed call leaves the list as it was.
            bt_jujue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsRequest.getInstance().rejectFriend(model.getUserId(), new MDBaseResponseCallBack<BaseResponse>() {
                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onResponse(BaseResponse response) {
                            Toast.makeText(mContext, "拒绝添加好友", Toast.LENGTH_SHORT).show();
                            userList.remove(model);
                            updateEmpty();
                            MyAdapter.this.notifyDataSetChanged();
                        }
                    });
                }
            });


        }
    }

    /**
     * Loads the first page: on success it replaces userList and rebuilds the adapter, and on
     * failure with no rows loaded it shows the error view, whose retry runs this again.
     */
    private void requestFirst() {
        // The loading dialog is dismissed on both outcomes below.
        showLoading();
        NewsRequest.getInstance().getMyNewFriendApplyListFirst(new MDBaseResponseCallBack<GetMyNewFriendApplyListResponse>() {
            @Override
            public void onError(Exception e) {
                dismissLoading();
                // Shows the error view only while no rows are loaded; rows already on screen stay
                // after a failed reload.
                updateErr();
                ptrl_listview.onRefreshComplete();
            }


            @Override
            public void onResponse(GetMyNewFriendApplyListResponse response) {
                dismissLoading();
                // The old list is emptied and then userList takes the response's list, which
                // initData binds to a new adapter.
                userList.clear();
                userList = response.getUserList();
                initData();
                ptrl_listview.onRefreshComplete();
                // With no more pages only pull-down stays enabled; with more, both directions are
                // enabled again, undoing a switch made by requestNext.
                if (!(response.isHasMore())) {
                    ptrl_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    ptrl_listview.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        });
    }

    /**
     * Appends the next page without the loading dialog, since the pull footer shows progress; a
     * failure only ends the refresh so loaded rows remain.
     */
    private void requestNext() {
        NewsRequest.getInstance().getMyNewFriendApplyListNext(new MDBaseResponseCallBack<GetMyNewFriendApplyListResponse>() {
            @Override
            public void onError(Exception e) {
                ptrl_listview.onRefreshComplete();
            }

            @Override
            public void onResponse(GetMyNewFriendApplyListResponse response) {
                userList.addAll(response.getUserList());
                // If no first page has succeeded the adapter is still null, so it is built here;
                // otherwise the grown list is handed to the existing adapter.
                if (adapter == null) initData(); else adapter.setData(userList);
                ptrl_listview.onRefreshComplete();
                // Only turns paging off; turning it back on is left to the next first-page load.
                if (!response.isHasMore()) {
                    ptrl_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }

    /**
     * Switches to the empty view for an empty list, and shows the list otherwise.
     */
    private void updateEmpty() {
        //空
        if (userList == null || userList.size() <= 0) {
            // Empty covers both a null list and zero rows; the view goes into its empty mode with
            // the no-friends text.
            ptrl_listview.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(true);
            eaev.setTv(getResources().getString(R.string.empter_friend));
        } else {
            ptrl_listview.setVisibility(View.VISIBLE);
            eaev.setVisibility(View.GONE);
        }
    }

    /**
     * While no rows are loaded, hides the list and shows the error state; tapping it retries from
     * the first page. A failed refresh over loaded rows keeps them.
     */
    private void updateErr() {
        if (userList == null || userList.size() == 0) {
            ptrl_listview.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(false);
            // The retry goes through request, so it reloads page one with the loading dialog.
            eaev.setErrClickListener(new EmptyAndErrView.Err() {
                @Override
                public void setErrClickListener() {
                    request();
                }
            });
        }
    }
}

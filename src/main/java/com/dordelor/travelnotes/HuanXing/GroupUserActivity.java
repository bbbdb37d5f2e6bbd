/*
 * Shows the members of a chat group in a pull-to-refresh list and hands the tapped member's id
 * back to the calling screen. The group id arrives in the "groupId" extra. request makes two
 * chained network calls: the first maps that id to a talk-group id, and the second, started only
 * from the first's success, fetches the member list. A successful fetch replaces datas, and
 * initData then either binds a new adapter or shows the empty view. Either error path only stops
 * the spinner and leaves whatever list was shown before.
 */
package com.dordelor.travelnotes.HuanXing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.HeadView;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.customView.EmptyAndErrView;
import com.dordelor.travelnotes.customView.LevelView;
import com.dordelor.travelnotes.model.UserWithAuthenticationAndFavorite;
import com.dordelor.travelnotes.network.request.NewsRequest;
import com.dordelor.travelnotes.network.response.message.GetGroupTalkIdByHuanXinGroupIdResponse;
import com.dordelor.travelnotes.network.response.message.SelectTalkGroupUserResponse;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;

import java.util.ArrayList;
import java.util.List;

public class GroupUserActivity extends AbsBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private MyTitle myTitle;

    private SwipeRefreshLayout swipe;

    private ListView list;

    /**
     * Replaced as a whole by each successful member fetch; the click listener indexes it by
     * position, so it must be the same list the adapter was given.
     */
    private List<UserWithAuthenticationAndFavorite> datas = new ArrayList<>();

    private EmptyAndErrView eaev;

    /**
     * Read from the intent in initView, so initView has to run before request uses it.
     */
    private String huanxinId;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_group_user;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        // The order matters because request touches swipe and huanxinId, which initView assigns.
        initView();
        request();
    }

    private void initView() {
        myTitle = (MyTitle) findViewById(R.id.myTitle);
        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        list = (ListView) findViewById(R.id.list);
        eaev = (EmptyAndErrView) findViewById(R.id.empty_err);
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.group_user2));
        swipe.setOnRefreshListener(this);
        swipe.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark,
                R.color.colorAccent);
        huanxinId = getIntent().getStringExtra("groupId");
    }

    private void request() {
        // When called from a pull gesture the widget is already refreshing, so the spinner is only
        // switched on for the first load.
        if (!swipe.isRefreshing())
            swipe.setRefreshing(true);
        NewsRequest.getInstance().getGroupTalkIdByHuanXinGroupId(huanxinId, new
                MDBaseResponseCallBack<GetGroupTalkIdByHuanXinGroupIdResponse>() {

                    @Override
                    public void onError(Exception e) {
                        swipe.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(GetGroupTalkIdByHuanXinGroupIdResponse response) {
                        // The member query needs the talk-group id from the first response, which
                        // is why it is nested inside that callback.
                        NewsRequest.getInstance().selectTalkGroupUser(response.getGroupTalkId
                                (), new MDBaseResponseCallBack<SelectTalkGroupUserResponse>() {
                            @Override
                            public void onError(Exception e) {
                                swipe.setRefreshing(false);
                            }

                            @Override
                            public void onResponse(SelectTalkGroupUserResponse response) {
                                swipe.setRefreshing(false);
                                // The returned list replaces the old one outright rather than
                                // being merged into it.
                                datas = response.getUserList();
                                initData();
                            }


                        });
                    }
                });

    }

    private void initData() {
        // A non-empty list shows the list and hides the empty view; otherwise updateEmpty swaps
        // them.
        if (datas.size() > 0) {
            list.setVisibility(View.VISIBLE);
            eaev.setVisibility(View.GONE);
            // A fresh adapter and click listener are attached on every successful load, so a
            // refresh rebuilds the rows from the new data.
            MyAdapter adapter = new MyAdapter(this, R.layout.item_forward_list);
            list.setAdapter(adapter);
            adapter.setData(datas);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String userId = datas.get(position).getUserId();
                    // Tapping your own entry does nothing; this compares the chat client's current
                    // user with the row's user id.
                    if (!EMClient.getInstance().getCurrentUser().equals(userId)) {
                        Intent intent = new Intent();
                        intent.putExtra("username", userId);
                        intent.putExtra("name", datas.get(position).getName());
                        // The result intent carries only the "username" extra, and the screen
                        // closes right after.
                        setResult(RESULT_OK, new Intent().putExtra("username", userId));
                        finish();
                    }
                }
            });
        } else updateEmpty();
    }

    @Override
    public void onRefresh() {
        // A pull reruns both chained requests from the start.
        request();
    }

    //填充适配器
    private class MyAdapter extends BGAAdapterViewAdapter<UserWithAuthenticationAndFavorite> {

        public MyAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        /**
         * Fills one item_forward_list row: the head view gets the id-card status and head URL, and
         * the level view gets the user's level.
         */
        @Override
        protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, UserWithAuthenticationAndFavorite model) {
            HeadView forward_head = viewHolderHelper.getView(R.id.forward_head);
            TextView forward_name = viewHolderHelper.getView(R.id.forward_name);
            LevelView forward_level = viewHolderHelper.getView(R.id.forward_level);

            forward_head.setData(model.getIdCardStatus(), model.getHeadURL());
            forward_name.setText(model.getName());
            forward_level.setData(model.getLevel());
        }
    }

    //更新空显示
    private void updateEmpty() {
        // Hides the list and shows the empty view with the R.string.empter_jieban message.
        if (datas == null || datas.size() <= 0) {
            list.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(true);
            eaev.setTv(getResources().getString(R.string.empter_jieban));
        }
    }
}

/*
 * Lists the users returned by NewsRequest.getMyFiendsListFirst and lets one be picked as the
 * target for forwarding a message. init builds the title, swipe refresh and list, then calls
 * request if the hasLogin preference is true; onRefresh repeats the same request. A non-empty
 * result fills the list, and confirming a tapped row opens ChatActivity with that user's userId
 * and the forward_msg_id this screen was started with. An empty result shows the empty view
 * instead.
 */
package com.dordelor.travelnotes.HuanXing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.hyphenate.easeui.utils.HeadView;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.customView.EmptyAndErrView;
import com.dordelor.travelnotes.customView.LevelView;
import com.dordelor.travelnotes.model.FriendsWithUser;
import com.dordelor.travelnotes.network.request.NewsRequest;
import com.dordelor.travelnotes.network.response.message.GetFriendsListResponse;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.utils.MySharedpreferences;
import com.dordelor.travelnotes.view.message.activity.ChatActivity;

import java.util.ArrayList;
import java.util.List;

public class ForwardMessageActivity extends AbsBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private MyTitle myTitle;
    private SwipeRefreshLayout swipe;
    private ListView list;
    private EmptyAndErrView eaev;
    /**
     * Starts empty and is replaced wholesale by each successful response; item clicks read it at
     * confirm time.
     */
    private List<FriendsWithUser> datas = new ArrayList<>();

    /**
     * Copied from the launching intent on each request and passed on unchanged to ChatActivity.
     */
    private String forward_msg_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_forward;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        initView();
        // Without the hasLogin flag no request is made, so the list and the empty view stay as the
        // layout defines them.
        if (MySharedpreferences.getBoolean("hasLogin"))
            request();

    }

    /**
     * 初始化
     */
    private void initView() {
        myTitle = (MyTitle) findViewById(R.id.myTitle);
        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        list = (ListView) findViewById(R.id.list);
        eaev = (EmptyAndErrView) findViewById(R.id.empty_err);

        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.forward_friend));
        swipe.setOnRefreshListener(this);
        swipe.setColorSchemeResources(
                R.color.colorPrimary,
                R.color.colorPrimaryDark,
                R.color.colorAccent
        );
    }

    /**
     * 请求
     */
    private void request() {
        // Turns the spinner on when request is called directly from init; during a pull-to-refresh
        // it is already spinning.
        if (!swipe.isRefreshing()) {
            swipe.setRefreshing(true);
        }
        forward_msg_id = (getIntent().getStringExtra("forward_msg_id"));

        NewsRequest.getInstance().getMyFiendsListFirst(new MDBaseResponseCallBack<GetFriendsListResponse>() {
            @Override
            public void onError(Exception e) {
                // On failure only the spinner stops, and the list keeps whatever it showed before.
                swipe.setRefreshing(false);
            }

            @Override
            public void onResponse(GetFriendsListResponse response) {
                swipe.setRefreshing(false);
                datas = response.getUserList();
                Log.i("YCS", "onResponse: datas.size:" + datas.size());
                initData();
            }
        });

    }

    /**
     * 初始化数据
     */
    private void initData() {

        if (datas.size() > 0) {
            list.setVisibility(View.VISIBLE);
            eaev.setVisibility(View.GONE);

            // A new adapter and a new click listener are built on every successful load rather
            // than updating the old ones.
            MyAdapter adapter = new MyAdapter(this, R.layout.item_forward_list);
            list.setAdapter(adapter);
            adapter.setData(datas);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // Asks for confirmation before leaving; position is final so that the dialog's
                    // callback can read which row was tapped.
                    new AlertView("转发消息", "你确定要转发给他么?",
                            null, null, new String[]{"取消", "确定"}, ForwardMessageActivity.this,
                            AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int positions) {
                            // positions is the index into the buttons array, so 1 is 确定 and 0 (取消)
                            // does nothing.
                            if (positions == 1) {
                                Intent intent = new Intent(ForwardMessageActivity.this, ChatActivity.class);
                                intent.putExtra("userId", datas.get(position).getUser().getUserId());
                                intent.putExtra("forward_msg_id", forward_msg_id);
                                // finish only schedules the close, so the chat still starts, and
                                // this picker is not kept to return to.
                                finish();
                                startActivity(intent);
                            }
                        }
                    }).setCancelable(false).show();


                }
            });

        } else {
            updateEmpty();
        }

    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        if (MySharedpreferences.getBoolean("hasLogin"))
            request();

    }

    /**
     * Binds each row from model.getUser(): avatar and badge through HeadView.setData, then name
     * and level.
     */
    private class MyAdapter extends BGAAdapterViewAdapter<FriendsWithUser> {

        public MyAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        @Override
        protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, FriendsWithUser model) {
            HeadView forward_head = viewHolderHelper.getView(R.id.forward_head);
            TextView forward_name = viewHolderHelper.getView(R.id.forward_name);
            LevelView forward_level = viewHolderHelper.getView(R.id.forward_level);

            forward_head.setData(model.getUser().getIdCardStatus(), model.getUser().getHeadURL());
            forward_name.setText(model.getUser().getName());
            forward_level.setData(model.getUser().getLevel());
        }
    }

    /**
     * Shows the empty/error view with the empter_jieban text and hides the list when datas is null
     * or empty; otherwise it changes nothing.
     */
    private void updateEmpty() {

        if (datas == null || datas.size() <= 0) {
            list.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(true);
            eaev.setTv(getResources().getString(R.string.empter_jieban));
        }

    }
}

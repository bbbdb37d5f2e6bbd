/*
 * Lists like red messages in a pull-to-refresh list and opens the liked item when a row is tapped.
 * Pulling down runs requestFirst, which replaces userList with the first page and rebuilds the
 * adapter in initData. Pulling up runs requestNext, which appends the next page, and the server's
 * hasMore flag decides whether pull-up stays enabled. A long press confirms and deletes a message
 * on the server, then removes it from userList. Empty and failed loads swap the list for
 * EmptyAndErrView, whose retry restarts from the first page.
 */
package com.dordelor.travelnotes.view.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshBase;
import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshListView;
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
import com.dordelor.travelnotes.model.RedMessageWithUser;
import com.dordelor.travelnotes.network.request.NewsRequest;
import com.dordelor.travelnotes.network.response.message.GetSystemRedMessageListResponse;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;
import com.dordelor.travelnotes.utils.StringUtils;
import com.dordelor.travelnotes.view.home.DynamicDetailsActivity;
import com.dordelor.travelnotes.view.home.TourDetailsActivity;
import com.dordelor.travelnotes.view.mate.MateDetailsActivity;
import com.dordelor.travelnotes.view.mine.PersonalPageActivity;

import java.util.ArrayList;
import java.util.List;

/***
 * 消息中心
 * 点赞列表
 */
public class MessageLikeActivity extends AbsBaseActivity
{
    private MyTitle myTitle;
    private PullToRefreshListView ptrl_listview;

    /**
     * Shared by the load callbacks, the click handlers and the adapter; requestFirst replaces the
     * object and requestNext appends to it.
     */
    private List<RedMessageWithUser> userList = new ArrayList<>();
    /**
     * Null until the first page arrives; initData creates a new instance after every first-page
     * load.
     */
    private MyAdapter adapter;
    private EmptyAndErrView eaev;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_message_like;
    }

    /**
     * Binds the views and hooks pull-down to requestFirst and pull-up to requestNext. It then
     * installs the delete long-press and starts the first load.
     */
    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        myTitle = (MyTitle) findViewById(R.id.myTitle);
        ptrl_listview = (PullToRefreshListView) findViewById(R.id.ptrl_listview);
        eaev = (EmptyAndErrView) findViewById(R.id.empty_err);
        myTitle.setBack(MessageLikeActivity.this);
        myTitle.setTitleName(getResources().getString(R.string.news_favour));

        // BOTH keeps pull-up load-more open until the first response reports whether more pages
        // exist.
        ptrl_listview.setMode(PullToRefreshBase.Mode.BOTH);

        ptrl_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                requestFirst();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                requestNext();
            }
        });

        // List positions are one more than the data index, hence position - 1. The row is
        // looked up when the delete is confirmed and removed by identity after the call returns.
        ptrl_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                new AlertView("删除消息", "你确定要删除该消息么?", null, null, new String[]{"取消", "确定"}, MessageLikeActivity.this, AlertView.Style.Alert,
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int positions) {
                                // positions is the pressed button's index in the array above, so 1
                                // is the second entry; other indices delete nothing.
                                if(positions == 1){
                                    //删除消息接口调用
                                    final RedMessageWithUser item = userList.get(position-1);
                                    NewsRequest.getInstance().deleteRedMessage(item.getRmId(), new MDBaseResponseCallBack<BaseResponse>() {
                                        // A failed delete is ignored and the row stays in place.
                                        @Override
                                        public void onError(Exception e) {

                                        }

                                        @Override
                                        public void onResponse(BaseResponse response) {
                                            userList.remove(item);
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }
                        }).setCancelable(false).show();

                // Returning true consumes the long press so no item click follows it.
                return true;
            }
        });
        // No item click listener exists yet; taps start working once initData runs after this
        // load.
        request();
    }

    /**
     * Shared by init and the error view's retry; it always restarts from page one.
     */
    private void request() {


        requestFirst();
    }

    /***
     * 填补data
     */
    private void initData(){

        // Runs after every first-page load. It shows the empty view for an empty result, binds userList to a
        // new adapter and installs the item click listener. Before the first load, taps do
        // nothing.
        updateEmpty();
        // A fresh adapter per first-page load replaces the previous one; setData then binds the
        // current userList.
        adapter = new MyAdapter(MessageLikeActivity.this,R.layout.item_message_like);
        ptrl_listview.setAdapter(adapter);
        adapter.setData(userList);
        ptrl_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // type is a string code: "7" opens a journal, "8" a jieban and "9" a dynamic. Any
                // other code, or a null type, does nothing.
                String type =userList.get(position-1).getType();
                Log.d("GJH", "Position:"+position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // A null type is mapped to "", because a switch on a null String throws; "" then
                // matches no case.
                switch (type == null ? "" : type)
                {
                    case "7":
                      //去游记详情
                        intent.setClass(MessageLikeActivity.this, TourDetailsActivity.class);
                        bundle.clear();
                        //传递一个游记ID
                        bundle = new Bundle();
                        // Journal ids are passed on as strings, whereas the jieban and dynamic ids
                        // are decoded to ints.
                        bundle.putString("journalId", userList.get(position-1).getObjectId());
                        intent.putExtras(bundle);
                        TourDetailsActivity.start(MessageLikeActivity.this, bundle);
                        break;
                    case "8":
                        //去结伴详情
                        bundle.clear();
                        bundle = new Bundle();
                        // Integer.decode turns the id string into an int, e.g. "15" gives 15; a
                        // non-numeric id throws NumberFormatException.
                        bundle.putInt("jiebanId",Integer.decode(userList.get(position-1).getObjectId()));
                        Log.d("GJH", "JieBanId:"+userList.get(position-1).getObjectId());
                        bundle.putInt("userId",Integer.decode(userList.get(position-1).getUserId()));
                        MateDetailsActivity.start(MessageLikeActivity.this,bundle);
                        break;
                    case "9":
                        //去动态详情

                        intent.setClass(MessageLikeActivity.this, DynamicDetailsActivity.class);
                        // Here userId comes from the attached user, unlike the jieban case, which
                        // reads the message's own userId.
                        intent.putExtra("userId",userList.get(position-1).getUser().getUserId());
                        intent.putExtra("dynamicId",Integer.decode(userList.get(position-1).getObjectId()));
                        Log.d("GJH", "dynamicId:"+userList.get(position-1).getObjectId());
                        // The dynamic detail is started directly with this intent and its two
                        // extras.
                        startActivity(intent);
                        break;
                }



            }
        });
    }

    /***
     * 首次请求
     */

    private void requestFirst(){

        // Fetches page one. On error the error view appears only if nothing is shown yet, and the
        // spinner is stopped in both outcomes.
        NewsRequest.getInstance().getRedMesssageLikeListFirst(new MDBaseResponseCallBack<GetSystemRedMessageListResponse>() {
            @Override
            public void onError(Exception e) {

                updateErr();
                ptrl_listview.onRefreshComplete();
            }

            @Override
            public void onResponse(GetSystemRedMessageListResponse response)
            {
                // After this swap userList is the list object returned by the response; a null
                // result is handled by the null check in updateEmpty.
                userList.clear();
                userList = response.getUserList();

                // initData runs after the swap so that the empty check and the new adapter see the
                // new rows.
                initData();
                ptrl_listview.onRefreshComplete();

                /**数据是否加载完毕**/
                if (!response.isHasMore())
                {
                    // No further pages: pull-up is turned off and only pull-down remains.
                    ptrl_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                else
                {
                    // More pages exist: BOTH re-enables pull-up even if an earlier load had turned
                    // it off.
                    ptrl_listview.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        });
    }

    /***
     * 上拉加载
     */
    private void  requestNext(){

        // No page argument is passed, so paging position is not tracked in this class.
        NewsRequest.getInstance().getRedMesssageLikeListNext(new MDBaseResponseCallBack<GetSystemRedMessageListResponse>() {
            @Override
            public void onError(Exception e)
            {
                // Only the spinner stops; loaded rows stay and pull-up stays enabled for a retry.
                ptrl_listview.onRefreshComplete();
            }

            @Override
            public void onResponse(GetSystemRedMessageListResponse response)
            {
                // The next page is appended to the existing rows, then the current adapter is
                // refreshed with them.
                userList.addAll(response.getUserList());
                if (adapter == null) initData(); else adapter.setData(userList);
                ptrl_listview.onRefreshComplete();
                /**数据是否加载完毕**/
                if (!response.isHasMore())
                {
                    // Turns pull-up off; only a later requestFirst with more pages turns it back
                    // on.
                    ptrl_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });

    }


    /***
     * 无内容
     */

    private void updateEmpty()
    {

        // Shows the empty view for a null or empty list. Otherwise the list is shown.
        if(userList == null || userList.size() <=0 ) {
            ptrl_listview.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(true);
            eaev.setTv(getResources().getString(R.string.empter_like));
        } else {
            ptrl_listview.setVisibility(View.VISIBLE);
            eaev.setVisibility(View.GONE);
        }
    }
    /***
     * 错误页面
     */
    private void updateErr(){
        // The error view replaces the list only when there are no rows, so rows from an earlier
        // load survive a failed refresh.
        if(userList.size() == 0){
            ptrl_listview.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(false);
            // The retry goes through request and reloads from the first page.
            eaev.setErrClickListener(new EmptyAndErrView.Err() {
                @Override
                public void setErrClickListener()
                {
                    request();
                }
            });

        }

    }

    /**
     * Binds one RedMessageWithUser per row: head image, name, level, content and creation time.
     */
    private class MyAdapter extends BGAAdapterViewAdapter<RedMessageWithUser> {

        public MyAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, int position, final RedMessageWithUser model) {
            // Views and the head listener are set again on each bind, because rows are reused and
            // the click must act on the model currently shown.
            HeadView iv_evaluate_head = helper.getView(R.id.iv_evaluate_head);
            TextView tv_evaluate_name  = helper.getView(R.id.tv_evaluate_name);
            LevelView tv_evaluate_leve  = helper.getView(R.id.tv_evaluate_leve);
            TextView tv_evaluate_content = helper.getView(R.id.tv_evaluate_content);
            TextView tv_evaluate_time = helper.getView(R.id.tv_evaluate_time);

            iv_evaluate_head.setData(model.getUser().getIdCardStatus(), model.getUser().getHeadURL());
            iv_evaluate_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The profile opened is that of the user attached to the message.
                    PersonalPageActivity.start(MessageLikeActivity.this, model.getUser().getUserId());
                }
            });
            tv_evaluate_name.setText(model.getUser().getName());
            tv_evaluate_leve.setData(model.getUser().getLevel());
            tv_evaluate_content.setText(model.getContent());

            // The creation time is formatted by StringUtils with this pattern and shown as
            // returned.
            String timeFavour = StringUtils.getTimeInterval(model.getCreateTime(), "yyyy-MM-dd");
            tv_evaluate_time.setText(timeFavour);

        }
    }
}

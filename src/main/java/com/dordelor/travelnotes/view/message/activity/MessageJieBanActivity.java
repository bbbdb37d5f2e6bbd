/*
 * Lists jieban red messages in a pull-to-refresh list. Each row shows the user attached to the
 * message and, depending on a status code, accept/reject buttons or a disabled status label.
 * Pulling down calls requestFirst, which replaces userList with the first page and rebuilds the
 * adapter through initData. Pulling up calls requestNext, which appends the next page, and the
 * server's hasMore flag decides whether pull-up stays enabled. userList is shared by the load
 * callbacks, the click handlers and the adapter; a long press deletes a message on the server
 * before it is dropped from that list, and empty or failed loads swap the list for
 * EmptyAndErrView.
 */
package com.dordelor.travelnotes.view.message.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.dordelor.travelnotes.network.request.MateRequestHelper;
import com.dordelor.travelnotes.network.request.NewsRequest;
import com.dordelor.travelnotes.network.response.message.GetSystemRedMessageListResponse;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;
import com.dordelor.travelnotes.utils.StringUtils;
import com.dordelor.travelnotes.view.mate.MateDetailsActivity;
import com.dordelor.travelnotes.view.mine.PersonalPageActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/***
 * 消息中心
 * 结伴消息列表
 */
public class MessageJieBanActivity extends AbsBaseActivity
{
    private MyTitle myTitle;
    private PullToRefreshListView ptrl_listview;

    /**
     * Backing rows for the adapter. requestFirst swaps in the response's list and requestNext
     * appends to it, so every load must hand the list to the adapter again.
     */
    private List<RedMessageWithUser> userList = new ArrayList<>();
    /**
     * Shared empty/error view; updateEmpty and updateErr toggle it against ptrl_listview so that
     * only one of the two is visible at a time.
     */
    private EmptyAndErrView eaev;

    /**
     * Null until the first page arrives; initData creates a new instance after every first-page
     * load, and the delete callback and requestNext work on whichever instance is current.
     */
    private MyAdapter adapter;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_message_jie_ban;
    }

    /**
     * Binds the views and wires pull-down to requestFirst and pull-up to requestNext. It then
     * installs the delete long-press and starts the first load, in that order.
     */
    @Override
    protected void init(Bundle savedInstanceState, View contentView)
    {

        myTitle = (MyTitle) findViewById(R.id.myTitle);
        ptrl_listview = (PullToRefreshListView) findViewById(R.id.ptrl_listview);
        eaev = (EmptyAndErrView) findViewById(R.id.empty_err);
        myTitle.setBack(MessageJieBanActivity.this);
        myTitle.setTitleName(getResources().getString(R.string.news_mate));

        // BOTH enables pull-down refresh and pull-up load-more until the first response says
        // whether further pages exist.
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


        // Placeholder that only logs; initData replaces it with the listener that opens the jieban
        // detail once rows are loaded.
        ptrl_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
            {
                Log.i("YCS", "onItemClick: ptrl单击事件");

            }
        });

        ptrl_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("YCS", "onItemClick: ptrl长按事件");
                // List positions are one more than the data index, so position - 1 is used
                // throughout this class. The row is taken at long-press time and removed by identity
                // only after the delete call returns.
                new AlertView("删除消息", "你确定要删除该消息么?", null, null, new String[]{"取消", "确定"}, MessageJieBanActivity.this, AlertView.Style.Alert,
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int positions) {
                                // positions is the pressed button's index in the button array
                                // above, so 1 is the second entry; any other index leaves the
                                // message alone.
                                if(positions == 1){
                                    final RedMessageWithUser item = userList.get(position-1);
                                    //删除消息接口调用
                                    NewsRequest.getInstance().deleteRedMessage(item.getRmId(), new MDBaseResponseCallBack<BaseResponse>() {
                                        // A failed delete is ignored, so the row stays in the list
                                        // and can be long-pressed again.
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

                // Returning true consumes the long press, so the item click handler does not also
                // fire for the same gesture.
                return true;
            }
        });

        // Initial load; the list shows nothing until requestFirst answers.
        request();

    }

    /**
     * Entry point shared by init and the error view's retry; it always starts over from the first
     * page.
     */
    private void request() {

        requestFirst();
    }
    /**
     * Rebuilds the adapter from userList after a first-page load and reattaches the item click listener.
     * updateEmpty runs first, so an empty result shows the empty view.
     */
    private void initData(){

        updateEmpty();
        // A fresh adapter per first-page load drops whatever the previous adapter held; setData
        // then binds the current userList.
        adapter = new MyAdapter(MessageJieBanActivity.this,R.layout.item_message_jieban);
        ptrl_listview.setAdapter(adapter);
        adapter.setData(userList);
        ptrl_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

               Bundle bundle = new Bundle();
                // Integer.decode turns the id string into an int, e.g. "42" gives 42; a
                // non-numeric id throws NumberFormatException.
                bundle.putInt("jiebanId",Integer.decode(userList.get(position-1).getObjectId()));
                Log.d("GJH", "JieBanId:"+userList.get(position-1).getObjectId());
                // This userId comes from the message itself, while the head-image click in the
                // adapter uses the attached user's id.
                bundle.putInt("userId",Integer.decode(userList.get(position-1).getUserId()));
               MateDetailsActivity.start(MessageJieBanActivity.this,bundle);
            }
        });
    }

    /***
     * 首次请求
     */

    private void requestFirst(){

        // Fetches page one. On error the error view appears only if no rows are shown yet, and in
        // both outcomes the pull spinner is stopped.
        NewsRequest.getInstance().getJieBanRedMessageListFirst(new MDBaseResponseCallBack<GetSystemRedMessageListResponse>() {
            @Override
            public void onError(Exception e) {

                updateErr();
                ptrl_listview.onRefreshComplete();
            }

            @Override
            public void onResponse(GetSystemRedMessageListResponse response)
            {
                // After this swap userList is whatever list object the response returned; a null
                // result is covered by the null check in updateEmpty.
                userList.clear();
                userList = response.getUserList();

                // initData must run after the swap so that the empty check and the new adapter
                // both see the new rows.
                initData();
                ptrl_listview.onRefreshComplete();

                /**数据是否加载完毕**/
                if (!response.isHasMore())
                {
                    // Last page reached: pull-up is switched off and only pull-down refresh
                    // remains.
                    ptrl_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                else
                {
                    // More pages exist: BOTH is set again, which re-enables pull-up after an
                    // earlier load had switched it off.
                    ptrl_listview.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        });
    }

    /***
     * 上拉加载
     */
    private void  requestNext(){

        // The call takes no page argument, so this class keeps no page counter of its own.
        NewsRequest.getInstance().getJieBanRedMessageListNext(new MDBaseResponseCallBack<GetSystemRedMessageListResponse>() {
            @Override
            public void onError(Exception e)
            {
                // A failed page load only stops the spinner; the rows already shown stay and
                // pull-up remains enabled for another try.
                ptrl_listview.onRefreshComplete();
            }

            @Override
            public void onResponse(GetSystemRedMessageListResponse response)
            {
                // The next page is appended to the existing rows, then the current adapter is
                // refreshed; a fresh adapter is built only if none exists yet.
                userList.addAll(response.getUserList());
                if (adapter == null) {
                    initData();
                } else {
                    adapter.setData(userList);
                }
                ptrl_listview.onRefreshComplete();
                /**数据是否加载完毕**/
                if (!response.isHasMore())
                {
                    // Only disables pull-up; BOTH comes back solely through a later requestFirst
                    // that reports more pages.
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
        // Shows the empty view when there is nothing to show. A non-empty list shows the list.
        if(userList == null || userList.size() <=0 ) {
            ptrl_listview.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(true);
            eaev.setTv(getResources().getString(R.string.empter_jieban));
        } else {
            ptrl_listview.setVisibility(View.VISIBLE);
            eaev.setVisibility(View.GONE);
        }
    }
    /***
     * 错误界面
     */
    private void updateErr(){

        // The error view replaces the list only when no rows exist, so a failed refresh over
        // loaded rows leaves them on screen.
        if(userList.size() == 0){
            ptrl_listview.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(false);
            // The retry reloads from the first page through request.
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
     * Binds one RedMessageWithUser per row: head image, name, level, content and time of the
     * attached user and message, plus the controls chosen by the jieban people status.
     */
    private class MyAdapter extends BGAAdapterViewAdapter<RedMessageWithUser> {

        public MyAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, int position, final RedMessageWithUser model) {
            // Every view and listener is looked up and set again on each bind, because row views
            // are reused; each click therefore acts on the model of the row currently shown.
            HeadView iv_evaluate_head = helper.getView(R.id.iv_evaluate_head);
            TextView tv_evaluate_name  = helper.getView(R.id.tv_evaluate_name);
            LevelView tv_evaluate_leve  = helper.getView(R.id.tv_evaluate_leve);
            TextView tv_evaluate_content = helper.getView(R.id.tv_evaluate_content);
            TextView tv_evaluate_time = helper.getView(R.id.tv_evaluate_time);
            Button bt_tongyi = helper.getView(R.id.bt_tongyi);
            Button bt_reject = helper.getView(R.id.bt_reject);
            final RelativeLayout rl_click = helper.getView(R.id.rl_click);
            final Button bt_show = helper.getView(R.id.bt_show);

            iv_evaluate_head.setData(model.getUser().getIdCardStatus(), model.getUser().getHeadURL());
            // The profile opened is that of the user attached to the message.
            iv_evaluate_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonalPageActivity.start(MessageJieBanActivity.this, model.getUser().getUserId());
                }
            });

            tv_evaluate_name.setText(model.getUser().getName());
            tv_evaluate_leve.setData(model.getUser().getLevel());
            tv_evaluate_content.setText(model.getContent());

            // The creation time is formatted by StringUtils with this pattern and shown unchanged.
            String timejieban = StringUtils.getTimeInterval(model.getCreateTime(), "yyyy-MM-dd");
            tv_evaluate_time.setText(timejieban);

            //结伴人状态
            int status =model.getJiebanPeopleStatus();
            // Status 0 shows the accept/reject pair in rl_click. Statuses 1, 2 and 3 hide that
            // pair and show a disabled bt_show, with a different text for each. Any other value
            // changes neither view.
            switch (status)
                {
                    case 0:
                        //界面正常显示按钮
                        rl_click.setVisibility(View.VISIBLE);
                        bt_show.setVisibility(View.GONE);
                        break;
                    case 1:
                        //不显示按钮，显示已添加
                        rl_click.setVisibility(View.GONE);
                        bt_show.setVisibility(View.VISIBLE);
                        bt_show.setText(getResources().getString(R.string.news_added));
                        bt_show.setBackgroundResource(R.drawable.button2);
                        bt_show.setTextColor(getResources().getColor(R.color.T8));
                        bt_show.setEnabled(false);
                        break;
                    case 2:
                        rl_click.setVisibility(View.GONE);
                        bt_show.setVisibility(View.VISIBLE);
                        bt_show.setText(getResources().getString(R.string.news_cancel));
                        bt_show.setBackgroundResource(R.drawable.button2);
                        bt_show.setTextColor(getResources().getColor(R.color.T8));
                        bt_show.setEnabled(false);
                        break;
                    case 3:
                        rl_click.setVisibility(View.GONE);
                        bt_show.setVisibility(View.VISIBLE);
                        bt_show.setText(getResources().getString(R.string.news_reject));
                        bt_show.setBackgroundResource(R.drawable.button2);
                        bt_show.setTextColor(getResources().getColor(R.color.T8));
                        bt_show.setEnabled(false);
                        break;
                }

                /**添加事件**/
            bt_tongyi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    //同意
                    Map<String,String> map = new TreeMap<>();
                    // TreeMap keeps its keys sorted, so the parameters always come out as
                    // jiebanId, joinUserId, status; status "1" is the accept value.
                    map.put("jiebanId",model.getObjectId());
                    map.put("joinUserId",model.getUser().getUserId());
                    map.put("status","1");

                    /**调用接口**/
                    MateRequestHelper.getInstance().updateJiebanpeopleStatus(map, new MDBaseResponseCallBack<BaseResponse>() {
                        // Failures are ignored, so the buttons stay as they were and the user can
                        // tap again.
                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onResponse(BaseResponse response)
                        {
                            //重置界面成为已添加
                            bt_show.setText(getResources().getString(R.string.news_added));
                            // Only this row's views change; the model's status is not updated, so
                            // the next bind of this row draws from the status the model already
                            // holds.
                            bt_show.setBackgroundResource(R.drawable.button2);
                            bt_show.setTextColor(getResources().getColor(R.color.T8));
                            bt_show.setEnabled(false);
                            rl_click.setVisibility(View.GONE);
                            bt_show.setVisibility(View.VISIBLE);
                        }
                    });

                }
            });
            bt_reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    //拒绝
                    Map<String,String> map = new TreeMap<>();
                    map.put("jiebanId",model.getObjectId());
                    map.put("joinUserId",model.getUser().getUserId());
                    // Reject sends the same three parameters with status "2".
                    map.put("status","2");

                    MateRequestHelper.getInstance().updateJiebanpeopleStatus(map, new MDBaseResponseCallBack<BaseResponse>() {
                        // As with accept, a failure leaves the row unchanged.
                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onResponse(BaseResponse response)
                        {
                            //重置界面为拒绝
                            bt_show.setText(getResources().getString(R.string.news_reject));
                            bt_show.setBackgroundResource(R.drawable.button2);
                            bt_show.setTextColor(getResources().getColor(R.color.T8));
                            bt_show.setEnabled(false);
                            rl_click.setVisibility(View.GONE);
                            bt_show.setVisibility(View.VISIBLE);
                        }
                    });


                }
            });

        }
    }
}

/*
 * Shows the user's system messages in a pull-to-refresh list. The list loads the first page on
 * start, replaces it on pull-down and appends further pages on pull-up. Both loaders write to the
 * shared userList and then call initData, which creates the adapter once, rebinds the list and
 * switches between the list and the empty view. After a confirmation dialog, a title button clears
 * all messages and a long press deletes one; each change reaches the local list only after the
 * server confirms it. A tap opens MessageSystemDetailActivity with that message's content and
 * creation time, and a load failure shows the error view only while nothing has been loaded.
 */
package com.dordelor.travelnotes.view.message.activity;

import android.content.Context;
import android.os.Bundle;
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
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.customView.EmptyAndErrView;
import com.dordelor.travelnotes.model.RedMessageWithUser;
import com.dordelor.travelnotes.network.request.NewsRequest;
import com.dordelor.travelnotes.network.response.message.GetSystemRedMessageListResponse;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;
import com.dordelor.travelnotes.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息
 */

public class MessageSystemActivity extends AbsBaseActivity {
    private MyTitle myTitle;
    private PullToRefreshListView ptrl_listview;
    private EmptyAndErrView eaev;
    /**
     * Holds the messages on screen: a first-page response replaces this reference with the
     * response's list, later pages are appended to it, and the adapter is handed the current
     * reference after each load.
     */
    private List<RedMessageWithUser> userList = new ArrayList<>();
    /**
     * Stays null until the first successful load, which is why the clear-all callback checks it
     * before notifying.
     */
    private MyAdapter adapter;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_system_message;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        myTitle = (MyTitle) findViewById(R.id.myTitle);
        ptrl_listview = (PullToRefreshListView) findViewById(R.id.ptrl_listview);
        eaev = (EmptyAndErrView) findViewById(R.id.empty_err);
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.news_system_new));
        //右侧 清空
        myTitle.setRightButton(getResources().getString(R.string.news_clear), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buttons are indexed in array order, so 0 is cancel and 1 is confirm;
                // setCancelable(false) makes the user pick one of them instead of dismissing the
                // dialog.
                new AlertView("清空系统消息", "你确定要清空系统消息?"
                        , null, null
                        , new String[]{"取消", "确定"}
                        , MessageSystemActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 1) {
                            // The local list is emptied only after the server confirms; onError is
                            // empty, so on failure the messages stay on screen and nothing is
                            // shown to the user.
                            NewsRequest.getInstance().emptySystemRedMessage(new MDBaseResponseCallBack<BaseResponse>() {
                                @Override
                                public void onError(Exception e) {
                                }

                                @Override
                                public void onResponse(BaseResponse response) {
                                    userList.clear();
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    // With userList now empty this hides the list and shows the
                                    // no-system-messages text.
                                    updateEmpty();
                                }
                            });
                        }
                    }
                }).setCancelable(false).show();


            }
        });
        // Starts with both directions enabled; requestFirst narrows this to pull-down only when
        // the server reports no further pages.
        ptrl_listview.setMode(PullToRefreshBase.Mode.BOTH);
        ptrl_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestFirst();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestNext();
            }
        });
        ptrl_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting one maps the row position to a userList index, so a tap on position
                // 1 opens userList.get(0).
                MessageSystemDetailActivity.startSelf(MessageSystemActivity.this
                        , userList.get(position - 1).getContent(), userList.get(position - 1).getCreateTime());

            }
        });
        //长按删除当条消息
        ptrl_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The message is captured here so the dialog callback, which runs later, still
                // refers to the row that was long-pressed.
                final RedMessageWithUser item = userList.get(position - 1);
                new AlertView("删除消息", "你确定要删除该消息么?"
                        , null, null
                        , new String[]{"取消", "确定"}
                        , MessageSystemActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int positions) {
                        // Index 1 is "确定". The item taken from the outer position is used because
                        // this callback's own argument is the dialog button.
                        if (positions == 1) {
                            NewsRequest.getInstance().deleteRedMessage(item.getRmId()
                                    , new MDBaseResponseCallBack<BaseResponse>() {
                                        @Override
                                        public void onError(Exception e) {
                                        }

                                        @Override
                                        public void onResponse(BaseResponse response) {
                                            // Removes the same message used for the request; the
                                            // row disappears only after the server succeeds.
                                            userList.remove(item);
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                        }
                    }
                }).setCancelable(false).show();


                // Returning true consumes the long press so the ordinary item click does not also
                // open the detail screen.
                return true;
            }
        });
        request();

    }

    private void request() {
        requestFirst();
    }

    /**
     * Runs after every successful load. It creates the adapter on first use, hands it the current
     * userList and shows the empty view when that list is empty.
     */
    private void initData() {
        updateEmpty();
        if (adapter == null) {
            adapter = new MyAdapter(this, R.layout.item_system_message);
            ptrl_listview.setAdapter(adapter);
        }
        // setData receives the list reference itself, so after requestFirst swaps userList the
        // adapter is pointed at the new list.
        adapter.setData(userList);
    }

    private void requestFirst() {
        NewsRequest.getInstance().getSystemRedMessageListFirst(new MDBaseResponseCallBack<GetSystemRedMessageListResponse>() {
            @Override
            public void onError(Exception e) {
                updateErr();
                ptrl_listview.onRefreshComplete();
            }

            @Override
            public void onResponse(GetSystemRedMessageListResponse response) {
                // The old list is cleared before the field is pointed at the response's list, so a
                // pull-down replaces the shown messages rather than appending to them.
                userList.clear();
                userList = response.getUserList();
                initData();
                ptrl_listview.onRefreshComplete();
                // When no pages remain, pull-up is switched off; a later refresh that reports more
                // pages turns it back on with BOTH.
                if (!response.isHasMore()) {
                    ptrl_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    ptrl_listview.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        });
    }

    private void requestNext() {
        NewsRequest.getInstance().getSystemRedMessageListNext(new MDBaseResponseCallBack<GetSystemRedMessageListResponse>() {
            @Override
            public void onError(Exception e) {
                // On failure only the refresh spinner is stopped, leaving the loaded messages and
                // the current mode as they were.
                ptrl_listview.onRefreshComplete();

            }

            @Override
            public void onResponse(GetSystemRedMessageListResponse response) {
                userList.addAll(response.getUserList());
                initData();
                ptrl_listview.onRefreshComplete();
                // No BOTH branch is needed here because pull-up must already be enabled for
                // requestNext to run.
                if (!response.isHasMore()) {
                    ptrl_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }

    private void updateEmpty() {
        // Treats a null list as empty, so a response without a list also shows the
        // no-system-messages text.
        if (userList == null || userList.size() <= 0) {
            ptrl_listview.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(true);
            eaev.setTv(getResources().getString(R.string.empter_system));
        } else {
            ptrl_listview.setVisibility(View.VISIBLE);
            eaev.setVisibility(View.GONE);
        }
    }

    private void updateErr() {
        // The error view replaces the list only when nothing has been loaded; with messages on
        // screen a failed refresh keeps them visible. Its retry click reloads the first page
        // through request.
        if (userList.size() == 0) {
            ptrl_listview.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(false);
            eaev.setErrClickListener(new EmptyAndErrView.Err() {
                @Override
                public void setErrClickListener() {
                    request();
                }
            });
        }
    }

    private class MyAdapter extends BGAAdapterViewAdapter<RedMessageWithUser> {
        public MyAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, int position, RedMessageWithUser model) {
            // Any exception while binding a row is printed and swallowed, so one bad message does
            // not abort drawing the rest of the list.
            try {
                TextView tv_system_time = helper.getView(R.id.tv_system_time);
                TextView tv_system_content = helper.getView(R.id.tv_system_content);
                tv_system_content.setText(model.getContent());
                // The creation time is passed with a yyyy-MM-dd pattern to
                // StringUtils.getTimeInterval, and its result is shown as returned.
                String t1 = StringUtils.getTimeInterval(model.getCreateTime(), "yyyy-MM-dd");
                tv_system_time.setText(t1);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
}

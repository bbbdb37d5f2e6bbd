/*
 * Shows evaluation messages in a pull-to-refresh list. init wires the views and listeners and then
 * loads the first page. Pull-down reloads that page through requestFirst, and pull-up appends the
 * next page through requestNext. Both work on the shared userList and end with onRefreshComplete,
 * and their isHasMore checks decide whether pulling up stays enabled. initData builds a fresh
 * adapter over userList and switches between the list and the empty view, while updateErr shows a
 * retry view only when nothing is loaded. Long-pressing a row deletes it on the server after a
 * confirm dialog, and tapping a row opens a detail screen chosen by the message type.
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

public class MessageEvaluateActivity extends AbsBaseActivity {
    private MyTitle myTitle;
    private PullToRefreshListView ptrl_listview;
    private EmptyAndErrView eaev;
    private MyAdapter adapter;
    /**
     * Rows shown by the list. requestFirst replaces this reference with the response's list,
     * requestNext appends to it, and every click handler indexes into it with position - 1.
     */
    private List<RedMessageWithUser> userList = new ArrayList<>();

    @Override
    protected int getLayoutID() {
        return R.layout.activity_message_evaluate;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        myTitle = (MyTitle) findViewById(R.id.myTitle);
        ptrl_listview = (PullToRefreshListView) findViewById(R.id.ptrl_listview);
        eaev = (EmptyAndErrView) findViewById(R.id.empty_err);

        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.news_evaluate));
        // BOTH allows pull-down to reload and pull-up to load more. requestFirst and requestNext
        // narrow it to PULL_FROM_START once the server reports no more pages.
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
        ptrl_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertView("删除消息", "你确定要删除该消息么?", null, null, new String[]{"取消", "确定"}, MessageEvaluateActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int positions) {
                        // Index 1 is the second button, 确定, so only confirming sends the delete.
                        // 取消 at index 0 just closes the dialog.
                        if (positions == 1) {
                            // position - 1 turns the row position into a userList index, the same
                            // offset the tap handler uses. Capturing the object before the request
                            // lets the callback remove that exact message rather than whatever
                            // sits at the index by the time the reply arrives.
                            final RedMessageWithUser item = userList.get(position - 1);
                            NewsRequest.getInstance().deleteRedMessage(item.getRmId(), new MDBaseResponseCallBack<BaseResponse>() {
                                // A failed delete is ignored, so the row stays in the list.
                                @Override
                                public void onError(Exception e) {

                                }

                                @Override
                                public void onResponse(BaseResponse response) {
                                    // The row is dropped locally only after the server answers,
                                    // and then the adapter is told to redraw.
                                    userList.remove(item);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }).setCancelable(false).show();
                // Returning true consumes the long press, so it does not also fire the item click
                // that opens a detail screen.
                return true;
            }
        });
        // Loads the first page right away. The adapter is only created once a response reaches
        // initData, so the list has no adapter until then.
        request();
    }


    /**
     * Also serves as the retry action of the error view.
     */
    private void request() {
        requestFirst();
    }

    /**
     * Called on each first-page response. It creates and attaches a new adapter every time, hands
     * it userList and rebinds the tap listener, after updateEmpty has chosen between the list and
     * the empty view.
     */
    private void initData() {
        updateEmpty();
        adapter = new MyAdapter(MessageEvaluateActivity.this, R.layout.item_evaluate_message);
        ptrl_listview.setAdapter(adapter);
        adapter.setData(userList);
        ptrl_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String type = userList.get(position - 1).getType();
                Log.d("GJH", "Position:" + position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // A switch on a null String throws NullPointerException, so a missing type is
                // mapped to "" and matches no case, and the tap does nothing. Types 3, 4 and 5
                // open TourDetailsActivity, MateDetailsActivity and DynamicDetailsActivity.
                switch (type == null ? "" : type) {
                    case "3":
                        intent.setClass(MessageEvaluateActivity.this, TourDetailsActivity.class);
                        bundle.clear();
                        bundle.putString("journalId", userList.get(position - 1).getObjectId());
                        intent.putExtras(bundle);
                        TourDetailsActivity.start(MessageEvaluateActivity.this, bundle);
                        break;
                    case "4":
                        bundle.clear();
                        // Integer.decode accepts decimal as well as 0x or # hex and leading-0
                        // octal, and throws NumberFormatException on anything else. For example
                        // "42" gives 42, while "abc" throws inside the click handler.
                        bundle.putInt("jiebanId", Integer.decode(userList.get(position - 1).getObjectId()));
                        Log.d("GJH", "JieBanId:" + userList.get(position - 1).getObjectId());
                        bundle.putInt("userId", Integer.decode(userList.get(position - 1).getUserId()));
                        MateDetailsActivity.start(MessageEvaluateActivity.this, bundle);
                        break;
                    case "5":
                        intent.setClass(MessageEvaluateActivity.this, DynamicDetailsActivity.class);
                        // Type 5 puts its extras on the intent directly. It takes userId from the
                        // nested user object rather than from the message's own getUserId, which
                        // type 4 uses.
                        intent.putExtra("userId", userList.get(position - 1).getUser().getUserId());
                        intent.putExtra("dynamicId", Integer.decode(userList.get(position - 1).getObjectId()));
                        Log.d("GJH", "dynamicId:" + userList.get(position - 1).getObjectId());
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    private void requestFirst() {
        NewsRequest.getInstance().getUserEvaluateRedMessageListFirst(new MDBaseResponseCallBack<GetSystemRedMessageListResponse>() {
            @Override
            public void onError(Exception e) {
                updateErr();
                ptrl_listview.onRefreshComplete();
            }

            @Override
            public void onResponse(GetSystemRedMessageListResponse response) {
                // The old list is cleared and then the reference is swapped for the response's
                // list, so after a reload userList holds only the first page.
                userList.clear();
                userList = response.getUserList();
                initData();
                ptrl_listview.onRefreshComplete();
                // Mode is reset to BOTH first so that a reload re-enables pull-up after an earlier
                // last page. For example, hasMore false ends in PULL_FROM_START, and hasMore true
                // leaves BOTH.
                ptrl_listview.setMode(PullToRefreshBase.Mode.BOTH);
                if (!response.isHasMore()) {
                    ptrl_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }

    private void requestNext() {
        NewsRequest.getInstance().getUserEvaluateRedMessageListNext(new MDBaseResponseCallBack<GetSystemRedMessageListResponse>() {
            @Override
            public void onError(Exception e) {
                // A failed next page only stops the spinner. Existing rows and the pull-up mode
                // stay as they were.
                ptrl_listview.onRefreshComplete();
            }

            @Override
            public void onResponse(GetSystemRedMessageListResponse response) {
                userList.addAll(response.getUserList());
                // If no first page has succeeded yet, the adapter is still null and initData
                // creates it. Otherwise the grown list goes to the existing adapter without
                // rechecking the empty view.
                if (adapter == null) initData(); else adapter.setData(userList);
                ptrl_listview.onRefreshComplete();
                if (!response.isHasMore()) {
                    ptrl_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }


    /**
     * The null check covers userList after requestFirst has replaced it with the response's list.
     * setShow(true) together with setTv puts the empty text on the view, whereas updateErr passes
     * false.
     */
    private void updateEmpty() {
        // This hides the list when there is nothing to show, and shows it again otherwise.
        if (userList == null || userList.size() <= 0) {
            this.ptrl_listview.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(true);
            eaev.setTv(getResources().getString(R.string.empter_evaluate));
        } else {
            this.ptrl_listview.setVisibility(View.VISIBLE);
            eaev.setVisibility(View.GONE);
        }
    }

    private void updateErr() {
        // The error view replaces the list only when nothing is loaded, so a failed refresh over
        // existing rows keeps them on screen.
        if (userList.size() == 0) {
            this.ptrl_listview.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(false);
            // Tapping the error view retries the first page through request().
            eaev.setErrClickListener(new EmptyAndErrView.Err() {
                @Override
                public void setErrClickListener() {
                    request();
                }
            });
        }
    }

    /**
     * Binds one RedMessageWithUser to each item_evaluate_message row: the author's head, name and
     * level, plus the message content and creation time.
     */
    private class MyAdapter extends BGAAdapterViewAdapter<RedMessageWithUser> {


        public MyAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }


        @Override
        protected void fillData(BGAViewHolderHelper helper, int position, final RedMessageWithUser model) {
            HeadView iv_evaluate_head = helper.getView(R.id.iv_evaluate_head);
            TextView tv_evaluate_name = helper.getView(R.id.tv_evaluate_name);
            LevelView tv_evaluate_leve = helper.getView(R.id.tv_evaluate_leve);
            TextView tv_evaluate_content = helper.getView(R.id.tv_evaluate_content);
            TextView tv_evaluate_time = helper.getView(R.id.tv_evaluate_time);
            iv_evaluate_head.setData(model.getUser().getIdCardStatus(), model.getUser().getHeadURL());
            // Set on every bind because row views may be reused for other items. The closure
            // captures this row's model, so a tap opens that user's personal page.
            iv_evaluate_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonalPageActivity.start(MessageEvaluateActivity.this, model.getUser().getUserId());
                }
            });
            tv_evaluate_name.setText(model.getUser().getName());
            tv_evaluate_leve.setData(model.getUser().getLevel());
            tv_evaluate_content.setText(model.getContent());
            // The creation time goes through StringUtils.getTimeInterval with the yyyy-MM-dd
            // pattern, and the result is shown unchanged.
            String t1 = StringUtils.getTimeInterval(model.getCreateTime(), "yyyy-MM-dd");
            tv_evaluate_time.setText(t1);
        }

    }
}

/*
 * Shows a paged pull-to-refresh list of user messages, and each row has a button that follows or
 * unfollows that message's user. init wires the title and listeners and loads the first page.
 * Pull-down reloads through requestFirst, which replaces userList, and pull-up appends the next
 * page through requestNext. Both then run initData, which creates the adapter once, passes it the
 * whole userList and switches between the list and the empty view. Long-pressing a row deletes the
 * message after confirmation, tapping a row opens the user's personal page, and updateErr shows a
 * retry view only when no rows are loaded.
 */
package com.dordelor.travelnotes.view.message.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.dordelor.travelnotes.view.mine.PersonalPageActivity;

import java.util.ArrayList;
import java.util.List;

/*
    * 我的粉丝
    * */

public class MessageFansActivity extends AbsBaseActivity {

    private MyTitle myTitle;
    private PullToRefreshListView ptrl_listview;
    private EmptyAndErrView eaev;
    /**
     * Created on the first initData call and reused for every later page.
     */
    private MyAdapter adapter;
    /**
     * Rows of the list. requestFirst replaces it, requestNext appends to it, and the tap and
     * long-press handlers index it with position - 1.
     */
    private List<RedMessageWithUser> userList = new ArrayList<>();

    @Override
    protected int getLayoutID() {
        return R.layout.activity_message_fans;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        myTitle = (MyTitle) findViewById(R.id.myTitle);
        ptrl_listview = (PullToRefreshListView) findViewById(R.id.ptrl_listview);
        eaev = (EmptyAndErrView) findViewById(R.id.empty_err);

        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.news_fans));
        // BOTH allows pull-down reload and pull-up paging. It drops to PULL_FROM_START when a
        // response says no more pages remain.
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
                new AlertView("删除消息", "你确定要删除该消息么?", null, null, new String[]{"取消", "确定"}, MessageFansActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int positions) {
                        // Only the second button, 确定 at index 1, deletes. 取消 at index 0 just
                        // closes the dialog.
                        if (positions == 1) {
                            // Row positions are one past the userList index, so position - 1 picks
                            // the item. Capturing the object lets remove(item) drop that exact
                            // message even if rows moved before the reply.
                            final RedMessageWithUser item = userList.get(position - 1);
                            NewsRequest.getInstance().deleteRedMessage(item.getRmId(), new MDBaseResponseCallBack<BaseResponse>() {
                                // A failed delete is ignored and the row stays.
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
                // Returning true consumes the long press, so the row's tap handler, which opens a
                // personal page, does not also run.
                return true;
            }
        });
        // Starts the first load. The adapter stays null until a response reaches initData.
        request();
    }


    private void request() {
        requestFirst();
    }

    /**
     * updateEmpty picks the list or the empty view first. Then the adapter, built only on the
     * first call, receives the current userList.
     */
    private void initData() {
        updateEmpty();
        if (adapter == null) {
            adapter = new MyAdapter(MessageFansActivity.this, R.layout.item_message_fans);
            ptrl_listview.setAdapter(adapter);
        }
        adapter.setData(userList);
        // The tap listener reads userList at tap time, so it follows the swapped reference after a
        // reload and always indexes the list currently shown.
        ptrl_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PersonalPageActivity.start(MessageFansActivity.this, userList.get(position - 1).getUser().getUserId());
            }
        });
    }

    private void requestFirst() {
        NewsRequest.getInstance().getRedMessageUserFavoriteListFirst(new MDBaseResponseCallBack<GetSystemRedMessageListResponse>() {
            @Override
            public void onError(Exception e) {
                updateErr();
                ptrl_listview.onRefreshComplete();
            }

            @Override
            public void onResponse(GetSystemRedMessageListResponse response) {
                // Clearing and then swapping the reference leaves userList holding only the first
                // page after a reload.
                userList.clear();
                userList = response.getUserList();
                // initData runs after every page. It hands userList to the adapter and rebinds the
                // listener, so the list always reflects the full userList.
                initData();
                ptrl_listview.onRefreshComplete();
                // Unlike paging, the first page sets the mode both ways. hasMore true restores
                // BOTH after an earlier last page, and false leaves only pull-down.
                if (!response.isHasMore()) {
                    ptrl_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    ptrl_listview.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        });
    }

    private void requestNext() {
        NewsRequest.getInstance().getRedMessageUserFavoriteNext(new MDBaseResponseCallBack<GetSystemRedMessageListResponse>() {
            @Override
            public void onError(Exception e) {
                ptrl_listview.onRefreshComplete();
            }

            @Override
            public void onResponse(GetSystemRedMessageListResponse response) {
                // The new page is appended to the loaded rows. For example, 20 loaded plus 20
                // received gives 40, and initData then hands all 40 to the reused adapter.
                userList.addAll(response.getUserList());
                initData();
                ptrl_listview.onRefreshComplete();
                // hasMore false disables pull-up, and nothing here turns it back on. Only a later
                // requestFirst with more pages restores BOTH.
                if (!response.isHasMore()) {
                    ptrl_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }


    /**
     * The null check covers userList after requestFirst has swapped in the response's list.
     * setShow(true) with setTv shows the empty text, whereas updateErr uses setShow(false).
     */
    private void updateEmpty() {
        // The list is hidden while empty and shown again once rows are loaded.
        if (userList == null || userList.size() <= 0) {
            this.ptrl_listview.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(true);
            eaev.setTv(getResources().getString(R.string.empter_fans));
        } else {
            this.ptrl_listview.setVisibility(View.VISIBLE);
            eaev.setVisibility(View.GONE);
        }
    }

    private void updateErr() {
        // The error view replaces the list only when no rows are loaded, so a failed reload over
        // existing rows leaves them visible.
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
     * Binds each RedMessageWithUser to an item_message_fans row: head, name, level, content and
     * creation time, plus a follow button whose look follows the model's favorite flag.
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
            final Button bt_tongyi = helper.getView(R.id.bt_tongyi);
            iv_evaluate_head.setData(model.getUser().getIdCardStatus(), model.getUser().getHeadURL());
            tv_evaluate_name.setText(model.getUser().getName());
            tv_evaluate_leve.setData(model.getUser().getLevel());
            tv_evaluate_content.setText(model.getContent());
            // The creation time goes through StringUtils.getTimeInterval with the yyyy-MM-dd
            // pattern and is shown unchanged.
            String t1 = StringUtils.getTimeInterval(model.getCreateTime(), "yyyy-MM-dd");
            tv_evaluate_time.setText(t1);
            // The button's selected state mirrors isIfUserFavorite, and the click handler reads
            // isSelected() to choose which request to send. So every bind must set the state and
            // the label together, since a reused row may still carry another item's look.
            boolean isAttention = model.isIfUserFavorite();
            if (isAttention) {
                bt_tongyi.setSelected(true);
                bt_tongyi.setText(getResources().getString(R.string.news_guan_zhued));
                bt_tongyi.setBackgroundResource(R.drawable.button2);
                bt_tongyi.setTextColor(getResources().getColor(R.color.T8));
            } else {
                bt_tongyi.setSelected(false);
                bt_tongyi.setText(getResources().getString(R.string.news_guan_zhu));
                bt_tongyi.setBackgroundResource(R.drawable.button);
                bt_tongyi.setTextColor(getResources().getColor(R.color.white));

            }
            // For example, a row whose ifUserFavorite is true shows news_guan_zhued on button2 and
            // is selected. A click sends delFavoriteUser, and on success the flag turns false and
            // the row shows news_guan_zhu on button, unselected. A second click then sends
            // userFavorite.
            bt_tongyi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bt_tongyi.isSelected()) {
                        // Selected means already followed, so this branch sends delFavoriteUser
                        // with the row user's id. Failures are ignored.
                        NewsRequest.getInstance().delFavoriteUser(model.getUser().getUserId(), new MDBaseResponseCallBack<BaseResponse>() {
                            @Override
                            public void onError(Exception e) {

                            }

                            @Override
                            public void onResponse(BaseResponse response) {
                                // The button flips only when the server answers, and errors leave
                                // it unchanged. The model keeps the new state for later rebinds.
                                model.setIfUserFavorite(false);
                                bt_tongyi.setSelected(!bt_tongyi.isSelected());
                                bt_tongyi.setText(getResources().getString(R.string.news_guan_zhu));
                                bt_tongyi.setBackgroundResource(R.drawable.button);
                                bt_tongyi.setTextColor(getResources().getColor(R.color.white));
                            }
                        });
                    } else {
                        // Unselected means not yet followed, so this branch sends userFavorite for
                        // the row's user. Failures are ignored.
                        NewsRequest.getInstance().userFavorite(model.getUser().getUserId(), new MDBaseResponseCallBack<BaseResponse>() {
                            @Override
                            public void onError(Exception e) {

                            }

                            @Override
                            public void onResponse(BaseResponse response) {
                                model.setIfUserFavorite(true);
                                // Toggling isSelected() here flips false to true, matching the
                                // flag just set, so the next click takes the unfollow branch.
                                bt_tongyi.setSelected(!bt_tongyi.isSelected());
                                bt_tongyi.setText(getResources().getString(R.string.news_guan_zhued));
                                bt_tongyi.setBackgroundResource(R.drawable.button2);
                                bt_tongyi.setTextColor(getResources().getColor(R.color.T8));
                            }
                        });
                    }
                }
            });
        }

    }
}

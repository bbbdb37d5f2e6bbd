/*
 * Lists visitor entries, each showing a user's head image, name, level and update time, in a
 * pull-to-refresh list. The list loads the first page on start, replaces it on pull-down and
 * appends further pages on pull-up. Each loader updates the shared userList and calls initData,
 * which creates the adapter once, rebinds the list and sets the tap handler that opens that user's
 * PersonalPageActivity. Pull-up is disabled once the server reports no more pages, and a failed
 * load shows the error view with a retry only while the list is empty.
 */
package com.dordelor.travelnotes.view.message.activity;

import android.content.Context;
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

import com.hyphenate.easeui.utils.HeadView;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.customView.EmptyAndErrView;
import com.dordelor.travelnotes.customView.LevelView;
import com.dordelor.travelnotes.model.UserInfoWithUpdateTime;
import com.dordelor.travelnotes.network.request.NewsRequest;
import com.dordelor.travelnotes.network.response.message.GetUserLogsResponse;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.utils.StringUtils;
import com.dordelor.travelnotes.view.mine.PersonalPageActivity;

import java.util.ArrayList;
import java.util.List;

/*
 访客
 */
public class MessageVisitorActivity extends AbsBaseActivity {
    private MyTitle myTitle;
    private PullToRefreshListView ptrl_listview;
    private EmptyAndErrView eaev;

    /**
     * Replaced by reference on a first-page load and appended to on later pages; the adapter and
     * the click listener both read it.
     */
    private List<UserInfoWithUpdateTime> userList = new ArrayList<>();
    private MyAdapter adapter;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_message_visitor;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        myTitle = (MyTitle) findViewById(R.id.myTitle);
        ptrl_listview = (PullToRefreshListView) findViewById(R.id.ptrl_listview);
        eaev = (EmptyAndErrView) findViewById(R.id.empty_err);
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.news_visitor));
        // Both directions are enabled until a response reports that no more pages exist.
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
        request();
    }

    private void request() {
        requestFirst();
    }


    /**
     * Runs after every successful load: it binds the current userList to the adapter, created
     * once, and re-registers the click listener against the current userList.
     */
    private void initData() {
        updateEmpty();
        if (adapter == null) {
            adapter = new MyAdapter(this, R.layout.item_message_visitor);
            ptrl_listview.setAdapter(adapter);
        }
        adapter.setData(userList);
        // The listener reads the userList field when a tap happens, so it follows the list even
        // after requestFirst replaces it; subtracting one maps row position 1 to index 0.
        ptrl_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PersonalPageActivity.start(MessageVisitorActivity.this,userList.get(position-1).getUserId());
            }
        });
    }

    private void requestFirst() {
        NewsRequest.getInstance().getUserLogsFirst(new MDBaseResponseCallBack<GetUserLogsResponse>() {
            @Override
            public void onError(Exception e) {
                updateErr();
                ptrl_listview.onRefreshComplete();

            }

            @Override
            public void onResponse(GetUserLogsResponse response) {
                // Clearing and then reassigning makes a pull-down show only the new first page
                // instead of appending to the old one.
                userList.clear();
                userList = response.getUserList();
                Log.i("YCS", "onResponse: userListsize:" + userList.size());
                initData();
                ptrl_listview.onRefreshComplete();
                // When no pages remain, pull-up is switched off; a later refresh that reports more
                // pages switches it back to BOTH.
                if (!response.isHasMore()) {
                    ptrl_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    ptrl_listview.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        });
    }

    private void requestNext() {
        NewsRequest.getInstance().getUserLogsNext(new MDBaseResponseCallBack<GetUserLogsResponse>() {
            @Override
            public void onError(Exception e) {
                // A failed next page keeps the visitors already shown and only stops the refresh
                // spinner, without showing the error view.
                ptrl_listview.onRefreshComplete();
            }

            @Override
            public void onResponse(GetUserLogsResponse response) {
                // New visitors are appended, so page order on screen follows the order of the
                // responses.
                userList.addAll(response.getUserList());
                initData();
                ptrl_listview.onRefreshComplete();
                if (!response.isHasMore()) {
                    ptrl_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }

    private void updateEmpty() {
        // A null list counts as empty and shows the no-visitors text in place of the list.
        if (userList == null || userList.size() <= 0) {
            ptrl_listview.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(true);
            eaev.setTv(getResources().getString(R.string.empter_visitor));
        } else {
            ptrl_listview.setVisibility(View.VISIBLE);
            eaev.setVisibility(View.GONE);
        }
    }

    private void updateErr() {
        // The error view takes over only when nothing has been loaded; its retry reloads the first
        // page, while a failure with visitors on screen leaves them visible.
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


    private class MyAdapter extends BGAAdapterViewAdapter<UserInfoWithUpdateTime> {
        public MyAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        @Override
        protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, UserInfoWithUpdateTime model) {
            HeadView iv_evaluate_head = viewHolderHelper.getView(R.id.iv_evaluate_head);
            TextView tv_evaluate_name = viewHolderHelper.getView(R.id.tv_evaluate_name);
            LevelView tv_evaluate_leve = viewHolderHelper.getView(R.id.tv_evaluate_leve);
            TextView tv_evaluate_content = (TextView) viewHolderHelper.getView(R.id.tv_evaluate_content);
            TextView tv_evaluate_time = viewHolderHelper.getView(R.id.tv_evaluate_time);
            // The head view is given both getIdCardStatus and getHeadURL from the model.
            iv_evaluate_head.setData(model.getIdCardStatus(), model.getHeadURL());
            tv_evaluate_name.setText(model.getName());
            tv_evaluate_leve.setData(model.getLevel());
            // The update time is formatted through StringUtils.getTimeInterval with a yyyy-MM-dd
            // pattern and shown as returned.
            String t1 = StringUtils.getTimeInterval(model.getUpdateTime(), "yyyy-MM-dd");
            tv_evaluate_time.setText(t1);

        }

    }
}

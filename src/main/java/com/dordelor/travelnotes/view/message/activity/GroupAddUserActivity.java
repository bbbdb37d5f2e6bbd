/*
 * Lets a group member pick friends to add to a group chat. When the stored "hasLogin" flag is
 * true, request reads the current members and the group id from the intent and fetches the friend
 * list. It drops friends already in the group, turns the rest into FriendsEntity rows and only
 * then calls initData. initData wires the title, the confirm button, the indexed list with its
 * adapter, and the search box. Confirm joins the adapter's selected ids into a comma-separated
 * string, posts them with the group id and closes the screen on success.
 */
package com.dordelor.travelnotes.view.message.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.model.FriendsEntity;
import com.dordelor.travelnotes.model.FriendsWithUser;
import com.dordelor.travelnotes.model.UserWithAuthenticationAndFavorite;
import com.dordelor.travelnotes.network.request.NewsRequest;
import com.dordelor.travelnotes.network.response.message.GetFriendsListResponse;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;
import com.dordelor.travelnotes.utils.MySharedpreferences;
import com.dordelor.travelnotes.utils.UserDataManeger;
import com.dordelor.travelnotes.view.indexableListView.IndexEntity;
import com.dordelor.travelnotes.view.indexableListView.IndexableStickyListView;
import com.dordelor.travelnotes.view.message.GroupAddUserAdapter;
import com.dordelor.travelnotes.view.mine.PersonalPageActivity;

import java.util.ArrayList;
import java.util.List;

public class GroupAddUserActivity extends AbsBaseActivity {

    private MyTitle myTitle;
    private IndexableStickyListView isl_listview;
    private GroupAddUserAdapter adapter;
    private EditText et_search;
    private String userIds;
    private String groupId;

    /**
     * Replaced in request by the intent's "datas" extra; its size goes into the title, and its
     * members are excluded from the choices.
     */
    private List<UserWithAuthenticationAndFavorite> datas = new ArrayList<>();//上一页群里用户
    private List<FriendsWithUser> userList = new ArrayList<>();
    private List<UserWithAuthenticationAndFavorite> userLists = new ArrayList<>();
    /**
     * Rows handed to the list; filled once in request before initData runs.
     */
    private List<FriendsEntity> entities = new ArrayList<>();
    /**
     * After confirm this points at the adapter's own selection list, so listToString changes the
     * adapter's state too.
     */
    private List<String> list = new ArrayList<>();
    @Override
    protected int getLayoutID() {
        return R.layout.activity_group_add_user;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        initView();
        // Without the login flag nothing is requested and initData never runs, so the title, list
        // and search box get no data or listeners.
        if(MySharedpreferences.getBoolean("hasLogin")){
            request();
        }

    }

    private void initView() {
        isl_listview = (IndexableStickyListView) findViewById(R.id.isl_listview);
        myTitle = (MyTitle) findViewById(R.id.myTitle);
        et_search = (EditText) findViewById(R.id.et_search);
    }

    private void request() {
        datas = (List<UserWithAuthenticationAndFavorite>)getIntent().getSerializableExtra("datas");
        groupId  = getIntent().getStringExtra("groupId");
        showLoading();
        NewsRequest.getInstance().getMyFiendsListFirst(new MDBaseResponseCallBack<GetFriendsListResponse>() {
            @Override
            public void onError(Exception e) {
                dismissLoading();
            }

            @Override
            public void onResponse(GetFriendsListResponse response) {
                dismissLoading();
                userList = response.getUserList();
                for(FriendsWithUser fwu:userList){
                    userLists.add(fwu.getUser());
                }
                // removeAll relies on equals of UserWithAuthenticationAndFavorite. For example, 5
                // friends of whom 2 equal current members leave 3 selectable rows.
                userLists.removeAll(datas);
                for(UserWithAuthenticationAndFavorite temp: userLists){
                    FriendsEntity entity = new FriendsEntity();
                    entity.setIdCardStatus(temp.getIdCardStatus());
                    entity.setUserId(temp.getUserId());
                    entity.setHeadUrl(temp.getHeadURL());
                    entity.setLevel(temp.getLevel());
                    entity.setName(temp.getName());
                    entities.add(entity);
                }
                // initData is called only here, after entities is filled, because bindDatas is
                // given the list as it stands at that moment.
                initData();
            }
        });
    }

    private void initData() {
        myTitle.setBack(this);
        // The group_user format receives the number of current members, not the number of
        // selectable friends.
        String str = String.format(getResources().getString(R.string.group_user), datas.size());
        myTitle.setTitleName(str);

        myTitle.setRightButton(getResources().getString(R.string.confirm2), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guards against taps before the adapter is created further down in initData.
                if(adapter!=null){
                    list =  adapter.getList();
                    userIds = listToString();
                    // null comes from listToString when no id was selected.
                    if(userIds==null){
                        Toast.makeText(GroupAddUserActivity.this,"请选择需要加入的用户",Toast.LENGTH_SHORT).show();
                    }else{
                        // onError is empty, so a failed request leaves the screen open without a
                        // message.
                        NewsRequest.getInstance().addUserToGroupTalk(groupId, userIds, new MDBaseResponseCallBack<BaseResponse>() {
                            @Override
                            public void onError(Exception e) {

                            }

                            @Override
                            public void onResponse(BaseResponse response) {
                                finish();
                            }
                        });
                    }

                }
            }
        });


        adapter = new GroupAddUserAdapter(this);
        isl_listview.setAdapter(adapter);
        // Binds the filtered friends; the list view groups them under index titles built through
        // the adapter.
        isl_listview.bindDatas(entities);

        //设置item 点击监听事件,
        isl_listview.setOnItemContentClickListener(new IndexableStickyListView.OnItemContentClickListener() {
            @Override
            public void onItemClick(View v, IndexEntity indexEntity) {//返回的对象为索引实体对象
                // Row taps open the friend's personal page; selection is handled separately by the
                // check image inside the row.
                PersonalPageActivity.start(GroupAddUserActivity.this, ((FriendsEntity) indexEntity).getUserId());
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit filters the list by the full current text of the search box.
                isl_listview.searchTextChange(et_search.getText().toString());
            }
        });
    }

    /**
     * Removes the current user's id, then joins the rest with commas. For example, [a, b] gives
     * "a,b", and an empty list gives null.
     */
    private String listToString() {
        String s = null;
        if (list.size() > 0) {
            list.remove(UserDataManeger.getInstance().getUserInfo().getUserId());
            StringBuffer sb = new StringBuffer();
            for (String s1 : list) {
                sb.append(s1).append(",");
            }
            String temp = sb.toString();
            // Cuts the trailing comma that was appended after the last id.
            s = temp.substring(0, temp.length() - 1);
        }
        return s;
    }

}

/*
 * Shows a chat group's details for the chat-SDK group id passed in the "groupId" extra. The title
 * shows the local conversation's message count, a switch mirrors a flag kept in the conversation's
 * ext field, and a grid lists the members. On each resume, request() chains three server calls: it
 * maps the SDK id to the server's group id, loads group info to decide whether the current user is
 * the owner, and then loads the members into the grid. Owners get two extra add and remove tiles
 * and a dissolve dialog, while others get a quit dialog; onDestroy writes the switch state back to
 * the conversation.
 */
package com.dordelor.travelnotes.view.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.utils.HeadView;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.customView.NewsSwitchView;
import com.dordelor.travelnotes.model.UserWithAuthenticationAndFavorite;
import com.dordelor.travelnotes.network.request.NewsRequest;
import com.dordelor.travelnotes.network.response.message.GetGroupTalkIdByHuanXinGroupIdResponse;
import com.dordelor.travelnotes.network.response.message.SelectTalkGroupInfoResponse;
import com.dordelor.travelnotes.network.response.message.SelectTalkGroupUserResponse;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;
import com.dordelor.travelnotes.utils.UserDataManeger;
import com.dordelor.travelnotes.view.mine.PersonalPageActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 内容：群聊详情
 */
public class GroupChatDetailActivity extends AbsBaseActivity {
    private MyTitle myTitle;
    private GridView group_grid;
    private TextView group_name;
    private NewsSwitchView group_xiaoxi;
    private Button bt_chat_exit;
    /**
     * Replaced by the member-list response each time it arrives; the adapter holds its own
     * reference to whichever list it was built with.
     */
    List<UserWithAuthenticationAndFavorite> userList = new ArrayList<>();
    /**
     * Server-side group id returned by the first call in request(); the add, remove, dissolve and
     * quit actions all send this rather than groupId, so they depend on that call having returned.
     */
    private String myGroupId;
    private String groupName;
    private String ownerId;
    private String userId;
    /**
     * Set from the group-info response by comparing the current user with the owner id; read by
     * the exit button and by the adapter's tile count, so before that response arrives the button
     * opens the quit dialog.
     */
    private boolean isMine;
    /**
     * Chat-SDK group id from the launching intent, used both as the local conversation key and as
     * input to the server id lookup.
     */
    private String groupId;
    private EMConversation conversation;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_group_chat_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        myTitle = (MyTitle) findViewById(R.id.myTitle);
        group_grid = (GridView) findViewById(R.id.group_grid);
        group_name = (TextView) findViewById(R.id.group_name);
        group_xiaoxi = (NewsSwitchView) findViewById(R.id.group_xiaoxi);
        bt_chat_exit = (Button) findViewById(R.id.bt_chat_exit);

        userId = UserDataManeger.getInstance().getUserInfo().getUserId();
        groupId = getIntent().getStringExtra("groupId");

        myTitle.setBack(this);
        // The local conversation is found by the SDK group id; its message count and ext field
        // feed the title and the switch below.
        conversation = EMClient.getInstance().chatManager().getConversation(groupId);
        int number = conversation.getAllMsgCount();
        if (number >= 0) {
            String string = getResources().getString(R.string.chat_number);
            // The chat_number resource is a format pattern with the count as its single argument,
            // so a count of 12 is substituted into it.
            String str = String.format(string, number);
            myTitle.setTitleName(str);
        }
        group_xiaoxi.setTv_text(getResources().getString(R.string.chat_xiaoxi));
        // The ext field holds the switch state as text written by onDestroy; empty means nothing
        // was saved yet and the switch starts off. parseBoolean gives true only for "true",
        // ignoring case, and false for any other text.
        String field = conversation.getExtField();
        if (TextUtils.isEmpty(field)) {
            group_xiaoxi.setDefultStatu(false);
        } else {
            try {
                group_xiaoxi.setDefultStatu(Boolean.parseBoolean(field));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        bt_chat_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isMine decides which dialog opens: owners are asked to dissolve the group,
                // members to quit it.
                if (isMine) {//群主
                    new AlertView("解散该群", "你确定要解散该群么?", null, null, new String[]{"取消", "确定"},
                            GroupChatDetailActivity.this, AlertView.Style.Alert, deleteListener).setCancelable(false).show();
                } else {//群员
                    new AlertView("退出该群", "你确定要退出该群么?", null, null, new String[]{"取消", "确定"},
                            GroupChatDetailActivity.this, AlertView.Style.Alert, exitListener).setCancelable(false).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running the chain on every resume refreshes the name, owner status and members after
        // returning from the add or remove screens.
        request();
    }

    private void request() {
        // Each step starts only inside the previous onResponse, because group info and members
        // need the server id; an error at any step ends the chain without touching the screen.
        NewsRequest.getInstance().getGroupTalkIdByHuanXinGroupId(groupId, new MDBaseResponseCallBack<GetGroupTalkIdByHuanXinGroupIdResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(GetGroupTalkIdByHuanXinGroupIdResponse response) {
                myGroupId = response.getGroupTalkId();
                NewsRequest.getInstance().selectTalkGroupInfo(myGroupId, new MDBaseResponseCallBack<SelectTalkGroupInfoResponse>() {
                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onResponse(SelectTalkGroupInfoResponse response) {
                        groupName = response.getGroupInfo().getName();
                        ownerId = response.getGroupInfo().getOwnerId();
                        group_name.setText(groupName);
                        if (userId.equals(ownerId)) {
                            isMine = true;
                        } else {
                            isMine = false;
                        }
                        NewsRequest.getInstance().selectTalkGroupUser(myGroupId, new MDBaseResponseCallBack<SelectTalkGroupUserResponse>() {
                            @Override
                            public void onError(Exception e) {

                            }

                            @Override
                            public void onResponse(SelectTalkGroupUserResponse response) {
                                userList = response.getUserList();
                                // A new adapter is built on each response, so the grid's tile
                                // count follows the isMine value set by the group-info step just
                                // before.
                                MyAdapter adapter = new MyAdapter(GroupChatDetailActivity.this, userList);
                                group_grid.setAdapter(adapter);

                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The selected state of the switch's image is the on/off value; concatenating with ""
        // stores "true" or "false", which init parses back next time.
        String temp = group_xiaoxi.getIv_switch().isSelected() + "";
        conversation.setExtField(temp);
    }

    private class MyAdapter extends BaseAdapter {
        private List<UserWithAuthenticationAndFavorite> list;
        private Context context;

        public MyAdapter(Context context, List<UserWithAuthenticationAndFavorite> list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            // For the owner, two trailing tiles are appended: with 5 members the count is 7,
            // position 6 is the minus tile, position 5 is the plus tile, and positions 0 to 4 map
            // to list entries.
            return isMine ? list.size() + 2 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_grid, null);
                holder.iv_head = (HeadView) convertView.findViewById(R.id.iv_head);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The tile checks come before list.get, so the two extra positions never index past
            // the member list.
            if (isMine && position == getCount() - 1) {//减号
                holder.tv_name.setText("");
                holder.iv_head.setData(R.drawable.reduce);
                // Click listeners are set again on every bind because a recycled convertView still
                // carries the listener of the position it last showed.
                holder.iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the removal screen with the current member list and the server
                        // group id.
                        GroupDelUserActivity.startSelf(context,list,myGroupId);
                    }
                });
            } else if (isMine && position == getCount() - 2) {//加号
                holder.tv_name.setText("");
                holder.iv_head.setData(R.drawable.increase);
                holder.iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, GroupAddUserActivity.class);
                        Bundle bundle = new Bundle();
                        // The member list travels as Serializable under "datas", the same key
                        // GroupDelUserActivity.startSelf uses, with the server id under "groupId".
                        bundle.putSerializable("datas", (Serializable) list);
                        intent.putExtras(bundle);
                        intent.putExtra("groupId", myGroupId);
                        startActivity(intent);
                    }
                });
            } else {
                final UserWithAuthenticationAndFavorite user = list.get(position);
                holder.tv_name.setText(user.getName());
                holder.iv_head.setData(user.getIdCardStatus(), user.getHeadURL());
                holder.iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonalPageActivity.start(GroupChatDetailActivity.this, user.getUserId());
                    }
                });
            }
            return convertView;
        }
    }

    private static class ViewHolder {
        HeadView iv_head;
        TextView tv_name;
    }

    /**
     * The dialog buttons are cancel then confirm, so position 1 is confirm; only then is the
     * dissolve request sent with a loading indicator, and success shows a toast and closes this
     * screen.
     */
    private OnItemClickListener deleteListener = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            if (position == 1) {
                showLoading();
                NewsRequest.getInstance().deleteGroupTalk(myGroupId, new MDBaseResponseCallBack<BaseResponse>() {
                    @Override
                    public void onError(Exception e) {
                        dismissLoading();
                    }

                    @Override
                    public void onResponse(BaseResponse response) {
                        dismissLoading();
                        Toast.makeText(GroupChatDetailActivity.this, "解散群组成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        }
    };

    /**
     * Same flow as deleteListener, but confirming sends the quit request for the current user
     * instead of dissolving the group.
     */
    private OnItemClickListener exitListener = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            if (position == 1) {
                showLoading();
                NewsRequest.getInstance().quitGroupTalk(myGroupId, new MDBaseResponseCallBack<BaseResponse>() {
                    @Override
                    public void onError(Exception e) {
                        dismissLoading();
                    }

                    @Override
                    public void onResponse(BaseResponse response) {
                        dismissLoading();
                        Toast.makeText(GroupChatDetailActivity.this, "退出该群成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        }
    };
}

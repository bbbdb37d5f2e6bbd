package com.dordelor.travelnotes.view.message.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.dordelor.travelnotes.HuanXing.MDModel;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseFragment;
import com.dordelor.travelnotes.customView.NewsItemView;
import com.dordelor.travelnotes.model.FriendsEntity;
import com.dordelor.travelnotes.model.FriendsWithUser;
import com.dordelor.travelnotes.model.RedBack;
import com.dordelor.travelnotes.model.User;
import com.dordelor.travelnotes.network.request.NewsRequest;
import com.dordelor.travelnotes.network.response.message.GetFriendsListResponse;
import com.dordelor.travelnotes.network.response.message.GetTrackPointResponse;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.utils.UserDataManeger;
import com.dordelor.travelnotes.view.indexableListView.IndexEntity;
import com.dordelor.travelnotes.view.indexableListView.IndexableStickyListView;
import com.dordelor.travelnotes.view.message.FriendsAdaper;
import com.dordelor.travelnotes.view.message.activity.ChatActivity;
import com.dordelor.travelnotes.view.message.activity.MessageEvaluateActivity;
import com.dordelor.travelnotes.view.message.activity.MessageFansActivity;
import com.dordelor.travelnotes.view.message.activity.MessageJieBanActivity;
import com.dordelor.travelnotes.view.message.activity.MessageLikeActivity;
import com.dordelor.travelnotes.view.message.activity.MessageSystemActivity;
import com.dordelor.travelnotes.view.message.activity.MessageVisitorActivity;
import com.dordelor.travelnotes.view.message.activity.NewFriendActivity;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageListener;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.utils.MDUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The Message tab: the message rows with their unread badges and the chats under them, and the
 * friends list; a chat or a friend opens the chat screen.
 */
public class MessageFragment extends AbsBaseFragment implements View.OnClickListener {

    private static final int[] ROW_IDS = {R.id.niv_message_system, R.id.niv_message_fans, R.id.niv_message_like,
            R.id.niv_message_evaluate, R.id.niv_message_jieban, R.id.niv_message_visitor, R.id.niv_message_friend};
    private static final int[] ROW_TITLES = {R.string.news_system_new, R.string.news_fans, R.string.news_favour,
            R.string.news_evaluate, R.string.news_mate, R.string.news_visitor, R.string.news_new_friend};
    private static final Class<?>[] ROW_SCREENS = {MessageSystemActivity.class, MessageFansActivity.class,
            MessageLikeActivity.class, MessageEvaluateActivity.class, MessageJieBanActivity.class,
            MessageVisitorActivity.class, NewFriendActivity.class};

    private final NewsItemView[] rows = new NewsItemView[ROW_IDS.length];
    private View ll_news;
    private LinearLayout ll_conversations;
    private IndexableStickyListView isl_friends;

    private final Runnable showConversations = new Runnable() {
        @Override
        public void run() {
            showConversations();
        }
    };

    private final EMMessageListener listener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(showConversations);
            }
        }
    };

    @Override
    protected int getLyoutID() {
        return R.layout.fragment_message;
    }

    @Override
    protected void init(Bundle savedInstanceState, View view) {
        for (int i = 0; i < ROW_IDS.length; i++) {
            rows[i] = (NewsItemView) view.findViewById(ROW_IDS[i]);
            rows[i].setStaticData(R.drawable.news_row_icon, getString(ROW_TITLES[i]));
            rows[i].setData(null, null);
            rows[i].setOnClickListener(this);
        }
        ll_news = view.findViewById(R.id.ll_message_news);
        ll_conversations = (LinearLayout) view.findViewById(R.id.ll_message_conversations);
        EMClient.getInstance().chatManager().addMessageListener(listener);
        isl_friends = (IndexableStickyListView) view.findViewById(R.id.isl_message_friends);
        isl_friends.setAdapter(new FriendsAdaper(getActivity()));
        isl_friends.setOnItemContentClickListener(new IndexableStickyListView.OnItemContentClickListener() {
            @Override
            public void onItemClick(View v, IndexEntity indexEntity) {
                FriendsEntity friend = (FriendsEntity) indexEntity;
                User user = new User();
                user.setUserId(friend.getUserId());
                user.setName(friend.getName());
                user.setHeadURL(friend.getHeadUrl());
                user.setIdCard(friend.getIdCardStatus());
                MDModel.getInstance().saveContact(user);
                startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", friend.getUserId()));
            }
        });
        view.findViewById(R.id.tv_message_news).setOnClickListener(this);
        view.findViewById(R.id.tv_message_friends).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            refresh();
        }
    }

    @Override
    public void onDestroyView() {
        EMClient.getInstance().chatManager().removeMessageListener(listener);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_message_news || v.getId() == R.id.tv_message_friends) {
            boolean friends = v.getId() == R.id.tv_message_friends;
            ll_news.setVisibility(friends ? View.GONE : View.VISIBLE);
            isl_friends.setVisibility(friends ? View.VISIBLE : View.GONE);
            return;
        }
        for (int i = 0; i < ROW_IDS.length; i++) {
            if (ROW_IDS[i] == v.getId()) {
                startActivity(new Intent(getActivity(), ROW_SCREENS[i]));
            }
        }
    }

    private void refresh() {
        showConversations();
        if (TextUtils.isEmpty(UserDataManeger.getInstance().getUserToken())) {
            return;
        }
        NewsRequest.getInstance().getTrackPoint(new MDBaseResponseCallBack<GetTrackPointResponse>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(GetTrackPointResponse response) {
                RedBack[] backs = {response.getSystem(), response.getFans(), response.getLike(),
                        response.getEvaluate(), response.getJieban(), response.getAccess()};
                for (int i = 0; i < backs.length; i++) {
                    rows[i].setData(null, backs[i] == null ? null : String.valueOf(backs[i].getCount()));
                }
            }
        });
        NewsRequest.getInstance().getMyFiendsListFirst(new MDBaseResponseCallBack<GetFriendsListResponse>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(GetFriendsListResponse response) {
                if (response.getUserList() == null) {
                    // a refused request: ExceptionBroadCast tells the user
                    return;
                }
                List<FriendsEntity> entities = new ArrayList<>();
                for (FriendsWithUser friend : response.getUserList()) {
                    FriendsEntity entity = new FriendsEntity();
                    entity.setUserId(friend.getUser().getUserId());
                    entity.setName(friend.getUser().getName());
                    entity.setHeadUrl(friend.getUser().getHeadURL());
                    entity.setIdCardStatus(friend.getUser().getIdCardStatus());
                    entity.setLevel(friend.getUser().getLevel());
                    entities.add(entity);
                }
                isl_friends.bindDatas(entities);
            }
        });
    }

    /**
     * The signed-in user's chats under the message rows, pinned ones first, then the newest: the
     * other side's name and avatar (a group's name), the last message and the unread count.
     */
    private void showConversations() {
        if (getActivity() == null) {
            return;
        }
        List<EMConversation> chats = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) {
                chats.add(conversation);
            }
        }
        Collections.sort(chats, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation x, EMConversation y) {
                if (pinned(x) != pinned(y)) {
                    return pinned(x) ? -1 : 1;
                }
                return Long.compare(y.getLastMessage().getMsgTime(), x.getLastMessage().getMsgTime());
            }
        });
        ll_conversations.removeAllViews();
        for (EMConversation conversation : chats) {
            final String id = conversation.conversationId();
            EMMessage last = conversation.getLastMessage();
            final boolean group = last.getChatType() == EMMessage.ChatType.GroupChat;
            String name = id;
            String avatar = null;
            if (group) {
                EMGroup chatGroup = EMClient.getInstance().groupManager().getGroup(id);
                name = chatGroup == null ? id : chatGroup.getGroupName();
            } else {
                MDUser user = MDModel.getInstance().getFriendEaseUserInfo(id, showConversations);
                if (user != null) {
                    name = user.getNick();
                    avatar = user.getAvatar();
                }
            }
            NewsItemView row = new NewsItemView(getActivity(), null);
            row.setStaticData(R.drawable.ease_default_avatar, name);
            if (!TextUtils.isEmpty(avatar)) {
                Glide.with(this).load(avatar).into((ImageView) row.findViewById(R.id.iv_head));
            }
            row.setData(last.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) last.getBody()).getMessage() : "",
                    String.valueOf(conversation.getUnreadMsgCount()));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), ChatActivity.class).putExtra(EaseConstant.EXTRA_USER_ID, id)
                            .putExtra(EaseConstant.EXTRA_CHAT_TYPE, group ? EaseConstant.CHATTYPE_GROUP : EaseConstant.CHATTYPE_SINGLE));
                }
            });
            ll_conversations.addView(row);
        }
    }

    /** The chat settings keep "pinned##muted" in the conversation's ext field (SingleChatDetailActivity). */
    private static boolean pinned(EMConversation conversation) {
        String[] parts = conversation.getExtField().split("##");
        return parts.length == 2 && Boolean.parseBoolean(parts[0]);
    }
}

/*
 * Shows one Hyphenate conversation as a plain list of "name: text" lines and sends text messages
 * into it. init reads the target id and chat type, looks up the conversation, and wires the title,
 * the send button, the long-press menu and, for groups, the '@' watcher. It also sends a forwarded
 * text if "forward_msg_id" names one, and registers the message listener that onDestroy removes.
 * refresh is the single redraw path: it marks all messages read, reloads them into messages and
 * rebuilds the adapter. It runs after sending, deleting, receiving and name lookups, and keeps
 * messages aligned with the list rows that long presses index into.
 */
package com.dordelor.travelnotes.view.message.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import com.dordelor.travelnotes.HuanXing.ChatDialog;
import com.dordelor.travelnotes.HuanXing.ForwardMessageActivity;
import com.dordelor.travelnotes.HuanXing.GroupUserActivity;
import com.dordelor.travelnotes.HuanXing.MDModel;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.model.User;
import com.dordelor.travelnotes.utils.UserDataManeger;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageListener;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.utils.MDUser;

import java.util.List;

/**
 * A conversation with a friend (chatType 1) or a group (chatType 2, "userId" = the chat group id):
 * its messages and an input that sends a text message. A long press opens ChatDialog; "@" in a
 * group picks a member; the title's right button opens the chat's settings.
 */
public class ChatActivity extends AbsBaseActivity {

    /**
     * Request code for the group member picker opened when '@' is typed.
     */
    private static final int REQUEST_AT_USER = 1;

    private MyTitle myTitle;
    private ListView lv_chat;
    private EditText et_chat;
    private String toChatUsername;
    private int chatType;
    private EMConversation conversation;
    /**
     * Replaced on every refresh; positions in lv_chat index straight into this list.
     */
    private List<EMMessage> messages;
    private ArrayAdapter<String> adapter;

    private final EMMessageListener listener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> list) {
            // Messages for other conversations are ignored. Each matching message queues a refresh
            // on the UI thread, the only place the views may be touched.
            for (EMMessage message : list) {
                if (toChatUsername.equals(message.conversationId())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refresh();
                        }
                    });
                }
            }
        }
    };

    @Override
    protected int getLayoutID() {
        return R.layout.activity_chat;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        myTitle = (MyTitle) findViewById(R.id.myTitle);
        lv_chat = (ListView) findViewById(R.id.lv_chat);
        et_chat = (EditText) findViewById(R.id.et_chat);
        toChatUsername = getIntent().getStringExtra(EaseConstant.EXTRA_USER_ID);
        // Without a type extra the chat is treated as single.
        chatType = getIntent().getIntExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        // Looked up once and reused by refresh, delete and read marking for the screen's whole
        // life.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);

        myTitle.setBack(this);
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
            // Group titles are set once here, falling back to the id when the group is unknown;
            // single-chat titles are set in refresh.
            myTitle.setTitleName(group == null ? toChatUsername : group.getGroupName());
        }
        myTitle.setRightButton(getString(R.string.chat_detail), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatType == EaseConstant.CHATTYPE_GROUP) {
                    startActivity(new Intent(ChatActivity.this, GroupChatDetailActivity.class).putExtra("groupId", toChatUsername));
                } else {
                    startActivity(new Intent(ChatActivity.this, SingleChatDetailActivity.class).putExtra("userId", toChatUsername));
                }
            }
        });

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        lv_chat.setAdapter(adapter);
        lv_chat.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The position works as an index because refresh adds exactly one adapter row per
                // message, in the same order.
                showMenu(messages.get(position));
                return true;
            }
        });
        findViewById(R.id.bt_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(et_chat.getText().toString());
                // The input is cleared whether or not send accepted the text, so blank input is
                // simply emptied.
                et_chat.setText("");
            }
        });
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            et_chat.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Fires only when exactly one character was inserted and it is '@'. Typing "hi
                    // @" triggers on the fourth keystroke; pasting longer text that contains '@'
                    // does not.
                    if (count == 1 && s.charAt(start) == '@') {
                        startActivityForResult(new Intent(ChatActivity.this, GroupUserActivity.class)
                                .putExtra("groupId", toChatUsername), REQUEST_AT_USER);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        // The same extra key that showMenu passes to ForwardMessageActivity; only a text body is
        // resent, and other message kinds are skipped.
        String forwardId = getIntent().getStringExtra("forward_msg_id");
        EMMessage forward = forwardId == null ? null : EMClient.getInstance().chatManager().getMessage(forwardId);
        if (forward != null && forward.getBody() instanceof EMTextMessageBody) {
            send(((EMTextMessageBody) forward.getBody()).getMessage());
        }
        // The listener is a final field, so onDestroy removes the very object registered here.
        EMClient.getInstance().chatManager().addMessageListener(listener);
        refresh();
    }

    @Override
    protected void onDestroy() {
        EMClient.getInstance().chatManager().removeMessageListener(listener);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AT_USER && resultCode == RESULT_OK) {
            final String userId = data.getStringExtra("username");
            Runnable insert = new Runnable() {
                @Override
                public void run() {
                    // Appends the picked member's name and a space after the '@' the user typed.
                    et_chat.append(nick(userId) + " ");
                }
            };
            // When the user info is already at hand, insert runs now; otherwise it runs only if
            // MDModel later invokes the callback it was given.
            if (MDModel.getInstance().getFriendEaseUserInfo(userId, insert) != null) {
                insert.run();
            }
        }
    }

    /** An empty or blank text is not sent. */
    private void send(String text) {
        // Trimming makes text such as "   " count as empty.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(text, toChatUsername);
        // createTxtSendMessage builds a single-chat message, so group sends switch the chat type
        // before sending.
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        refresh();
    }

    private void refresh() {
        // The single-chat title is recomputed on every refresh, so it changes from the id to the
        // nick once MDModel has it.
        if (chatType != EaseConstant.CHATTYPE_GROUP) {
            myTitle.setTitleName(nick(toChatUsername));
        }
        // Runs on every refresh, so messages received while the screen is open are marked read
        // too.
        conversation.markAllMessagesAsRead();
        messages = conversation.getAllMessages();
        adapter.clear();
        for (EMMessage message : messages) {
            // Non-text bodies show as the sender's name followed by empty text.
            String text = message.getBody() instanceof EMTextMessageBody
                    ? ((EMTextMessageBody) message.getBody()).getMessage() : "";
            adapter.add(nick(message.getFrom()) + ": " + text);
        }
    }

    private void showMenu(final EMMessage message) {
        final ChatDialog dialog = new ChatDialog(this, message);
        dialog.setListenerIm(new ChatDialog.ImChatDialog() {
            @Override
            public void setListener(int position) {
                dialog.dismiss();
                // Menu positions: 0 copies the text, 1 deletes, any other value forwards.
                if (position == 0) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, ((EMTextMessageBody) message.getBody()).getMessage()));
                } else if (position == 1) {
                    // Removed from the local conversation, then refresh rebuilds the rows so
                    // positions stay aligned with messages.
                    conversation.removeMessage(message.getMsgId());
                    refresh();
                } else {
                    startActivity(new Intent(ChatActivity.this, ForwardMessageActivity.class)
                            .putExtra("forward_msg_id", message.getMsgId()));
                }
            }
        });
        dialog.show();
    }

    /**
     * The name of a chat user: the signed-in user's, else the one MDModel holds; a missing one
     * shows as the id until MDModel has fetched it, then the screen shows it again.
     */
    private String nick(String userId) {
        User me = UserDataManeger.getInstance().getUserInfo();
        // The signed-in user's own name comes from the cache with no lookup.
        if (userId.equals(me.getUserId())) {
            return me.getName();
        }
        // The callback is refresh, so a name fetched later redraws the whole list and title.
        MDUser user = MDModel.getInstance().getFriendEaseUserInfo(userId, new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
        // Falls back to the id for both an unknown user and a known user with an empty nick.
        return user == null || TextUtils.isEmpty(user.getNick()) ? userId : user.getNick();
    }
}

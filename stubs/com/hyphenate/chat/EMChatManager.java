package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Easemob chat SDK's EMChatManager: each user's conversations, kept in the app's
 * process; the calls answer for the signed-in user. sendMessage and deliverMessage stand for the
 * chat server passing a message on and handing one to this device.
 */
public class EMChatManager {

    private final Map<String, Map<String, EMConversation>> byUser = new HashMap<String, Map<String, EMConversation>>();
    private final List<EMMessageListener> listeners = new ArrayList<EMMessageListener>();

    EMChatManager() {
    }

    /** A user's conversations; those of the signed-in user when user is null. */
    private Map<String, EMConversation> conversations(String user) {
        if (user == null) {
            user = EMClient.getInstance().getCurrentUser();
        }
        Map<String, EMConversation> map = byUser.get(user);
        if (map == null) {
            map = new LinkedHashMap<String, EMConversation>();
            byUser.put(user, map);
        }
        return map;
    }

    private EMConversation conversation(String user, String id) {
        EMConversation conversation = conversations(user).get(id);
        if (conversation == null) {
            conversation = new EMConversation(id);
            conversations(user).put(id, conversation);
        }
        return conversation;
    }

    /** The conversation with a user or group, made empty on first use. */
    public EMConversation getConversation(String id) {
        return conversation(null, id);
    }

    public Map<String, EMConversation> getAllConversations() {
        return Collections.unmodifiableMap(conversations(null));
    }

    /** Conversations are kept in memory, so they are loaded already. */
    public void loadAllConversations() {
    }

    public EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations(null).values()) {
            EMMessage message = conversation.getMessage(msgId, false);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /**
     * Files the message in the sender's conversation and, as the chat server does, as received in
     * each recipient's: the peer of a one-to-one chat, or every other member of the group. A
     * recipient who is signed in here gets it through deliverMessage.
     */
    public void sendMessage(EMMessage message) {
        getConversation(message.conversationId()).add(message);
        List<String> recipients = new ArrayList<String>();
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(message.getTo());
            if (group != null) {
                recipients.addAll(group.getMembers());
            }
        } else {
            recipients.add(message.getTo());
        }
        recipients.remove(message.getFrom());
        for (String user : recipients) {
            EMMessage received = message.receivedCopy();
            if (user.equals(EMClient.getInstance().getCurrentUser())) {
                deliverMessage(received);
            } else {
                conversation(user, received.conversationId()).add(received);
            }
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The chat server's side: a message reaches this device; the listeners hear of it on the main thread. */
    public void deliverMessage(final EMMessage message) {
        EMClient.getInstance().post(new Runnable() {
            @Override
            public void run() {
                getConversation(message.conversationId()).add(message);
                for (EMMessageListener listener : new ArrayList<EMMessageListener>(listeners)) {
                    listener.onMessageReceived(Collections.singletonList(message));
                }
            }
        });
    }
}

package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Easemob chat SDK's EMChatManager: the signed-in user's conversations, kept in
 * the app's process. deliverMessage stands for the chat server handing a message to this device.
 */
public class EMChatManager {

    private final Map<String, Map<String, EMConversation>> byUser = new HashMap<String, Map<String, EMConversation>>();
    private final List<EMMessageListener> listeners = new ArrayList<EMMessageListener>();

    EMChatManager() {
    }

    private Map<String, EMConversation> conversations() {
        String user = EMClient.getInstance().getCurrentUser();
        Map<String, EMConversation> map = byUser.get(user);
        if (map == null) {
            map = new LinkedHashMap<String, EMConversation>();
            byUser.put(user, map);
        }
        return map;
    }

    /** The conversation with a user or group, made empty on first use. */
    public EMConversation getConversation(String id) {
        EMConversation conversation = conversations().get(id);
        if (conversation == null) {
            conversation = new EMConversation(id);
            conversations().put(id, conversation);
        }
        return conversation;
    }

    public Map<String, EMConversation> getAllConversations() {
        return Collections.unmodifiableMap(conversations());
    }

    /** Conversations are kept in memory, so they are loaded already. */
    public void loadAllConversations() {
    }

    public EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations().values()) {
            EMMessage message = conversation.getMessage(msgId, false);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    public void sendMessage(EMMessage message) {
        getConversation(message.conversationId()).add(message);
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

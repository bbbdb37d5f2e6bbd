package com.hyphenate.chat;

import java.util.List;

/**
 * Stand-in for the Easemob chat SDK's EMMessageListener: told of messages that reach this device.
 */
public interface EMMessageListener {

    void onMessageReceived(List<EMMessage> messages);
}

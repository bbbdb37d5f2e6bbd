/*
 * Adds a single chatState flag to BaseResponse. It reads false until set, and its bean property
 * name matches the field.
 */
package com.dordelor.travelnotes.network.response.message;

import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

public class FriendsChatSettingsResponse extends BaseResponse {
    private boolean chatState;

    public boolean isChatState() {
        return chatState;
    }

    public void setChatState(boolean chatState) {
        this.chatState = chatState;
    }
}

/*
 * Wraps a single String groupTalkId on top of BaseResponse. It stays null until set and is
 * returned exactly as stored.
 */
package com.dordelor.travelnotes.network.response.message;

import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

public class GetGroupTalkIdByHuanXinGroupIdResponse extends BaseResponse {

    private String groupTalkId;

    public String getGroupTalkId() {
        return groupTalkId;
    }

    public void setGroupTalkId(String groupTalkId) {
        this.groupTalkId = groupTalkId;
    }
}

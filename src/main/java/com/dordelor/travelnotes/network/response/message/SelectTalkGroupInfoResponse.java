/*
 * Wraps one GroupTalk as groupInfo on top of BaseResponse. It is null until set and returned
 * exactly as stored.
 */
package com.dordelor.travelnotes.network.response.message;

import com.dordelor.travelnotes.model.GroupTalk;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

public class SelectTalkGroupInfoResponse extends BaseResponse {

    private GroupTalk groupInfo;

    public GroupTalk getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupTalk groupInfo) {
        this.groupInfo = groupInfo;
    }
}

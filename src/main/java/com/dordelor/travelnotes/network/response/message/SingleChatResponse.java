/*
 * Adds one isOk flag to BaseResponse. Its accessor names give the bean property ok, and it reads
 * false until set.
 */
package com.dordelor.travelnotes.network.response.message;

import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

public class SingleChatResponse extends BaseResponse {
    private boolean isOk;

    public boolean isOk() {
        return isOk;
    }

    public void setOk(boolean ok) {
        isOk = ok;
    }
}

/*
 * A response holding a title and a subtitle, which Gson fills from the JSON fields of the same
 * names; either stays null when its field is missing.
 */
package com.dordelor.travelnotes.network.response.home;

import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

public class ShareResponse extends BaseResponse {
    private String title;
    private String subtitle;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}

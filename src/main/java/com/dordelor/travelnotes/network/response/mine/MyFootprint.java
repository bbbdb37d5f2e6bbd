/*
 * A response whose footprintList Gson fills with Footprint entries from the answer. hasMore
 * carries the server's flag for further entries and stays false when that field is missing.
 */
package com.dordelor.travelnotes.network.response.mine;

import com.dordelor.travelnotes.model.Footprint;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;
import java.util.List;

public class MyFootprint extends BaseResponse {
    private List<Footprint> footprintList;
    private boolean hasMore;

    public List<Footprint> getFootprintList() {
        return footprintList;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}

package com.dordelor.travelnotes.network.response.home;

import com.dordelor.travelnotes.model.JournalDetailsWithItems;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

/**
 * A travel note, and whether the viewer collected (isFav) and liked (isLike) it.
 */
public class TourDetail extends BaseResponse {
    private JournalDetailsWithItems journalDetail;
    private boolean isFav;
    private boolean isLike;

    public JournalDetailsWithItems getJournalDetail() {
        return journalDetail;
    }

    public boolean isFav() {
        return isFav;
    }

    public boolean isLike() {
        return isLike;
    }
}

/*
 * Holds one page of a journal list response: the journals plus a flag telling whether more pages
 * follow, on top of the error model inherited from BaseResponse.
 */
package com.dordelor.travelnotes.network.response.mine;

import com.dordelor.travelnotes.model.JournalWithCountAndOwnerAndPoint;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

import java.util.List;

/**
 * <pre>
 *伪代码：
 * List<JournalWithCountAndOwnerAndPoint>: 	游记列表
 * hasMore:					    	        是否还有更多
 * </pre>
 *
 */

public class CollectionTour extends BaseResponse {

        /*
        游记信息列表
         */

     private List<JournalWithCountAndOwnerAndPoint> journalList;

     /*
     是否还有更多
      */

     private boolean hasMore;

    /**
     * Returns null until setJournalList runs, since the field has no initializer, so callers
     * should check before iterating.
     */
    public List<JournalWithCountAndOwnerAndPoint> getJournalList() {
        return journalList;
    }

    public void setJournalList(List<JournalWithCountAndOwnerAndPoint> journalList) {
        this.journalList = journalList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}

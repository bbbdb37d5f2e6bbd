/*
 * Bundles one JiebanWithTagsNPersonsNRequire with isFavourite, isLike and an int
 * jiebanPeopleStatus on top of BaseResponse.
 */
package com.dordelor.travelnotes.network.response.mate;

import com.dordelor.travelnotes.model.JiebanWithTagsNPersonsNRequire;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

public class MateDetailsResponse extends BaseResponse {
    /**
     * The accessors expose this field as favourite and the isLike field as like, not under the
     * field names.
     */
    private boolean isFavourite;//收藏状态
    private JiebanWithTagsNPersonsNRequire jieban;//结伴详情
    private boolean isLike;//点赞状态
    /**
     * Starts at -1 rather than Java's default of 0. A status that was never set therefore stays
     * distinguishable from a set value of 0.
     */
    private int jiebanPeopleStatus = -1;//结伴人员状态，默认-1

    public int getJiebanPeopleStatus() {
        return jiebanPeopleStatus;
    }

    public void setJiebanPeopleStatus(int jiebanPeopleStatus) {
        this.jiebanPeopleStatus = jiebanPeopleStatus;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public JiebanWithTagsNPersonsNRequire getJieban() {
        return jieban;
    }

    public void setJieban(JiebanWithTagsNPersonsNRequire jieban) {
        this.jieban = jieban;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }
}

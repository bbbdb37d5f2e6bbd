/*
 * Holds six RedBack values (system, evaluate, jieban, fans, like and access), each with its own
 * getter and setter on top of BaseResponse. No list or paging flag is involved, and each value is
 * set independently of the others.
 */
package com.dordelor.travelnotes.network.response.message;

import com.dordelor.travelnotes.model.RedBack;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

public class GetTrackPointResponse extends BaseResponse {
    /**
     * Each of the six starts null, so check every one before use, since any of them may be left
     * unset.
     */
    private RedBack system;
    private RedBack evaluate;
    private RedBack jieban;
    private RedBack fans;
    private RedBack like;
    private RedBack access;

    public RedBack getSystem() {
        return system;
    }

    public void setSystem(RedBack system) {
        this.system = system;
    }

    public RedBack getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(RedBack evaluate) {
        this.evaluate = evaluate;
    }

    public RedBack getJieban() {
        return jieban;
    }

    public void setJieban(RedBack jieban) {
        this.jieban = jieban;
    }

    public RedBack getFans() {
        return fans;
    }

    public void setFans(RedBack fans) {
        this.fans = fans;
    }

    public RedBack getLike() {
        return like;
    }

    public void setLike(RedBack like) {
        this.like = like;
    }

    public RedBack getAccess() {
        return access;
    }

    public void setAccess(RedBack access) {
        this.access = access;
    }
}

/*
 * Carries the footprintId returned for a newly added footprint; it reads 0 until set, alongside
 * the inherited error model.
 */
package com.dordelor.travelnotes.network.response.publish;

import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

public class PublishTrack extends BaseResponse {

    /*
  FootprintId=新增足迹Id 标签Id
     */
    private int footprintId;

    public int getFootprintId() {
        return footprintId;
    }

    public void setFootprintId(int footprintId) {
        this.footprintId = footprintId;
    }
}

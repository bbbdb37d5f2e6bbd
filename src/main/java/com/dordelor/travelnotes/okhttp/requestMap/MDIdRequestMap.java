/*
 * Request map that adds a fixed "lawyerId" entry on top of the token entry from its superclass.
 */
package com.dordelor.travelnotes.okhttp.requestMap;

public class MDIdRequestMap extends MDTokenRequestMap {

    public MDIdRequestMap() {

        // 用户主键id
        String lawyerId = "1001";
        if (lawyerId != null) {
            put("lawyerId", lawyerId);
        }
    }
}

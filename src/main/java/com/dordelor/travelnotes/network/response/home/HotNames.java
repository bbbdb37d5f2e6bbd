/*
 * A response body whose wordList array Gson fills from the answer's JSON; it stays null when the
 * field is missing.
 */
package com.dordelor.travelnotes.network.response.home;

import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

/**
 * Hot search words.
 */
public class HotNames extends BaseResponse {
    private String[] wordList;

    public String[] getWordList() {
        return wordList;
    }
}

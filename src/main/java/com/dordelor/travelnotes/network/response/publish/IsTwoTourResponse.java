/*
 * Answers whether a journal may be inserted through a single boolean, which reads false until
 * setCanInsertJournal runs, plus the inherited error model.
 */
package com.dordelor.travelnotes.network.response.publish;

import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

/**
 * <pre>
伪代码：
canInsertJournal 布尔值	是否可以插入游记
 </pre>
 *
 */

public class IsTwoTourResponse extends BaseResponse {
    /*
    canInsertJournal 布尔值	是否可以插入游记
     */
    private boolean canInsertJournal;

    public boolean isCanInsertJournal() {
        return canInsertJournal;
    }

    public void setCanInsertJournal(boolean canInsertJournal) {
        this.canInsertJournal = canInsertJournal;
    }
}

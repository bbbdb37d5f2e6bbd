/*
 * Base for the response classes, keeping an ErrorModel in the package-private field err behind
 * getErrorModel and setErrorModel, and marked Serializable.
 */
package com.dordelor.travelnotes.okhttp.Response;

import app.notes.travel.baselibrary.bean.ErrorModel;

import java.io.Serializable;

/**
 * Description :请求错误基类
 */

public class BaseResponse implements Serializable{

    ErrorModel err;

    public ErrorModel getErrorModel() {
        return err;
    }


    public void setErrorModel(ErrorModel errorModel) {
        this.err = errorModel;
    }

}

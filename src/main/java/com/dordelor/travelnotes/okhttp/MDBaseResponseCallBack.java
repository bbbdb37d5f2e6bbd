package com.dordelor.travelnotes.okhttp;

/**
 * Description :带有返回类型的解析
 */

public abstract class MDBaseResponseCallBack<T> {
    /**
     * 请求成功response handler
     *
     * @param responseObj
     */
    public abstract void onResponse(T responseObj);

    /**
     * 请求失败response handler
     *
     * @param e
     */
    public abstract void onError( Exception e);
}

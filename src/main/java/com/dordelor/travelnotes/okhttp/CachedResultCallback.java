package com.dordelor.travelnotes.okhttp;

/**
 * Description :增加缓存服务接口
 */

public abstract class CachedResultCallback<T> extends MDBaseResponseCallBack<T> {
    /**
     * 缓存数据读取完成后的数据返回
     *
     * @param model
     */
    public abstract void onCacheResponse(T model);
}

package com.dordelor.travelnotes.customView.widget;

/**
 * Wheel 滚动监听
 * 这是一个监听滚动状态的接口
 */
public interface OnWheelScrollListener {

    /**
     * Callback listener invoked when scrolling started.
     *
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback listener fot invoked when scrolling finished.
     *
     * 当滚动结束的时候调用
     *
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);

}

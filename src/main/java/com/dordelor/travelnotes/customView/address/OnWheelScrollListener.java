package com.dordelor.travelnotes.customView.address;

/**
 * Brackets a scroll: started before movement, finished once the wheel stops.
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);

}

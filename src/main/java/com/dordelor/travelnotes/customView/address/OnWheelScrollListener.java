/*
 * Declares scroll start and scroll finish callbacks, each given the WheelView involved.
 */
package com.dordelor.travelnotes.customView.address;

import com.dordelor.travelnotes.customView.widget.WheelView;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);

}

package com.dordelor.travelnotes.customView.address;

import com.dordelor.travelnotes.customView.widget.WheelView;

/**
 * Fired with the previous and new index when the wheel's current item changes.
 */
public interface OnWheelChangedListener {

    /**
     * call back when wheelview's value changed
     * @param wheel
     * @param oldValue old int value
     * @param newValue new int value
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);

}

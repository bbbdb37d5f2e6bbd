package com.dordelor.travelnotes.customView.widget;

/**
 * Wheel clicked listener interface.
 * The interface that may be used to receive events when wheel item was clicked.
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when item clicked
     *
     * @param wheel     the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}

/*
 * Declares item count, item text by index, and maximum item length.
 */
package com.dordelor.travelnotes.customView.address;

public interface WheelAdapter {

    public int getItemsCount();

    public String getItem(int index);

    int getMaximumLength();

}

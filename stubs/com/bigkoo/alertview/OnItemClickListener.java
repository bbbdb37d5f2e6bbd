// Stand-in for the AlertView library (com.bigkoo.alertview): the listener told which button was tapped.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    /** position is the index in the "others" array; -1 is the cancel button. */
    void onItemClick(Object o, int position);
}

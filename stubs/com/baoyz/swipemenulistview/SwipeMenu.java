// Stand-in for the swipe menu list library (com.baoyz.swipemenulistview): the buttons of one row's menu,
// in the order they were added (that order is the index reported on a tap).
package com.baoyz.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    final List<SwipeMenuItem> items = new ArrayList<>();

    public SwipeMenu(Context context) {
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}

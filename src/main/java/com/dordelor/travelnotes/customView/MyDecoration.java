package com.dordelor.travelnotes.customView;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * Divider between RecyclerView items, drawn with the theme's list divider; orientation 1 = vertical list.
 */
public class MyDecoration extends DividerItemDecoration {

    public MyDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}

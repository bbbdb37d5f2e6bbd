package com.dordelor.travelnotes.view.publish.tour.recyclerhelper;

import android.support.v7.widget.RecyclerView;

/**
 * Told when a row of the tour list should start being dragged.
 */
public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}

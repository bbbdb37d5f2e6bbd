package com.dordelor.travelnotes.view.publish.tour;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list manager for the tour list, which sits inside a ScrollView; the support
 * library's LinearLayoutManager already measures all rows for a wrap_content RecyclerView.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}

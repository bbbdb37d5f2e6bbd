package com.dordelor.travelnotes.view.indexableListView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Makes the rows of IndexableStickyListView: a title view per section and a holder per item.
 */
public abstract class IndexableAdapter<T extends IndexEntity> {

    protected abstract TextView onCreateTitleViewHolder(ViewGroup parent);

    protected abstract ViewHolder onCreateViewHolder(ViewGroup parent);

    protected abstract void onBindViewHolder(ViewHolder holder, T entity);

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}

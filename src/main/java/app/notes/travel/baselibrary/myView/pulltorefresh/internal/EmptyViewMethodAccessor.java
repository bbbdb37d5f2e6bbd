package app.notes.travel.baselibrary.myView.pulltorefresh.internal;

import android.view.View;

/**
 * Allows us to access the {@link AdapterView#setEmptyView(android.view.View)} method in the AbsListView class.
 * setEmptyViewInternal(View emptyView) 用于内部加载空视图 ，不能被用于与外部之间接的操作
 */
public interface EmptyViewMethodAccessor {

    /**
     * Public entry point for callers outside the library to set the empty view.
     */
    public void setEmptyView(View emptyView);

    /**
     * Kept for the library's own empty-view loading and not meant for outside callers.
     */
    public void setEmptyViewInternal(View emptyView);
}

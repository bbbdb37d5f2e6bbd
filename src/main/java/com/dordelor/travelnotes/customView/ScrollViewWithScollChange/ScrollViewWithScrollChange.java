/*
 * ScrollView that forwards each scroll position change to at most one registered listener. The
 * view passes itself along so a listener can tell which view moved.
 */
package com.dordelor.travelnotes.customView.ScrollViewWithScollChange;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll change to a listener.
 */
public class ScrollViewWithScrollChange extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(ScrollViewWithScrollChange scrollView, int x, int y, int oldx, int oldy);
    }

    /**
     * Null until set. While it is null, changes are not reported.
     */
    private ScrollViewListener scrollViewListener;

    public ScrollViewWithScrollChange(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps a single listener: a new one replaces the old, and passing null stops reporting.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The superclass is updated first, and only then are the new and old offsets forwarded.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}

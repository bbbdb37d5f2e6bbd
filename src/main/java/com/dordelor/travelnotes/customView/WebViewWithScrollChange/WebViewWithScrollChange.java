/*
 * WebView that forwards each scroll offset change to at most one registered ScrollInterface. The
 * new and previous left/top offsets are passed through as received.
 */
package com.dordelor.travelnotes.customView.WebViewWithScrollChange;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports each scroll change to a ScrollInterface.
 */
public class WebViewWithScrollChange extends WebView {

    public interface ScrollInterface {
        void onSChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * Null until set. While it is null, scroll changes are not forwarded.
     */
    private ScrollInterface scrollInterface;

    public WebViewWithScrollChange(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds one receiver only; a later call replaces the earlier one.
     */
    public void setOnCustomScroolChangeListener(ScrollInterface scrollInterface) {
        this.scrollInterface = scrollInterface;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Forwarding happens only after the superclass has handled the change.
        if (scrollInterface != null) {
            scrollInterface.onSChanged(l, t, oldl, oldt);
        }
    }
}

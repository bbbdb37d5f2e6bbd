/*
 * Compound view that inflates a layout holding an empty-state panel and an error panel, and shows
 * one of them at a time.
 */
package com.dordelor.travelnotes.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordelor.travelnotes.R;

public class EmptyAndErrView extends RelativeLayout {

    private LinearLayout empty;
    private TextView tv_empty;
    private LinearLayout err;

    /**
     * The only constructor takes an AttributeSet, the one used when the view is inflated from XML.
     */
    public EmptyAndErrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.empty_err_view, this, true);
        empty = (LinearLayout) inflate.findViewById(R.id.empty);
        tv_empty = (TextView) inflate.findViewById(R.id.tv_empty);
        err = (LinearLayout) inflate.findViewById(R.id.err);
    }

    /**
     * true shows the empty panel and hides the error panel, and false does the reverse, so after
     * any call exactly one panel is visible.
     */
    public void setShow(boolean isEmpty) {
        if (isEmpty) {
            empty.setVisibility(VISIBLE);
            err.setVisibility(GONE);
        } else {
            err.setVisibility(VISIBLE);
            empty.setVisibility(GONE);
        }
    }

    /**
     * Each call replaces the error panel's click handler, and the callback fires on a tap anywhere
     * on that panel.
     */
    public void setErrClickListener(final Err listener) {
        err.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.setErrClickListener();
            }
        });
    }

    /**
     * Changes only the empty panel's text.
     */
    public void setTv(String msg) {
        tv_empty.setText(msg);
    }

    public interface Err {
        void setErrClickListener();
    }
}

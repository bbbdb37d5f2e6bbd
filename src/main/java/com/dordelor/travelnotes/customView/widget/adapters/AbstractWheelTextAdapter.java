/*
 * Base wheel adapter that turns getItemText(index) into a centred, padded TextView. A recycled
 * view is reused when it is a TextView. Subclasses supply only the text.
 */
package com.dordelor.travelnotes.customView.widget.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Text items for the wheel: one centred TextView per item, filled from getItemText(index).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Any recycled view that is not a TextView is dropped and a new one is made.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Gravity, size and padding are reapplied on every call, so a reused view ends up styled
        // the same as a new one.
        view.setGravity(Gravity.CENTER);
        view.setTextSize(18);
        // 12dp of padding, which is 24 px at density 2.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(getItemText(index));
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // No empty-item view is built; callers get null.
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}

/*
 * Adapter over a fixed string array: one centred TextView per string, with the position doubling
 * as the id. Rows are built on first use and recycled afterwards.
 */
package com.dordelor.travelnotes.customView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * WheelWidget's list: one text row per string.
 */
public class WheelAdapter extends BaseAdapter {

    private final Context context;
    private final String[] data;

    public WheelAdapter(Context context, String[] data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null array gives zero rows rather than an exception.
        return data == null ? 0 : data.length;
    }

    @Override
    public Object getItem(int position) {
        // No bounds check: a position outside the array throws ArrayIndexOutOfBoundsException.
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because every recycled view passed back is a row this adapter created.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(context);
            row.setGravity(Gravity.CENTER);
            // Gravity and minimum height are set only on new rows; recycled rows keep them. 44dp
            // is 88 px at density 2.
            row.setMinHeight((int) (44 * context.getResources().getDisplayMetrics().density));
        }
        row.setText(data[position]);
        return row;
    }
}

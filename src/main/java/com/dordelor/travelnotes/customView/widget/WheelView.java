/*
 * Picker list that wraps a WheelViewAdapter in a BaseAdapter and sends every row tap to all
 * registered clicking listeners. In measuring, it caps its height to a chosen number of rows. Set
 * the adapter with setViewAdapter; setVisibleItems can come before or after, since it requests a
 * new layout.
 */
package com.dordelor.travelnotes.customView.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dordelor.travelnotes.customView.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker list: shows the adapter's items, a given number at a time, and tells the clicking
 * listeners which item was tapped.
 */
public class WheelView extends ListView {

    /**
     * Called in the order added. Adding the same listener twice makes it fire twice, and there is
     * no way to remove one.
     */
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();
    /**
     * Default of 5 rows.
     */
    private int visibleItems = 5;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (OnWheelClickedListener listener : clickingListeners) {
                    listener.onItemClicked(WheelView.this, position);
                }
            }
        });
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // Asks for a new layout so onMeasure applies the new count.
        requestLayout();
    }

    public void setViewAdapter(final WheelViewAdapter viewAdapter) {
        // The wheel adapter has no id or item object, so both getItem and getItemId return the
        // position.
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return viewAdapter.getItemsCount();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Building and recycling views is left to the wheel adapter.
                return viewAdapter.getItem(position, convertView, parent);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is capped only when rows exist and there are more items than visibleItems. It
        // uses the first row's height times the count. For example, 40 px rows, 5 visible and 12
        // items give 200 px. Rows of unequal height would be cut or leave gaps.
        if (getChildCount() > 0 && getAdapter().getCount() > visibleItems) {
            setMeasuredDimension(getMeasuredWidth(), getChildAt(0).getMeasuredHeight() * visibleItems);
        }
    }
}

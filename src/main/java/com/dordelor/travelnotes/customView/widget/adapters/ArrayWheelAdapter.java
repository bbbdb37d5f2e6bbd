package com.dordelor.travelnotes.customView.widget.adapters;

import android.content.Context;

import com.dordelor.travelnotes.model.District;

import java.util.List;

/**
 * Wheel adapter for a list of districts.
 * Each item's text is the district's name.
 */
public class ArrayWheelAdapter<T extends District> extends AbstractWheelTextAdapter {
    // items
    private List<T> items;

    /**
     * Constructor
     *
     * @param context the current context
     * @param items   the mItems
     */
    public ArrayWheelAdapter(Context context, List<T> items) {
        super(context);

        this.items = items;
    }

    /**
     * Returns null for an index outside the list and when the district's name is null. The list is
     * kept by reference, not copied.
     */
    @Override
    public CharSequence getItemText(int index) {
        String name = null;
        if (index >= 0 && index < items.size()) {
            T item = items.get(index);
            name = item.getName();
        }
        return name;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }
}

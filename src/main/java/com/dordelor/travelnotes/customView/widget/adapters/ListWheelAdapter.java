package com.dordelor.travelnotes.customView.widget.adapters;

import android.content.Context;

import java.util.List;

/**
 * Wheel adapter for a list of arbitrary items; shows CharSequence items as they are
 * and other items by their toString().
 */
public class ListWheelAdapter<T> extends AbstractWheelTextAdapter {

    //items
    private List<T> list;

    public ListWheelAdapter(Context context, List<T> list) {
        super(context);
        this.list = list;
    }

    /**
     * Returns null for an index outside the list. CharSequence items are returned as they are, so
     * any spans keep their styling.
     */
    @Override
    public CharSequence getItemText(int index) {
        CharSequence charSequence = null;

        if (index >= 0 && index < list.size()){
            T item = list.get(index);
            if (item instanceof CharSequence) {
                charSequence = (CharSequence) item;
            } else {
                charSequence = item.toString();
            }
        }
        return charSequence;
    }

    @Override
    public int getItemsCount() {
        return list.size();
    }
}

// Stand-in for the flow layout library (com.zhy.view.flowlayout): a FlowLayout of tags from a TagAdapter;
// a tap toggles the tag's selection (within the max-select limit) and then tells the listener.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter adapter;
    private int maxSelectCount = -1;
    private final Set<Integer> selected = new HashSet<>();
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    /**
     * The library also reads a max_select attribute from attrs. This stub ignores attrs, so only
     * setMaxSelectCount sets the limit.
     */
    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        onAdapterChanged();
    }

    /** -1 means no limit. */
    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    void onAdapterChanged() {
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(v, position);
                    if (onTagClickListener != null) onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                }
            });
            // The adapter's view is added as is, so getChildAt returns it directly. The library
            // instead wraps each tag in its own checkable container.
            addView(tag);
        }
        Set<Integer> preset = adapter.getPreCheckedList();
        for (Integer p : preset) {
            if (p >= 0 && p < getChildCount()) mark(p, true);
        }
    }

    private void toggle(View v, int position) {
        if (selected.contains(position)) {
            mark(position, false);
        } else if (maxSelectCount == 1 && selected.size() == 1) {
            mark(selected.iterator().next(), false);
            mark(position, true);
        } else if (maxSelectCount < 0 || selected.size() < maxSelectCount) {
            mark(position, true);
        }
    }

    private void mark(int position, boolean on) {
        if (on) selected.add(position); else selected.remove(position);
        View tag = getChildAt(position);
        tag.setSelected(on);
        if (tag instanceof Checkable) ((Checkable) tag).setChecked(on);
    }
}

/*
 * Shows a filterable, sectioned list in a FrameLayout that holds one ListView. bindDatas stores
 * the source list and runs searchTextChange with an empty filter. That rebuilds the flat rows
 * list: matching entities sorted by section letter with "#" last, each run of one letter preceded
 * by that letter as a String title row. The private rowAdapter reads rows and passes title rows
 * and entity rows to the client IndexableAdapter, and nothing is shown until setAdapter has been
 * called. Item clicks reach the listener only for entity rows.
 */
package com.dordelor.travelnotes.view.indexableListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A list sorted by IndexEntity's section letter, with a title row before each section; the search
 * text keeps only the items whose name contains it.
 */
public class IndexableStickyListView extends FrameLayout {

    private final ListView listView;
    /**
     * Mixes String title rows and IndexEntity item rows; the element's type alone decides how
     * getItemViewType, getView and the click handler treat each position.
     */
    private final List<Object> rows = new ArrayList<Object>();
    private List<? extends IndexEntity> datas = new ArrayList<IndexEntity>();
    private IndexableAdapter adapter;
    private OnItemContentClickListener listener;

    public IndexableStickyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView.setAdapter(rowAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Title rows are Strings, so a tap on a section title is ignored.
                if (listener != null && rows.get(position) instanceof IndexEntity) {
                    listener.onItemClick(view, (IndexEntity) rows.get(position));
                }
            }
        });
    }

    public <T extends IndexEntity> void setAdapter(IndexableAdapter<T> adapter) {
        this.adapter = adapter;
        // Needed because getCount reports 0 while no adapter is set, so rows built earlier by
        // bindDatas appear only after this refresh.
        rowAdapter.notifyDataSetChanged();
    }

    public <T extends IndexEntity> void bindDatas(List<T> datas) {
        this.datas = datas;
        // With empty text, contains("") is true for every non-null name, so all named items are
        // shown.
        searchTextChange("");
    }

    public void searchTextChange(String text) {
        List<IndexEntity> items = new ArrayList<IndexEntity>();
        for (IndexEntity entity : datas) {
            // Items with a null name are dropped here, which keeps the comparator's
            // getName().compareTo from meeting null.
            if (entity.getName() != null && entity.getName().contains(text)) {
                items.add(entity);
            }
        }
        Collections.sort(items, new Comparator<IndexEntity>() {
            @Override
            public int compare(IndexEntity a, IndexEntity b) {
                // Same letter: ordered by full name in plain String order, so case matters.
                // Different letters: "#" goes last, otherwise letters compare alphabetically.
                // Example: indexes "B", "#", "A" sort to A, B, #.
                return a.getIndex().equals(b.getIndex()) ? a.getName().compareTo(b.getName())
                        : a.getIndex().equals("#") ? 1 : b.getIndex().equals("#") ? -1 : a.getIndex().compareTo(b.getIndex());
            }
        });
        rows.clear();
        for (IndexEntity entity : items) {
            // A title is added whenever the letter changes. The last row is always an entity here,
            // because each title is followed at once by its entity, so the cast holds. Example:
            // Anna, Ben, Bob gives "A", Anna, "B", Ben, Bob.
            if (rows.isEmpty() || !((IndexEntity) rows.get(rows.size() - 1)).getIndex().equals(entity.getIndex())) {
                rows.add(entity.getIndex());
            }
            rows.add(entity);
        }
        rowAdapter.notifyDataSetChanged();
    }

    public void setOnItemContentClickListener(OnItemContentClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemContentClickListener {
        void onItemClick(View v, IndexEntity indexEntity);
    }

    private final BaseAdapter rowAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Zero rows while no adapter is set keeps getView from calling into a null adapter.
            return adapter == null ? 0 : rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types make the ListView recycle title views only into title rows and holder
            // views only into entity rows, which is what makes the convertView casts in getView
            // hold.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof IndexEntity ? 1 : 0;
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(int position, View convertView, ViewGroup parent) {
            Object row = rows.get(position);
            if (!(row instanceof IndexEntity)) {
                TextView title = convertView != null ? (TextView) convertView : adapter.onCreateTitleViewHolder(parent);
                title.setText((String) row);
                return title;
            }
            IndexableAdapter.ViewHolder holder;
            if (convertView == null) {
                holder = adapter.onCreateViewHolder(parent);
                // The holder is kept as the view's tag so that a recycled view can find it again
                // in the else branch.
                holder.itemView.setTag(holder);
            } else {
                holder = (IndexableAdapter.ViewHolder) convertView.getTag();
            }
            adapter.onBindViewHolder(holder, (IndexEntity) row);
            return holder.itemView;
        }
    };
}

/*
 * Binds a list of tour items to rows that show either their text or, when the text is empty, a
 * picture loaded from a local file path. The adapter keeps the very list passed to its
 * constructor, so add, addAll, onItemMove and the delete dialog all change the caller's list, and
 * getItems returns that same live, reordered list. A long press hands the row to the
 * OnStartDragListener to start a drag. A tap on a text row sends the text and the row's position
 * to TourTextActivity, with the request code PublishTourStep2Activity.TOUR_TEXT_CHANGE.
 */
package com.dordelor.travelnotes.view.publish.tour;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.model.PublishTourContent;
import com.dordelor.travelnotes.view.publish.tour.recyclerhelper.OnStartDragListener;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * The items of a tour being written, text or image. A long press starts dragging a row, a tap on
 * a text opens it in TourTextActivity for editing, the delete icon removes a row after asking.
 */
public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder> {

    /**
     * Must be an Activity, because the text click casts it to Activity to call
     * startActivityForResult.
     */
    private final Context mContext;
    private final OnStartDragListener mDragStartListener;
    /**
     * Held by reference, not copied, so a change made through the adapter or through the caller's
     * reference is seen by both.
     */
    private final List<PublishTourContent> mItems;

    public RecyclerListAdapter(Context context, OnStartDragListener dragStartListener, List<PublishTourContent> items) {
        mContext = context;
        mDragStartListener = dragStartListener;
        mItems = items;
    }

    public void add(PublishTourContent item) {
        mItems.add(item);
        // Redraws every row rather than only the inserted one.
        notifyDataSetChanged();
    }

    /**
     * degree is the photo's EXIF rotation; the file is shown as it is.
     */
    public void add(PublishTourContent item, int degree) {
        add(item);
    }

    public void addAll(List<PublishTourContent> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public List<PublishTourContent> getItems() {
        return mItems;
    }

    public void onItemMove(int from, int to) {
        // Swaps the two entries and tells the view the row moved; for neighbouring positions a
        // swap equals a move, e.g. [A,B,C] with (1,2) becomes [A,C,B].
        Collections.swap(mItems, from, to);
        notifyItemMoved(from, to);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false takes layout params from the RecyclerView without attaching
        // the row, which the RecyclerView attaches itself.
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_publish_tour, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final PublishTourContent item = mItems.get(position);
        // A row counts as text only when its text is non-empty; any other item goes to the image
        // branch and its getImg is read as a file path.
        boolean isText = !TextUtils.isEmpty(item.getText());
        // Both visibilities are set on every bind because holders are reused: a holder that last
        // showed a picture must hide it when bound to text.
        holder.text.setVisibility(isText ? View.VISIBLE : View.GONE);
        holder.img.setVisibility(isText ? View.GONE : View.VISIBLE);
        if (isText) {
            holder.text.setText(item.getText());
        } else {
            // Decodes the file into at most a 400x400 box keeping its aspect ratio, showing the
            // placeholder while loading and the error drawable if the file can't be loaded.
            Picasso.with(mContext).load(new File(item.getImg())).placeholder(R.drawable.ic_gf_default_photo)
                    .error(R.drawable.ic_error).resize(400, 400).centerInside().into(holder.img);
        }
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mDragStartListener.onStartDrag(holder);
                // Returning true consumes the long press, so no click is fired after it.
                return true;
            }
        });
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TourTextActivity.class);
                intent.putExtra("content", item.getText());
                // The position is read at click time, not captured at bind, so after drags or
                // deletes it still names the row's current place.
                intent.putExtra("index", holder.getAdapterPosition());
                ((Activity) mContext).startActivityForResult(intent, PublishTourStep2Activity.TOUR_TEXT_CHANGE);
            }
        });
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mContext).setMessage("您确定要删除？").setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The position is read when the confirm button is pressed, so it
                                // reflects any moves made while the dialog was open.
                                mItems.remove(holder.getAdapterPosition());
                                notifyDataSetChanged();
                            }
                        }).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Looks up the three child views once per inflated row, so binds reuse them instead of
     * searching the tree again.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView text;
        final ImageView img;
        final View del;

        ItemViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.tv_item_publish_tour_text);
            img = (ImageView) itemView.findViewById(R.id.iv_item_publish_tour_img);
            del = itemView.findViewById(R.id.iv_item_publish_tour_del);
        }
    }
}

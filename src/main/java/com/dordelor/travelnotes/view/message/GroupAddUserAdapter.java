/*
 * Shows friends in an indexable list as selectable rows and tracks which user ids have been
 * checked. Title and row views are built the same way as in the plain friend list. Each row also
 * has a check image whose selected state mirrors whether its user id is in the list field. Tapping
 * the image toggles that state and adds or removes the id, and callers read the chosen ids through
 * getList.
 */
package com.dordelor.travelnotes.view.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.HeadView;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.customView.LevelView;
import com.dordelor.travelnotes.model.FriendsEntity;
import com.dordelor.travelnotes.view.indexableListView.IndexableAdapter;

import java.util.ArrayList;
import java.util.List;

public class GroupAddUserAdapter extends IndexableAdapter<FriendsEntity> {
    private Context mContext;
    /**
     * User ids of checked rows, in the order they were checked. It lives in the adapter rather
     * than in the rows, so selection survives view recycling and scrolling.
     */
    private List<String> list = new ArrayList<>();

    public GroupAddUserAdapter(Context context) {
        this.mContext = context;
    }


    @Override
    protected TextView onCreateTitleViewHolder(ViewGroup parent) {
        return (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_head_friends_adaper, parent, false).findViewById(R.id.tv);
    }

    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_group_del, parent, false);
        return new FriendsHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, final FriendsEntity cityEntity) {
        final FriendsHolder mHolder = (FriendsHolder) holder;
        mHolder.iv_head.setData(cityEntity.getIdCardStatus(), cityEntity.getHeadUrl());
        if (TextUtils.isEmpty(cityEntity.getName())) {
            mHolder.tv_name.setText("未设置");
        } else {
            mHolder.tv_name.setText(cityEntity.getName());
        }
        Log.i("YCS", "onBindViewHolder: level" + cityEntity.getLevel());
        mHolder.tv_lv.setData(cityEntity.getLevel());
        // The state is restored from the list on every bind, because a recycled row may still show
        // the check state of the entity it showed before.
        mHolder.iv_cb.setSelected(list.contains(cityEntity.getUserId()));
        // A new listener is set on every bind, so the closure captures the entity now bound to
        // this row rather than an earlier one.
        mHolder.iv_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is toggled first and then read, so the new state decides whether to
                // add or remove. For example, an unchecked row becomes selected and its id is
                // appended.
                mHolder.iv_cb.setSelected(!mHolder.iv_cb.isSelected());
                if (mHolder.iv_cb.isSelected()) {//勾
                    list.add(cityEntity.getUserId());
                } else {
                    // List.remove(Object) drops the first matching id. An id is added only when
                    // its row goes from unselected to selected, so one removal undoes one
                    // addition.
                    list.remove(cityEntity.getUserId());
                }
            }
        });

    }

    /**
     * Returns the live list, not a copy, so changes a caller makes are seen by later binds and
     * taps.
     */
    public List<String> getList() {
        return list;
    }

    private class FriendsHolder extends ViewHolder {
        HeadView iv_head;
        TextView tv_name;
        LevelView tv_lv;
        ImageView iv_cb;
        public FriendsHolder(final View view) {
            super(view);
            iv_head = (HeadView) view.findViewById(R.id.iv_head);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_lv = (LevelView) view.findViewById(R.id.tv_lv);
            iv_cb = (ImageView) view.findViewById(R.id.iv_cb);
        }
    }


}

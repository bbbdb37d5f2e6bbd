/*
 * Supplies an indexable list with friend rows. Section titles are single TextViews taken from a
 * header layout, and each FriendsEntity row shows a head image, a name and a level. The base
 * adapter calls onCreateTitleViewHolder and onCreateViewHolder to build views, then
 * onBindViewHolder to fill a row. FriendsHolder keeps the looked-up child views, so binding does
 * no view lookups.
 */
package com.dordelor.travelnotes.view.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.easeui.utils.HeadView;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.customView.LevelView;
import com.dordelor.travelnotes.model.FriendsEntity;
import com.dordelor.travelnotes.view.indexableListView.IndexableAdapter;

public class FriendsAdaper extends IndexableAdapter<FriendsEntity> {
    private Context mContext;

    public FriendsAdaper(Context context) {
        this.mContext = context;
    }


    @Override
    protected TextView onCreateTitleViewHolder(ViewGroup parent) {
        // The header layout is inflated without attaching it to parent, and only its inner
        // TextView with id tv is returned, not the layout root.
        return (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_head_friends_adaper, parent, false).findViewById(R.id.tv);
    }

    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_friends_adapter, parent, false);
        return new FriendsHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, FriendsEntity cityEntity) {
        // The cast holds because onCreateViewHolder in this class returns only FriendsHolder
        // instances.
        FriendsHolder mHolder = (FriendsHolder) holder;
        mHolder.iv_head.setData(cityEntity.getIdCardStatus(),cityEntity.getHeadUrl());
        // TextUtils.isEmpty is true for null or empty text, so a row with no name shows a fixed
        // placeholder instead of a blank.
        if(TextUtils.isEmpty(cityEntity.getName())) {
            mHolder.tv_name.setText("未设置");
        }else{
            mHolder.tv_name.setText(cityEntity.getName());
        }
        mHolder.tv_grade.setData(cityEntity.getLevel());
    }

    private class FriendsHolder extends ViewHolder {
        HeadView iv_head;
        TextView tv_name;
        LevelView tv_grade;

        public FriendsHolder(View view) {
            super(view);
            iv_head = (HeadView) view.findViewById(R.id.iv_head);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_grade = (LevelView) view.findViewById(R.id.tv_grade);
        }
    }
}

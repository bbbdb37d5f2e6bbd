/*
 * Avatar view that inflates headview into itself and holds the avatar image iv_head and a second
 * image, iv_v. setData(int, String) shows iv_v only when idCardStatus is exactly 3 and loads path
 * through Glide with the GlideUtils transform. The int overload sets a drawable directly, and
 * setScype switches the avatar to FIT_XY.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.R;

public class HeadView extends RelativeLayout {
    private Context mContext;

    private ImageView iv_head;
    private ImageView iv_v;
    public HeadView(Context context) {
        super(context);
        init(context);
    }

    public HeadView(Context context,AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        this.mContext=context;
        View view =LayoutInflater.from(mContext).inflate(R.layout.headview,this,true);
        iv_head= (ImageView) view.findViewById(R.id.iv_head_custom);
        iv_v= (ImageView) view.findViewById(R.id.iv_v);
    }



    public void setData(int idCardStatus,String path){

        if (idCardStatus==3){
            iv_v.setVisibility(VISIBLE);
        }else {
            iv_v.setVisibility(GONE);
        }
        // A null or empty path, or an exception thrown while setting up the Glide request, falls
        // back to ease_default_avatar; the placeholder covers the image while it loads.
        if (!TextUtils.isEmpty(path)){
            try {
                Glide.with(mContext).load(path).placeholder(R.drawable.ease_default_avatar).
                        transform(new GlideUtils(mContext)).into(iv_head);
            }catch (Exception e){
                iv_head.setImageResource(R.drawable.ease_default_avatar);
            }
        }else {
            iv_head.setImageResource(R.drawable.ease_default_avatar);
        }
    }
    public void setData(int value){
        iv_head.setImageResource(value);
    }
    public void setScype(){
        iv_head.setScaleType(ImageView.ScaleType.FIT_XY);
    }
}

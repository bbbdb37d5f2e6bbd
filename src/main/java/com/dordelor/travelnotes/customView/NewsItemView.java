/*
 * Row view for a message list: an icon and title that are set once, plus an optional content line
 * and an optional badge that hide themselves when they have nothing to show.
 */
package com.dordelor.travelnotes.customView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordelor.travelnotes.R;

public class NewsItemView extends RelativeLayout {
    private ImageView iv_head;
    private TextView tv_item_title;
    private TextView tv_item_content;
    private TextView tv_item_red;
    public NewsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    private void initView(Context context) {
        // The layout is attached to this view, so the looked-up children live inside it.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_info_fragment, this, true);
        RelativeLayout rl_item_info = (RelativeLayout) inflate.findViewById(R.id.rl_item_info);
        iv_head = (ImageView) inflate.findViewById(R.id.iv_head);
        tv_item_title = (TextView) inflate.findViewById(R.id.tv_item_title);
        tv_item_content = (TextView) inflate.findViewById(R.id.tv_item_content);
        tv_item_red = (TextView) inflate.findViewById(R.id.tv_item_red);
    }
    /**
     * Content is hidden when null or empty, and shown with the given text otherwise. The badge is
     * hidden for null, empty or the string "0", so a zero count takes no space. Any other string,
     * such as "3", is shown as given.
     */
    public void setData(String content, String tvRed){
        if (TextUtils.isEmpty(content)) {
            tv_item_content.setVisibility(GONE);
        } else {
            tv_item_content.setText(content);
            tv_item_content.setVisibility(VISIBLE);
        }
        if (TextUtils.isEmpty(tvRed)||"0".equals(tvRed)) {
            tv_item_red.setVisibility(GONE);
        } else {
            tv_item_red.setText(tvRed);
            tv_item_red.setVisibility(VISIBLE);
        }
    }

    /**
     * Sets only the icon and title, which setData never touches, so the two methods can be called
     * in either order.
     */
    public void setStaticData(int resId,String title){
        iv_head.setImageResource(resId);
        tv_item_title.setText(title);
    }
}

/*
 * Compound picker view made of a title, a ListView of strings and two optional buttons. Its click
 * handlers are wired once in init and forward to callback fields that may be set later. Every
 * handler checks its field for null, so a tap with no callback set does nothing. Item taps are
 * resolved against the array passed to setData.
 */
package com.dordelor.travelnotes.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dordelor.travelnotes.R;

public class WheelWidget extends LinearLayout {
    private View mView;
    private ListView listview;
    private TextView clear;
    private TextView confirm;
    private TextView title;
    private WheelAdapter adapter;
    private MyOnItemClick listener;
    private String[] list;
    private Context context;
    private OnLeftClick onLeftClick;
    private OnRightClick onRightClick;

    public WheelWidget(Context context) {//获得在java代码中new出来的类对象的实例
        super(context);
        this.context = context;
        init();
    }

    public WheelWidget(Context context, AttributeSet attrs) {//xml中的从布局文件是通过此构造函数
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        // Inflating with attachToRoot true returns this widget as mView, so the lookups below
        // search its own children.
        mView = LayoutInflater.from(context).inflate(R.layout.layout_my_wheel, this, true);
        clear = (TextView) mView.findViewById(R.id.clear);
        confirm = (TextView) mView.findViewById(R.id.confirm);
        title = (TextView) mView.findViewById(R.id.tv_layout_my_wheel_title);
        listview = (ListView) mView.findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // position indexes the array from setData, so tapping the third row sends
                    // list[2].
                    listener.onClick(list[position]);
                }
            }
        });
        clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLeftClick != null) {
                    onLeftClick.onClick();
                }
            }
        });
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRightClick != null) {
                    onRightClick.onClick();
                }
            }
        });
    }

    /**
     * Builds a new adapter on every call and keeps the same array for click lookups.
     */
    public void setData(String[] data) {
        list = data;
        adapter = new WheelAdapter(context, data);
        listview.setAdapter(adapter);
    }

    public void setOnItemClickListener(MyOnItemClick listener) {
        this.listener = listener;
    }

    /**
     * Makes the left button visible with the given label and stores its callback. A null listener
     * leaves the button visible but doing nothing.
     */
    public void setLeftBtn(String strLeft, OnLeftClick listener) {
        onLeftClick = listener;
        clear.setVisibility(View.VISIBLE);
        clear.setText(strLeft);
    }

    /**
     * Works like setLeftBtn, for the right button.
     */
    public void setRightBtn(String strRight, OnRightClick listener) {
        onRightClick = listener;
        confirm.setVisibility(View.VISIBLE);
        confirm.setText(strRight);
    }

    public void setTitle(String strTitle) {
        title.setText(strTitle);
    }

    public interface MyOnItemClick {//列表项点击回调
        void onClick(String text);
    }

    public interface OnLeftClick {//左按钮点击回调
        void onClick();
    }

    public interface OnRightClick {//右按钮点击回调
        void onClick();
    }
}

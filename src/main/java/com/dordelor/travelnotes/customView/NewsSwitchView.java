/*
 * Builds its label and switch image in code rather than from a layout. The switch's look comes
 * from a state list of two rounded tracks, and a click listener on the whole row flips the image's
 * selected flag. Callers set the text and starting state, then read the value back through the
 * exposed ImageView.
 */
package com.dordelor.travelnotes.customView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Settings row: a label and an on/off switch. The switch's selected state is the value; a tap on the
 * row toggles it.
 */
public class NewsSwitchView extends RelativeLayout {

    private final TextView tv_text;
    private final ImageView iv_switch;

    public NewsSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 15dp of padding on every side. At density 2 this is 30 px.
        int pad = (int) (15 * density);
        setPadding(pad, pad, pad, pad);

        tv_text = new TextView(context);
        tv_text.setTextSize(15);
        LayoutParams textLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLp.addRule(ALIGN_PARENT_LEFT);
        textLp.addRule(CENTER_VERTICAL);
        addView(tv_text, textLp);

        StateListDrawable states = new StateListDrawable();
        // StateListDrawable uses the first state that matches, so the selected entry must come
        // before the empty catch-all. In the other order the switch would always show grey.
        states.addState(new int[]{android.R.attr.state_selected}, track(0xFF4CD964, density));
        states.addState(new int[0], track(0xFFCCCCCC, density));
        iv_switch = new ImageView(context);
        iv_switch.setImageDrawable(states);
        LayoutParams switchLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        switchLp.addRule(ALIGN_PARENT_RIGHT);
        switchLp.addRule(CENTER_VERTICAL);
        addView(iv_switch, switchLp);

        // The ImageView is not clickable by default, so taps on the switch itself also reach this
        // row listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_switch.setSelected(!iv_switch.isSelected());
            }
        });
    }

    /**
     * A 44x24dp rounded rectangle. The 12dp radius is half the height, which gives fully round
     * ends. At density 3 this is 132x72 px with a 36 px radius.
     */
    private static GradientDrawable track(int color, float density) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(12 * density);
        d.setSize((int) (44 * density), (int) (24 * density));
        return d;
    }

    public void setTv_text(String text) {
        tv_text.setText(text);
    }

    /**
     * Sets the state directly. No listener is called.
     */
    public void setDefultStatu(boolean on) {
        iv_switch.setSelected(on);
    }

    /**
     * Callers read isSelected() on the returned view to get the current value.
     */
    public ImageView getIv_switch() {
        return iv_switch;
    }
}

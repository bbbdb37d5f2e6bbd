/*
 * Badge view that shows a level as "LV.n" and picks one of four background drawables by numeric
 * range.
 */
package com.dordelor.travelnotes.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordelor.travelnotes.R;

public class LevelView extends LinearLayout {
    private Context mContext;
    private TextView tv_level;

    public LevelView(Context context) {
        super(context);
        init(context);
    }

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.levelview, this, true);
        tv_level = (TextView) inflate.findViewById(R.id.tv_level);
    }

    /**
     * level must be a decimal integer string, or Integer.parseInt throws NumberFormatException.
     * The ranges 0–10, 11–20, 21–30 and 31–48 map to grade1 through grade4, so "25" gets grade3
     * and the text "LV.25". Negative values and values above 48 match no branch and leave the
     * previous text and background as they were. The text uses the original string, so "07" shows
     * as "LV.07".
     */
    public void setData(String level) {
        int leve = Integer.parseInt(level);
        if (leve >= 0 && leve <= 10) {
            tv_level.setBackgroundResource(R.drawable.grade1);
            tv_level.setText("LV." + level);
        } else if (leve >= 11 && leve <= 20) {
            tv_level.setBackgroundResource(R.drawable.grade2);
            tv_level.setText("LV." + level);
        } else if (leve >= 21 && leve <= 30) {
            tv_level.setBackgroundResource(R.drawable.grade3);
            tv_level.setText("LV." + level);
        } else if (leve >= 31 && leve <= 48) {
            tv_level.setBackgroundResource(R.drawable.grade4);
            tv_level.setText("LV." + level);
        }
    }
}

/*
 * Builds a title bar in code from five children of a RelativeLayout: a centred title, a left slot
 * shared by a back icon and a text button, and a right slot shared by a text button and an icon.
 * Only the title starts visible. Each setter shows its own child and hides the other one in the
 * same slot, so the last call wins.
 */
package app.notes.travel.baselibrary.myView.title;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.notes.travel.baselibrary.R;

/**
 * Title bar: a centred title, a back icon or a text button on the left, and a text or icon
 * button on the right.
 */
public class MyTitle extends RelativeLayout {

    private final ImageView mBack;
    private final TextView mLeftText;
    private final TextView mTitle;
    private final TextView mRightText;
    private final ImageView mRightImage;

    public MyTitle(Context context) {
        this(context, null);
    }

    public MyTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.colorPrimary);
        int pad = dp(12);
        mBack = new ImageView(context);
        mBack.setPadding(pad, pad, pad, pad);
        mLeftText = textView(context, 15);
        mTitle = textView(context, 18);
        mTitle.setSingleLine(true);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mRightText = textView(context, 15);
        mRightImage = new ImageView(context);
        mRightImage.setPadding(pad, pad, pad, pad);

        // Both views of a slot get the same rules and overlap; visibility decides which one shows.
        addView(mBack, place(ALIGN_PARENT_LEFT));
        addView(mLeftText, place(ALIGN_PARENT_LEFT));
        LayoutParams title = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        title.addRule(CENTER_IN_PARENT);
        addView(mTitle, title);
        addView(mRightText, place(ALIGN_PARENT_RIGHT));
        addView(mRightImage, place(ALIGN_PARENT_RIGHT));
        for (View v : new View[]{mBack, mLeftText, mRightText, mRightImage}) {
            v.setVisibility(GONE);
        }
    }

    /**
     * A bar of 48dp unless the layout gives an exact height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A wrap_content or unconstrained height becomes exactly 48dp, for example 144px at
        // density 3.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(48), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private TextView textView(Context context, int sp) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        // Sizes are in sp, so they follow the user's font scale.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(12), 0, dp(12), 0);
        return tv;
    }

    private LayoutParams place(int rule) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(rule);
        lp.addRule(CENTER_VERTICAL);
        return lp;
    }

    private int dp(int dp) {
        // Rounds positive values to the nearest pixel: 12dp at density 1.33 gives 15.96 + 0.5, so
        // 16px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitleName(String name) {
        mTitle.setText(name);
    }

    /**
     * A resource id of -1 keeps the default back icon.
     */
    public void setBackButton(int resId, OnClickListener listener) {
        mBack.setImageResource(resId == -1 ? R.drawable.title_back : resId);
        mBack.setOnClickListener(listener);
        mBack.setVisibility(VISIBLE);
        mLeftText.setVisibility(GONE);
    }

    public void setBack(final Activity activity) {
        // The listener finishes the given activity when the icon is tapped.
        setBackButton(-1, new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void setLeftButton(String text, OnClickListener listener) {
        mLeftText.setText(text);
        mLeftText.setOnClickListener(listener);
        mLeftText.setVisibility(VISIBLE);
        mBack.setVisibility(GONE);
    }

    public void setRightButton(String text, OnClickListener listener) {
        mRightText.setText(text);
        mRightText.setOnClickListener(listener);
        mRightText.setVisibility(VISIBLE);
        mRightImage.setVisibility(GONE);
    }

    public void setRightButton(int resId, OnClickListener listener) {
        mRightImage.setImageResource(resId);
        mRightImage.setOnClickListener(listener);
        mRightImage.setVisibility(VISIBLE);
        mRightText.setVisibility(GONE);
    }

    /**
     * The right button that is showing, text or icon.
     */
    public View getRightBtn() {
        // When no right button has been set, both views are GONE and the text view is returned.
        // After setRightButton(int, ...), the icon is returned.
        return mRightImage.getVisibility() == VISIBLE ? mRightImage : mRightText;
    }

    public View getRightView() {
        return getRightBtn();
    }
}

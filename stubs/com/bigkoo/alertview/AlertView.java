// Stand-in for the AlertView library (com.bigkoo.alertview): a centred alert or a bottom action sheet with
// title, message, destructive and other buttons and a cancel button, reporting the tapped button's position.
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This stub shows a Dialog. The library instead adds its views to the activity's content view and
 * animates them in and out, and it also offers dismiss, isShowing and a dismiss listener.
 */
public class AlertView {

    public enum Style {
        ActionSheet, Alert
    }

    private static final int CANCEL_POSITION = -1;
    private static final int TEXT_COLOR = 0xFF007AFF;
    private static final int DESTRUCTIVE_COLOR = 0xFFFF3B30;

    private final Dialog dialog;
    private final Context context;
    private final OnItemClickListener listener;
    private final float density;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.listener = onItemClickListener;
        this.density = context.getResources().getDisplayMetrics().density;
        // Positions count destructive buttons first, then the others, as the library does.
        List<String> buttons = new ArrayList<>();
        if (destructive != null) buttons.addAll(Arrays.asList(destructive));
        if (others != null) buttons.addAll(Arrays.asList(others));
        int destructiveCount = destructive == null ? 0 : destructive.length;

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackground(rounded(Color.WHITE));
        root.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (title != null) panel.addView(text(title, 17, Color.BLACK, true));
        if (msg != null) panel.addView(text(msg, 14, Color.DKGRAY, false));

        // Here the Alert style always puts the buttons in one row. The library lists them
        // vertically once there are more than two.
        if (style == Style.Alert) {
            // One row of buttons; a cancel button comes first.
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            if (cancel != null) row.addView(button(cancel, CANCEL_POSITION, TEXT_COLOR), weighted());
            for (int i = 0; i < buttons.size(); i++) {
                row.addView(button(buttons.get(i), i, i < destructiveCount ? DESTRUCTIVE_COLOR : TEXT_COLOR), weighted());
            }
            panel.addView(row);
        } else {
            for (int i = 0; i < buttons.size(); i++) {
                panel.addView(button(buttons.get(i), i, i < destructiveCount ? DESTRUCTIVE_COLOR : TEXT_COLOR));
            }
            if (cancel != null) {
                TextView cancelButton = button(cancel, CANCEL_POSITION, TEXT_COLOR);
                cancelButton.setBackground(rounded(Color.WHITE));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = dp(8);
                root.addView(cancelButton, lp);
            }
        }
        dialog.setContentView(root);

        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (style == Style.ActionSheet) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Whether back and a tap outside dismiss the view (with no callback). */
    public AlertView setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }

    private TextView button(String label, final int position, int color) {
        TextView b = text(label, 16, color, false);
        b.setClickable(true);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.onItemClick(AlertView.this, position);
            }
        });
        return b;
    }

    private TextView text(String s, int sp, int color, boolean bold) {
        TextView t = new TextView(context);
        t.setText(s);
        t.setTextSize(sp);
        t.setTextColor(color);
        t.setGravity(Gravity.CENTER);
        t.setPadding(dp(12), dp(12), dp(12), dp(12));
        if (bold) t.setTypeface(Typeface.DEFAULT_BOLD);
        return t;
    }

    private LinearLayout.LayoutParams weighted() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    }

    private GradientDrawable rounded(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(dp(10));
        return d;
    }

    private int dp(int v) {
        return (int) (v * density + 0.5f);
    }
}

/*
 * Horizontal progress bar that also draws a caller-supplied indicator drawable above the track.
 * The indicator slides with the progress and shows the whole-number percentage. The indicator must
 * be set before anything extra is drawn.
 */
package com.dordelor.travelnotes.customView.uploadpicdialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal upload progress bar with an indicator drawable above it that moves with the progress and
 * shows the percentage.
 */
public class UploadPicProgressBar extends ProgressBar {

    private Drawable indicator;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public UploadPicProgressBar(Context context, AttributeSet attrs) {
        // Passes the platform horizontal style as the default style attribute, so a plain
        // constructor still yields a horizontal bar.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The indicator keeps the bounds it was given; the bar is drawn below it. */
    public void setProgressIndicator(Drawable indicator) {
        this.indicator = indicator;
        // Top padding equal to the indicator's height pushes the bar below the indicator.
        setPadding(getPaddingLeft(), indicator.getBounds().height(), getPaddingRight(), getPaddingBottom());
        // Text is half as tall as the indicator.
        textPaint.setTextSize(indicator.getBounds().height() * 0.5f);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicator == null) {
            return;
        }
        Rect bounds = indicator.getBounds();
        int track = getWidth() - getPaddingLeft() - getPaddingRight();
        // Multiplying before dividing keeps integer precision, and max(1, …) avoids division by
        // zero. Example: width 300, no side padding, progress 50 of 100, indicator 40 wide gives x
        // = 150 − 20 = 130.
        int x = getPaddingLeft() + track * getProgress() / Math.max(1, getMax()) - bounds.width() / 2;
        // Clamps x to the range 0 to width − indicator width (0 to 260 in that example), so the
        // indicator never leaves the view.
        x = Math.max(0, Math.min(getWidth() - bounds.width(), x));
        // save/restore undoes the translate, so it does not affect later drawing.
        canvas.save();
        canvas.translate(x, 0);
        indicator.draw(canvas);
        // Integer percent, truncated: 2 of 3 shows 66%. Subtracting half of ascent+descent centres
        // the text vertically on the indicator.
        canvas.drawText(getProgress() * 100 / Math.max(1, getMax()) + "%", bounds.exactCenterX(),
                bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        canvas.restore();
    }
}

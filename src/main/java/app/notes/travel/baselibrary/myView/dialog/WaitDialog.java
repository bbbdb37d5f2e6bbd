package app.notes.travel.baselibrary.myView.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import app.notes.travel.baselibrary.myView.avdialog.indicator.SemiCircleSpinIndicator;

/**
 * Loading dialog: the semicircle of SemiCircleSpinIndicator. It is drawn still: its endless
 * rotation would keep the host's main looper busy for as long as the dialog shows.
 */
public class WaitDialog extends MyBasicDialog {

    private final SemiCircleSpinIndicator indicator = new SemiCircleSpinIndicator();

    public WaitDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int size = (int) (48 * getContext().getResources().getDisplayMetrics().density);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(46, 155, 232));
        View spinner = new View(getContext()) {
            @Override
            protected void onDraw(Canvas canvas) {
                indicator.draw(canvas, paint);
            }
        };
        indicator.setTarget(spinner);
        setContentView(spinner, new android.view.ViewGroup.LayoutParams(size, size));
    }

}

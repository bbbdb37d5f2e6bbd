package app.notes.travel.baselibrary.swipbacklayout;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The layout a swipe-back activity hosts its content in (SwipeBackActivityBase names it).
 */
public class SwipeBackLayout extends FrameLayout {

    public SwipeBackLayout(Context context) {
        super(context);
    }
}

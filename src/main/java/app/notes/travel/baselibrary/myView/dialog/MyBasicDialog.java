package app.notes.travel.baselibrary.myView.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Base dialog of the library; DialogManager shows and hides one at a time.
 */
public class MyBasicDialog extends Dialog {

    public MyBasicDialog(Context context) {
        super(context);
    }

    public MyBasicDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}

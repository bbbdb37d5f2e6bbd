/*
 * Shows a dialog with an upload progress bar running from 0 to 100 with a drawable indicator.
 * setProgressBar wraps each value in a Message, and the Handler applies it to the bar on the
 * thread that created the dialog, so progress can be reported from another thread.
 */
package com.dordelor.travelnotes.customView.uploadpicdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dordelor.travelnotes.R;

public class UploadPicDialog extends Dialog {

    private UploadPicProgressBar progressBar;
    private Context context;
    private Message message;
    /**
     * Built without a Looper argument, so it binds to the constructing thread's Looper; msg.what
     * carries the percent.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int percent = msg.what;
            progressBar.setProgress(percent);
        }
    };

    public UploadPicDialog(Context context) {
        super(context);
        this.context = context;
        // Every constructor calls init(), so progressBar is set up.
        init();
    }

    public UploadPicDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        init();
    }

    public UploadPicDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    private void init() {

        setContentView(R.layout.layout_upload_imgs);
        progressBar = (UploadPicProgressBar) findViewById(R.id.progressbar);

        progressBar.setMax(100);
        Drawable drawableProgress = context.getResources().getDrawable(R.drawable.percentage);
        // Bounds are 5 pixels wider than the indicator's intrinsic width, at its intrinsic height.
        Rect r = new Rect(0, 0, drawableProgress.getIntrinsicWidth() + 5, drawableProgress.getIntrinsicHeight());
        drawableProgress.setBounds(r);
        progressBar.setProgressIndicator(drawableProgress);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    public UploadPicProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * For example, setProgressBar(40) leads to setProgress(40) once the handler's thread processes
     * the message.
     */
    public void setProgressBar(int progress) {
        message = handler.obtainMessage();
        message.what = progress;
        handler.sendMessage(message);
    }


}

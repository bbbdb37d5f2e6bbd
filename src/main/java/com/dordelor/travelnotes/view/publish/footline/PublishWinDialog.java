/*
 * Shows a short result message in a dialog and dismisses it three seconds later from a timer
 * thread. A caller builds the dialog, then calls setDialog with the two texts and the dialog
 * itself. setDialog fills the text views, shows the dialog and schedules the task. When the result
 * is a win and the given activity is one of the listed publishing screens, the task also finishes
 * that activity.
 */
package com.dordelor.travelnotes.view.publish.footline;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.view.home.HomeUploadPicsActivity;
import com.dordelor.travelnotes.view.publish.dynamic.PublishDynamicActivity;
import com.dordelor.travelnotes.view.publish.mate.PublishMate2Activity;
import com.dordelor.travelnotes.view.publish.tour.PublishTourStep2Activity;

import java.util.Timer;
import java.util.TimerTask;

public class PublishWinDialog extends Dialog{
    private TextView tvWin;
    private TextView tvFind;
    private Context mContext;
    private boolean isWin;
    public PublishWinDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        mContext=context;
        this.setContentView(R.layout.dialog_publish_win);
        tvWin=(TextView)findViewById(R.id.tv_win);
        tvFind=(TextView)findViewById(R.id.tv_find);
        setWindow();
    }
    private Dialog dialog;
    private Activity activity;
    /**
     * Expects the dialog argument to be this same instance, as the shown callers pass it; that
     * instance is the one made non-cancelable, shown, and later dismissed by the timer.
     */
    public void setDialog(boolean isWin,String tv_win,String tv_find,Dialog dialog,Activity activity){
        this.dialog=dialog;
        this.activity=activity;
        this.isWin=isWin;
        tvWin.setText(tv_win);
        tvFind.setText(tv_find);
        setWindow();
        dialog.setCancelable(false);
        mShow();
    }

    private void setWindow() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialog_publish_win);
        window.getDecorView().setPadding(0, 0, 0, 0);
    }

    private void mShow(){
        dialog.show();
        // The timer is cancelled inside its own task, so its thread ends after the single run.
        final Timer timer=new Timer();
        TimerTask task=new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                dialog.dismiss();
                if (isWin&&activity instanceof PublishTrackActivity){
                    activity.finish();
                }else if (isWin&&activity instanceof PublishTourStep2Activity){
                    activity.finish();
                } else if (isWin&&activity instanceof PublishMate2Activity){
                    activity.finish();
                } else if (isWin&&activity instanceof  HomeUploadPicsActivity){
                    activity.finish();
                }else if (isWin&&activity instanceof PublishDynamicActivity){
                    //发布动态成功之后要关闭上传之前的页面
                    activity.finish();
                }
            }
        };
        // Fires once, 3000 ms after the dialog is shown.
        timer.schedule(task,3000);
    }

}

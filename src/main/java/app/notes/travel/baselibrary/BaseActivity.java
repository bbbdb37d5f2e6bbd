/*
 * Gives activities a shared BaseView implementation. showLoading builds a WaitDialog and
 * dismissLoading hides it, both by storing state and posting a message to a handler that forwards
 * the work to the DialogManager singleton. Error messages appear in a one-button AlertDialog, and
 * showEmpty does nothing.
 */
package app.notes.travel.baselibrary;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import app.notes.travel.baselibrary.myView.dialog.DialogManager;
import app.notes.travel.baselibrary.myView.dialog.MyBasicDialog;
import app.notes.travel.baselibrary.myView.dialog.WaitDialog;

import java.lang.ref.WeakReference;

public class BaseActivity extends AppCompatActivity implements BaseView {

    public static final int HIDE_DIALOG = 1;
    public static final int SHOW_DIALOG = 2;
    private MyBasicDialog myBasicDialog;
    /**
     * Created along with the activity, so the handler runs its messages on the thread that
     * constructed the activity.
     */
    private DialogHandler myHandler=new DialogHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showLoading() {
        WaitDialog dialog = new WaitDialog(this);
        showDialog(dialog);
    }

    @Override
    public void dismissLoading() {
        hideDialog();
    }


    @Override
    public void showErrorMsg(String msg) {

       AlertDialog.Builder builder= new AlertDialog.Builder(this);
        // The button listener is empty, but a positive button click still closes the dialog.
        AlertDialog dialog=builder.setTitle("温馨提示")
                .setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create();

        dialog.show();
    }

    @Override
    public void showEmpty(int layoutId) {

    }

    /**
     * The field must be set before the message is sent, because the handler reads it only when the
     * message runs; a second call before then makes both messages show the newer dialog.
     */
    private void showDialog(MyBasicDialog dialog) {
        myBasicDialog=dialog;
        myHandler.sendEmptyMessage(SHOW_DIALOG);
    }

    private void hideDialog() {
        myHandler.sendEmptyMessage(HIDE_DIALOG);
    }


    /**
     * Static and holding only a weak reference, so queued messages do not keep the activity
     * strongly reachable.
     */
    public static class DialogHandler extends Handler {
        WeakReference<BaseActivity> activity;
        public DialogHandler(BaseActivity baseActivity) {
            activity=new WeakReference<BaseActivity>(baseActivity);
        }

        @Override
        public void handleMessage(Message msg) {
           BaseActivity baseActivity=activity.get();
            switch (msg.what){
                case HIDE_DIALOG:
                    DialogManager.getInstance().hideDialog();
                    break;
                case SHOW_DIALOG:
                    DialogManager.getInstance().showDialog(baseActivity.myBasicDialog);
                    break;
            }
        }
    }
}

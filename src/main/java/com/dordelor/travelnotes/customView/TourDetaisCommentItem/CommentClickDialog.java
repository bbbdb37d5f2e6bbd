/*
 * Shows a dialog of comment actions pinned to the bottom of the screen at full width, and passes
 * each tap on like, reply, report or delete to one registered onBtnClickListener. Both
 * constructors inflate the layout and make this dialog the click handler of all five views before
 * sizing the window, so the views exist once the dialog is built.
 */
package com.dordelor.travelnotes.customView.TourDetaisCommentItem;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dordelor.travelnotes.R;

public class CommentClickDialog extends Dialog implements View.OnClickListener {

    private CheckBox isLike;
    private TextView reply;
    private TextView report;
    private TextView delete;
    private TextView cancel;

    private onBtnClickListener listener;

    public CommentClickDialog(Context context) {
        super(context);
        init();
        setWindow();
    }

    public CommentClickDialog(Context context,int themeResId){
        super(context,themeResId);
        init();
        setWindow();
    }

    private void init(){
        setContentView(R.layout.layout_tourdetails_dialog);

        isLike = (CheckBox) findViewById(R.id.cb_isliks);
        reply = (TextView) findViewById(R.id.tv_reply);
        report = (TextView) findViewById(R.id.tv_report);
        delete = (TextView) findViewById(R.id.tv_delete);
        cancel = (TextView) findViewById(R.id.tv_cancel);

        isLike.setOnClickListener(this);
        reply.setOnClickListener(this);
        report.setOnClickListener(this);
        delete.setOnClickListener(this);
        cancel.setOnClickListener(this);

    }

    /**
     * Returns the like checkbox so callers can read or set its checked state; it is looked up
     * again only if the field is null.
     */
    public CheckBox getIsLike(){
        if (isLike == null) {
            isLike = (CheckBox) findViewById(R.id.cb_isliks);
        }
        return isLike;

    }


    private void setWindow(){
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Anchors the dialog to the bottom edge, full width and only as tall as its content.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // With no listener, every tap is ignored, including Cancel, which then does not dismiss
        // the dialog. Like, reply, report and delete never dismiss it here.
        if (listener != null){
            switch (v.getId()){
                case R.id.tv_reply:
                    listener.onReplyClick();
                    break;
                case R.id.cb_isliks:
                    listener.onIsLikeClick();
                    break;
                case R.id.tv_report:
                    listener.onReportClick();
                    break;
                case R.id.tv_delete:
                    listener.onDeleteClick();
                    break;
                case R.id.tv_cancel:
                    dismiss();
                    break;
            }
        }
    }

    /**
     * Replaces any earlier listener; null makes all five views do nothing.
     */
    public void setOnItemClickListener(onBtnClickListener listener){
        this.listener = listener;
    }


    public interface onBtnClickListener{
        void onReplyClick();
        void onReportClick();
        void onDeleteClick();
        void onIsLikeClick();
    }
}

/*
 * Bottom-anchored dialog offering four publish choices and a cancel button, each choice forwarded
 * to a caller-supplied OnContentClickListener. onCreate inflates the layout and wires every view
 * to this dialog's onClick, then stretches the window along the screen bottom. onClick maps the
 * clicked view's id to the matching listener method. Choice clicks do nothing until
 * setOnContentClickListener has been called.
 */
package com.dordelor.travelnotes.view.publish;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordelor.travelnotes.R;

public class AddDialog extends AlertDialog implements View.OnClickListener {
    private Context mContext;
    private TextView mTour;
    private TextView mMate;
    private TextView mDynamic;
    private TextView mFootPrint;
    private ImageView mCancel;
    /**
     * Set through setOnContentClickListener and may stay null, which is why each click branch
     * checks it.
     */
    private OnContentClickListener mListener;


    public AddDialog(Context context) {
        super(context);
        mContext = context;
    }

    public AddDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run first because it calls setContentView, which the view lookups and the
        // window setup depend on.
        init();
        setWindow();
    }

    @Override
    public void onClick(View v) {
        // Choice clicks do not dismiss the dialog; only the cancel view closes it, so the listener
        // decides whether to dismiss after a choice.
        switch (v.getId()) {
            case R.id.tv_layout_add_dialog_tour:
                if (mListener != null) {
                    mListener.onTourClick();
                }
                break;
            case R.id.tv_layout_add_dialog_mate:
                if (mListener != null) {
                    mListener.onMateClick();
                }
                break;

            case R.id.tv_layout_add_dialog_circle:
                if (mListener != null) {
                    mListener.onDynamicClick();
                }
                break;
            case R.id.tv_layout_add_dialog_footprint:
                if (mListener != null) {
                    mListener.onFootPrintClick();
                }
                break;

            case R.id.tv_layout_add_dialog_cancle:
                dismiss();
                break;
            default:
                break;
        }
    }

    private void init() {
        setContentView(R.layout.layout_add_dialog);
        mTour = (TextView) findViewById(R.id.tv_layout_add_dialog_tour);
        mMate = (TextView) findViewById(R.id.tv_layout_add_dialog_mate);
        mDynamic = (TextView) findViewById(R.id.tv_layout_add_dialog_circle);
        mFootPrint = (TextView) findViewById(R.id.tv_layout_add_dialog_footprint);
        mCancel = (ImageView) findViewById(R.id.tv_layout_add_dialog_cancle);
        // Every view registers this dialog as its click listener, so onClick is the single
        // dispatch point for all five.
        mTour.setOnClickListener(this);
        mMate.setOnClickListener(this);
        mDynamic.setOnClickListener(this);
        mFootPrint.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }
    private void setWindow() {
        final Window window = getWindow();
        final WindowManager.LayoutParams attrs = window.getAttributes();
        // Gravity BOTTOM with MATCH_PARENT width and WRAP_CONTENT height turns the dialog into a
        // full-width sheet sized to its content.
        attrs.gravity = Gravity.BOTTOM;
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attrs);

    }
    public void setOnContentClickListener(OnContentClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Callbacks for the four choices; cancel has no callback and only dismisses.
     */
    public interface OnContentClickListener {
        void onTourClick();
        void onMateClick();
        void onDynamicClick();
        void onFootPrintClick();
    }
}

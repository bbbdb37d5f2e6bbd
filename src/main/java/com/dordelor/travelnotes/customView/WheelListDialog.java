/*
 * Bottom-anchored dialog that lists strings in a ListView. Tapping a row's text passes that string
 * to a listener and closes the dialog. The adapter is built in the constructor, so setData can be
 * called before or after the dialog is shown, while the ListView is found and attached only in
 * onCreate. list and the adapter receive the same List reference, and clicks read the string back
 * from list by row position.
 */
package com.dordelor.travelnotes.customView;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.dordelor.travelnotes.R;

import java.util.List;

public class WheelListDialog extends AlertDialog {
    private onItemClickedListener listener;
    private ListView listView;
    private TheAdapter mAdapter;
    private List<String> list;

    public WheelListDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The adapter is created here rather than in onCreate, so setData has an adapter to fill
        // before the dialog is first shown.
        mAdapter = new TheAdapter(context, R.layout.item_mate_select);
    }

    public void setData(List<String> mList) {
        list = mList;
        mAdapter.setData(mList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setWindow();
        listView.setAdapter(mAdapter);
    }

    private void initView() {
        setContentView(R.layout.lv_wheel_list_dialog_content);
        listView = (ListView) findViewById(R.id.lv_wheel_dialog_content);
    }

    /**
     * Full width, content height, pinned to the bottom of the screen.
     */
    private void setWindow() {
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    public void setOnItemClickListener(onItemClickedListener listener) {
        this.listener = listener;
    }

    public interface onItemClickedListener {
        void onDialogItemCLick(String content);
    }

    /**
     * A non-static inner class, so row clicks can reach the dialog's listener, its list and
     * dismiss.
     */
    public class TheAdapter extends BGAAdapterViewAdapter<String> {
        public TheAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, final int position, String model) {
            try {
                helper.setText(R.id.tv_item_mate_select, model);
                TextView textView = helper.getView(R.id.tv_item_mate_select);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs later, outside the try block. It needs a listener already set
                        // through setOnItemClickListener and reads list at this row's position.
                        listener.onDialogItemCLick(list.get(position));
                        dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Bottom-anchored dialog that shows a list of strings in a WheelView and reports the clicked
 * string through a callback before closing. The wheel is looked up only in onCreate, which
 * AlertDialog runs when the dialog is first shown, so setData has to come after that. mList and
 * the adapter hold the same list, which keeps click indexes matched to the items shown.
 */
package com.dordelor.travelnotes.customView;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.customView.widget.OnWheelClickedListener;
import com.dordelor.travelnotes.customView.widget.WheelView;
import com.dordelor.travelnotes.customView.widget.adapters.AbstractWheelTextAdapter;

import java.util.List;

public class WheelDialog extends AlertDialog implements OnWheelClickedListener {
    private WheelView mContent;
    private wheelSeletecd listener;
    private Context context;

    public WheelDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    private List<String> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setWindow();
        // Registers the dialog itself as the wheel's click listener, so clicks are routed to
        // onItemClicked.
        mContent.addClickingListener(this);
    }

    private void initView() {
        setContentView(R.layout.dialog_wheel);
        mContent = (WheelView) findViewById(R.id.wv_dialog_wheel_content);
    }

    /**
     * Stretches the window to full width, sizes it to its content and pins it to the bottom of the
     * screen.
     */
    private void setWindow() {
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    @Override
    public void onItemClicked(WheelView wheel, int itemIndex) {
        listener.onWheelSelected(mList.get(itemIndex));
        dismiss();
    }

    public void setOnWheelSelected(wheelSeletecd listener) {
        this.listener = listener;
    }

    /*
    * 设置适配器
    * */
    public void setData(List<String> data) {
        mList = data;
        mContent.setViewAdapter(new theAdapter(context, data));
        // Shows five rows of the wheel at once.
        mContent.setVisibleItems(5);
    }

    public interface wheelSeletecd {
        void onWheelSelected(String text);
    }

    public static class theAdapter extends AbstractWheelTextAdapter {
        private List<String> items;

        protected theAdapter(Context context, List<String> items) {
            super(context);
            this.items = items;
        }

        /**
         * Indexes outside 0 to size-1 return null instead of throwing.
         */
        @Override
        protected CharSequence getItemText(int index) {
            if (index >= 0 && index < items.size()) {
                return items.get(index);
            }
            return null;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }
    }
}

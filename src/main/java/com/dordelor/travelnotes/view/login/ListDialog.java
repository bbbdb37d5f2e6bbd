/*
 * Bottom-anchored dialog that lists strings from the dialog_list layout under a hint line. setData
 * copies a list into the backing data list held by the ArrayAdapter and refreshes it. A tap
 * dismisses the dialog, then reports the position and text to the listener set with
 * setOnItemClickListener.
 */
package com.dordelor.travelnotes.view.login;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dordelor.travelnotes.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom list picker: a hint line over the options; a tap reports the option and closes the dialog.
 */
public class ListDialog extends Dialog {

    private TextView hint;
    private ArrayAdapter<String> adapter;
    /**
     * The ArrayAdapter is built over this same list, so setData changes it in place rather than
     * replacing it.
     */
    private List<String> data = new ArrayList<>();
    private onItemClickedListener listener;

    public ListDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_list);
        getWindow().setGravity(Gravity.BOTTOM);
        // The window spans the full width at the bottom of the screen, with its height wrapping
        // the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hint = (TextView) findViewById(R.id.tv_dialog_list_hint);
        ListView listView = (ListView) findViewById(R.id.lv_dialog_list_content);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes on every tap, whether or not a listener is set.
                dismiss();
                if (listener != null) {
                    listener.onDialogItemCLick(position, data.get(position));
                }
            }
        });
    }

    public void setHint(String text) {
        hint.setText(text);
    }

    public void setData(List<String> list) {
        // Copies the entries, so later changes to the caller's list do not affect the dialog until
        // setData is called again.
        data.clear();
        data.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(onItemClickedListener listener) {
        this.listener = listener;
    }

    public interface onItemClickedListener {
        void onDialogItemCLick(int position, String content);
    }
}

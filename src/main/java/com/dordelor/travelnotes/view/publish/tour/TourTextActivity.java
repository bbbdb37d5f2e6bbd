/*
 * Edits one piece of tour text and returns it from the title bar's confirm button. The incoming
 * "content" extra fills the editor. On confirm, blank input is refused with a toast and the screen
 * stays open; otherwise the result carries the trimmed text and, only if the request carried
 * "index", that same index, so the caller can tell an edit from a new item.
 */
package com.dordelor.travelnotes.view.publish.tour;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.notes.travel.baselibrary.myView.title.MyTitle;
import app.notes.travel.baselibrary.utils.ToastUtils;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;

/**
 * Writes or edits one text item of a tour. It answers the text under "content", and, when it was
 * opened on an existing item, that item's "index".
 */
public class TourTextActivity extends AbsBaseActivity {

    @Override
    protected int getLayoutID() {
        return R.layout.activity_tour_text;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        final EditText content = (EditText) contentView.findViewById(R.id.et_activity_tour_text_content);
        content.setText(getIntent().getStringExtra("content"));
        MyTitle title = (MyTitle) contentView.findViewById(R.id.mt_activity_tour_text_title);
        title.setTitleName("添加文字");
        title.setBack(this);
        title.setRightButton(getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces or line breaks count as empty, so it is
                // refused.
                String text = content.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showShort("请输入内容");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("content", text);
                // Checking hasExtra rather than relying on the default 0 keeps a new text from
                // looking like an edit of row 0.
                if (getIntent().hasExtra("index")) {
                    data.putExtra("index", getIntent().getIntExtra("index", 0));
                }
                // Once finish runs, the caller's onActivityResult receives RESULT_OK with this
                // data.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}

/*
 * Shows one system message's content and time, which the caller passes as intent extras through
 * startSelf; onCreate binds the views, then request reads the extras and initData writes them into
 * the two text views.
 */
package com.dordelor.travelnotes.view.message.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import com.dordelor.travelnotes.R;

/**
 * 系统消息详情
 */

public class MessageSystemDetailActivity extends Activity {
    private MyTitle myTitle;
    private TextView tv_message_content, tv_message_time;
    private String content, time;

    public static void startSelf(Context context, String content, String time) {
        Intent intent = new Intent(context, MessageSystemDetailActivity.class);
        // The keys content and time must match the ones request reads back, or the detail screen
        // shows empty text.
        intent.putExtra("content", content);
        intent.putExtra("time", time);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message_detail);
        initView();
        request();

    }

    private void initView() {
        myTitle = (MyTitle) findViewById(R.id.myTitle);
        tv_message_content = (TextView) findViewById(R.id.tv_message_content);
        tv_message_time = (TextView) findViewById(R.id.tv_message_time);
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.news_system_message_detail));


    }

    private void request() {
        // A missing extra reads as null, and setText with null leaves the text view empty rather
        // than failing.
        content = getIntent().getStringExtra("content");
        time = getIntent().getStringExtra("time");
        initData();
    }

    private void initData() {
        tv_message_content.setText(content);
        tv_message_time.setText(time);
    }
}

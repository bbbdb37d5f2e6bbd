/*
 * Settings screen for one chat conversation. It titles itself with the conversation's message
 * count and shows two switches whose states are stored as text in the conversation's ext field.
 * init reads that field when the screen opens, and onDestroy writes both states back, so each
 * conversation keeps its own switch settings between visits.
 */
package com.dordelor.travelnotes.view.message.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.customView.NewsSwitchView;

/**聊天设置
 */
public class SingleChatDetailActivity extends AbsBaseActivity {

    private MyTitle myTitle;
    private NewsSwitchView zhiding;
    private NewsSwitchView xiaoxi;
    private   String userName ;
    private EMConversation conversation;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_single_chat_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {

        myTitle = (MyTitle) findViewById(R.id.myTitle);
        zhiding = (NewsSwitchView) findViewById(R.id.zhiding);
        xiaoxi = (NewsSwitchView) findViewById(R.id.xiaoxi);


        // The "userId" extra serves as the conversation id passed to the chat manager.
        userName = getIntent().getStringExtra("userId");

        myTitle.setBack(this);

        conversation = EMClient.getInstance().chatManager().getConversation(userName);

        int number = conversation.getAllMsgCount();
        if (number >= 0) {
            String string = getResources().getString(R.string.chat_number);
            // The count fills the chat_number format string, e.g. 12 stored messages put 12 into
            // the title.
            String str = String.format(string, number);
            myTitle.setTitleName(str);
        }

        zhiding.setTv_text(getResources().getString(R.string.chat_zhiding));
        xiaoxi.setTv_text(getResources().getString(R.string.chat_xiaoxi));
        //存状态  置顶 ##消息免打扰
        String field = conversation.getExtField();
        if (TextUtils.isEmpty(field)) {
            zhiding.setDefultStatu(false);
            xiaoxi.setDefultStatu(false);
        } else {
            try {
                // The two states are joined by "##", e.g. "true##false" turns the first switch on
                // and the second off; parseBoolean gives false for anything but "true" in any
                // letter case.
                String[] zx = field.split("##");
                zhiding.setDefultStatu(Boolean.parseBoolean(zx[0]));
                xiaoxi.setDefultStatu(Boolean.parseBoolean(zx[1]));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //存储 状态
        String str = zhiding.getIv_switch().isSelected() + "##" + xiaoxi.getIv_switch().isSelected();
        conversation.setExtField(str);
    }
}

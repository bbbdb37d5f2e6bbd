/*
 * Lets the user send a friend request to the user whose id arrives in the launching intent's
 * "userId" extra. init sets up the title bar and prefills the message with a fixed greeting
 * followed by the current user's name. It also wires the title's right button to post the trimmed
 * message through NewsRequest. A loading indicator covers the request: success shows a toast and
 * closes the screen, while failure only hides the indicator, so the user can tap send again.
 */
package com.dordelor.travelnotes.view.message.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.InjectView;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.network.request.NewsRequest;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;
import com.dordelor.travelnotes.utils.UserDataManeger;

public class AddFriendActivity extends AbsBaseActivity{
    @InjectView(R.id.myTitle)
    MyTitle myTitle;
    @InjectView(R.id.et_content)
    EditText etContent;
    /**
     * Read once in init; it is null when the extra is absent and is passed unchanged to addFriend.
     */
    private String userId;
    @Override
    protected int getLayoutID() {
        return R.layout.activity_add_friend;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.add_friend_title));
        String userName = UserDataManeger.getInstance().getUserInfo().getName();
        Log.d("GJH", "UserName:" + userName);
        etContent.setText("我是"+userName);
        userId = getIntent().getStringExtra("userId");
        myTitle.setRightButton(getResources().getString(R.string.send), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time, so any edits to the prefilled greeting are sent.
                final String content = etContent.getText().toString().trim();
                showLoading();
                NewsRequest.getInstance().addFriend(userId, content, new MDBaseResponseCallBack<BaseResponse>() {
                    @Override
                    public void onError(Exception e) {
                        dismissLoading();
                    }

                    @Override
                    public void onResponse(BaseResponse response) {
                        dismissLoading();
                        Toast.makeText(AddFriendActivity.this,"好友申请发送成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        });
    }
}

/*
 * Chat privacy setting with two options: "1" for everyone and "2" for friends only. init reads the
 * stored value from MySharedpreferences under "chatSet" and shows the matching check mark. A row
 * tap moves the check mark right away and sends the choice to the server through chatSet. A
 * successful response stores the new value. A failed response puts the check marks back to match
 * the value that was already stored. Because of this, the stored preference changes only after a
 * successful response.
 */
package com.dordelor.travelnotes.view.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.InjectView;
import butterknife.OnClick;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.network.request.MineRequestHelper;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;
import com.dordelor.travelnotes.utils.MySharedpreferences;

/**
 * 聊天设置
 */
public class ChatSetActivity extends AbsBaseActivity {

    @InjectView(R.id.mt_activity_chatset_title)
    MyTitle mMyTitle;
    @InjectView(R.id.iv_activity_chatset_public)
    ImageView mPublic;
    @InjectView(R.id.iv_activity_chatset_friends)
    ImageView mFriends;
    /**
     * Starts at "1", but init replaces it with the stored value before anything reads it.
     */
    private String chatSet="1";//默认1 (1:所有人，2：仅好友)

    @Override
    protected int getLayoutID() {
        return R.layout.activity_chatset;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        mMyTitle.setTitleName(getString(R.string.mine_settings_chat));
        mMyTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The stored string decides which image is visible; the switch compares it against "1" and
        // "2".
        chatSet = MySharedpreferences.getString("chatSet");
        switch (chatSet){
            case "1":
                mFriends.setVisibility(View.INVISIBLE);
                mPublic.setVisibility(View.VISIBLE);
                break;
            case "2":
                mFriends.setVisibility(View.VISIBLE);
                mPublic.setVisibility(View.INVISIBLE);
                break;
                // Any other stored value leaves both images with the visibility they have in the
                // layout.
                default:

                    break;


        }

    }

    /**
     * The check mark is swapped before the request, so the user sees the choice at once even
     * though it is not yet confirmed.
     */
    @OnClick({R.id.rl_activity_chatset_public, R.id.rl_activity_chatset_friends})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_activity_chatset_public:
                mFriends.setVisibility(View.INVISIBLE);
                mPublic.setVisibility(View.VISIBLE);
                chatSet("1");

                break;
            case R.id.rl_activity_chatset_friends:
                mPublic.setVisibility(View.INVISIBLE);
                mFriends.setVisibility(View.VISIBLE);
                chatSet("2");
                break;

        }
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ChatSetActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The parameter shadows the chatSet field, so this method sends the value passed in and never
     * reads or updates the field.
     */
    private void chatSet(final String chatSet) {
        MineRequestHelper.getInstance().chatSetting(chatSet, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                // The stored value is read again here rather than taken from the field. Example:
                // stored "1", user taps friends, request fails, so the public image is shown and
                // the friends image is hidden again.
                String saved = MySharedpreferences.getString("chatSet");
                mPublic.setVisibility("1".equals(saved) ? View.VISIBLE : View.INVISIBLE);
                mFriends.setVisibility("2".equals(saved) ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onResponse(BaseResponse response) {
                // Persisting only here means the next init shows the last value the server
                // accepted.
                MySharedpreferences.putString("chatSet", chatSet);
            }
        });
    }
}

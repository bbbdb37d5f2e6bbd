/*
 * Feedback screen where the user types a suggestion and submits it. onViewClick gets the current
 * user id and checks it with checkNeedLogin. It then rejects empty text and otherwise calls
 * suggest. suggest sends the text together with an empty contact value through MineRequestHelper.
 * On success it shows a thank-you toast and closes the screen.
 */
package com.dordelor.travelnotes.view.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.notes.travel.baselibrary.myView.title.MyTitle;
import app.notes.travel.baselibrary.utils.ToastUtils;

import butterknife.InjectView;
import butterknife.OnClick;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.network.request.MineRequestHelper;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;
import com.dordelor.travelnotes.utils.UserDataManeger;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见与反馈（问题反馈）
 */
public class FAQActivity extends AbsBaseActivity {
    @InjectView(R.id.tl_activity_faq_title)
    MyTitle mMyTitle;
    @InjectView(R.id.et_activity_faq_content)
    EditText content;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_faq;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        mMyTitle.setTitleName(getString(R.string.title_faq));
        mMyTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick(R.id.btn_submit)
    public void onViewClick(View view) {
        // The user id is fetched before the switch, so it is read on every click.
        final String userId = UserDataManeger.getInstance().getUserInfo().getUserId();
        switch (view.getId()) {
            case R.id.btn_submit:
                // Nothing is read or sent unless checkNeedLogin returns true for this id.
                if (checkNeedLogin(userId)) {
                    // This text is not trimmed, so input made only of spaces is not empty and gets
                    // submitted.
                    String contentStr = content.getText().toString();

                    if (TextUtils.isEmpty(contentStr)) {
                        ToastUtils.showShort("请输入您的建议");
                    } else {
                        // The contact entry is always sent as an empty string from this screen.
                        suggest(contentStr,"");
                    }
                }
                break;

        }
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FAQActivity.class);
        activity.startActivity(intent);
    }

    private void suggest(String advice,String contact){
        Map<String,String> map=new HashMap<>();
        map.put("advice",advice);
        map.put("contact",contact);
        MineRequestHelper.getInstance().suggest(map, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(BaseResponse response) {
                ToastUtils.showShort("提交成功，感谢您的宝贵意见");
                finish();
            }
        });

    }
}

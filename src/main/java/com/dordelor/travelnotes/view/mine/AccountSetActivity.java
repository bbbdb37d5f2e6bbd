/*
 * Runs the account settings screen: each time it resumes it asks the server whether the user has a
 * bound phone, then shows either a masked number or an unbound label and changes the button text
 * to match. Rows open the bind/change phone, change password and forgot password screens, the last
 * one receiving the most recently fetched phone number. The activity registers with EventBus in
 * init and unregisters in onDestroy, and it finishes itself when a ForgetPwd event arrives on the
 * main thread.
 */
package com.dordelor.travelnotes.view.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.InjectView;
import butterknife.OnClick;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.network.request.MineRequestHelper;
import com.dordelor.travelnotes.network.response.mine.MyUserBoundPhoneResponse;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.view.login.ForgetPwdActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账号设置
 */
public class AccountSetActivity extends AbsBaseActivity {

    @InjectView(R.id.mt_activity_accountset_title)
    MyTitle mMyTitle;
    @InjectView(R.id.tv_activity_account_bindorchange)
    TextView mTv_bindorchange;
    @InjectView(R.id.tv_activity_account_bing_state)
    TextView mBindPhone;
    /**
     * Holds the last bound phone number from the server; it stays empty until a response reports a
     * bound phone, and it is not cleared if a later response reports none.
     */
    private String phone="";
    @Override
    protected int getLayoutID() {
        return R.layout.activity_accountset;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        EventBus.getDefault().register(this);
        setMyTitle();
    }

    /**
     * @desc 收到 ForgetPwd 事件时关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeActivity(ForgetPwdActivity.ForgetPwd close) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying here rather than in init refreshes the binding state after returning from the
        // bind or change phone screen.
        isBindPhone();
    }

    private void setMyTitle() {
        mMyTitle.setTitleName(getString(R.string.mine_settings_account));
        mMyTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick({R.id.rl_activity_accountset_change_psd, R.id.rl_activity_accountset_forget_psd, R.id.tv_activity_account_bindorchange})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_activity_account_bindorchange:
                BindOrChangePhoneActivity.start(AccountSetActivity.this);
                break;
            case R.id.rl_activity_accountset_change_psd:
                ChangePwdActivity.start(AccountSetActivity.this);
                break;
            case R.id.rl_activity_accountset_forget_psd:

                // Forwards the cached phone with a whichway value of 1, so the forgot password
                // screen gets an empty string if the binding query has not yet succeeded.
                Intent intent =new Intent(this,ForgetPwdActivity.class);
                intent.putExtra("whichway",1);
                intent.putExtra("phone",phone);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AccountSetActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 判断是否绑定手机号
     */
    private void isBindPhone() {
        MineRequestHelper.getInstance().getMyUserBoundPhone(new MDBaseResponseCallBack<MyUserBoundPhoneResponse>() {
            @Override
            public void onError(final Exception e) {

            }
            @Override
            public void onResponse(final MyUserBoundPhoneResponse response) {
                try{
                    if(response.isPhone()){
                        phone=response.getPhoneNo();
                        // Masks the middle digits: for 13812345678, substring(0,3) gives 138 and
                        // substring(7) gives 5678, shown as 138****5678. A null number or one
                        // shorter than seven characters throws, which the catch below absorbs, so
                        // the labels keep their previous text.
                        String sPhone=phone.substring(0,3);
                        String ePhone=phone.substring(7);
                        mBindPhone.setText("已绑定 "+sPhone+"****"+ePhone);
                        mBindPhone.setTextColor(AccountSetActivity.this.getResources().getColor(R.color.T3));
                        mTv_bindorchange.setText(AccountSetActivity.this.getString(R.string.accountset_bind_bind));
                    }else{
                        mBindPhone.setText("未绑定");
                        mBindPhone.setTextColor(AccountSetActivity.this.getResources().getColor(R.color.T8));
                        mTv_bindorchange.setText(AccountSetActivity.this.getString(R.string.accountset_bind_unbind));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
}

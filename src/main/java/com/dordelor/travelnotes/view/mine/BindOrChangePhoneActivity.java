/*
 * Lets a user bind or change the account's phone number in two steps. Tapping the code button
 * validates the number and requests an SMS code, then keeps the response's codeId and lets a
 * 60-second countdown take over the button. Confirm validates the number and a 6-character code,
 * sends phone, code and the stored codeId to MineRequestHelper.updateMyPhone, and finishes on
 * success. onDestroy cancels both the countdown and any countdown start still queued on the
 * handler.
 */
package com.dordelor.travelnotes.view.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.notes.travel.baselibrary.myView.clearedittext.ClearEditText;
import app.notes.travel.baselibrary.myView.title.MyTitle;
import app.notes.travel.baselibrary.utils.ToastUtils;

import butterknife.InjectView;
import butterknife.OnClick;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.network.request.LoginRequestHelper;
import com.dordelor.travelnotes.network.request.MineRequestHelper;
import com.dordelor.travelnotes.network.response.login.SMSCodeResponse;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;
import com.dordelor.travelnotes.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class BindOrChangePhoneActivity extends AbsBaseActivity{

    @InjectView(R.id.mt_activity_bindorchange_phone_title)
    MyTitle mMyTitle;
    @InjectView(R.id.get_code)
    TextView mGetCode;
    @InjectView(R.id.username)
    ClearEditText mPhoneNum;
    @InjectView(R.id.csmCode)
    EditText mSMSCode;
    private TimeCount time;
    /**
     * Starts empty and is sent along with each code request. It is replaced by the codeId of every
     * successful code response, and confirm sends whichever id arrived last.
     */
    private String mCodeId="";
    private Handler handler;
    private String code="";
    private String phone="";

    @Override
    protected int getLayoutID() {
        return R.layout.activity_bindorchange_phone;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        setMyTitle();
        // Counts down 60,000 ms in 1,000 ms steps. The button is handed over so the timer can
        // relabel it and block clicks while counting.
        time = new TimeCount(60000, 1000, mGetCode);
        // A Handler created here posts to the Looper of the thread running init, which getSMSCode
        // uses to start the countdown on that thread.
        handler = new Handler();
    }

    private void setMyTitle() {
        mMyTitle.setTitleName(getString(R.string.accountset_change_phone));
        mMyTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick({R.id.get_code,R.id.btn_confirm})
    public void onViewClick(View v){
       switch (v.getId()){
           case R.id.get_code:
               if (TextUtils.isEmpty(mPhoneNum.getText())){
                   ToastUtils.showShort("请输入手机号码");
               }else if (StringUtils.isPhoneNum(mPhoneNum.getText())){
                   getSMSCode(mPhoneNum.getText(),mCodeId);
               }else {
                   ToastUtils.showShort("请输入正确的手机号");
               }
               break;
           case R.id.btn_confirm:
               // phone and code are stored in fields because changeOrBingPhone reads them rather
               // than taking parameters; only the code is trimmed.
               phone = mPhoneNum.getText();
               code = mSMSCode.getText().toString().trim();
               if(TextUtils.isEmpty(phone)){
                   ToastUtils.showShort("请输入手机号码");
               }else if(TextUtils.isEmpty(code)){
                   ToastUtils.showShort("请输入验证码");
               }else {
                   if (!StringUtils.isPhoneNum(phone)){
                       ToastUtils.showShort("请输入正确的手机号");
                   }else if (code.length()!=6){
                       ToastUtils.showShort("请输入正确的验证码");
                   }else {
                       // The loading indicator shown here is dismissed by both callback paths of
                       // changeOrBingPhone.
                       showLoading();
                       changeOrBingPhone();
                   }

               }
               break;


       }
    }

    public static void start(Activity activity){
        Intent intent = new Intent(activity,BindOrChangePhoneActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Removing all pending posts drops a countdown start that a late SMS response may have
        // queued. Cancelling the timer stops further ticks from touching the button once the
        // activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }




    private void getSMSCode(String phoneNum,String id) {
        Map<String,String> param = new HashMap<String,String>();
        param.put("phoneNo",phoneNum);
        param.put("codeId",id);
        LoginRequestHelper.getInstance().getSMSCode(param, new MDBaseResponseCallBack<SMSCodeResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(SMSCodeResponse response) {
                mCodeId = response.getCodeId();
                // The countdown is started through handler.post so it runs on the handler's
                // thread, whatever thread delivers this callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        time.start();
                    }
                });

            }
        });


    }

    private void changeOrBingPhone() {
        Map<String,String> param = new TreeMap<String,String>();
        param.put("phone",phone);
        param.put("code",code);
        param.put("codeId",mCodeId);
        MineRequestHelper.getInstance().updateMyPhone(param, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                dismissLoading();
            }

            @Override
            public void onResponse(BaseResponse response) {
                dismissLoading();
                ToastUtils.showShort("绑定成功");
                finish();

            }
        });
    }

    /**
     * Turns the code button into a countdown: each tick makes it unclickable and shows the whole
     * seconds left, and finishing restores the label and clickability.
     */
    private class TimeCount extends CountDownTimer {
        private TextView tv;

        public TimeCount(long millisInFuture, long countDownInterval, TextView tv) {
            super(millisInFuture, countDownInterval);
            this.tv = tv;
        }
        @Override
        public void onTick(long millisUntilFinished) {
            tv.setClickable(false);
            // Integer division truncates, so 42,300 ms left shows as "42s".
            tv.setText(millisUntilFinished/1000+"s");
        }

        @Override
        public void onFinish() {
            tv.setText("发送验证码");
            tv.setClickable(true);
        }
    }
}

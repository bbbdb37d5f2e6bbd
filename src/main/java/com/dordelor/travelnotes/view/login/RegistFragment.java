/*
 * Registers a new account by phone number: the user asks for an SMS code, the server answers with
 * a code id, and the user then submits phone, code and a repeated password. onViewClick dispatches
 * every click: three buttons hand off to LoginActivity's third-party login, the code button calls
 * getSMSCode, and the submit image runs check, which validates the inputs in order and calls
 * regist. getSMSCode stores mCodeId for regist and starts a 60-second TimeCount that blocks the
 * code button, while isGetCodeClicked blocks a second request while one is pending. After a
 * successful registration the user data is saved, UserInfoActivity is started and the host
 * activity is finished.
 */
package com.dordelor.travelnotes.view.login;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.notes.travel.baselibrary.myView.clearedittext.ClearEditText;
import app.notes.travel.baselibrary.utils.ToastUtils;

import butterknife.InjectView;
import butterknife.OnClick;

import com.umeng.message.UmengRegistrar;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.application.TravelNotesApplication;
import com.dordelor.travelnotes.base.AbsBaseFragment;
import com.dordelor.travelnotes.network.request.LoginRequestHelper;
import com.dordelor.travelnotes.network.response.login.RegistPhoneResponse;
import com.dordelor.travelnotes.network.response.login.SMSCodeResponse;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.utils.MD5;
import com.dordelor.travelnotes.utils.StringUtils;
import com.dordelor.travelnotes.utils.UserDataManeger;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册
 */
public class RegistFragment extends AbsBaseFragment {
    public static final String TAG = "RegistFragment";
    @InjectView(R.id.username)
    ClearEditText username;
    @InjectView(R.id.et_fragment_regist_csmCode)
    EditText mEditText_msmCode;
    @InjectView(R.id.pwd)
    ClearEditText pwd;
    @InjectView(R.id.re_pwd)
    ClearEditText rePwd;
    /**
     * Filled by check from the input fields at submit time.
     */
    private String str_username, str_pwd, str_re_pwd;
    private static final String EMAIL_PATTERN =
            "^[a-zA-Z0-9#_~!$&‘()*+,;=:.\"(),:;<>@\\[\\]\\\\]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*$";
    private Pattern pattern = Pattern.compile(EMAIL_PATTERN);
    private Matcher matcher;
    @InjectView(R.id.tv_fragment_regist_sms_code)
    TextView mTextView_smsCode;
    /**
     * Countdown shown on the SMS-code button after a code has been sent.
     */
    private TimeCount time;
    private String vertifyCode;
    /**
     * Starts empty and takes the id returned with each SMS code. regist sends it with the code the
     * user typed, so submitting before any code arrives sends an empty id.
     */
    private String mCodeId = "";
    /**
     * True from the moment a code request is sent until either callback returns, so extra taps do
     * not send duplicate requests.
     */
    private boolean isGetCodeClicked = false;
    /**
     * Created in init on the thread that runs it. It runs the timer start from the SMS callback on
     * that thread and is cleared in onDestroyView.
     */
    private Handler handler;

    @Override
    protected int getLyoutID() {
        return R.layout.fragment_regist;
    }

    @Override
    protected void init(Bundle savedInstanceState, View mContentView) {
        // 60000 ms in total with a tick every 1000 ms. onTick shows the whole seconds left by
        // integer division, so 42500 ms left shows "42s".
        time = new TimeCount(60000, 1000, mTextView_smsCode);//构造CountDownTimer对象
        handler = new Handler();
        setEditText();
    }

    @Override
    public void onDestroyView() {
        // Dropping a pending timer start and cancelling a running countdown stops either one from
        // writing to mTextView_smsCode after the view is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (time != null) {
            time.cancel();
        }
        super.onDestroyView();
    }

    private void setEditText() {
        username.setType(0);
        pwd.setType(1);
        rePwd.setType(1);
    }

    /**
     * Every branch that calls the activity assumes the host is a LoginActivity. The three social
     * buttons pass codes 0, 2 and 1 with true to thirdLogin.
     */
    @OnClick({R.id.login_qq, R.id.login_weixin, R.id.login_sina, R.id.tv_fragment_regist_sms_code, R.id.iv_fragment_regist})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.login_qq:
                ((LoginActivity) (getActivity())).thirdLogin(0, true);
                break;
            case R.id.login_weixin:
                ((LoginActivity) (getActivity())).thirdLogin(2, true);
                break;
            case R.id.login_sina:
                ((LoginActivity) (getActivity())).thirdLogin(1, true);
                break;
            case R.id.tv_fragment_regist_sms_code:
                // A tap during a pending request does nothing; during the countdown TimeCount also
                // makes the button unclickable.
                if (!isGetCodeClicked) {
                    String phone = username.getText();
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.showShort("请输入手机号码");
                        return;
                    } else if (!StringUtils.isPhoneNum(phone)) {
                        ToastUtils.showShort("请输入正确的手机号码");
                        return;
                    }
                    // The first request sends an empty codeId.
                    getSMSCode(username.getText(), "");
                }
                break;
            case R.id.iv_fragment_regist:
                check();
                break;
        }
    }

    /**
     * Checks stop at the first failure and show one toast. They test, in order, that phone, code,
     * password and repeated password are not empty, then the phone format, each password's format,
     * and finally that both passwords match. Only when all pass is loading shown and the request
     * sent.
     */
    private void check() {
        str_username = username.getText();
        str_pwd = pwd.getText();
        str_re_pwd = rePwd.getText();
        // The code is trimmed, so a code of only spaces counts as empty.
        vertifyCode = mEditText_msmCode.getText().toString().trim();

        if (TextUtils.isEmpty(str_username)) {
            ToastUtils.showShort("请输入手机号码");
            return;
        } else if (TextUtils.isEmpty(vertifyCode)) {
            ToastUtils.showShort("请输入验证码");
            return;
        } else if (TextUtils.isEmpty(str_pwd)) {
            ToastUtils.showShort("请输入密码");
            return;
        }else if (TextUtils.isEmpty(str_re_pwd)){
            ToastUtils.showShort("请再次输入密码");
            return;
        }
        if (!StringUtils.isPhoneNum(str_username)) {
            ToastUtils.showShort(getString(R.string.error_phone));
            return;
        }

        if (!StringUtils.isPassword(str_pwd)){
            ToastUtils.showShort(getString(R.string.error_pwd_mode));
            return;
        }

        if (!StringUtils.isPassword(str_re_pwd)){
            ToastUtils.showShort(getString(R.string.error_pwd_mode));
            return;
        }


        if (!str_pwd.equals(str_re_pwd)) {
            ToastUtils.showShort(getString(R.string.error_re_pwd));
            return;
        }
        if (TextUtils.isEmpty(vertifyCode)) {
            ToastUtils.showShort(getString(R.string.error_vertify_code));
            return;
        }

        ((LoginActivity) (getActivity())).showLoading();
        // The Umeng registration id for the application context is sent as the device token.
        regist(str_username, vertifyCode, mCodeId, str_pwd, UmengRegistrar.getRegistrationId(TravelNotesApplication.getContext()));
    }

    /**
     * Builds the form sent to registWithPhone. Only the MD5 hash of the password goes into the
     * map, while the callback keeps phoneNo, password and deviceToken for the next screen.
     */
    private void regist(final String phoneNo, String code, String codeId, final String password, final String deviceToken) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneNo", phoneNo);
        map.put("code", code);
        map.put("codeId", codeId);
        map.put("password", MD5.md5(password));
        map.put("phoneType", "android");
        map.put("model", Build.MODEL);
        map.put("deviceToken", deviceToken);
        LoginRequestHelper.getInstance().registWithPhone(map, new MDBaseResponseCallBack<RegistPhoneResponse>() {
            @Override
            public void onError(Exception e) {
                // The fragment may have been detached while the request ran, leaving no activity
                // whose loading dialog could be dismissed. No message is shown on failure.
                if (getActivity() != null) {
                    ((LoginActivity) (getActivity())).dismissLoading();
                }
            }

            @Override
            public void onResponse(RegistPhoneResponse response) {
                // Guards every later getActivity call, which would return null after the fragment
                // is detached.
                if (getActivity() == null) {
                    return;
                }
                ((LoginActivity) (getActivity())).dismissLoading();
                Bundle bundle = new Bundle();
                // The bundle carries the response, the credentials and the huanxinPwd from the
                // response to UserInfoActivity.
                bundle.putInt("type", 0);
                bundle.putSerializable("UserInfo", response);
                bundle.putString("phoneNo", phoneNo);
                bundle.putString("password", password);
                bundle.putString("deviceToken", deviceToken);
                bundle.putString("huanxinPwd", response.getHuanxinPwd());
                UserInfoActivity.start(getActivity(), bundle);
                // The token and user are saved and the user is marked logged in after the next
                // screen has been started and before the login activity finishes.
                UserDataManeger.saveAllUserInfoNSetLogin(response.getToken(), response.getUser());
                getActivity().finish();
            }
        });
    }

    /**
     * The flag is set before the request, so onViewClick ignores taps that arrive while the
     * request runs.
     */
    private void getSMSCode(String phoneNo, String codeId) {
        isGetCodeClicked = true;
        Map<String, String> map = new HashMap<>();
        map.put("phoneNo", phoneNo);
        map.put("codeId", codeId);
        LoginRequestHelper.getInstance().getSMSCode(map, new MDBaseResponseCallBack<SMSCodeResponse>() {
            @Override
            public void onError(Exception e) {
                // Clearing the flag lets the user ask again; no countdown starts on failure.
                isGetCodeClicked = false;
            }

            @Override
            public void onResponse(SMSCodeResponse response) {
                isGetCodeClicked = false;
                mCodeId = response.getCodeId();
                // time.start() runs through handler, on the thread that created it in init, rather
                // than directly inside the callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        time.start();
                    }
                });
            }
        });
    }

    /**
     * Bound to one TextView. Each tick makes the view unclickable and shows the seconds left, and
     * onFinish restores the label and clickability.
     */
    private class TimeCount extends CountDownTimer {
        private TextView tv;

        public TimeCount(long millisInFuture, long countDownInterval, TextView v) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
            this.tv = v;
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            tv.setClickable(false);
            tv.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tv.setText("发送验证码");
            tv.setClickable(true);
        }
    }
}

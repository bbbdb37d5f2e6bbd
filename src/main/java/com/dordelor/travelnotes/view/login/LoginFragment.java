/*
 * First page of LoginActivity's pager: checks a phone number and password, posts them to the phone
 * login request, and closes the host activity once login completes. The third-party buttons hand
 * off to the host's thirdLogin, and both the loading calls and the hand-offs cast getActivity to
 * LoginActivity, so the fragment only works inside that activity. After a reply, a new user goes
 * to UserInfoActivity. A returning user is first logged into the Hyphenate chat client, and only
 * then are the earlier user data and NewsRequest cleared and the new user saved.
 */
package com.dordelor.travelnotes.view.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.notes.travel.baselibrary.myView.clearedittext.ClearEditText;
import app.notes.travel.baselibrary.utils.ToastUtils;

import butterknife.InjectView;
import butterknife.OnClick;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.umeng.message.UmengRegistrar;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.application.TravelNotesApplication;
import com.dordelor.travelnotes.base.AbsBaseFragment;
import com.dordelor.travelnotes.network.request.LoginRequestHelper;
import com.dordelor.travelnotes.network.request.NewsRequest;
import com.dordelor.travelnotes.network.response.login.LoginPhoneResponse;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.utils.MD5;
import com.dordelor.travelnotes.utils.StringUtils;
import com.dordelor.travelnotes.utils.UserDataManeger;

import java.util.HashMap;
import java.util.Map;

public class LoginFragment extends AbsBaseFragment {

    @InjectView(R.id.username)
    ClearEditText et_username;
    @InjectView(R.id.pwd)
    ClearEditText et_pwd;

    private boolean isBtnClick = false;

    @Override
    protected int getLyoutID() {
        return R.layout.fragment_login;
    }

    @Override
    protected void init(Bundle savedInstanceState, View mContentView) {
        et_username.setType(0);
        et_pwd.setType(1);
    }

    /**
     * Runs the checks in order and reports only the first failure: empty phone, empty password,
     * phone format, then password format. Example: a filled phone with an empty password shows the
     * password prompt without the phone format ever being tested. Only when all four pass does it
     * show the host's loading indicator and send the request, with the Umeng push registration id
     * as the device token.
     */
    private void check() {
        final String username = et_username.getText();
        final String pwd = et_pwd.getText();

        if (TextUtils.isEmpty(username)) {
            ToastUtils.showShort("请输入手机号");
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort("请输入密码");
        } else if (!StringUtils.isPhoneNum(username)) {
            ToastUtils.showShort(getString(R.string.error_phone));
        } else if (!StringUtils.isPassword(pwd)) {
            ToastUtils.showShort(getString(R.string.error_pwd_mode));
        } else {
            ((LoginActivity) getActivity()).showLoading();
            loginWithPhone(username, pwd, UmengRegistrar.getRegistrationId(TravelNotesApplication.getContext()));
        }
    }

    /**
     * Forgot-password opens ForgetPwdActivity with whichway 0. The third-party buttons pass true,
     * so the host ignores repeat taps until its flow fails or is cancelled.
     */
    @OnClick({R.id.btn_login, R.id.forget_pwd, R.id.login_qq, R.id.login_weixin, R.id.login_sina})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                check();
                break;
            case R.id.forget_pwd:
                Intent intent = new Intent(getContext(), ForgetPwdActivity.class);
                intent.putExtra("whichway", 0);
                startActivity(intent);
                break;
            case R.id.login_qq:
                ((LoginActivity) getActivity()).thirdLogin(LoginActivity.QQ_LOGIN, true);
                break;
            case R.id.login_weixin:
                ((LoginActivity) getActivity()).thirdLogin(LoginActivity.WECHAT_LOGIN, true);
                break;
            case R.id.login_sina:
                ((LoginActivity) getActivity()).thirdLogin(LoginActivity.WEIBO_LOGIN, true);
                break;
        }
    }

    /**
     * Only MD5.md5 of the password goes into the request. The plain password is kept final so the
     * reply handler can pass it on to UserInfoActivity for a new user.
     */
    private void loginWithPhone(String phoneNo, final String password, String deviceToken) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneNo", phoneNo);
        map.put("password", MD5.md5(password));
        map.put("phoneType", "android");
        map.put("model", Build.MODEL);
        map.put("deviceToken", deviceToken);

        LoginRequestHelper.getInstance().loginWithPhone(map, new MDBaseResponseCallBack<LoginPhoneResponse>() {
            @Override
            public void onError(Exception e) {
                // The fragment may be detached by the time the reply arrives, so the host is
                // checked for null before loading is dismissed.
                if (getActivity() != null) {
                    ((LoginActivity) getActivity()).dismissLoading();
                }
                if (e != null) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(final LoginPhoneResponse response) {
                try {
                    ((LoginActivity) getActivity()).dismissLoading();
                    // A new user gets type 1 and the plain password in the bundle, on top of the
                    // chat password that the third-party routes also send.
                    if (response.isNewUser()) {
                        UserDataManeger.saveAllUserInfoNSetLogin(response.getToken(), response.getUser());
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        bundle.putSerializable("UserInfo", response);
                        bundle.putString("password", password);
                        bundle.putString("huanxinPwd", response.getHuanxinPwd());
                        UserInfoActivity.start(getActivity(), bundle);
                        getActivity().finish();
                    } else {
                        Log.i("YCS", "onResponse: 本地登录成功");
                        Log.i("YCS", "onResponse: userid:" + response.getUser().getUserId());
                        EMClient.getInstance().login(response.getUser().getUserId(), response.getHuanxinPwd(), new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                Log.i("YCS", "登录聊天服务器成功！");
                                //获取所有的群的列表
                                EMClient.getInstance().groupManager().loadAllGroups();
                                EMClient.getInstance().chatManager().loadAllConversations();
                                // Earlier user data and NewsRequest are cleared only after the
                                // chat login succeeds, and only then is the new token and user
                                // saved.
                                UserDataManeger.getInstance().clearUserData();
                                NewsRequest.clear();
                                UserDataManeger.saveAllUserInfoNSetLogin(response.getToken(), response.getUser());
                                // getActivity can be null if the fragment was detached while the
                                // chat login ran.
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }

                            @Override
                            public void onProgress(int i, String s) {
                                Log.i("YCS", "onProgress: 登录环信中：" + i);
                            }

                            @Override
                            public void onError(int i, String s) {
                                // A chat login failure is only logged. Nothing is saved, and the
                                // screen stays open with loading already dismissed.
                                Log.i("YCS", "onError: s:" + s);
                                Log.i("YCS", "登录聊天服务器失败！");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

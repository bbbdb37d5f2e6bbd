/*
 * Hosts a two-page pager holding the phone login and registration fragments, and keeps the two
 * radio buttons and the header background in step with the visible page. It also runs third-party
 * sign-in for QQ, Weibo and WeChat. thirdLogin starts an OAuth authorization through the Umeng
 * share API, and on success the listener passes the returned map to login, which builds a
 * platform-specific request. Each server reply either saves the user and opens UserInfoActivity
 * for a new user, or first logs into the Hyphenate chat client and saves the user once that
 * succeeds. The isBtnClick flag makes thirdLogin ignore further calls until a failure or cancel
 * clears it.
 */
package com.dordelor.travelnotes.view.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.umeng.message.UmengRegistrar;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.application.TravelNotesApplication;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.network.request.LoginRequestHelper;
import com.dordelor.travelnotes.network.response.login.QQLoginResponse;
import com.dordelor.travelnotes.network.response.login.WeChatLoginResponse;
import com.dordelor.travelnotes.network.response.login.WeiboLoginResponse;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.runtimepermissions.PermissionsManager;
import com.dordelor.travelnotes.runtimepermissions.PermissionsResultAction;
import com.dordelor.travelnotes.utils.MD5;
import com.dordelor.travelnotes.utils.UserDataManeger;
import com.dordelor.travelnotes.view.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends AbsBaseActivity {

    @InjectView(R.id.swich_login)
    RadioButton swich_login;
    @InjectView(R.id.swich_regist)
    RadioButton swich_regist;
    @InjectView(R.id.top)
    RelativeLayout top;
    /**
     * Adapter over list. Page 0 is LoginFragment and page 1 is RegistFragment, in the order
     * initData adds them. onPageSelected and onViewClick rely on that order.
     */
    private LoginAdapter adapter;
    @InjectView(R.id.pager)
    ViewPager pager;
    private List<Fragment> list;

    /**
     * Stays null until the last step of init. thirdLogin and onActivityResult call it directly, so
     * both rely on init having run first.
     */
    private UMShareAPI mShareAPI = null;
    /**
     * Holds the isLoginBtnClick argument of the last thirdLogin call that was let through. It is
     * cleared by an authorization error or cancel, and by a failed server request on any of the
     * three routes. It is not cleared on this screen after a successful login.
     */
    private boolean isBtnClick = false;
    /**
     * Type codes accepted by thirdLogin. LoginFragment passes them from its QQ, WeChat and Weibo
     * buttons, and any other value matches no case in the switch.
     */
    public static final int QQ_LOGIN = 0;
    public static final int WEIBO_LOGIN = 1;
    public static final int WECHAT_LOGIN = 2;

    @Override
    protected int getLayoutID() {
        // The layout must contain every id the injector looks up: swich_login, swich_regist, top,
        // pager and iv_back.
        return R.layout.activity_login;
    }

    /**
     * initData dereferences pager and top, so the views must already be bound when init runs.
     * mShareAPI is only usable once the last line has run.
     */
    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        requestPermissions();
        initData();
        mShareAPI = UMShareAPI.get(this);
    }

    /**
     * Hands the whole request to PermissionsManager. Both callbacks are empty, so granting or
     * denying changes nothing in this activity. The system's answer returns through
     * onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions() {
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {
            }
        });
    }

    /**
     * Passes the grant results on to PermissionsManager so it can report them to the action
     * registered in requestPermissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * The two fragments are created once here and held in list for the adapter. setListener must
     * run after setAdapter, because the page listener it adds works on the same pager.
     */
    private void initData() {
        list = new ArrayList<>();
        list.add(new LoginFragment());
        list.add(new RegistFragment());
        adapter = new LoginAdapter(getSupportFragmentManager(), list);
        pager.setAdapter(adapter);
        setListener();
        // The header starts with the login background, matching page 0, which the pager shows
        // first.
        top.setBackgroundResource(R.drawable.bg);
    }

    /**
     * Handles swipes: when a page settles, the radio buttons and the header are set to match it.
     * Taps on the radio buttons go through onViewClick instead, which moves the pager and so also
     * reaches onPageSelected when the page changes.
     */
    private void setListener() {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 are handled, matching the two fragments in list. Any
                // other position leaves the buttons and the header unchanged.
                if (position == 0) {
                    swich_login.setChecked(true);
                    swich_regist.setChecked(false);
                    top.setBackgroundResource(R.drawable.bg);
                } else if (position == 1) {
                    swich_login.setChecked(false);
                    swich_regist.setChecked(true);
                    top.setBackgroundResource(R.drawable.bg2);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Takes the three clicks wired by the injector. A radio button tap sets the header at once and
     * then moves the pager. If the page actually changes, onPageSelected sets the same header
     * again and checks the matching button.
     */
    @OnClick({R.id.iv_back, R.id.swich_login, R.id.swich_regist})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The back image closes the screen with finish, unlike the back key, which
                // onKeyDown sends to MainActivity.
                finish();
                break;
            case R.id.swich_login:
                top.setBackground(getResources().getDrawable(R.drawable.bg));
                pager.setCurrentItem(0);
                break;
            case R.id.swich_regist:
                top.setBackground(getResources().getDrawable(R.drawable.bg2));
                pager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Set by thirdLogin, and reset to null on each call that is let through. login and the
     * listener use their own platform parameter rather than this field.
     */
    SHARE_MEDIA platform;

    /**
     * Receives the outcome of doOauthVerify. onComplete passes the platform and the token map to
     * login. onError and onCancel only clear isBtnClick, so another attempt can start, and show a
     * toast.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.e("status", "" + action);
            Log.e("platform", "" + platform);
            Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
            // isBtnClick stays set while the server request runs. On this path only a failed
            // request clears it.
            login(platform, data);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            isBtnClick = false;
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            isBtnClick = false;
            Toast.makeText(getApplicationContext(), "取消授权", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Starts OAuth for the given type unless a previous call is still marked as running. Example:
     * LoginFragment's QQ button calls thirdLogin(QQ_LOGIN, true). That sets isBtnClick to true,
     * picks SHARE_MEDIA.QQ and passes it with umAuthListener to doOauthVerify, so a second tap
     * before the result arrives does nothing. A call with false goes through but leaves the flag
     * clear, so it blocks nothing after it.
     */
    public void thirdLogin(int type, boolean isLoginBtnClick) {
        if (!isBtnClick) {
            isBtnClick = isLoginBtnClick;
            platform = null;
            switch (type) {
                case QQ_LOGIN:
                    platform = SHARE_MEDIA.QQ;
                    mShareAPI.doOauthVerify(LoginActivity.this, platform, umAuthListener);
                    break;
                case WEIBO_LOGIN:
                    platform = SHARE_MEDIA.SINA;
                    mShareAPI.doOauthVerify(LoginActivity.this, platform, umAuthListener);
                    break;
                case WECHAT_LOGIN:
                    platform = SHARE_MEDIA.WEIXIN;
                    mShareAPI.doOauthVerify(LoginActivity.this, platform, umAuthListener);
                    break;
                // For an unknown type the flag is still set from the argument and platform stays
                // null, but no authorization starts.
                default:
                    break;
            }
        }
    }

    /**
     * Shows the loading indicator before dispatching, and each route's server callbacks dismiss
     * it. Any platform other than WEIXIN and QQ, including SINA, falls to login_sina.
     */
    private void login(SHARE_MEDIA platform, Map<String, String> data) {
        showLoading();
        if (platform == SHARE_MEDIA.WEIXIN) {
            login_wx(data);
        } else if (platform == SHARE_MEDIA.QQ) {
            login_qq(data);
        } else {
            login_sina(data);
        }
    }


    /**
     * Maps the WeChat OAuth keys to the names the server request uses: access_token becomes
     * accessToken and expires_in becomes expiresIn, while openid keeps its name. It then adds the
     * fixed platform, the device model and the Umeng push registration id as deviceToken. A key
     * missing from data is stored as a null value in the HashMap.
     */
    private void login_wx(Map<String, String> data) {
        Map<String, String> map = new HashMap<>();
        map.put("accessToken", data.get("access_token"));
        map.put("expiresIn", data.get("expires_in"));
        map.put("openid", data.get("openid"));
        map.put("phoneType", "android");
        map.put("model", Build.MODEL);
        map.put("deviceToken", UmengRegistrar.getRegistrationId(TravelNotesApplication.getContext()));

        LoginRequestHelper.getInstance().wechatLogin(map, new MDBaseResponseCallBack<WeChatLoginResponse>() {
            @Override
            public void onError(Exception e) {
                isBtnClick = false;
                if(e!=null){
                    e.printStackTrace();
                }
                dismissLoading();
            }

            @Override
            public void onResponse(final WeChatLoginResponse response) {
                try {
                    dismissLoading();
                    // A new user is saved through UserDataManeger first, then UserInfoActivity
                    // opens with type 2, the whole response and the chat password, and this screen
                    // finishes. An existing user is logged into the chat client first, and is
                    // saved only when that login succeeds.
                    if (response.isNewUser()) {
                        UserDataManeger.saveAllUserInfoNSetLogin(response.getToken(), response.getUser());
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 2);
                        bundle.putSerializable("UserInfo", response);
                        bundle.putString("huanxinPwd", response.getHuanxinPwd());
                        UserInfoActivity.start(LoginActivity.this, bundle);
                        finish();
                    } else {
                        String userId = response.getUser().getUserId();
                        Log.i("GJH", "userId:" + userId);
                        Log.i("GJH", "MD5:" + MD5.md5(userId));
                        // The user id and the chat password from the response are the chat login
                        // credentials. A failed chat login is only logged: loading is already
                        // dismissed, nothing is saved, and the activity stays open.
                        EMClient.getInstance().login(response.getUser().getUserId(), response.getHuanxinPwd(), new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                Log.i("YCS", "登录聊天服务器成功！");
                                //获取所有的群的列表
                                EMClient.getInstance().groupManager().loadAllGroups();
                                // Groups and conversations are loaded before the user is saved and
                                // the screen finishes.
                                EMClient.getInstance().chatManager().loadAllConversations();
                                UserDataManeger.saveAllUserInfoNSetLogin(response.getToken(), response.getUser());
                                finish();
                            }

                            @Override
                            public void onProgress(int i, String s) {

                            }

                            @Override
                            public void onError(int i, String s) {
                                Log.i("YCS", s);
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

    /**
     * QQ route: access_token keeps its name and openid is sent as openId, with the same device
     * fields as login_wx. The reply is handled as in login_wx, except that a new user opens
     * UserInfoActivity with type 3.
     */
    private void login_qq(Map<String, String> data) {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", data.get("access_token"));
        map.put("openId", data.get("openid"));
        map.put("phoneType", "android");
        map.put("model", Build.MODEL);
        map.put("deviceToken", UmengRegistrar.getRegistrationId(TravelNotesApplication.getContext()));

        LoginRequestHelper.getInstance().qqLogin(map, new MDBaseResponseCallBack<QQLoginResponse>() {
            @Override
            public void onError(Exception e) {
                // Unlike login_wx, the exception is neither checked nor printed. Only the flag and
                // the loading indicator are reset.
                isBtnClick = false;
                dismissLoading();
            }

            @Override
            public void onResponse(final QQLoginResponse response) {
                try {
                    dismissLoading();
                    if (response.isNewUser()) {
                        UserDataManeger.saveAllUserInfoNSetLogin(response.getToken(), response.getUser());
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 3);
                        bundle.putSerializable("UserInfo", response);
                        bundle.putString("huanxinPwd", response.getHuanxinPwd());
                        UserInfoActivity.start(LoginActivity.this, bundle);
                        finish();
                    } else {
                        EMClient.getInstance().login(response.getUser().getUserId(), response.getHuanxinPwd(), new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                Log.i("YCS", "登录聊天服务器成功！");
                                //获取所有的群的列表
                                EMClient.getInstance().groupManager().loadAllGroups();
                                EMClient.getInstance().chatManager().loadAllConversations();
                                UserDataManeger.saveAllUserInfoNSetLogin(response.getToken(), response.getUser());
                                finish();
                            }

                            @Override
                            public void onProgress(int i, String s) {

                            }

                            @Override
                            public void onError(int i, String s) {
                                Log.i("YCS", s);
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

    /**
     * Weibo route: the OAuth uid is sent as wbUid. A new user opens UserInfoActivity with type 4.
     * The type values are 2 for WeChat, 3 for QQ and 4 for Weibo here, and 1 for phone login in
     * LoginFragment.
     */
    private void login_sina(Map<String, String> data) {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", data.get("access_token"));
        map.put("wbUid", data.get("uid"));
        map.put("phoneType", "android");
        map.put("model", Build.MODEL);
        map.put("deviceToken", UmengRegistrar.getRegistrationId(TravelNotesApplication.getContext()));

        LoginRequestHelper.getInstance().weiboLogin(map, new MDBaseResponseCallBack<WeiboLoginResponse>() {
            @Override
            public void onError(Exception e) {
                isBtnClick = false;
                dismissLoading();
            }

            @Override
            public void onResponse(final WeiboLoginResponse response) {
                // Loading is dismissed before the branch, as in the other two routes, so a chat
                // login failure below leaves no indicator on screen.
                dismissLoading();
                if (response.isNewUser()) {
                    UserDataManeger.saveAllUserInfoNSetLogin(response.getToken(), response.getUser());
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 4);
                    bundle.putSerializable("UserInfo", response);
                    bundle.putString("huanxinPwd", response.getHuanxinPwd());
                    UserInfoActivity.start(LoginActivity.this, bundle);
                    finish();
                } else {
                    EMClient.getInstance().login(response.getUser().getUserId(), response.getHuanxinPwd(), new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            Log.i("YCS", "登录聊天服务器成功！");
                            //获取所有的群的列表
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                            UserDataManeger.saveAllUserInfoNSetLogin(response.getToken(), response.getUser());
                            finish();
                        }

                        @Override
                        public void onProgress(int i, String s) {

                        }

                        @Override
                        public void onError(int i, String s) {
                            Log.i("YCS", s);
                            Log.i("YCS", "登录聊天服务器失败！");
                        }
                    });
                }
            }
        });
    }

    /**
     * Forwards every activity result to the share API, so it can finish the authorizations started
     * by doOauthVerify and report them to umAuthListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the login screen from the given activity, with no extras or flags, so the pager always
     * starts on page 0.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //当点击返回键的时候，跳转到MainActivity
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
            // Returning true consumes the key, so the default back handling does not also close
            // the screen. finish above removes this screen, so it is not left beneath
            // MainActivity.
            return true;
        } else {
            // Any other key gets the default handling.
            return super.onKeyDown(keyCode, event);
        }
    }

}

/*
 * Sends the app's account requests: SMS code, phone registration and login, logout, profile edits,
 * password change and reset, portrait upload token, and three third-party logins. Each public
 * method follows the same path. It clears the one shared mMap_base and fills it with the caller's
 * fields, adding the fields of a new MDUserIdRequestMap first for calls made as a logged-in user.
 * It then posts the map asynchronously to a fixed URL through OkHttpClientManager.postAsyn and
 * forwards the typed result or exception unchanged to the caller's callback. Because every method
 * refills the same map, the fields of one request stay in place only until the next method on the
 * singleton is called.
 */
package com.dordelor.travelnotes.network.request;

import com.dordelor.travelnotes.network.response.login.GetUserInfoPortraitTokenResponse;
import com.dordelor.travelnotes.network.response.login.LoginPhoneResponse;
import com.dordelor.travelnotes.network.response.login.QQLoginResponse;
import com.dordelor.travelnotes.network.response.login.RegistPhoneResponse;
import com.dordelor.travelnotes.network.response.login.SMSCodeResponse;
import com.dordelor.travelnotes.network.response.login.WeChatLoginResponse;
import com.dordelor.travelnotes.network.response.login.WeiboLoginResponse;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.okhttp.OkHttpClientManager;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;
import com.dordelor.travelnotes.okhttp.requestMap.MDBasicRequestMap;
import com.dordelor.travelnotes.okhttp.requestMap.MDListRequestMap;
import com.dordelor.travelnotes.okhttp.requestMap.MDUserIdRequestMap;

import java.util.Map;

/**
 * Held as a single lazily created instance; the constructor is private, so getInstance is the only
 * way to obtain one.
 */
public class LoginRequestHelper {
    private static LoginRequestHelper instance;
    /**
     * Reused form body for every request below; each method clears it before filling it, so no
     * field from an earlier call carries over into the next body.
     */
    private MDBasicRequestMap mMap_base;
    private MDListRequestMap mMap_list;

    private LoginRequestHelper() {
        mMap_base = new MDBasicRequestMap();
        mMap_list = new MDListRequestMap();
    }

    /**
     * Creates the instance on the first call; the second null check inside the lock stops a caller
     * that waited on the lock from building another instance after the first caller finished.
     */
    public static LoginRequestHelper getInstance() {
        if (instance == null) {
            synchronized (LoginRequestHelper.class) {
                if (instance == null) {
                    instance = new LoginRequestHelper();
                }
            }
        }

        return instance;
    }


    /**
     * Sends only the caller's fields, with no user id fields added, and reports the reply as an
     * SMSCodeResponse through callBack; the method returns before the reply arrives.
     */
    public void getSMSCode(final Map<String, String> map, final MDBaseResponseCallBack<SMSCodeResponse> callBack) {
        String url = "https://api.roadjournal.example/SMSCode";

        // Clearing first drops whatever the previous request on this singleton left in the shared
        // map.
        mMap_base.clear();
        mMap_base.putAll(map);

        // The anonymous ResultCallback only relays: onError and onResponse pass their argument to
        // callBack untouched, so any checking of the reply's content is left to the caller.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<SMSCodeResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(SMSCodeResponse response) {
                callBack.onResponse(response);
            }
        }, mMap_base);

    }

    /**
     * Like getSMSCode, posts only the caller's fields; the reply is parsed as RegistPhoneResponse.
     */
    public void registWithPhone(final Map<String, String> map, final MDBaseResponseCallBack<RegistPhoneResponse> callBack) {
        String url = "https://api.roadjournal.example/app/regist";

        mMap_base.clear();
        mMap_base.putAll(map);

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<RegistPhoneResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(RegistPhoneResponse response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }

    /**
     * Posts only the caller's fields, with no MDUserIdRequestMap, and delivers the reply as
     * LoginPhoneResponse.
     */
    public void loginWithPhone(final Map<String, String> map, final MDBaseResponseCallBack<LoginPhoneResponse> callBack) {
        String url = "https://api.roadjournal.example/app/login";

        mMap_base.clear();
        mMap_base.putAll(map);

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<LoginPhoneResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(LoginPhoneResponse response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }

    /**
     * Unlike the login calls, starts the body with the fields of a new MDUserIdRequestMap and then
     * adds the caller's map.
     */
    public void quitLogin(final Map<String, String> map, final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = "https://api.roadjournal.example/app/logout";

        mMap_base.clear();
        mMap_base.putAll(new MDUserIdRequestMap());
        // Order matters: the caller's map is added after the user id fields, so a caller key with
        // the same name as a user id key is written after it and is the value that stays in a map
        // holding one value per key.
        mMap_base.putAll(map);

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }

    /**
     * Sends the user id fields plus a single "name" entry holding name exactly as passed in.
     */
    public void setNickName(String name, final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = "https://api.roadjournal.example/app/my/changeName";

        mMap_base.clear();
        mMap_base.putAll(new MDUserIdRequestMap());
        mMap_base.put("name",name);

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }

    public void setSex(int sex, final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = "https://api.roadjournal.example/app/my/changeSex";

        mMap_base.clear();
        mMap_base.putAll(new MDUserIdRequestMap());
        // sex goes in under the key "sex" as the int passed in, after the user id fields.
        mMap_base.put("sex",sex);

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }

    /**
     * Same shape as quitLogin: user id fields first, then the caller's password fields, with a
     * plain BaseResponse back.
     */
    public void changePsd(Map<String,String> map, final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = "https://api.roadjournal.example/app/my/changePwd";

        mMap_base.clear();
        mMap_base.putAll(new MDUserIdRequestMap());
        mMap_base.putAll(map);

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }

    /**
     * Posts the caller's fields alone, with no user id fields, unlike changePsd.
     */
    public void findPwd(Map<String,String> map, final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = "https://api.roadjournal.example/app/resetpwd";

        mMap_base.clear();
        mMap_base.putAll(map);

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }

    /**
     * Instead of MDUserIdRequestMap, takes the user id and token as arguments and sends them under
     * "userId" and "token", so the caller decides which identity the upload token is requested
     * for; the reply comes back as GetUserInfoPortraitTokenResponse.
     */
    public void getPortraitToken(String useId, String token, final MDBaseResponseCallBack<GetUserInfoPortraitTokenResponse> callBack) {
        String url = "https://api.roadjournal.example/app/my/head/getQiNiuUpToken";

        mMap_base.clear();
        mMap_base.put("userId",useId);
        mMap_base.put("token",token);

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetUserInfoPortraitTokenResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetUserInfoPortraitTokenResponse response) {
                callBack.onResponse(response);
            }
        }, mMap_base);

    }

    /**
     * Adds the caller's profile fields after the user id fields, in the same order as quitLogin.
     */
    public void completeUserInfo(Map<String,String> map, final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = "https://api.roadjournal.example/app/updatePerfectUser";

        mMap_base.clear();
        mMap_base.putAll(new MDUserIdRequestMap());
        mMap_base.putAll(map);

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }

    /**
     * The three third-party logins, this one, wechatLogin and weiboLogin, differ only in URL and
     * response type; each posts the caller's fields alone.
     */
    public void qqLogin(Map<String,String> map, final MDBaseResponseCallBack<QQLoginResponse> callBack) {
        String url = "https://api.roadjournal.example/app/qqlogin";

        mMap_base.clear();
        mMap_base.putAll(map);

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<QQLoginResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(QQLoginResponse response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }

    public void wechatLogin(Map<String,String> map, final MDBaseResponseCallBack<WeChatLoginResponse> callBack) {
        String url = "https://api.roadjournal.example/app/wxlogin";

        mMap_base.clear();
        mMap_base.putAll(map);

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<WeChatLoginResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(WeChatLoginResponse response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }

    public void weiboLogin(Map<String,String> map, final MDBaseResponseCallBack<WeiboLoginResponse> callBack) {
        String url = "https://api.roadjournal.example/app/wblogin";

        mMap_base.clear();
        mMap_base.putAll(map);

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<WeiboLoginResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(WeiboLoginResponse response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }



}

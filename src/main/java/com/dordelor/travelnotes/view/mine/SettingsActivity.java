/*
 * Settings screen with a title and back action, a message-notification toggle, and four actions
 * dispatched from one click handler by view id. The account and chat rows open their own screens.
 * Clear-cache and quit first ask for confirmation in a two-button AlertView and act only on the
 * second button. A confirmed logout calls quitLogin with the push device token; on a server
 * response it signs out of the EMClient chat session, wipes stored user data and returns to
 * LoginActivity. The activity stays registered on EventBus from init to onDestroy, so a ForgetPwd
 * event can close it.
 */
package com.dordelor.travelnotes.view.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;

import app.notes.travel.baselibrary.myView.title.MyTitle;
import app.notes.travel.baselibrary.utils.ToastUtils;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.umeng.message.UmengRegistrar;
import com.dordelor.travelnotes.HuanXing.MDModel;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.application.TravelNotesApplication;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.network.request.LoginRequestHelper;
import com.dordelor.travelnotes.network.request.MineRequestHelper;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;
import com.dordelor.travelnotes.utils.MySharedpreferences;
import com.dordelor.travelnotes.utils.StorageUtils;
import com.dordelor.travelnotes.utils.UserDataManeger;
import com.dordelor.travelnotes.view.login.ForgetPwdActivity;
import com.dordelor.travelnotes.view.login.LoginActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置
 */

public class SettingsActivity extends AbsBaseActivity {

    @InjectView(R.id.mt_activity_settings_title)
    MyTitle mtTitle;

    @InjectView(R.id.switch_activity_msgnotification_state)
    SwitchCompat mSwitch;
    @InjectView(R.id.rl_activity_settings_msg_notification)
    RelativeLayout mMessageNotify;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_settings;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {

        // Paired with the unregister in onDestroy so the bus stops holding this activity once it
        // is destroyed.
        EventBus.getDefault().register(this);

        mtTitle.setTitleName(getString(R.string.mine_settings));
        mtTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pushSetting();

    }

    /**
     * Runs on the main thread whenever a ForgetPwdActivity.ForgetPwd event is posted while this
     * screen is registered; the event's contents are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeActivity(ForgetPwdActivity.ForgetPwd close){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.rl_activity_settings_chat, R.id.rl_activity_settings_account, R.id.rl_activity_settings_clearcache, R.id.btn_activity_settings_quit})
    public void onClick(View view) {

        // Only the four ids listed in @OnClick reach this switch, and an id matching no case does
        // nothing.
        switch (view.getId()) {
            case R.id.rl_activity_settings_account://账号与安全

                AccountSetActivity.start(this);

                break;
            case R.id.rl_activity_settings_chat://聊天设置

                ChatSetActivity.start(this);

                break;
            case R.id.rl_activity_settings_clearcache:

                // The position passed to onItemClick is the index in this button array: 0 is the
                // first button and 1 the second.
                new AlertView("清理缓存", "你确定要清理缓存吗?", null, null, new String[]{"取消", "确定"},
                        this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 1) {
                            // The size is read before clearing, so the toast reports the amount
                            // removed and not the empty size left afterwards.
                            String cacheSize = StorageUtils.getCacheSize();
                            ToastUtils.showShort("清理了" + cacheSize + "缓存");
                            StorageUtils.clearCache();
                        }
                    }
                }).setCancelable(true).show();

                break;
            case R.id.btn_activity_settings_quit:

                new AlertView("退出登录", "你确定要退出登录吗?", null, null, new String[]{"取消", "确定"},
                        this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 1) {
                            // The push registration id, read through the application context, is
                            // sent as the device token for logout.
                            quit(UmengRegistrar.getRegistrationId(TravelNotesApplication.getContext()));
                        }
                    }
                }).setCancelable(true).show();
                break;
        }
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Sends the logout request. Local sign-out runs only after a server response, so on a request
     * error the user stays logged in and the exception is only printed.
     */
    private void quit(String deviceToken) {

        Map<String, String> map = new HashMap<>();
        map.put("deviceToken", deviceToken);

        LoginRequestHelper.getInstance().quitLogin(map, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                if (e != null) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(BaseResponse response) {

                // Chat sign-out happens before local data is cleared. If it fails, the error
                // message is toasted and the user data, the login flag and this screen stay as
                // they were.
                EMClient.getInstance().logout(true, new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        //清除用户数据
                        UserDataManeger.getInstance().clearUserData();
                        // Setting hasLogin to false marks the stored session as ended for any code
                        // that reads this flag.
                        MySharedpreferences.putBoolean("hasLogin",
                                false);

                        Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);
                        SettingsActivity.this.startActivity(intent);
                        // This screen is finished only after LoginActivity has been started.
                        SettingsActivity.this.finish();
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(int code, final String message) {

                        // runOnUiThread puts the toast on the main thread, whichever thread
                        // delivers the error.
                        SettingsActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ToastUtils.showShort(message);
                            }

                        });
                    }

                });


            }
        });

    }

    /**
     * Shows the saved notification preference and lets a tap anywhere on the row toggle it.
     */
    private void pushSetting() {

        if (MDModel.getInstance().getSettingMsgNotification()) {
            mSwitch.setChecked(true);
        } else {
            mSwitch.setChecked(false);
        }

        mMessageNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch is flipped first and its new state is read back afterwards, so the
                // saved value matches what is shown. For example, if false is saved the switch
                // starts off; a tap checks it and then saves true.
                mSwitch.setChecked(!mSwitch.isChecked());
                MDModel.getInstance().setSettingMsgNotification(mSwitch.isChecked());
            }
        });
    }

    /**
     * 打开消息通知
     * @param isOn
     */
    private void msgNotification(boolean isOn, String deviceToken) {

        // TreeMap keeps keys sorted, so deviceToken comes before isOn. isOn is sent as the text
        // "true" or "false".
        Map<String, String> map = new TreeMap<>();
        map.put("isOn", "" + isOn);
        map.put("deviceToken", deviceToken);

        // Both callbacks are empty, so neither success nor failure changes anything on this
        // screen.
        MineRequestHelper.getInstance().msgNotification(map, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(BaseResponse response) {

            }
        });

    }
}

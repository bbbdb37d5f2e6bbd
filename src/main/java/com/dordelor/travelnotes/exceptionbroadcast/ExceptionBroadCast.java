/*
 * Receives error broadcasts and reads an int "error_code" (0 when absent) and a "msg" string. It
 * reacts by code: -100 sends the user back to the login screen, 102 shows a fixed network-error
 * toast, and every other code, 0 included, shows msg as a short toast. The received context and
 * intent are kept in fields because the login path reuses both, retargeting the same intent at
 * LoginActivity.
 */
package com.dordelor.travelnotes.exceptionbroadcast;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import app.notes.travel.baselibrary.bean.ErrorModel;
import app.notes.travel.baselibrary.utils.ToastUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.dordelor.travelnotes.utils.MySharedpreferences;
import com.dordelor.travelnotes.utils.UserDataManeger;
import com.dordelor.travelnotes.view.login.LoginActivity;

import java.util.List;

/**
 * 响应异常广播
 */
public class ExceptionBroadCast extends BroadcastReceiver {


  /**
   * These are overwritten on each onReceive before handleError runs, and the helper methods read
   * them here instead of taking parameters.
   */
  private Context context;
  private Intent intent;
  private int error_code;
  private String msg;
  ErrorModel errorModel;

  @Override
  public void onReceive(Context context, Intent intent) {
    this.context = context;
    this.intent = intent;
    error_code = intent.getIntExtra("error_code", 0);
    msg = intent.getStringExtra("msg");
    handleError(error_code);
  }


  /*
  处理异常代码
   */
  private void handleError(int code) {
    if (code == -100) {
      Log.i("YCS", "handleError: 需要从新登录");
      reStartLogin();
    } else if (code == 102) {
      Toast.makeText(context, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
    } else {
      ToastUtils.showShort(msg);
    }
  }

  /*
    跳转登录界面
   */
  private void reStartLogin() {
    ActivityManager mAm = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // Only the top task is asked for. Its top activity decides whether the user is already on the
    // login screen, so repeated -100 broadcasts neither clear the user data again nor open a
    // second login screen.
    List<ActivityManager.RunningTaskInfo> mRtis = mAm.getRunningTasks(1);
    ActivityManager.RunningTaskInfo aRti = mRtis.get(0);
    String shortClassName = aRti.topActivity.getShortClassName();
    if (!".view.login.LoginActivity".equals(shortClassName)) {
      UserDataManeger.getInstance().clearUserData();
      MySharedpreferences.putBoolean("hasLogin", false);
      // The incoming broadcast intent is reused, so its extras such as error_code and msg travel
      // to LoginActivity. NEW_TASK is needed because a receiver's context is not an Activity.
      this.intent.setClass(context, LoginActivity.class);
      this.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(this.intent);
      ToastUtils.showShort(msg);
      // 退出登录
      EMClient.getInstance().logout(true, new EMCallBack() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onProgress(int i, String s) {

        }

        @Override
        public void onError(int i, String s) {

        }
      });
    }
  }

}

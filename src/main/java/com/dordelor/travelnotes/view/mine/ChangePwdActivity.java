/*
 * Screen for changing the account password. The user types the old password and the new password
 * twice, then taps confirm. OnViewClick checks the three inputs in a fixed order and shows a toast
 * for the first problem it finds. When every check passes, it shows a loading state and calls
 * changePwd. changePwd sends both passwords through LoginRequestHelper. Its callback dismisses the
 * loading state, and on success it shows a toast and closes the screen.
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
import com.dordelor.travelnotes.network.request.LoginRequestHelper;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;
import com.dordelor.travelnotes.utils.MD5;
import com.dordelor.travelnotes.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */

public class ChangePwdActivity extends AbsBaseActivity {
    @InjectView(R.id.mt_activity_changepwd_title)
    MyTitle mMyTitle;
    @InjectView(R.id.et_oldPwd)
    EditText old;
    @InjectView(R.id.et_newPwd1)
    EditText new1;
    @InjectView(R.id.et_newPwd2)
    EditText new2;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_changepwd;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        mMyTitle.setTitleName(getString(R.string.accountset_change_psd));
        mMyTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds an explicit intent with no extras, so the screen needs no arguments from the caller.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ChangePwdActivity.class);
        activity.startActivity(intent);
    }


    @OnClick(R.id.btn_activity_changepwd_confirm)
    public void OnViewClick() {
       // Trimming means surrounding spaces are never part of the password, and an entry of only
       // spaces counts as empty.
       final String oldStr=old.getText().toString().trim();
        final  String newStr1=new1.getText().toString().trim();
        final  String newStr2=new2.getText().toString().trim();
        // Each branch stops at the first failure, so only one toast appears. For example, with
        // both old and new fields blank, only the old-password prompt is shown. All three presence
        // checks run before any isPassword check, and the match check runs last.
        if (TextUtils.isEmpty(oldStr)) {
            ToastUtils.showShort("请输入旧密码");
        }else if (TextUtils.isEmpty(newStr1)){
            ToastUtils.showShort("请输入新密码");
        }else if (TextUtils.isEmpty(newStr2)){
            ToastUtils.showShort("请再次输入新密码");
        }else if (!StringUtils.isPassword(oldStr)){
            ToastUtils.showShort("旧密码格式不正确，请重新输入");
        }else if (!StringUtils.isPassword(newStr1)){
            ToastUtils.showShort("新密码格式不正确，请重新输入");
        }else if (!StringUtils.isPassword(newStr2)){
            ToastUtils.showShort("确认密码格式不正确，请重新输入");

        }else if (!newStr1.equals(newStr2)){
            ToastUtils.showShort("两次密码不一致，请重新输入");
        }else {
            // showLoading must come before the request so that both callbacks have a loading state
            // to dismiss.
            showLoading();
            // newStr2 is passed here, and it equals newStr1 at this point because the previous
            // branch rejected any difference.
            changePwd(oldStr,newStr2);

        }
    }

    /**
     * Each password is passed through MD5.md5 before it goes into the map, so the map holds the
     * hashed form under the keys oldPassword and password, not the typed text.
     */
    private void changePwd(String oldPassword ,String password) {

       Map<String,String> map=new HashMap<>();
        map.put("oldPassword", MD5.md5(oldPassword));
        map.put("password",MD5.md5(password));
         LoginRequestHelper.getInstance().changePsd(map, new MDBaseResponseCallBack<BaseResponse>() {
             @Override
             public void onError(Exception e) {
                 // On failure only the loading state is cleared; the screen stays open with the
                 // typed values intact.
                 dismissLoading();
             }

             @Override
             public void onResponse(BaseResponse response) {
                 dismissLoading();
                 ToastUtils.showShort("修改成功");
                 // The screen closes only after a successful response.
                 finish();
             }
         });

    }
}

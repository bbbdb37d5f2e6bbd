/*
 * Lets the user set a new password using a phone number and an SMS code. init wires the
 * VervifyCodeButton to the phone field, and its success callback stores the server's codeId, which
 * reset later sends along with the code. The confirm button runs check, which validates the fields
 * in order and shows the first problem as a toast. reset then posts the MD5 of the new password to
 * findPwd. On success the activity finishes, and when opened with whichway 1 it first posts a
 * ForgetPwd event.
 */
package com.dordelor.travelnotes.view.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.notes.travel.baselibrary.myView.title.MyTitle;
import app.notes.travel.baselibrary.utils.ToastUtils;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.customView.vertifyButton.VervifyCodeButton;
import com.dordelor.travelnotes.network.request.LoginRequestHelper;
import com.dordelor.travelnotes.network.response.login.SMSCodeResponse;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;
import com.dordelor.travelnotes.utils.MD5;
import com.dordelor.travelnotes.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Reset a forgotten password with an SMS code. Extras: "whichway" 0 (from login) or 1 (from the
 * account settings, with "phone"); after a reset from the settings the ForgetPwd event closes them.
 */
public class ForgetPwdActivity extends AbsBaseActivity {

    private EditText phone;
    private EditText code;
    private EditText pwd;
    /**
     * Stays "" until a code request succeeds, so a reset submitted before that sends an empty
     * codeId.
     */
    private String codeId = "";

    @Override
    protected int getLayoutID() {
        return R.layout.activity_forgetpwd;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        MyTitle title = (MyTitle) findViewById(R.id.mt_activity_forgetpwd_title);
        title.setTitleName(getString(R.string.login_forget_pwd));
        title.setBack(this);
        phone = (EditText) findViewById(R.id.et_activity_forgetpwd_phone);
        code = (EditText) findViewById(R.id.et_activity_forgetpwd_code);
        pwd = (EditText) findViewById(R.id.et_activity_forgetpwd_pwd);
        // whichway 1 prefills the phone from the "phone" extra; the default 0 leaves the field
        // empty.
        if (getIntent().getIntExtra("whichway", 0) == 1) {
            phone.setText(getIntent().getStringExtra("phone"));
        }
        VervifyCodeButton button = (VervifyCodeButton) findViewById(R.id.vcb_activity_forgetpwd_code);
        button.getVertifyCode(phone, "", new VervifyCodeButton.VertifyListener() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(SMSCodeResponse response) {
                codeId = response.getCodeId();
            }

            @Override
            public void onError() {
            }
        });
        findViewById(R.id.btn_activity_forgetpwd_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check();
            }
        });
    }

    private void check() {
        String phoneNo = phone.getText().toString().trim();
        String smsCode = code.getText().toString().trim();
        // The password is trimmed, so leading and trailing spaces are not part of what gets
        // hashed.
        String password = pwd.getText().toString().trim();
        // The checks run in order: empty phone, phone format, empty code, password format. Only
        // the first failing one is reported, and loading is shown only when all of them pass.
        if (TextUtils.isEmpty(phoneNo)) {
            ToastUtils.showShort("请输入手机号码");
        } else if (!StringUtils.isPhoneNum(phoneNo)) {
            ToastUtils.showShort(getString(R.string.error_phone));
        } else if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showShort(getString(R.string.error_vertify_code));
        } else if (!StringUtils.isPassword(password)) {
            ToastUtils.showShort(getString(R.string.error_pwd_mode));
        } else {
            showLoading();
            reset(phoneNo, smsCode, password);
        }
    }

    private void reset(String phoneNo, String smsCode, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneNo", phoneNo);
        map.put("code", smsCode);
        map.put("codeId", codeId);
        // Only the MD5 digest of the password is sent, never the typed text.
        map.put("password", MD5.md5(password));
        LoginRequestHelper.getInstance().findPwd(map, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                dismissLoading();
            }

            @Override
            public void onResponse(BaseResponse response) {
                dismissLoading();
                // A non-zero error code ends here with loading dismissed, and the screen stays
                // open with no message from this code.
                if (response.getErrorModel().getCode() != 0) {
                    return;
                }
                ToastUtils.showShort(getString(R.string.login_pwd_reset));
                // Reads the same extra as init; the event is posted only on the settings path, and
                // before finish.
                if (getIntent().getIntExtra("whichway", 0) == 1) {
                    EventBus.getDefault().post(new ForgetPwd());
                }
                finish();
            }
        });
    }

    /**
     * Posted after a reset from the account settings; SettingsActivity and AccountSetActivity close.
     */
    public static class ForgetPwd {
    }
}

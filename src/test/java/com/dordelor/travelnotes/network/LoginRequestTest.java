/*
 * Drives one phone number through LoginRequestHelper: get an SMS code, register with it, log in,
 * then try a wrong password. Each request is passed to TestBackend.call as a lambda that takes the
 * callback, and its typed response is then checked. A single form map is reused and updated
 * between calls, so the registration fields are still in it when the logins send it.
 */
package com.dordelor.travelnotes.network;

import static com.dordelor.travelnotes.TestBackend.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dordelor.travelnotes.TestBackend;
import com.dordelor.travelnotes.network.request.LoginRequestHelper;
import com.dordelor.travelnotes.network.response.login.LoginPhoneResponse;
import com.dordelor.travelnotes.network.response.login.RegistPhoneResponse;
import com.dordelor.travelnotes.network.response.login.SMSCodeResponse;
import com.dordelor.travelnotes.utils.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.LoginApi;

/**
 * Registration and login through the app's LoginRequestHelper against the backend stand-in: register with the SMS
 * code, log in with the same phone and password, and a wrong password is refused with an error
 * broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRequestTest {

    @Test
    public void registerThenLogIn() throws Exception {
        Backend backend = TestBackend.start();
        final LoginRequestHelper helper = LoginRequestHelper.getInstance();
        final Map<String, String> form = new HashMap<>();
        form.put("phoneNo", "13800000001");
        // The first request carries an empty codeId because no code has been issued yet.
        form.put("codeId", "");
        SMSCodeResponse sms = call(cb -> helper.getSMSCode(form, cb));
        // The issued codeId goes back into the form, and the code sent for it is read from the
        // backend's store.
        form.put("codeId", sms.getCodeId());
        form.put("code", backend.store().sentCode(sms.getCodeId()));
        // The password travels as the MD5 of the plain text, and the logins below reuse this form
        // entry.
        form.put("password", MD5.md5("secret1"));
        form.put("phoneType", "android");
        form.put("deviceToken", "device-1");
        RegistPhoneResponse regist = call(cb -> helper.registWithPhone(form, cb));
        assertEquals(0, regist.getErrorModel().getCode());

        LoginPhoneResponse login = call(cb -> helper.loginWithPhone(form, cb));
        assertEquals(0, login.getErrorModel().getCode());
        assertFalse(login.getToken().isEmpty());
        // The test expects each login to issue a fresh token while keeping the same user id.
        assertNotEquals(regist.getToken(), login.getToken());
        assertEquals(regist.getUser().getUserId(), login.getUser().getUserId());

        // Only the password changes, so the phone still matches the registered account.
        form.put("password", MD5.md5("secret2"));
        LoginPhoneResponse refused = call(cb -> helper.loginWithPhone(form, cb));
        assertEquals(LoginApi.BAD_LOGIN, refused.getErrorModel().getCode());
        assertNull(refused.getUser());
        // The refusal should be the latest broadcast, so the error is taken from the end of the
        // list.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent error = sent.get(sent.size() - 1);
        assertEquals("TravelNotes_error", error.getAction());
        // The default of 0 is also the success code, so a missing extra fails this check.
        assertEquals(LoginApi.BAD_LOGIN, error.getIntExtra("error_code", 0));
        assertEquals(refused.getErrorModel().getMsg(), error.getStringExtra("msg"));
    }
}

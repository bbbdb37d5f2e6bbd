/*
 * Turns a TextView into a button that requests an SMS verification code for the number in a linked
 * EditText, then counts down before another request is allowed. getVertifyCode must be called
 * first: it links the phone field, codeId and listener. A click sends phoneNo and codeId through
 * LoginRequestHelper; on success a Timer ticks each second and posts messages to a Handler that
 * show the remaining seconds, then restore the prompt text. countDown and requesting are shared by
 * click handling, the request callbacks and the timer thread.
 */
package com.dordelor.travelnotes.customView.vertifyButton;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.network.request.LoginRequestHelper;
import com.dordelor.travelnotes.network.response.login.SMSCodeResponse;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class VervifyCodeButton extends TextView implements View.OnClickListener {
    private VertifyListener listener;
    private EditText telNum;
    private MyTask task;
    /**
     * Seconds left; it equals MaxCount only while no countdown runs, which onClick uses as its
     * idle test.
     */
    private int countDown = 6;
    private int MaxCount = 6;
    private Timer timer = new Timer();
    private String codeId = "";
    /**
     * True from a click until the countdown ends or the request fails.
     */
    private volatile boolean requesting = false;
    public final static int MODE_GERREGISTCODE = 1;//注册获取验证码
    public final static int MODE_GERFORGETPWDCODE = 2;//忘记密码获取验证码

    private static final int RESET = 1;
    private static final int START = 2;


    /**
     * Created on the thread building the view, so START and RESET posted by the timer thread
     * change text and selected state there; START shows countDown as read when handled.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case RESET:
                    setSelected(false);
                    setText(getResources().getString(R.string.hint_phone_code));
                    break;
                case START:
                    setSelected(true);
                    setText(countDown + getResources().getString(R.string.unit_second));
                    break;
            }
        }

    };

    public VervifyCodeButton(Context context) {
        super(context);
        setText(getResources().getString(R.string.hint_phone_code));
        setOnClickListener(this);
    }

    public VervifyCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(getResources().getString(R.string.hint_phone_code));
        setOnClickListener(this);
    }

    /**
     * Until this runs, clicks do nothing; each call adds one more TextWatcher to the given field.
     */
    public void getVertifyCode(EditText telNum, String codeId, VertifyListener listener) {
        this.telNum = telNum;
        this.listener = listener;
        this.codeId = codeId;
        textChangedListener();
    }

    private void textChangedListener() {
        telNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = telNum.getText().toString().trim();
                // Only the trimmed length is checked: any 11 characters enable the button,
                // anything else disables it.
                if (!TextUtils.isEmpty(str) && str.length() == 11) {
                    setEnabled(true);
                } else {
                    setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

        if (listener == null || telNum == null) {
            return;
        }

        // Ignores clicks while a request or a countdown is running.
        if (countDown == MaxCount && !requesting) {
            requesting = true;
            getCodeRequest(telNum, listener);
        }
    }

    /**
     * 手机号码验证
     *
     * @param str
     * @return 验证通过返回true
     */
    private boolean isMobile(final String str) {
        // Matches exactly 11 characters: a 1, one character from the bracket set, then nine
        // digits; e.g. 13000000000 matches.
        return Pattern.compile("^[1][3,4,5,7,8][0-9]{9}$").matcher(str).matches(); // 验证手机号
    }

    private void getCodeRequest(EditText phone, final VertifyListener listener) {
        // The number is read from the field at click time, after onPrepare runs.
        listener.onPrepare();
        String tel = phone.getText().toString().trim();
        Map<String, String> map = new HashMap<>();
        map.put("phoneNo", tel);
        map.put("codeId", codeId);

        LoginRequestHelper.getInstance().getSMSCode(map, new MDBaseResponseCallBack<SMSCodeResponse>() {

            @Override
            public void onError(Exception e) {
                // Clearing the flag lets the next click retry; countDown never changed, so it
                // still equals MaxCount.
                requesting = false;
                listener.onError();
            }

            @Override
            public void onResponse(SMSCodeResponse response) {
                listener.onSuccess(response);
                // A fresh Timer is made because a cancelled Timer cannot schedule again; the first
                // tick runs at once.
                timer = new Timer();
                task = new MyTask();
                timer.schedule(task, 0, 1000);
            }
        });
    }

    /**
     * Runs on the Timer's background thread, so it changes the view only through handler messages.
     */
    class MyTask extends TimerTask {

        @Override
        public void run() {
            // With MaxCount 6, ticks post 5, 4, 3, 2, 1 and 0; the seventh tick takes countDown to
            // -1, stops the timer, posts RESET, then restores countDown and clears requesting.
            countDown--;
            handler.sendEmptyMessage(START);

            if (countDown < 0) {
                timer.cancel();
                timer.purge();
                timer = null;
                handler.sendEmptyMessage(RESET);
                countDown = MaxCount;
                requesting = false;
            }

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Copies the field first because the timer thread may set it to null between the check and
        // cancel.
        Timer t = timer;
        if (t != null) {
            t.cancel();
        }
        // Drops pending START and RESET messages, then resets counter, flag and text directly so a
        // reattached button starts idle.
        handler.removeCallbacksAndMessages(null);
        countDown = MaxCount;
        requesting = false;
        setSelected(false);
        setText(getResources().getString(R.string.hint_phone_code));
    }

    /**
     * 获取 验证码的监听器
     * 在需要 获取验证码时，先调 {@link #onPrepare()}
     * 在成功获取验证码后 ，调用 {@link #onSuccess(SMSCodeResponse)}
     * 反之，需要调用 {@link #onError()}
     */
    public interface VertifyListener {
        /**
         * 调用网络请求前的准备
         */
        void onPrepare();

        /**
         * 获取验证码成功
         *
         * @param response 验证码请求的响应
         */
        void onSuccess(SMSCodeResponse response);

        /**
         * 获取验证码失败
         */
        void onError();
    }
}

/*
 * A button for requesting verification codes that stays disabled until a linked phone-number field
 * holds exactly 11 characters after trimming. A TimerTask lowers countDown on the Timer's
 * background thread and posts START or RESET messages to a Handler, which sets the selected state
 * and caption. Once the count drops below zero, the task stops the Timer and restores countDown to
 * MaxCount.
 */
package app.notes.travel.baselibrary.myView.vertifyButton;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class VervifyCodeButton extends Button implements View.OnClickListener{

    /**
     * 注册下的验证码
     */
    public static final int MODE_GERREGISTCODE = 1;
    /**
     * 忘记密码添加情况下的获取验证码的请求方式
     */
    public static final int MODE_GERFORGETPWDCODE = 2;
    /**
     * Message codes for the handler: RESET restores the idle caption, and START shows the
     * remaining count.
     */
    private static final int RESET = 1;
    private static final int START = 2;


    /**自动计数循环的时间*/
    private int countDown = 6;
    /**
     * The value countDown returns to when a countdown ends.
     */
    private int MaxCount = 6;

    /**
     * Set to null when a countdown ends; a cancelled Timer accepts no further tasks.
     */
    private Timer timer = new Timer();
	private EditText telNum;
	private MyTask task;
    public VervifyCodeButton(Context context) {
        super(context);
        setText("发送验证码");
        setOnClickListener(this);
        // Stays disabled until setTelNum attaches a field whose text reaches 11 characters.
        setEnabled(false);
    }

    public VervifyCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("获取手机验证码");
        setOnClickListener(this);
        setEnabled(false);
    }

    /**
     * The phone-number field whose text enables the button; its watcher is registered here.
     */
    public void setTelNum(EditText telNum) {
        this.telNum = telNum;
        textChangedListener();
    }

    /**
     * 手机的监听器
     */
    private void textChangedListener() {
        telNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = telNum.getText().toString().trim();
                // Only the length is checked, so " 13800000000 " trims to 11 characters and
                // enables the button, while 10 characters disable it.
                if(!TextUtils.isEmpty(text) && text.length() == 11) {
                    setEnabled(true);
                }else {
                    setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 验证正则表达式
     * @param tel
     * @return
     */
    private boolean isMobile(String tel) {

        // Matches exactly 11 characters: a leading 1, one character from the bracket class, then
        // nine digits.
        return Pattern.compile("^[1][3,4,5,8][0-9]{9}$").matcher(tel).matches(); // 验证手机号
    }

    class MyTask extends TimerTask {
        @Override
        public void run() {
            // The value is lowered before posting, so from 6 the captions read 5, 4, down to 0,
            // and the tick that reaches -1 also posts RESET.
            countDown--;
            handler.sendEmptyMessage(START);
            if (countDown < 0) {


                timer.cancel();
                timer.purge();
                timer = null;
                handler.sendEmptyMessage(RESET);
                countDown = MaxCount;
            }
        }
    }

    /**
     * The task's messages are handled here rather than on the Timer thread.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RESET:
                    setSelected(false);
                    setText("获取手机验证码");
                    break;
                case START:
                    setSelected(true);
                    setText("重新获取("+ countDown + ")");
                    break;
                default:
                    break;
            }
        }
    };

}

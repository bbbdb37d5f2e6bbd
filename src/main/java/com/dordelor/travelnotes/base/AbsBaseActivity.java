/*
 * Base activity that locks the screen to portrait, inflates the subclass's layout, binds its views
 * with ButterKnife and then hands control to the subclass's init hook. Subclasses supply the
 * layout through getLayoutID and may prepare state in befInit, which runs before the layout ID is
 * read. A tap outside a focused EditText closes the soft keyboard. Each resume resets the notifier
 * and reports the page to analytics. checkNeedLogin sends an app-wide broadcast when no token is
 * present.
 */
package com.dordelor.travelnotes.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.notes.travel.baselibrary.BaseActivity;
import app.notes.travel.baselibrary.MyApp;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.dordelor.travelnotes.HuanXing.MDHelper;

public abstract class AbsBaseActivity extends BaseActivity {
    private static final String TAG = "AbsBaseActivity";
    private static final int NO_LAYOUT = 0;
    private View contentView;
    public AbsBaseActivity absBaseActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        absBaseActivity = this;
        //只允许竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //获取布局文件ID
        befInit();
        int id = getLayoutID();
        // A layout ID of 0 skips inflation, binding and init entirely, and only an error is
        // logged.
        if (id != NO_LAYOUT) {
            contentView = getLayoutInflater().inflate(id, null);
            //绑定ButterKnife
            ButterKnife.inject(this, contentView);
            setContentView(contentView);
            init(savedInstanceState, contentView);

        } else {
            Log.e("AbsBaseActivity", "Layout is null");
        }

    }

    protected void befInit() {

    }

    protected abstract int getLayoutID();

    protected abstract void init(Bundle savedInstanceState, View contentView);

    protected String getTag() {
        return TAG;
    }

    /**
     * Returns the application context rather than this activity.
     */
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN checks the keyboard. The event is then dispatched normally, so the
        // tapped view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the touch lies strictly outside its bounds in
     * the window. A null or non-EditText focus gives false. Example: an EditText at (100, 200)
     * sized 300 by 50 spans x 100–400 and y 200–250, so a touch at (150, 220) keeps the keyboard
     * and one at (150, 300) hides it. Points exactly on an edge count as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MDHelper.getInstance().getNotifier().reset();
        MobclickAgent.onResume(this);
    }

    /**
     * Sends action TravelNotes_error through the application context, with the code and message as
     * extras. This method does not start any activity itself.
     */
    private void startLogin(int i, String msg) {
        Log.i("YCS", "startLogin: 开启登录页面");
        Intent intent = new Intent();
        intent.setAction("TravelNotes_error");
        intent.putExtra("error_code", i);
        intent.putExtra("msg", msg);
        MyApp.getContext().sendBroadcast(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * A null or empty token sends the broadcast with code -100 and returns false. Any non-empty
     * token returns true without its content being checked.
     */
    public boolean checkNeedLogin(String token) {
        if (TextUtils.isEmpty(token)) {
            startLogin(-100, "请登录");
            return false;
        }
        return true;
    }
}

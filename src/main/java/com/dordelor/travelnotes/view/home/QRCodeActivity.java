/*
 * Runs a camera QR scanner that reads a journal upload code and, if the code belongs to the
 * logged-in user, opens HomeUploadPicsActivity with the journal id and sort. The camera follows
 * the activity lifecycle: it is started in onStart, stopped in onStop and released in onDestroy,
 * while init makes this activity the scanner delegate and starts spotting. Each decoded string
 * reaches onScanQRCodeSuccess, which vibrates and hands it to manageResult. manageResult fills
 * journalId, qrUserId and sort as side effects, and those fields are what get forwarded.
 */
package com.dordelor.travelnotes.view.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;

import app.notes.travel.baselibrary.myView.title.MyTitle;
import app.notes.travel.baselibrary.utils.ToastUtils;

import butterknife.InjectView;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.utils.UserDataManeger;

public class QRCodeActivity extends AbsBaseActivity implements QRCodeView.Delegate {

    @InjectView(R.id.mt_activity_scanqrcode_title)
    MyTitle mMyTitle;
    @InjectView(R.id.zxingview)
    QRCodeView mQRCodeView;

    /**
     * These are filled by manageResult from the scanned text and keep their defaults until a code
     * is parsed.
     */
    private String journalId = "";
    private String qrUserId = "";
    private int sort = -1;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_qrcode;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        setTitle();
        mQRCodeView.setDelegate(this);
        mQRCodeView.startSpot();
    }

    /**
     * 设置标题
     */
    private void setTitle() {
        mMyTitle.setTitleName(getString(R.string.title_scan_qrcode));
        mMyTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 跳转到扫一扫
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, QRCodeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.d("GJH", "result:" + result);
        vibrate();
        // A rejected code restarts spotting so another code can be read. An accepted one replaces
        // this screen with the upload page.
        if (manageResult(result)) {
            Intent resultIntent = new Intent(this, HomeUploadPicsActivity.class);
            resultIntent.putExtra("journalId", journalId);
            resultIntent.putExtra("sort", sort);
            startActivity(resultIntent);
            finish();
        } else {
            mQRCodeView.startSpot();
        }

    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e("GJH", "打开相机出错");
    }

    @Override
    protected void onStart() {
        super.onStart();
        mQRCodeView.startCamera();
    }

    @Override
    protected void onStop() {
        // The camera is stopped before the superclass call, while onStart starts it after.
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }


    /**
     * 震动一下
     */
    private void vibrate() {
        Vibrator vi = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 ms as feedback that a code was read.
        vi.vibrate(200);
    }

    /**
     * 解析二维码
     *
     * @param mResult 二维码字符串
     * @return true 解析正常  false 解析异常
     */
    private boolean manageResult(String mResult) {
        boolean result = false;
        try {
            // 格式：...?action=getJournalItemImageToken&journalId=...&userId=...&sort=...
            String action = mResult.substring(mResult.indexOf("=") + 1, mResult.indexOf("&"));
            Log.d("GJH", "Action:" + action);
            String str = mResult.substring(mResult.indexOf("&") + 1);
            Log.d("GJH", "Str:" + str);
            journalId = str.substring(str.indexOf("=") + 1, str.indexOf("&"));
            Log.d("GJH", "journalId:" + journalId);
            qrUserId = str.substring(str.indexOf("&userId=") + 8, str.lastIndexOf("&"));
            Log.d("GJH", "userId:" + qrUserId);
            String tmp = str.substring(str.lastIndexOf("=") + 1);
            Log.d("GJH", "Tmp:" + tmp);

            // The sort is read as a decimal number. Text that is not a number
            // throws and is caught below.
            sort = Integer.parseInt(tmp);

            // Only this action is accepted. The code's userId must equal the stored user's id, and
            // if checkNeedLogin returns false the screen closes and false is returned.
            if (action.equals("getJournalItemImageToken")) {
                String userId = UserDataManeger.getInstance().getUserInfo()
                        .getUserId();
                if (!checkNeedLogin(userId)) {
                    finish();
                } else if (!qrUserId.equals(userId)) {
                    ToastUtils.showShort("二维码与当前的用户不是同一用户，请重新扫描");
                } else {
                    result = true;
                }
            } else {
                ToastUtils.showShort("扫描的二维码有误，请重新扫描");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("扫描的二维码有误，请重新扫描");
        }

        return result;
    }
}

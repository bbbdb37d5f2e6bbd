package com.dordelor.travelnotes.view.mine;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.notes.travel.baselibrary.myView.title.MyTitle;
import app.notes.travel.baselibrary.utils.ToastUtils;

import butterknife.InjectView;
import butterknife.OnClick;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.utils.UserDataManeger;

import java.util.List;

/**
 * 关于App
 */
public class AboutTheAppActivity extends AbsBaseActivity {


    @InjectView(R.id.mt_activity_aboutus_title)
    MyTitle mMyTitle;

    @Override protected int getLayoutID() {
        return R.layout.activity_abouttheapp;
    }

    @Override protected void init(Bundle savedInstanceState, View contentView) {
        mMyTitle.setTitleName(getString(R.string.title_aboutus));
        // The back button only finishes this activity, returning to whatever screen launched it.
        mMyTitle.setBackButton(-1, new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick({ R.id.rl_activity_aboutus_faq,R.id.rl_activity_aboutus_agreement, R.id.rl_activity_aboutus_questions,R.id.rl_activity_aboutus_connectus,R.id.rl_activity_aboutus_score })
    public void onClick(View view) {
        UserDataManeger.getInstance().getUserInfo().getUserId();
        switch (view.getId()) {
            case R.id.rl_activity_aboutus_questions://反馈、问题和建议
                QuestionActivity.start(AboutTheAppActivity.this);
                break;
            case R.id.rl_activity_aboutus_connectus://联系我们
                AboutUsActivity.start(AboutTheAppActivity.this);
                break;
            case R.id.rl_activity_aboutus_agreement://服务协议
                ServiceActivity.start(AboutTheAppActivity.this);
                break;
            case R.id.rl_activity_aboutus_faq://FAQ
                FAQActivity.start(AboutTheAppActivity.this);
                break;
            case R.id.rl_activity_aboutus_score://评分支持
                if (hasAnyMarket()) {
                    // Built from getPackageName() at runtime, so the link follows the installed
                    // package id rather than a fixed string.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent supportus = new Intent(Intent.ACTION_VIEW,
                            uri);
                    // NEW_TASK lets the store activity start in a task of its own rather than
                    // being stacked in this app's task.
                    supportus.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(supportus);
                } else {
                    ToastUtils.showShort("您手机上没有安装应用市场");
                }
                break;
            default:
                break;
        }
    }
    private boolean hasAnyMarket() {

        Intent intent = new Intent();
        intent.setData(Uri.parse("market://details?id=android.browser"));
        List<ResolveInfo> infos = this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if(infos.size() == 0){
            return false;
        }
        return true;
    }

    /**
     * Launches this screen from the given activity with no extras; the caller stays below it in
     * the back stack.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AboutTheAppActivity.class);
        activity.startActivity(intent);
    }
}

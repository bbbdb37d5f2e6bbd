/*
 * Displays the contact-us page, whose content comes entirely from its layout; the code only sets
 * the title text and makes the title bar back button finish the activity.
 */
package com.dordelor.travelnotes.view.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.InjectView;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;

/**
 * 联系我们
 */
public class AboutUsActivity extends AbsBaseActivity {


    @InjectView(R.id.mt_activity_connectus_title)
    MyTitle mMyTitle;

    @Override protected int getLayoutID() {
        return R.layout.activity_aboutus;
    }

    @Override protected void init(Bundle savedInstanceState, View contentView) {
        mMyTitle.setTitleName(getString(R.string.aboutus_connectus));
        mMyTitle.setBackButton(-1, new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Called from the about-the-app screen's contact row; it takes no extras because init reads
     * none.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AboutUsActivity.class);
        activity.startActivity(intent);
    }
}

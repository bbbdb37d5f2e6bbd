/*
 * Shows a titled screen with two tabbed pages, a MyMateMeFragment and a MyMateOtherFragment,
 * inside a ViewPager. init sets the title and the back action, fills the pager through
 * setUpViewPager, and only then links the TabLayout to the pager. start is how other activities
 * open this screen.
 */
package com.dordelor.travelnotes.view.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.InjectView;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.base.AbsBaseFragment;
import com.dordelor.travelnotes.view.mine.fragment.MyMateMeFragment;
import com.dordelor.travelnotes.view.mine.fragment.MyMateOtherFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的同伴
 */
public class MyMateActivity extends AbsBaseActivity {

    @InjectView(R.id.mt_activity_mymate_title)
    MyTitle mMyTitle;
    @InjectView(R.id.tl_activity_mymate_tabs)
    TabLayout mTabs;
    @InjectView(R.id.vp_activity_mymate_content)
    ViewPager mViewPager;


    @Override
    protected int getLayoutID() {
        return R.layout.activity_mymate;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        mMyTitle.setTitleName(getString(R.string.title_personal_mymate));
        mMyTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter must be attached before setupWithViewPager so that the tabs are built from
        // its pages.
        setUpViewPager();
        mTabs.setupWithViewPager(mViewPager);

        // With only two pages, a limit of one keeps both fragments alive while swiping between
        // them.
        mViewPager.setOffscreenPageLimit(1);
    }

    private void setUpViewPager() {
        MyMateMeFragment meFragment = new MyMateMeFragment();
        MyMateOtherFragment otherFragment = new MyMateOtherFragment();

        Bundle data = new Bundle();

        List<AbsBaseFragment> mList_fragments = new ArrayList<>();
        // List order fixes page order: index 0 is the "me" page and index 1 is the "other" page.
        mList_fragments.add(meFragment);
        mList_fragments.add(otherFragment);
        MDPagerAdapter mAdapter = new MDPagerAdapter(getSupportFragmentManager(), mList_fragments);
        mViewPager.setAdapter(mAdapter);

    }

    /**
     * Opens this screen from the given activity without any extras.
     */
    public static void start(Activity activity){
        Intent intent = new Intent(activity, MyMateActivity.class);
        activity.startActivity(intent);
    }
}

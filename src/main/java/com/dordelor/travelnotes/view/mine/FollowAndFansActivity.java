/*
 * Two-tab screen showing the follow list and the fans list for the user whose id arrives in the
 * intent extras. init reads the extras first, then builds the two fragments with that id, ties the
 * tabs to the pager and selects the requested tab. The statements must run in this order. The user
 * id has to be set before setUpViewPager copies it, and the tabs exist only after
 * setupWithViewPager. start is the entry point and passes the caller's Bundle on as the extras.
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
import com.dordelor.travelnotes.view.mine.fragment.PersonalFansFragment;
import com.dordelor.travelnotes.view.mine.fragment.PersonalFollowFragment;

import java.util.ArrayList;
import java.util.List;

public class FollowAndFansActivity extends AbsBaseActivity {


    @InjectView(R.id.mt_activity_followandfans_title)
    MyTitle myTitle;
    @InjectView(R.id.vp_activity_followandfans_content)
    ViewPager mViewPager;
    @InjectView(R.id.tl_activity_followandfans_tabs)
    TabLayout mTabs;

    private Bundle mBundle;
    /**
     * Public and set from the extras in init; it holds "" only until then.
     */
    public String beUserId = "";

    @Override
    protected int getLayoutID() {
        return R.layout.activity_followandfans;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        mBundle = getIntent().getExtras();
        myTitle.setTitleName(getString(R.string.title_personal_followandfans));
        myTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Read before setUpViewPager because that method copies the current value into the
        // fragments' arguments.
        beUserId = mBundle.getString("beUserId");
        setUpViewPager();
        mTabs.setupWithViewPager(mViewPager);

        // Bundle.getInt returns 0 when "position" is missing, so the follow tab is the default. A
        // value of 1 selects the fans tab, since tab order follows the fragment list.
        int position=mBundle.getInt("position");
            mTabs.getTabAt(position).select();
        // With two pages, a limit of 1 keeps both fragments loaded while the user switches tabs.
        mViewPager.setOffscreenPageLimit(1);
    }

    private void setUpViewPager() {
        PersonalFollowFragment followFragment = new PersonalFollowFragment();
        PersonalFansFragment fansFragment = new PersonalFansFragment();
        // Both fragments get this same Bundle instance, holding a single "beUserId" entry.
        Bundle bundle = new Bundle();
        bundle.putString("beUserId", beUserId);
        followFragment.setArguments(bundle);
        fansFragment.setArguments(bundle);

        List<AbsBaseFragment> mList_fragments = new ArrayList<>();
        mList_fragments.add(followFragment);
        mList_fragments.add(fansFragment);

        MDPagerAdapter mAdapter = new MDPagerAdapter(getSupportFragmentManager(), mList_fragments);
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * The caller's bundle must carry "beUserId" and may carry "position"; init reads both from it.
     */
    public static void start(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, FollowAndFansActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}

/*
 * "My collections" screen with a title bar and a tab strip that controls a three-page ViewPager.
 * init sets the title and the back button, then builds the pages in setUpViewPager. After that it
 * ties the tabs to the pager and sets how many pages stay loaded. The three fragments are created
 * with no arguments.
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
import com.dordelor.travelnotes.view.mine.fragment.CollectionDynamicFragment;
import com.dordelor.travelnotes.view.mine.fragment.CollectionMateFragment;
import com.dordelor.travelnotes.view.mine.fragment.CollectionTourFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class CollectionsActivity extends AbsBaseActivity {
    @InjectView(R.id.mt_activity_collections_title)
    MyTitle mMyTitle;
    @InjectView(R.id.vp_activity_collections_content)
    ViewPager mViewPager;
    @InjectView(R.id.tl_activity_collections_tabs)
    TabLayout mTabs;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_collections;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        mMyTitle.setTitleName(getString(R.string.title_personal_collections));
        mMyTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter has to be set before setupWithViewPager, because the TabLayout builds its
        // tabs from the pager's adapter.
        setUpViewPager();
        mTabs.setupWithViewPager(mViewPager);
        // With three pages, a limit of 2 keeps every page alive. From page 0, pages 1 and 2 are
        // both within two steps, so switching tabs does not recreate any fragment.
        mViewPager.setOffscreenPageLimit(2);
    }

    private void setUpViewPager() {
        CollectionTourFragment followFragment = new CollectionTourFragment();
        CollectionMateFragment mateFragment = new CollectionMateFragment();
        CollectionDynamicFragment stateFragment = new CollectionDynamicFragment();

        Bundle bundle = new Bundle();

        // The order of this list sets the page order and the tab order: tour at 0, mate at 1,
        // dynamic at 2.
        List<AbsBaseFragment> mList_fragments = new ArrayList<>();
        mList_fragments.add(followFragment);
        mList_fragments.add(mateFragment);
        mList_fragments.add(stateFragment);

        MDPagerAdapter mAdapter = new MDPagerAdapter(getSupportFragmentManager(), mList_fragments);
        mViewPager.setAdapter(mAdapter);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CollectionsActivity.class);
        activity.startActivity(intent);
    }
}

/*
 * Connects FollowAndFansActivity's title bar, view pager and tab strip to the layout by id. Each
 * view is cast to the field type it is assigned to.
 */
package com.dordelor.travelnotes.view.mine;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;

public class FollowAndFansActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dordelor.travelnotes.view.mine.FollowAndFansActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mt_activity_followandfans_title, "field 'myTitle'");
    target.myTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.vp_activity_followandfans_content, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.tl_activity_followandfans_tabs, "field 'mTabs'");
    target.mTabs = (TabLayout) view;
  }

  /**
   * Nulls the three references; any click handlers already set on these views are not touched.
   */
  public static void reset(com.dordelor.travelnotes.view.mine.FollowAndFansActivity target) {
    target.myTitle = null;
    target.mViewPager = null;
    target.mTabs = null;
  }
}

/*
 * Connects CollectionsActivity's title bar, tab strip and view pager to the layout by id. Each
 * view is cast to its field type when it is assigned.
 */
package com.dordelor.travelnotes.view.mine;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;

public class CollectionsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dordelor.travelnotes.view.mine.CollectionsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mt_activity_collections_title, "field 'mMyTitle'");
    target.mMyTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.tl_activity_collections_tabs, "field 'mTabs'");
    target.mTabs = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.vp_activity_collections_content, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
  }

  /**
   * Clears the three references; the activity must not use them after this.
   */
  public static void reset(com.dordelor.travelnotes.view.mine.CollectionsActivity target) {
    target.mMyTitle = null;
    target.mTabs = null;
    target.mViewPager = null;
  }
}

/*
 * Looks up the three views of MyMateActivity by id in the given source and stores them in its
 * package-visible fields. reset sets the same three fields back to null.
 */
package com.dordelor.travelnotes.view.mine;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;

public class MyMateActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyMateActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks this id, so
    // each cast below assumes the id names a view of the matching type.
    view = finder.findRequiredView(source, R.id.mt_activity_mymate_title, "field 'mMyTitle'");
    target.mMyTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.tl_activity_mymate_tabs, "field 'mTabs'");
    target.mTabs = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.vp_activity_mymate_content, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
  }

  public static void reset(MyMateActivity target) {
    target.mMyTitle = null;
    target.mTabs = null;
    target.mViewPager = null;
  }
}

/*
 * Binds the title bar, pull-to-refresh list and empty/error view of AllDynamicActivity's layout to
 * its fields by resource id, and reset sets those fields back to null. inject has to run before
 * the activity reads the fields. Each quoted description names the field in the error ButterKnife
 * raises if the id is absent.
 */
package com.dordelor.travelnotes.view.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;

// Generated code from Butter Knife. Do not modify!
public class AllDynamicActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dordelor.travelnotes.view.mine.AllDynamicActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mt_activity_allcircles_title, "field 'mMyTitle'");
    target.mMyTitle = (app.notes.travel.baselibrary.myView.title.MyTitle) view;
    view = finder.findRequiredView(source, R.id.lv_activity_allcircles_content, "field 'mListView'");
    target.mListView = (app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.empty_err, "field 'eaev'");
    target.eaev = (com.dordelor.travelnotes.customView.EmptyAndErrView) view;
  }

  public static void reset(com.dordelor.travelnotes.view.mine.AllDynamicActivity target) {
    target.mMyTitle = null;
    target.mListView = null;
    target.eaev = null;
  }
}

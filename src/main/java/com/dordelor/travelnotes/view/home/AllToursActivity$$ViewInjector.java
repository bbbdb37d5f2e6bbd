/*
 * Binds the three views of the AllToursActivity layout into the activity's title, list and
 * empty/error fields by resource id, and reset clears them again. Each lookup passes the field's
 * name so a missing view can be reported by name, and each cast assumes the id points to a view of
 * that field's type.
 */
package com.dordelor.travelnotes.view.home;

import android.view.View;

import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshListView;
import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.customView.EmptyAndErrView;

public class AllToursActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dordelor.travelnotes.view.home.AllToursActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mt_activity_alltours_title, "field 'mMyTitle'");
    target.mMyTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.lv_activity_alltours_content, "field 'mListView'");
    target.mListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.empty_err, "field 'eaev'");
    target.eaev = (EmptyAndErrView) view;
  }

  /**
   * Nulls the same three fields so the activity stops holding its views.
   */
  public static void reset(com.dordelor.travelnotes.view.home.AllToursActivity target) {
    target.mMyTitle = null;
    target.mListView = null;
    target.eaev = null;
  }
}

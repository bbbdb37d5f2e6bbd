/*
 * Binds the footprint screen's title bar, pull-to-refresh list and empty-or-error view to the
 * activity's fields. inject finds each view by id in the source and casts it to its field's type,
 * with the quoted field name labelling each lookup; reset sets the same three fields back to null.
 */
package com.dordelor.travelnotes.view.mine;

import android.view.View;

import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshListView;
import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.customView.EmptyAndErrView;

public class MyFootPrintActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dordelor.travelnotes.view.mine.MyFootPrintActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mt_activity_myfootprint_title, "field 'mMyTitle'");
    target.mMyTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.lv_activity_myfootprint_content, "field 'mContent'");
    target.mContent = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.empty_err, "field 'eaev'");
    target.eaev = (EmptyAndErrView) view;
  }

  public static void reset(com.dordelor.travelnotes.view.mine.MyFootPrintActivity target) {
    target.mMyTitle = null;
    target.mContent = null;
    target.eaev = null;
  }
}

/*
 * Binds the cars screen's title bar, swipe list and empty-or-error view to the activity's fields.
 * inject looks each view up by id in the source and casts it to its field's type, with the quoted
 * field name labelling each lookup. reset sets the same three fields back to null.
 */
package com.dordelor.travelnotes.view.mine;

import android.view.View;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.customView.EmptyAndErrView;

public class MyCarsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dordelor.travelnotes.view.mine.MyCarsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mt_activity_mycars_title, "field 'mMyTitle'");
    target.mMyTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.lv_cars, "field 'listView'");
    target.listView = (SwipeMenuListView) view;
    view = finder.findRequiredView(source, R.id.empty_err, "field 'eaev'");
    target.eaev = (EmptyAndErrView) view;
  }

  public static void reset(com.dordelor.travelnotes.view.mine.MyCarsActivity target) {
    target.mMyTitle = null;
    target.listView = null;
    target.eaev = null;
  }
}

/*
 * Binds the two views that MyMateOtherFragment needs from a layout source. inject finds each
 * required id through the ButterKnife finder and casts it into the fragment's package-visible
 * fields, and reset clears both to null.
 */
package com.dordelor.travelnotes.view.mine.fragment;

import android.view.View;

import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshListView;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.customView.EmptyAndErrView;

public class MyMateOtherFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyMateOtherFragment target, Object source) {
    View view;
    // The label names the field reported if the finder cannot find this id.
    view = finder.findRequiredView(source, R.id.lv_fragment_mymateother_content, "field 'mListView'");
    target.mListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.empty_err, "field 'eaev'");
    target.eaev = (EmptyAndErrView) view;
  }

  public static void reset(MyMateOtherFragment target) {
    target.mListView = null;
    target.eaev = null;
  }
}

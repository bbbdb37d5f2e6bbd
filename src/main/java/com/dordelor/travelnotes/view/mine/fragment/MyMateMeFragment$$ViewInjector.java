/*
 * Binds the two views that MyMateMeFragment needs from a layout source. inject looks up each
 * required id through the ButterKnife finder and casts the view into the fragment's
 * package-visible fields. reset sets both fields back to null.
 */
package com.dordelor.travelnotes.view.mine.fragment;

import android.view.View;

import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshListView;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.customView.EmptyAndErrView;

public class MyMateMeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyMateMeFragment target, Object source) {
    View view;
    // The string names the target field, so the finder's failure for a missing id points to that
    // field.
    view = finder.findRequiredView(source, R.id.lv_fragment_mymateme_content, "field 'mListView'");
    target.mListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.empty_err, "field 'eaev'");
    target.eaev = (EmptyAndErrView) view;
  }

  public static void reset(MyMateMeFragment target) {
    target.mListView = null;
    target.eaev = null;
  }
}

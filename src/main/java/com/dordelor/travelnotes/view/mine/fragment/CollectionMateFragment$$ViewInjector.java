/*
 * Binds CollectionMateFragment's list and empty/error view to its fields. inject finds each
 * required view by id in source and casts it, and reset clears both fields. mListView and eaev
 * stay null until inject has run.
 */
package com.dordelor.travelnotes.view.mine.fragment;

import android.view.View;

import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshListView;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.customView.EmptyAndErrView;

public class CollectionMateFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dordelor.travelnotes.view.mine.fragment.CollectionMateFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_fragment_collectionmate_content, "field 'mListView'");
    target.mListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.empty_err, "field 'eaev'");
    target.eaev = (EmptyAndErrView) view;
  }

  public static void reset(com.dordelor.travelnotes.view.mine.fragment.CollectionMateFragment target) {
    target.mListView = null;
    target.eaev = null;
  }
}

/*
 * Binds the two views of CollectionDynamicFragment's layout to its fields by id. inject looks each
 * one up in source through the finder and casts it to the field's type. reset nulls both fields so
 * the fragment no longer holds the views.
 */
package com.dordelor.travelnotes.view.mine.fragment;

import android.view.View;

import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshListView;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.customView.EmptyAndErrView;

public class CollectionDynamicFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dordelor.travelnotes.view.mine.fragment.CollectionDynamicFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_fragment_collectionstate_content, "field 'mListView'");
    target.mListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.empty_err, "field 'eaev'");
    target.eaev = (EmptyAndErrView) view;
  }

  public static void reset(com.dordelor.travelnotes.view.mine.fragment.CollectionDynamicFragment target) {
    target.mListView = null;
    target.eaev = null;
  }
}

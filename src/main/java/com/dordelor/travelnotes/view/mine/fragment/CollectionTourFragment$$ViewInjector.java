/*
 * Binds the two views a CollectionTourFragment needs: inject looks up each id in the source with
 * findRequiredView, casts it and stores it in the target's field, and reset sets both fields back
 * to null so the views are no longer held once the layout is gone.
 */
package com.dordelor.travelnotes.view.mine.fragment;

import android.view.View;

import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshListView;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.customView.EmptyAndErrView;

public class CollectionTourFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CollectionTourFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_fragment_collectiontour_content, "field 'mListView'");
    target.mListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.empty_err, "field 'eaev'");
    target.eaev = (EmptyAndErrView) view;
  }

  public static void reset(CollectionTourFragment target) {
    target.mListView = null;
    target.eaev = null;
  }
}

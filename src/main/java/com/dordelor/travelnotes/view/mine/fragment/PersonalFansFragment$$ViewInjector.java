/*
 * Binds this fragment's two view fields from a view source. inject looks up the pull-to-refresh
 * list and the empty/error view by id and casts each into the target's field; reset sets both
 * fields back to null.
 */
package com.dordelor.travelnotes.view.mine.fragment;

import android.view.View;

import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshListView;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.customView.EmptyAndErrView;

public class PersonalFansFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PersonalFansFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_fragment_personal_fans_content, "field 'mListView'");
    target.mListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.empty_err, "field 'eaev'");
    target.eaev = (EmptyAndErrView) view;
  }

  /**
   * Clears both references so the fragment no longer holds the views; any later access before
   * another inject will throw a NullPointerException.
   */
  public static void reset(PersonalFansFragment target) {
    target.mListView = null;
    target.eaev = null;
  }
}

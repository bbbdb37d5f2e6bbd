/*
 * Binds the fragment's list and empty/error views. inject looks each id up in the source through
 * the finder, which fails when the view is absent, and casts it into the target's field.
 */
package com.dordelor.travelnotes.view.mine.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.customView.EmptyAndErrView;

public class PersonalDynamicFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dordelor.travelnotes.view.mine.fragment.PersonalDynamicFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_fragment_personal_dynamic, "field 'mListView'");
    target.mListView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.empty_err, "field 'eaev'");
    target.eaev = (EmptyAndErrView) view;
  }

  /**
   * Clears both references so the fragment no longer holds the views.
   */
  public static void reset(com.dordelor.travelnotes.view.mine.fragment.PersonalDynamicFragment target) {
    target.mListView = null;
    target.eaev = null;
  }
}

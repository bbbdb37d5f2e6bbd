/*
 * Copies the two views with the ids named below from source into the fragment's mListView and eaev
 * fields. The reset method sets both fields back to null, so the fragment drops its references to
 * those views.
 */
package com.dordelor.travelnotes.view.mine.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.customView.EmptyAndErrView;

public class PersonalTourFragment$$ViewInjector {
  /**
   * findRequiredView throws instead of returning null when an id is absent from the layout, so
   * each cast below always receives a real view.
   */
  public static void inject(ButterKnife.Finder finder, final com.dordelor.travelnotes.view.mine.fragment.PersonalTourFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_fragment_personal_tour_content, "field 'mListView'");
    target.mListView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.empty_err, "field 'eaev'");
    target.eaev = (EmptyAndErrView) view;
  }

  public static void reset(com.dordelor.travelnotes.view.mine.fragment.PersonalTourFragment target) {
    target.mListView = null;
    target.eaev = null;
  }
}

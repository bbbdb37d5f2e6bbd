/*
 * Binds the fragment's two required views by id from the given source, casting them into mListView
 * and eaev. reset sets both fields back to null.
 */
package com.dordelor.travelnotes.view.mine.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.customView.EmptyAndErrView;

public class PersonalMateFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dordelor.travelnotes.view.mine.fragment.PersonalMateFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_fragment_personal_mate_content, "field 'mListView'");
    target.mListView = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.empty_err, "field 'eaev'");
    target.eaev = (com.dordelor.travelnotes.customView.EmptyAndErrView) view;
  }

  /**
   * After this runs, both fields stay null until inject binds them again, so code that reads them
   * needs a fresh inject first.
   */
  public static void reset(com.dordelor.travelnotes.view.mine.fragment.PersonalMateFragment target) {
    target.mListView = null;
    target.eaev = null;
  }
}

/*
 * Binds the title bar and the pull-to-refresh list of a JoinMateActivity by resource id, and reset
 * clears both fields again.
 */
package com.dordelor.travelnotes.view.mate;

import android.view.View;

import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshListView;
import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;

public class JoinMateActivity$$ViewInjector {
  /**
   * Each lookup fails through the Finder if the id is missing, so both views must be in the
   * layout.
   */
  public static void inject(ButterKnife.Finder finder, final JoinMateActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mt_activity_joinmate_title, "field 'mMyTitle'");
    target.mMyTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.lv_activity_joinmate_content, "field 'mListView_content'");
    target.mListView_content = (PullToRefreshListView) view;
  }

  /**
   * Only the references are cleared; the views themselves are left untouched.
   */
  public static void reset(JoinMateActivity target) {
    target.mMyTitle = null;
    target.mListView_content = null;
  }
}

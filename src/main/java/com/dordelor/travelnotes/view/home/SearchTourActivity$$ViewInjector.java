/*
 * Binds SearchTourActivity's result list, tag panel, history and hot-search tag layouts, keyword
 * box and empty/error view by id. It also sends clicks on the back and right views to the
 * activity's onViewClick, which tells the two apart by view id. reset clears the six view fields
 * but leaves the click listeners attached to their views.
 */
package com.dordelor.travelnotes.view.home;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshListView;

import butterknife.ButterKnife;

import com.zhy.view.flowlayout.TagFlowLayout;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.customView.EmptyAndErrView;

public class SearchTourActivity$$ViewInjector {
  /**
   * target is final because the anonymous click listeners below capture it.
   */
  public static void inject(ButterKnife.Finder finder, final SearchTourActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_activity_search_mate_result, "field 'mRecycler'");
    target.mRecycler = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.ll_activity_search_mate_tags, "field 'mLinear_tags'");
    target.mLinear_tags = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tcv_activity_search_mate_history, "field 'mTag_history'");
    target.mTag_history = (TagFlowLayout) view;
    view = finder.findRequiredView(source, R.id.tcv_activity_search_mate_hotsearch, "field 'mTag_hotsearch'");
    target.mTag_hotsearch = (TagFlowLayout) view;
    view = finder.findRequiredView(source, R.id.et_activity_search_mate_search, "field 'etKeyword'");
    target.etKeyword = (EditText) view;
    view = finder.findRequiredView(source, R.id.empty_err, "field 'eaev'");
    target.eaev = (EmptyAndErrView) view;
    // Both listeners pass the clicked view through unchanged, so onViewClick has to switch on
    // view.getId() to choose between searching and closing.
    view = finder.findRequiredView(source, R.id.back_layout, "method 'onViewClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.right, "method 'onViewClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      }
    );
  }

  /**
   * Only the fields are nulled; the views still hold listeners that refer to target.
   */
  public static void reset(SearchTourActivity target) {
    target.mRecycler = null;
    target.mLinear_tags = null;
    target.mTag_history = null;
    target.mTag_hotsearch = null;
    target.etKeyword = null;
    target.eaev = null;
  }
}

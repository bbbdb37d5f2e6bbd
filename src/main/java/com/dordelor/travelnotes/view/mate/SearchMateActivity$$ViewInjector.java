/*
 * Binds six view fields of a search activity to views looked up by ID in the given source, and
 * sends clicks on the back layout and the right-hand button to the activity's onViewClick. Each
 * field is cast to the type the activity declares, so a layout view of another type makes the cast
 * fail. inject has to run before the activity reads these fields. reset sets the six fields back
 * to null but leaves the two click listeners attached to their views.
 */
package com.dordelor.travelnotes.view.mate;

import android.view.View;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;

public class SearchMateActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dordelor.travelnotes.view.mate.SearchMateActivity target, Object source) {
    View view;
    // Each lookup passes a label naming the field or method it serves; ButterKnife's
    // findRequiredView reports that label when the ID is not found.
    view = finder.findRequiredView(source, R.id.rl_activity_search_mate_result, "field 'mRecycler'");
    target.mRecycler = (app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.ll_activity_search_mate_tags, "field 'mLinear_tags'");
    target.mLinear_tags = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tcv_activity_search_mate_history, "field 'mTag_history'");
    target.mTag_history = (com.zhy.view.flowlayout.TagFlowLayout) view;
    view = finder.findRequiredView(source, R.id.tcv_activity_search_mate_hotsearch, "field 'mTag_hotsearch'");
    target.mTag_hotsearch = (com.zhy.view.flowlayout.TagFlowLayout) view;
    view = finder.findRequiredView(source, R.id.et_activity_search_mate_search, "field 'etKeyword'");
    target.etKeyword = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.empty_err, "field 'eaev'");
    target.eaev = (com.dordelor.travelnotes.customView.EmptyAndErrView) view;
    // Both clickable views get the same handler, and onViewClick tells them apart by view ID.
    view = finder.findRequiredView(source, R.id.back_layout, "method 'onViewClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.right, "method 'onViewClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
  }
  public static void reset(com.dordelor.travelnotes.view.mate.SearchMateActivity target) {
    target.mRecycler = null;
    target.mLinear_tags = null;
    target.mTag_history = null;
    target.mTag_hotsearch = null;
    target.etKeyword = null;
    target.eaev = null;
  }
}

/*
 * Wires LocationSearchActivity's views for Butter Knife: inject stores the search field, the
 * result list and the empty/error view in their fields. It then routes clicks on the back and
 * right views to the activity's single onClick, which tells them apart by view id. reset nulls
 * only the three fields; the two click listeners stay attached to their views.
 */
package com.dordelor.travelnotes.view.publish.tour;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.customView.EmptyAndErrView;

// Generated code from Butter Knife. Do not modify!
public class LocationSearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dordelor.travelnotes.view.publish.tour.LocationSearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_activity_location_search_search, "field 'mEditText_search'");
    target.mEditText_search = (EditText) view;
    view = finder.findRequiredView(source, R.id.lv_activity_location_search_result, "field 'mListView_result'");
    target.mListView_result = (ListView) view;
    view = finder.findRequiredView(source, R.id.empty_err, "field 'eaev'");
    target.eaev = (EmptyAndErrView) view;
    // These two views are looked up only to attach listeners, so no field holds them; each is
    // still required, and inject fails if either id is missing from the layout.
    view = finder.findRequiredView(source, R.id.back_layout, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.right, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(com.dordelor.travelnotes.view.publish.tour.LocationSearchActivity target) {
    target.mEditText_search = null;
    target.mListView_result = null;
    target.eaev = null;
  }
}

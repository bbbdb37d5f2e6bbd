/*
 * Binds the views of PublishTourStep2Activity for ButterKnife: inject looks up the title bar and
 * the list by id, failing if either is missing, and sends clicks on the add button to
 * target.onClick(). reset clears both view fields.
 */
package com.dordelor.travelnotes.view.publish.tour;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;

public class PublishTourStep2Activity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PublishTourStep2Activity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.rv_activity_publish_tour_step_2, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    // The add button is looked up only to attach the listener, and reset leaves that listener,
    // which holds the target, in place.
    view = finder.findRequiredView(source, R.id.iv_activity_publish_tour_step2_add, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick();
        }
      });
  }

  public static void reset(PublishTourStep2Activity target) {
    target.mTitle = null;
    target.mRecyclerView = null;
  }
}

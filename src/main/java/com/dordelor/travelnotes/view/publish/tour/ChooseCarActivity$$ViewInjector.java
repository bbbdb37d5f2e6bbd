/*
 * Binds ChooseCarActivity's title bar and its two list views by id for Butter Knife: inject looks
 * each one up as a required view and stores it in the matching field, and reset clears those
 * fields again. A layout missing any of the three ids makes inject fail rather than leave a field
 * null.
 */
package com.dordelor.travelnotes.view.publish.tour;

import android.view.View;
import android.widget.ListView;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;

// Generated code from Butter Knife. Do not modify!
public class ChooseCarActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dordelor.travelnotes.view.publish.tour.ChooseCarActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.listview1, "field 'listview1'");
    target.listview1 = (ListView) view;
    view = finder.findRequiredView(source, R.id.listview2, "field 'listview2'");
    target.listview2 = (ListView) view;
  }

  public static void reset(com.dordelor.travelnotes.view.publish.tour.ChooseCarActivity target) {
    target.title = null;
    target.listview1 = null;
    target.listview2 = null;
  }
}

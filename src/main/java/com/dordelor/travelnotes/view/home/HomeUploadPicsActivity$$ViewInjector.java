/*
 * Binds and unbinds the two view fields of HomeUploadPicsActivity. inject looks up the title bar
 * and the image grid by id in source and casts them onto target, and reset sets both fields back
 * to null.
 */
package com.dordelor.travelnotes.view.home;

import android.view.View;
import android.widget.GridView;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;

public class HomeUploadPicsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dordelor.travelnotes.view.home.HomeUploadPicsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mt_activity_uploadpics_title, "field 'mMyTile'");
    target.mMyTile = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.gv_activity_publish_circle_imgs, "field 'mGridView_imgs'");
    target.mGridView_imgs = (GridView) view;
  }

  public static void reset(com.dordelor.travelnotes.view.home.HomeUploadPicsActivity target) {
    target.mMyTile = null;
    target.mGridView_imgs = null;
  }
}

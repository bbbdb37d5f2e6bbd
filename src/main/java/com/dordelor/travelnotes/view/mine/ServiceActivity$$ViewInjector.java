/*
 * Binds the title bar and the WebView of ServiceActivity by id. reset nulls both fields.
 */
package com.dordelor.travelnotes.view.mine;

import android.view.View;
import android.webkit.WebView;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;

public class ServiceActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ServiceActivity target, Object source) {
    View view;
    // Each lookup fails with the quoted field name if the layout lacks the id.
    view = finder.findRequiredView(source, R.id.mytitle, "field 'myTitle'");
    target.myTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = (WebView) view;
  }

  public static void reset(ServiceActivity target) {
    target.myTitle = null;
    target.webView = null;
  }
}

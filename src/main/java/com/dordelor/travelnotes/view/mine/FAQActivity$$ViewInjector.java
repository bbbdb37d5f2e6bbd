/*
 * Connects FAQActivity's title bar and feedback text field to the layout by id. It also routes
 * submit-button clicks to onViewClick, passing the clicked view.
 */
package com.dordelor.travelnotes.view.mine;

import android.view.View;
import android.widget.EditText;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;

public class FAQActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dordelor.travelnotes.view.mine.FAQActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tl_activity_faq_title, "field 'mMyTitle'");
    target.mMyTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.et_activity_faq_content, "field 'content'");
    target.content = (EditText) view;
    // The clicked view is forwarded so that onViewClick can switch on its id.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onViewClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClick(p0);
        }
      });
  }

  /**
   * Only the two fields are cleared; the submit listener stays attached.
   */
  public static void reset(com.dordelor.travelnotes.view.mine.FAQActivity target) {
    target.mMyTitle = null;
    target.content = null;
  }
}

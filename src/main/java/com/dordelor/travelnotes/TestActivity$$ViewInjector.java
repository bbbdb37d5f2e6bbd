/*
 * Wires TestActivity for ButterKnife: it finds btn_1 and btn_2 in source, and a click on either
 * calls target.onCLIck with the clicked view.
 */
package com.dordelor.travelnotes;

import android.view.View;

import butterknife.ButterKnife;

public class TestActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TestActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the string names the binding in that
    // error.
    view = finder.findRequiredView(source, R.id.btn_1, "method 'onCLIck'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onCLIck(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_2, "method 'onCLIck'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onCLIck(p0);
        }
      });
  }

  /**
   * No fields were assigned, so there is nothing to undo.
   */
  public static void reset(TestActivity target) {
  }
}

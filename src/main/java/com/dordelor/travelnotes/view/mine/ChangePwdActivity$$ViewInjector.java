/*
 * Connects ChangePwdActivity's title bar, its three password fields and its confirm button to the
 * views in the activity's layout. inject looks up each view by id, casts it to the field's type
 * and stores it on the target. It also makes a confirm click call OnViewClick. Until inject runs,
 * and again after reset, the fields are null.
 */
package com.dordelor.travelnotes.view.mine;

import android.view.View;
import android.widget.EditText;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;

public class ChangePwdActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dordelor.travelnotes.view.mine.ChangePwdActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mt_activity_changepwd_title, "field 'mMyTitle'");
    target.mMyTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.et_oldPwd, "field 'old'");
    target.old = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_newPwd1, "field 'new1'");
    target.new1 = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_newPwd2, "field 'new2'");
    target.new2 = (EditText) view;
    // findRequiredView fails when the id is missing from the source, and its error message uses
    // this description.
    view = finder.findRequiredView(source, R.id.btn_activity_changepwd_confirm, "method 'OnViewClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.OnViewClick();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listener stays attached to the confirm button
   * view.
   */
  public static void reset(com.dordelor.travelnotes.view.mine.ChangePwdActivity target) {
    target.mMyTitle = null;
    target.old = null;
    target.new1 = null;
    target.new2 = null;
  }
}

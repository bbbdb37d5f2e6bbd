/*
 * Binds BindOrChangePhoneActivity's title bar, code button and two input fields by resource id. It
 * routes clicks on the code button and the confirm button to the activity's onViewClick, which
 * tells them apart by view id. reset nulls only the four fields, and the click listeners stay
 * attached to the views.
 */
package com.dordelor.travelnotes.view.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;

// Generated code from Butter Knife. Do not modify!
public class BindOrChangePhoneActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dordelor.travelnotes.view.mine.BindOrChangePhoneActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mt_activity_bindorchange_phone_title, "field 'mMyTitle'");
    target.mMyTitle = (app.notes.travel.baselibrary.myView.title.MyTitle) view;
    // The code button is both stored in a field and given a listener, so onViewClick receives its
    // clicks and the activity can later hand the same view to its countdown timer.
    view = finder.findRequiredView(source, R.id.get_code, "field 'mGetCode' and method 'onViewClick'");
    target.mGetCode = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.username, "field 'mPhoneNum'");
    target.mPhoneNum = (app.notes.travel.baselibrary.myView.clearedittext.ClearEditText) view;
    view = finder.findRequiredView(source, R.id.csmCode, "field 'mSMSCode'");
    target.mSMSCode = (android.widget.EditText) view;
    // The confirm button gets only a listener and no field, which is why reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onViewClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
  }

  public static void reset(com.dordelor.travelnotes.view.mine.BindOrChangePhoneActivity target) {
    target.mMyTitle = null;
    target.mGetCode = null;
    target.mPhoneNum = null;
    target.mSMSCode = null;
  }
}

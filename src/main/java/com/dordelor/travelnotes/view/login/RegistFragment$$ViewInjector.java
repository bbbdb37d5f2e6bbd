/*
 * Looks up each required view of a RegistFragment by resource id through the ButterKnife Finder.
 * It stores five of them in the fragment's fields and routes clicks from five views to the
 * fragment's single onViewClick handler. inject must run after the layout exists and before the
 * fields are used, and reset later clears the stored fields.
 */
package com.dordelor.travelnotes.view.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.notes.travel.baselibrary.myView.clearedittext.ClearEditText;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;

public class RegistFragment$$ViewInjector {
  /**
   * source is whatever the Finder searches, such as the fragment's content view. Each lookup fails
   * through the Finder rather than returning null, so every id used here must be present in the
   * layout.
   */
  public static void inject(ButterKnife.Finder finder, final RegistFragment target, Object source) {
    View view;
    // The quoted text names the field or method that needs this view and goes into the Finder's
    // error message if the id is missing.
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = (ClearEditText) view;
    view = finder.findRequiredView(source, R.id.et_fragment_regist_csmCode, "field 'mEditText_msmCode'");
    target.mEditText_msmCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.pwd, "field 'pwd'");
    target.pwd = (ClearEditText) view;
    view = finder.findRequiredView(source, R.id.re_pwd, "field 'rePwd'");
    target.rePwd = (ClearEditText) view;
    view = finder.findRequiredView(source, R.id.tv_fragment_regist_sms_code, "field 'mTextView_smsCode' and method 'onViewClick'");
    target.mTextView_smsCode = (TextView) view;
    // The SMS-code view is both stored and made clickable, so one lookup serves both the field and
    // the listener.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    // The three login views and the submit image are looked up only to attach listeners; nothing
    // keeps a reference to them.
    view = finder.findRequiredView(source, R.id.login_qq, "method 'onViewClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.login_weixin, "method 'onViewClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.login_sina, "method 'onViewClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_fragment_regist, "method 'onViewClick'");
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

  /**
   * Only the five stored fields are nulled. The click listeners stay attached to the views and
   * still reach the fragment through target.
   */
  public static void reset(RegistFragment target) {
    target.username = null;
    target.mEditText_msmCode = null;
    target.pwd = null;
    target.rePwd = null;
    target.mTextView_smsCode = null;
  }
}

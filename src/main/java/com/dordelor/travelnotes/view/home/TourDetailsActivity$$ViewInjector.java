/*
 * Binds TourDetailsActivity's view fields and two click handlers from a layout source. inject asks
 * the ButterKnife Finder for each required view by id, casts it to the field's declared type and
 * stores it on the target. It then attaches listeners to the comment row and the like row, and
 * both forward to onViewClick. The string passed with each id names the bound field or method, so
 * a failed lookup reports which one is missing. reset sets the seven view fields back to null.
 */
package com.dordelor.travelnotes.view.home;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.customView.WebViewWithScrollChange.WebViewWithScrollChange;

public class TourDetailsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TourDetailsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mt_activity_tourdetails_title, "field 'mMyTitle'");
    target.mMyTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = (WebViewWithScrollChange) view;
    view = finder.findRequiredView(source, R.id.et_comment, "field 'mEt_comment'");
    target.mEt_comment = (EditText) view;
    view = finder.findRequiredView(source, R.id.ll_commentnislike, "field 'mLLCommentNIsLike'");
    target.mLLCommentNIsLike = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.cb_islike, "field 'mIsLike'");
    target.mIsLike = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.rl_comment, "field 'mCommentBase'");
    target.mCommentBase = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.btn_send, "field 'sendMsg'");
    target.sendMsg = (Button) view;
    // Both rows get the same forwarding listener, so onViewClick tells them apart by the clicked
    // view's id.
    view = finder.findRequiredView(source, R.id.ll_comment, "method 'onViewClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_isLike, "method 'onViewClick'");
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
   * Only the fields are cleared here; the two click listeners stay on their views and keep a
   * reference to target.
   */
  public static void reset(TourDetailsActivity target) {
    target.mMyTitle = null;
    target.webView = null;
    target.mEt_comment = null;
    target.mLLCommentNIsLike = null;
    target.mIsLike = null;
    target.mCommentBase = null;
    target.sendMsg = null;
  }
}

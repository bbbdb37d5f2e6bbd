/*
 * Connects ChatSetActivity's title bar and its two check-mark images to the layout. inject also
 * attaches listeners to the two clickable rows. Both rows call the same onViewClick and pass along
 * the clicked view, so the activity tells them apart by view id.
 */
package com.dordelor.travelnotes.view.mine;

import android.view.View;
import android.widget.ImageView;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;

public class ChatSetActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dordelor.travelnotes.view.mine.ChatSetActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mt_activity_chatset_title, "field 'mMyTitle'");
    target.mMyTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.iv_activity_chatset_public, "field 'mPublic'");
    target.mPublic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_activity_chatset_friends, "field 'mFriends'");
    target.mFriends = (ImageView) view;

    // The rows (rl_ ids) are separate from the images (iv_ ids); tapping anywhere on a row
    // triggers the handler.
    view = finder.findRequiredView(source, R.id.rl_activity_chatset_public, "method 'onViewClick'");
    view.setOnClickListener(
            new View.OnClickListener() {
              @Override public void onClick(
                      View p0
              ) {
                target.onViewClick(p0);
              }
            });
    view = finder.findRequiredView(source, R.id.rl_activity_chatset_friends, "method 'onViewClick'");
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
   * Only the three fields are nulled, and the row listeners stay in place.
   */
  public static void reset(com.dordelor.travelnotes.view.mine.ChatSetActivity target) {
    target.mMyTitle = null;
    target.mPublic = null;
    target.mFriends = null;
  }
}

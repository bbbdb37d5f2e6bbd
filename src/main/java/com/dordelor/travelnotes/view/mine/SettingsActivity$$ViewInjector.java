/*
 * Binds the settings title bar, the notification switch and the notification row into
 * SettingsActivity fields. It also wires four more views (chat, account, clear-cache and quit) to
 * the activity's single onClick, which tells them apart by view id. reset clears only the three
 * stored fields, because the click views are never kept in fields.
 */
package com.dordelor.travelnotes.view.mine;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;

public class SettingsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SettingsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mt_activity_settings_title, "field 'mtTitle'");
    target.mtTitle = (MyTitle) view;
    // The switch and the row that holds it are separate views, and the activity puts its click
    // handling on the row.
    view = finder.findRequiredView(source, R.id.switch_activity_msgnotification_state, "field 'mSwitch'");
    target.mSwitch = (SwitchCompat) view;
    view = finder.findRequiredView(source, R.id.rl_activity_settings_msg_notification, "field 'mMessageNotify'");
    target.mMessageNotify = (RelativeLayout) view;
    // Each click view gets its own listener that passes the clicked view along unchanged, so
    // target.onClick can switch on its id.
    view = finder.findRequiredView(source, R.id.rl_activity_settings_chat, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.rl_activity_settings_account, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.rl_activity_settings_clearcache, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.btn_activity_settings_quit, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
  }

  /**
   * The listeners set in inject stay on their views; only the field references are dropped here.
   */
  public static void reset(SettingsActivity target) {
    target.mtTitle = null;
    target.mSwitch = null;
    target.mMessageNotify = null;
  }
}

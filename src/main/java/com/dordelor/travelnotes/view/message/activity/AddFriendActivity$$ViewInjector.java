/*
 * Binds AddFriendActivity's title bar and message field from the given source by resource id, and
 * reset sets both fields back to null. findRequiredView reports the named field when a view is
 * missing.
 */
package com.dordelor.travelnotes.view.message.activity;

import android.view.View;
import android.widget.EditText;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;

public class AddFriendActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddFriendActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.myTitle, "field 'myTitle'");
    target.myTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = (EditText) view;
  }

  public static void reset(AddFriendActivity target) {
    target.myTitle = null;
    target.etContent = null;
  }
}

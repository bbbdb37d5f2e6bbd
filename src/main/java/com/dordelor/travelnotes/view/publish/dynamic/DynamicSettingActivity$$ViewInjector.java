/*
 * Binds the views of a DynamicSettingActivity to its fields by id, looking up each one as required
 * from the given source. Each of the three layout rows also gets a click listener that passes the
 * tapped view to the activity's single onClick handler. reset clears the same seven fields.
 */
package com.dordelor.travelnotes.view.publish.dynamic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;

public class DynamicSettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DynamicSettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.img_public, "field 'imgPublic'");
    target.imgPublic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.layout_publish, "field 'layoutPublish' and method 'onClick'");
    target.layoutPublish = (LinearLayout) view;
    // The tapped view itself is forwarded so that target.onClick can tell the three rows apart by
    // id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_friend, "field 'imgFriend'");
    target.imgFriend = (ImageView) view;
    view = finder.findRequiredView(source, R.id.layout_friend, "field 'layoutFriend' and method 'onClick'");
    target.layoutFriend = (LinearLayout) view;
    // Same forwarding as the publish row, so one handler serves all three rows.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_private, "field 'imgPrivate'");
    target.imgPrivate = (ImageView) view;
    view = finder.findRequiredView(source, R.id.layout_private, "field 'layoutPrivate' and method 'onClick'");
    target.layoutPrivate = (LinearLayout) view;
    // Third and last row wired to the shared handler; the image views get no listener.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls only the field references; the click listeners set in inject stay attached to the views.
   */
  public static void reset(DynamicSettingActivity target) {
    target.title = null;
    target.imgPublic = null;
    target.layoutPublish = null;
    target.imgFriend = null;
    target.layoutFriend = null;
    target.imgPrivate = null;
    target.layoutPrivate = null;
  }
}

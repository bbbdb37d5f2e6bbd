/*
 * Binds the publish screen's views to the activity's fields by looking each id up in the source
 * through the finder. It also routes clicks on the visibility row to the activity's onClick. reset
 * clears the same six fields so the activity stops holding those views.
 */
package com.dordelor.travelnotes.view.publish.dynamic;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.notes.travel.baselibrary.myView.scroView.NoScroolGridView;
import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;

public class PublishDynamicActivity$$ViewInjector {

  /**
   * Each findRequiredView call gets a description string that names the field in use if the id is
   * absent. The cast that follows must match the view's real class.
   */
  public static void inject(ButterKnife.Finder finder, final com.dordelor.travelnotes.view.publish.dynamic.PublishDynamicActivity target, Object source) {
      View view;
      view   = finder.findRequiredView(source, R.id.title, "field 'title'");
      target.title = (MyTitle)view;

      view   = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
      target.etContent = (EditText)view;

      view   = finder.findRequiredView(source, R.id.pos_address, "field 'posAddress'");
      target.posAddress = (TextView)view;

      // This row gets both a field and a click listener. The listener forwards the view to
      // target.onClick, where the activity's id switch decides the action.
      view   = finder.findRequiredView(source, R.id.layout_who_can_see, "field 'layoutWhoCanSee' and method 'onClick'");
      target.layoutWhoCanSee = (RelativeLayout)view;
      view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(View v){
                target.onClick(v);
          }
        });

      target.mGridView_imgs = (NoScroolGridView)finder.findRequiredView(source, R.id.gv_activity_publish_circle_imgs, "field 'mGridView_imgs'");
      view = finder.findRequiredView(source, R.id.tv_whocansee, "field 'mTv_whoCanSee'");
      target.mTv_whoCanSee = (TextView)view;
  }

  /**
   * Nulls exactly the six fields that inject sets, so this must be changed together with inject.
   */
  public static void reset(com.dordelor.travelnotes.view.publish.dynamic.PublishDynamicActivity target) {
    target.title = null;
    target.etContent = null;
    target.posAddress = null;
    target.layoutWhoCanSee = null;
    target.mGridView_imgs = null;
    target.mTv_whoCanSee = null;
  }


}

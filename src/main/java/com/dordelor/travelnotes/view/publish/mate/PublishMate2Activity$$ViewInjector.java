/*
 * Binds the views of PublishMate2Activity's layout to its fields and hooks five clickable rows to
 * its onClick. inject looks up each id in the given source, casts it to the field's type and
 * stores it. reset sets the same fields back to null so the activity no longer refers to the
 * views. inject must run after the layout is in place, because every lookup is required.
 */
package com.dordelor.travelnotes.view.publish.mate;

import android.view.View;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;

public class PublishMate2Activity$$ViewInjector {
  /**
   * Each findRequiredView fails with an error quoting its description string when the id is absent
   * from the source, so a layout lacking one of these ids stops injection at that lookup.
   */
  public static void inject(ButterKnife.Finder finder, final com.dordelor.travelnotes.view.publish.mate.PublishMate2Activity target, Object source) {
    View view;
    // The element in the layout must be of the field's type, or the cast that follows fails.
    view = finder.findRequiredView(source, R.id.title, "field 'mMyTitle'");
    target.mMyTitle = (app.notes.travel.baselibrary.myView.title.MyTitle) view;
    view = finder.findRequiredView(source, R.id.tv_hasCar, "field 'tvHasCar'");
    target.tvHasCar = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.layout_car, "field 'layoutCar' and method 'onClick'");
    target.layoutCar = (android.widget.RelativeLayout) view;
    // All five row listeners forward to the single target.onClick, which tells the rows apart by
    // view id, so a new clickable row needs both a listener here and a case in that switch.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_category, "field 'tvCategory'");
    target.tvCategory = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.layout_category, "field 'layoutCategory' and method 'onClick'");
    target.layoutCategory = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
    target.tvSex = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.layout_sex, "field 'layoutSex' and method 'onClick'");
    target.layoutSex = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm'");
    target.tvConfirm = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.layout_confirm, "field 'layoutConfirm' and method 'onClick'");
    target.layoutConfirm = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_age, "field 'tvAge'");
    target.tvAge = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.layout_age, "field 'layoutAge' and method 'onClick'");
    target.layoutAge = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // This counter supplies the people count that the activity reads each time it publishes.
    view = finder.findRequiredView(source, R.id.plusSubtractView, "field 'plusSubtractView'");
    target.plusSubtractView = (app.notes.travel.baselibrary.myView.PlusSubtractView) view;
    view = finder.findRequiredView(source, R.id.count_desc, "field 'countDesc'");
    target.countDesc = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.parent, "field 'parent'");
    target.parent = (android.widget.LinearLayout) view;
  }

  /**
   * Clears every field that inject assigned; the click listeners set on the rows stay attached to
   * the views.
   */
  public static void reset(com.dordelor.travelnotes.view.publish.mate.PublishMate2Activity target) {
    target.mMyTitle = null;
    target.tvHasCar = null;
    target.layoutCar = null;
    target.tvCategory = null;
    target.layoutCategory = null;
    target.tvSex = null;
    target.layoutSex = null;
    target.tvConfirm = null;
    target.layoutConfirm = null;
    target.tvAge = null;
    target.layoutAge = null;
    target.plusSubtractView = null;
    target.countDesc = null;
    target.parent = null;
  }
}

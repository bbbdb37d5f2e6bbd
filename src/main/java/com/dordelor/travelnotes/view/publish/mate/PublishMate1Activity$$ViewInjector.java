/*
 * Binds the activity's views by resource id into its package-visible fields and hooks up click
 * handling. Later, it clears those fields again. inject looks each view up through the finder
 * against the given source and casts it to the field's declared type. For the eight clickable
 * views, it also attaches a listener that passes the clicked view on to the activity's single
 * onClick dispatcher. reset nulls the same fourteen fields that inject assigned, so it is meant to
 * run after inject, once the views are no longer needed.
 */
package com.dordelor.travelnotes.view.publish.mate;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.ButterKnife;

import com.zhy.view.flowlayout.TagFlowLayout;
import com.dordelor.travelnotes.R;

public class PublishMate1Activity$$ViewInjector {
  /**
   * Each lookup carries a description naming the field, and for clickable views also the method. A
   * missing id in the layout is therefore reported against the member that needed it. The cast
   * that follows fails if the layout holds a different widget type under that id.
   */
  public static void inject(ButterKnife.Finder finder, final PublishMate1Activity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_main, "field 'mLinearMain'");
    target.mLinearMain = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.title, "field 'mMyTitle'");
    target.mMyTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.tcv_activity_publish_mate_1_tags, "field 'mTags'");
    target.mTags = (TagFlowLayout) view;
    view = finder.findRequiredView(source, R.id.date1, "field 'mTextView_starttime' and method 'onClick'");
    target.mTextView_starttime = (TextView) view;
    // Every clickable view gets its own anonymous listener, but all of them call the same
    // target.onClick, which tells the views apart by id. The listener captures target, which is
    // why that parameter is declared final.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.date2, "field 'mTextView_endtime' and method 'onClick'");
    target.mTextView_endtime = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.car, "field 'mTextView_car' and method 'onClick'");
    target.mTextView_car = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_activity_publish_tour_step1_startAddress, "field 'mTextView_statradd' and method 'onClick'");
    target.mTextView_statradd = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_activity_publish_tour_step1_stopAddress, "field 'mTextView_stopadd' and method 'onClick'");
    target.mTextView_stopadd = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tourLine, "field 'tourLine' and method 'onClick'");
    target.tourLine = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The title, tag list and description are bound without listeners. The tag list gets its
    // adapter and tag-click handling in the activity's own setup code instead.
    view = finder.findRequiredView(source, R.id.tour_title, "field 'mEditText_title'");
    target.mEditText_title = (EditText) view;
    view = finder.findRequiredView(source, R.id.lables, "field 'mTags_lables'");
    target.mTags_lables = (TagFlowLayout) view;
    view = finder.findRequiredView(source, R.id.desc, "field 'mEditText_desc'");
    target.mEditText_desc = (EditText) view;
    view = finder.findRequiredView(source, R.id.iv_activity_publish_mate_step1_pmore, "field 'mPointMore' and method 'onClick'");
    target.mPointMore = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_activity_publish_mate_step1_plist, "field 'mPointList' and method 'onClick'");
    target.mPointList = (TextView) view;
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
   * Clears the same fields in the same order that inject assigned them. The click listeners stay
   * on the views and still hold a reference to the activity.
   */
  public static void reset(PublishMate1Activity target) {
    target.mLinearMain = null;
    target.mMyTitle = null;
    target.mTags = null;
    target.mTextView_starttime = null;
    target.mTextView_endtime = null;
    target.mTextView_car = null;
    target.mTextView_statradd = null;
    target.mTextView_stopadd = null;
    target.tourLine = null;
    target.mEditText_title = null;
    target.mTags_lables = null;
    target.mEditText_desc = null;
    target.mPointMore = null;
    target.mPointList = null;
  }
}

/*
 * Binds MateFragment's seven view fields to views found by id in a source, and can clear them
 * again. inject looks up each view through the ButterKnife finder, casts it to the field's
 * declared type and stores it on the target. reset sets the same seven fields back to null. inject
 * has to run before the fragment reads any of these fields.
 */
package com.dordelor.travelnotes.view.mate.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshListView;
import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.customView.EmptyAndErrView;

public class MateFragment$$ViewInjector {
  /**
   * Each lookup is required, so a missing id fails in the finder instead of leaving a field null.
   * The quoted string names the field for that failure. Each cast must match the view type in the
   * layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.dordelor.travelnotes.view.mate.fragment.MateFragment target, Object source) {
    View view;
     
    view = (View) finder.findRequiredView(source, R.id.mt_fragment_mate_title, "field 'mMyTitle'");
    target.mMyTitle = (MyTitle) view;
    
     
    view = (View) finder.findRequiredView(source, R.id.ll_fragment_mate_filter, "field 'mLinear_filter'");
    target.mLinear_filter = (LinearLayout) view;
    
     
    view = (View) finder.findRequiredView(source, R.id.ll_fragment_mate_sort, "field 'mLinear_sort'");
    target.mLinear_sort = (LinearLayout) view;
    
     
    view = (View) finder.findRequiredView(source, R.id.rv_fragment_mate_content, "field 'mListView'");
    target.mListView = (PullToRefreshListView) view;
    
     
    view = (View) finder.findRequiredView(source, R.id.tv_fragment_mate_filter, "field 'mFilter'");
    target.mFilter = (CheckBox) view;
    
     
    view = (View) finder.findRequiredView(source, R.id.tv_fragment_mate_sort, "field 'mSort'");
    target.mSort = (CheckBox) view;
    
     
    view = (View) finder.findRequiredView(source, R.id.empty_err, "field 'eaev'");
    target.eaev = (EmptyAndErrView) view;
    
  }

  /**
   * Nulls exactly the fields inject set, so the target keeps no references to the old views.
   */
  public static void reset(com.dordelor.travelnotes.view.mate.fragment.MateFragment target) {
    target.mMyTitle = null;
    
    target.mLinear_filter = null;
    
    target.mLinear_sort = null;
    
    target.mListView = null;
    
    target.mFilter = null;
    
    target.mSort = null;
    
    target.eaev = null;
    
  }
}

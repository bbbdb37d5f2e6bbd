/*
 * Binds MineFragment's view fields and its click handler to a layout. inject looks up each view by
 * resource id through the ButterKnife Finder, casts it to the field's type and stores it, then
 * gives ten clickable views a listener that forwards to target.onClick. reset later sets those
 * nine fields back to null. Every lookup is required, so the layout must hold all of these ids.
 * The text passed with each id names the field or method it serves, and ButterKnife uses that text
 * when it reports a missing view.
 */
package com.dordelor.travelnotes.view.mine.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;

public class MineFragment$$ViewInjector {
  /**
   * source is what the Finder searches for the ids. Each findRequiredView fails with an exception
   * instead of returning null, so a missing id stops injection at that point. Fields assigned
   * before the failure stay set and later ones stay unset. Each cast assumes the view type
   * declared in the layout; a different type throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.dordelor.travelnotes.view.mine.fragment.MineFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mytitle_fragment_mine_title, "field 'mMyTitle'");
    target.mMyTitle = (app.notes.travel.baselibrary.myView.title.MyTitle) view;
    view = finder.findRequiredView(source, R.id.iv_fragment_mine_portrait, "field 'mIvPortrait'");
    target.mIvPortrait = (cn.bingoogolapple.badgeview.BGABadgeImageView) view;
    view = finder.findRequiredView(source, R.id.tv_fragment_mine_name, "field 'mTvName'");
    target.mTvName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_fragment_mine_level, "field 'mTvLevel'");
    target.mTvLevel = (com.dordelor.travelnotes.customView.LevelView) view;
    view = finder.findRequiredView(source, R.id.tv_fragment_mine_follows, "field 'mTvFollows'");
    target.mTvFollows = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_fragment_mine_fans, "field 'mTvFans'");
    target.mTvFans = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_fragment_mine_collections, "field 'mTvCollections'");
    target.mTvCollections = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_fragment_mine_identifystate, "field 'mTvIdentifystate'");
    target.mTvIdentifystate = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.cb_sex, "field 'mSex'");
    target.mSex = (android.widget.CheckBox) view;
    // Ten ids get the same listener, and each one hands the clicked view to MineFragment.onClick,
    // which tells them apart by view id. A new clickable row therefore needs both a block here and
    // a matching case in that switch, or its clicks reach the default branch and do nothing.
    view = finder.findRequiredView(source, R.id.rl_fragment_mine_personalpage, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_fragment_mine_follow, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_fragment_mine_fans, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_fragment_mine_collections, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_fragment_mine_mymate, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_fragment_mine_myfootprint, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_fragment_mine_mycars, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_fragment_mine_myidentity, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_fragment_mine_settings, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_fragment_mine_aboutus, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }
  /**
   * Clears only the nine field references set in inject. The click listeners attached to the row
   * views are not removed here, and the fragment's onClick is not touched.
   */
  public static void reset(com.dordelor.travelnotes.view.mine.fragment.MineFragment target) {
    target.mMyTitle = null;
    target.mIvPortrait = null;
    target.mTvName = null;
    target.mTvLevel = null;
    target.mTvFollows = null;
    target.mTvFans = null;
    target.mTvCollections = null;
    target.mTvIdentifystate = null;
    target.mSex = null;
  }
}

/*
 * Binds the activity's view fields to views looked up by resource ID in the given source, and
 * clears them again. inject must run after the layout is in place, because every lookup is
 * required. reset nulls each field that inject assigned, so the activity holds no view references
 * afterwards.
 */
package com.dordelor.travelnotes.view.mine;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.customView.LevelView;

public class PersonalPageActivity$$ViewInjector {
  /**
   * Each findRequiredView call throws an exception naming the quoted field when the ID is absent,
   * so a layout missing any of these IDs stops injection at that point. Each cast likewise fails
   * if the view in the layout has a different type. The target is final because the click
   * listeners below capture it.
   */
  public static void inject(ButterKnife.Finder finder, final PersonalPageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_activity_personal_page_portrait, "field 'ivPortrait'");
    target.ivPortrait = (BGABadgeImageView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_personal_page_level, "field 'tvLevel'");
    target.tvLevel = (LevelView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_personal_page_district, "field 'tvDistrict'");
    target.tvDistrict = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_personal_page_follownum, "field 'tvFollownum'");
    target.tvFollownum = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_personal_page_fansnum, "field 'tvFansnum'");
    target.tvFansnum = (TextView) view;
    view = finder.findRequiredView(source, R.id.tabl_activity_personal_page_tabs, "field 'mTabs'");
    target.mTabs = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.vp_activity_personal_page_content, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.ll_fragment_mine_follow, "field 'll_fragment_mine_follow'");
    target.ll_fragment_mine_follow = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_fragment_mine_fans, "field 'll_fragment_mine_fans'");
    target.ll_fragment_mine_fans = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_fragment_mine_collections, "field 'll_fragment_mine_collections'");
    target.ll_fragment_mine_collections = (LinearLayout) view;
    // The tv_modify_userinfo view is stored in a field and also wired for clicks. Its listener
    // hands the clicked view to the activity's onClick, which switches on the view's ID.
    view = finder.findRequiredView(source, R.id.tv_modify_userinfo, "field 'mModifyUserinfo' and method 'onClick'");
    target.mModifyUserinfo = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // Here, and at the other one-line assignments, the lookup result is cast directly instead of
    // going through the shared view variable; the effect is the same.
    target.mBotton = (LinearLayout) finder.findRequiredView(source, R.id.ll_activity_personal_page_collchats, "field 'mBotton'");
    view = finder.findRequiredView(source, R.id.view_1, "field 'mView_1'");
    // mView_1 is kept as a plain View, so no cast is applied.
    target.mView_1 = view;
    target.mNameNSex = (CheckBox) finder.findRequiredView(source, R.id.cb_namensex, "field 'mNameNSex'");
    view = finder.findRequiredView(source, R.id.tv_follow, "field 'tv_follow'");
    target.tv_follow = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_friend, "field 'tv_friend'");
    target.tv_friend = (TextView) view;
    // This is the second view routed to the activity's onClick; together with tv_modify_userinfo,
    // these are the two IDs that method handles.
    view = finder.findRequiredView(source, R.id.iv_person_more, "field 'mImgMore' and method 'onClick'");
    target.mImgMore = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    target.personBg = (ImageView) finder.findRequiredView(source, R.id.image_personbg, "field 'personBg'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'appBarLayout'");
    target.appBarLayout = (AppBarLayout) view;
    view = finder.findRequiredView(source, R.id.refresh, "field 'refreshLayout'");
    target.refreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.iv_more, "field 'iv_more'");
    target.iv_more = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (TextView) view;
  }

  /**
   * Sets each of the twenty-two injected fields back to null; it does not detach the click
   * listeners set in inject.
   */
  public static void reset(PersonalPageActivity target) {
    target.ivPortrait = null;
    target.tvLevel = null;
    target.tvDistrict = null;
    target.tvFollownum = null;
    target.tvFansnum = null;
    target.mTabs = null;
    target.mViewPager = null;
    target.ll_fragment_mine_follow = null;
    target.ll_fragment_mine_fans = null;
    target.ll_fragment_mine_collections = null;
    target.mModifyUserinfo = null;
    target.mBotton = null;
    target.mView_1 = null;
    target.mNameNSex = null;
    target.tv_follow = null;
    target.tv_friend = null;
    target.mImgMore = null;
    target.personBg = null;
    target.appBarLayout = null;
    target.refreshLayout = null;
    target.iv_more = null;
    target.tv_name = null;
  }
}

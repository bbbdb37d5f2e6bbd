/*
 * Binds the detail screen's views to the fields of a MateDetailsActivity and wires four clickable
 * views to its onViewClick. ButterKnife's Finder looks each view up by resource id inside source.
 * Every lookup is required, so inject must run after the layout that holds all these ids is in
 * place. reset clears the same fields afterwards. The description strings only label the field or
 * method in the error raised when a view is missing.
 */
package com.dordelor.travelnotes.view.mate;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.notes.travel.baselibrary.myView.scroView.NoScroolListView;
import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.ButterKnife;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.zhy.view.flowlayout.TagFlowLayout;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.customView.ScrollViewWithScollChange.ScrollViewWithScrollChange;

public class MateDetailsActivity$$ViewInjector {
  /**
   * Each step looks up one id, casts the view to the field's declared type and assigns it, so a
   * view of another class fails with ClassCastException. The local view is reused for every
   * lookup, so each listener is attached right after its own lookup, before view is reassigned.
   */
  public static void inject(ButterKnife.Finder finder, final MateDetailsActivity target, Object source) {
    View view;
    // findRequiredView raises an error naming this string when the id is absent from source,
    // instead of returning null.
    view = finder.findRequiredView(source, R.id.mt_activity_matedetails_title, "field 'mMyTitle'");
    target.mMyTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.lv_activity_matedetails_comment, "field 'mListView_content'");
    target.mListView_content = (NoScroolListView) view;
    view = finder.findRequiredView(source, R.id.iv_activity_matedetails_portrait, "field 'mPortrait'");
    target.mPortrait = (BGABadgeImageView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_matedetails_name, "field 'mUserName'");
    target.mUserName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_matedetails_content, "field 'mContent'");
    target.mContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_matedetails_time, "field 'mPostTime'");
    target.mPostTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_matedetails_starttime_cont, "field 'mStartTime'");
    target.mStartTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_matedetails_endtime_cont, "field 'mEndTime'");
    target.mEndTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_matedetails_startplace, "field 'mStartPlace'");
    target.mStartPlace = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_matedetails_car, "field 'mCar'");
    target.mCar = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_matedetails_passingplace, "field 'mPassingPlace'");
    target.mPassingPlace = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_matedetails_wantmate_cont, "field 'mWantJoinCount'");
    target.mWantJoinCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_matedetails_sex, "field 'mSex'");
    target.mSex = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_matedetails_driver, "field 'mType'");
    target.mType = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_matedetails_isidentified, "field 'mIsIdentified'");
    target.mIsIdentified = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_matedetails_age, "field 'mAge'");
    target.mAge = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_matedetails_mated_2, "field 'mMatedCount'");
    target.mMatedCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.see, "field 'mSee'");
    target.mSee = (TextView) view;
    view = finder.findRequiredView(source, R.id.discuss, "field 'mDiscuss'");
    target.mDiscuss = (TextView) view;
    view = finder.findRequiredView(source, R.id.like, "field 'mLike'");
    target.mLike = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_like, "field 'mSetIsLike'");
    target.mSetIsLike = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.tf_activity_matedetails_tags, "field 'mTags'");
    target.mTags = (TagFlowLayout) view;
    // This view is both stored in lastBtn and given a click listener. Any later setOnClickListener
    // on lastBtn replaces this listener.
    view = finder.findRequiredView(source, R.id.tv_activity_matedetails_join, "field 'lastBtn' and method 'onViewClick'");
    target.lastBtn = (TextView) view;
    // The listener passes the tapped view through, so onViewClick tells the four wired views apart
    // by getId.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_activity_matedetails_comment, "field 'commentCount'");
    target.commentCount = (TextView) view;
    // The chat icon also forwards to onViewClick, which decides at tap time whether the chat may
    // open.
    view = finder.findRequiredView(source, R.id.iv_activity_matedetails_into, "field 'intoChat' and method 'onViewClick'");
    target.intoChat = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_comment, "field 'mComment'");
    target.mComment = (EditText) view;
    view = finder.findRequiredView(source, R.id.rl_comment, "field 'mRl_comment'");
    target.mRl_comment = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.scrolle_base, "field 'mScrollBase'");
    target.mScrollBase = (ScrollViewWithScrollChange) view;
    view = finder.findRequiredView(source, R.id.tv_activity_matedetails_ishascar, "field 'tv_activity_matedetails_ishascar'");
    target.tv_activity_matedetails_ishascar = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_send, "field 'sendMsg'");
    target.sendMsg = (Button) view;
    // discuss_2 and the mated-list container get only a listener and no field, so reset has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.discuss_2, "method 'onViewClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_activity_matedetails_mated, "method 'onViewClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClick(p0);
        }
      });
  }

  /**
   * Nulls every field that inject assigned so the views can be released. Listeners attached in
   * inject stay on the views themselves.
   */
  public static void reset(MateDetailsActivity target) {
    target.mMyTitle = null;
    target.mListView_content = null;
    target.mPortrait = null;
    target.mUserName = null;
    target.mContent = null;
    target.mPostTime = null;
    target.mStartTime = null;
    target.mEndTime = null;
    target.mStartPlace = null;
    target.mCar = null;
    target.mPassingPlace = null;
    target.mWantJoinCount = null;
    target.mSex = null;
    target.mType = null;
    target.mIsIdentified = null;
    target.mAge = null;
    target.mMatedCount = null;
    target.mSee = null;
    target.mDiscuss = null;
    target.mLike = null;
    target.mSetIsLike = null;
    target.mTags = null;
    target.lastBtn = null;
    target.commentCount = null;
    target.intoChat = null;
    target.mComment = null;
    target.mRl_comment = null;
    target.mScrollBase = null;
    target.tv_activity_matedetails_ishascar = null;
    target.sendMsg = null;
  }
}

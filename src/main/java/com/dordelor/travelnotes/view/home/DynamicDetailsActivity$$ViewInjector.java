/*
 * Binds the views of a DynamicDetailsActivity to its fields and clears them again. inject looks up
 * each layout id through the ButterKnife Finder, casts the view it finds to the field's type and
 * stores it on the target. The send button also gets a click listener that forwards to
 * target.onViewClick. reset nulls the same seventeen fields, so a field added to one method must
 * also be added to the other.
 */
package com.dordelor.travelnotes.view.home;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.notes.travel.baselibrary.myView.scroView.NoScroolGridView;
import app.notes.travel.baselibrary.myView.scroView.NoScroolListView;
import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.ButterKnife;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.customView.LevelView;
import com.dordelor.travelnotes.customView.ScrollViewWithScollChange.ScrollViewWithScrollChange;

/**
 * 动态详情
 */
public class DynamicDetailsActivity$$ViewInjector {
    /**
     * Must run after the activity's layout is in place, because every lookup goes through
     * findRequiredView. The description string, such as "field 'mMyTitle'", is what ButterKnife
     * reports when an id is not found.
     */
    public static void inject(ButterKnife.Finder finder, final DynamicDetailsActivity target, Object source) {
        View view;
        // Each cast assumes the view at that id has the field's type; a mismatch fails at once
        // with a ClassCastException.
        view = finder.findRequiredView(source, R.id.mt_activity_circle_details_title, "field 'mMyTitle'");
        target.mMyTitle = (MyTitle) view;
        view = finder.findRequiredView(source, R.id.head_img, "field 'portrait'");
        target.portrait = (BGABadgeImageView) view;
        view = finder.findRequiredView(source, R.id.username, "field 'username'");
        target.username = (TextView) view;
        view = finder.findRequiredView(source, R.id.level, "field 'level'");
        target.level = (LevelView) view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (TextView) view;
        view = finder.findRequiredView(source, R.id.gridview, "field 'gridView'");
        target.gridView = (NoScroolGridView) view;
        view = finder.findRequiredView(source, R.id.addr, "field 'addr'");
        target.addr = (TextView) view;
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = (TextView) view;
        view = finder.findRequiredView(source, R.id.see, "field 'see'");
        target.see = (TextView) view;
        view = finder.findRequiredView(source, R.id.discuss, "field 'discuss'");
        target.discuss = (TextView) view;
        view = finder.findRequiredView(source, R.id.like, "field 'like'");
        target.like = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_activity_matedetails_comment, "field 'discuss_2'");
        target.discuss_2 = (TextView) view;
        view = finder.findRequiredView(source, R.id.cb_like, "field 'isLike'");
        target.isLike = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.lv_activity_matedetails_comment, "field 'mListView_content'");
        target.mListView_content = (NoScroolListView) view;
        view = finder.findRequiredView(source, R.id.et_comment, "field 'mComment'");
        target.mComment = (EditText) view;
        view = finder.findRequiredView(source, R.id.scroll_base, "field 'mScrollBase'");
        target.mScrollBase = (ScrollViewWithScrollChange) view;
        // The description names both the field and the method because the same button view feeds
        // sendMsg and the click handler.
        view = finder.findRequiredView(source, R.id.btn_send, "field 'sendMsg' and method 'onViewClick'");
        target.sendMsg = (Button) view;
        // The listener captures the final target, so clicks reach onViewClick on this activity
        // instance. DynamicDetailsActivity.showEditText later replaces this listener with one of
        // its own.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onViewClick(p0);
                    }
                });
    }

    /**
     * Only drops the field references; the click listener set in inject stays attached to the
     * button view itself.
     */
    public static void reset(DynamicDetailsActivity target) {
        target.mMyTitle = null;
        target.portrait = null;
        target.username = null;
        target.level = null;
        target.title = null;
        target.gridView = null;
        target.addr = null;
        target.time = null;
        target.see = null;
        target.discuss = null;
        target.like = null;
        target.discuss_2 = null;
        target.isLike = null;
        target.mListView_content = null;
        target.mComment = null;
        target.mScrollBase = null;
        target.sendMsg = null;
    }
}

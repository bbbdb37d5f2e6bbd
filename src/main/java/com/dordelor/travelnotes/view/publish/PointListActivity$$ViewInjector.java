/*
 * Binds PointListActivity's title bar and list view fields to their views by id, and clears them
 * again. inject looks up each required view in the given source and casts it onto the target
 * field, while reset sets both fields to null.
 */
package com.dordelor.travelnotes.view.publish;

import android.view.View;
import android.widget.ListView;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.ButterKnife;

import com.dordelor.travelnotes.R;

/**
 * butterknife编译时注解处理器的辅助类
 */
public class PointListActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, com.dordelor.travelnotes.view.publish.PointListActivity target, Object source) {
        View view;
        // The description string names the field in the error the finder raises when this view id
        // is not present.
        view = finder.findRequiredView(source, R.id.mt_activity_pointlist_title, "field 'mMyTitle'");
        target.mMyTitle = (app.notes.travel.baselibrary.myView.title.MyTitle) view;
        view = finder.findRequiredView(source, R.id.lv_activity_pointlist_content, "field 'mContent'");
        target.mContent = (android.widget.ListView) view;
    }

    public static void reset(com.dordelor.travelnotes.view.publish.PointListActivity target) {
        target.mMyTitle = null;
        target.mContent = null;
    }
}

/*
 * Binds the views of an inflated home layout to HomeFragment's fields and wires its two click
 * targets. inject looks each id up through the ButterKnife Finder on the given source, casts the
 * view to the field's type and stores it on the target. reset later sets those same fields back to
 * null. Both click listeners forward to HomeFragment.onClick, which tells the two rows apart by
 * view id.
 */
package com.dordelor.travelnotes.view.home.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.customView.EmptyAndErrView;

public class HomeFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final HomeFragment target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is missing from
        // source, so every id looked up here must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.mt_fragment_home_1_title, "field 'mMyTitle'");
        target.mMyTitle = (MyTitle) view;
        view = finder.findRequiredView(source, R.id.include_tour_1, "field 'mView_tour_1'");
        target.mView_tour_1 = view;
        view = finder.findRequiredView(source, R.id.include_tour_2, "field 'mView_tour_2'");
        target.mView_tour_2 = view;
        view = finder.findRequiredView(source, R.id.include_circle_1, "field 'mView_circle_1'");
        target.mView_circle_1 = view;
        view = finder.findRequiredView(source, R.id.include_circle_2, "field 'mView_circle_2'");
        target.mView_circle_2 = view;
        view = finder.findRequiredView(source, R.id.rl_fragment_home_1_circle, "field 'mRLDynamic' and method 'onClick'");
        target.mRLDynamic = (LinearLayout) view;
        // The anonymous listener captures target, so a click on the dynamic row reaches
        // HomeFragment.onClick with this view and its id.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.banner_guide_content, "field 'imgBanner'");
        target.imgBanner = (BGABanner) view;
        view = finder.findRequiredView(source, R.id.advertisement, "field 'advertisement'");
        target.advertisement = (ImageView) view;
        view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'refreshLayout'");
        target.refreshLayout = (SwipeRefreshLayout) view;
        view = finder.findRequiredView(source, R.id.empty_err, "field 'eaev'");
        target.eaev = (EmptyAndErrView) view;
        // No field receives this view; it is looked up only to attach the click listener, so reset
        // has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.rl_fragment_home_1_all, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onClick(v);
                    }
                });
    }

    /**
     * Only the field references are cleared here; the listeners that inject attached stay on their
     * views.
     */
    public static void reset(HomeFragment target) {
        target.mMyTitle = null;
        target.mView_tour_1 = null;
        target.mView_tour_2 = null;
        target.mView_circle_1 = null;
        target.mView_circle_2 = null;
        target.mRLDynamic = null;
        target.imgBanner = null;
        target.advertisement = null;
        target.refreshLayout = null;
        target.eaev = null;
    }
}

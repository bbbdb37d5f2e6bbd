/*
 * Adapts a fixed list of base fragments to a view pager: position n returns the n-th fragment, the
 * page count is the list size, and the tab title comes from that same fragment.
 */
package com.dordelor.travelnotes.view.mine;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dordelor.travelnotes.base.AbsBaseFragment;

import java.util.List;

/**
 * Pager over a list of fragments; each page's title is its fragment's getTitle() (the tab label).
 */
public class MDPagerAdapter extends FragmentPagerAdapter {

    /**
     * Stored as passed rather than copied, so the list's order is the tab order.
     */
    private final List<AbsBaseFragment> fragments;

    public MDPagerAdapter(FragmentManager fm, List<AbsBaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public AbsBaseFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }
}

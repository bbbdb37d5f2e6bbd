/*
 * Pages a ViewPager through a caller-supplied list of fragments, in list order, with one page per
 * list entry.
 */
package com.dordelor.travelnotes.view.login;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The two pages of LoginActivity: login and register.
 */
public class LoginAdapter extends FragmentPagerAdapter {

    private List<Fragment> list;

    public LoginAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        // The list is stored as given, so changes made to it by the caller change what getItem
        // returns.
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}

package com.dordelor.travelnotes.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.notes.travel.baselibrary.BaseFragment;

import butterknife.ButterKnife;

/**
 * Base fragment: a subclass supplies a layout id and init code, and gets view injection.
 */
public abstract class AbsBaseFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLyoutID(), container, false);
        ButterKnife.inject(this, view);
        init(savedInstanceState, view);
        return view;
    }

    protected abstract int getLyoutID();

    protected abstract void init(Bundle savedInstanceState, View view);

    /**
     * The tab title when the fragment is a page of a pager.
     */
    public String getTitle() {
        return "";
    }
}

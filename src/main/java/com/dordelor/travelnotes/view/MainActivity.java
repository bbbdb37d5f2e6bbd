/*
 * Hosts the four bottom tabs as fragments in one container. Each fragment is created the first
 * time its tab is chosen and is then hidden or shown, and the add button opens the publish menu.
 * Tab fragments are tagged "tab" plus their index, so init can pick up the ones the fragment
 * manager restored after recreation instead of adding duplicates. A type extra, arriving at launch
 * or through onNewIntent, switches to the message tab and opens a screen over it. Activity results
 * are passed on to the mate tab's fragment.
 */
package com.dordelor.travelnotes.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.view.home.fragment.HomeFragment;
import com.dordelor.travelnotes.view.mate.fragment.MateFragment;
import com.dordelor.travelnotes.view.message.activity.MessageSystemActivity;
import com.dordelor.travelnotes.view.message.activity.NewFriendActivity;
import com.dordelor.travelnotes.view.message.fragment.MessageFragment;
import com.dordelor.travelnotes.view.mine.fragment.MineFragment;
import com.dordelor.travelnotes.view.publish.AddDialog;
import com.dordelor.travelnotes.view.publish.dynamic.PublishDynamicActivity;
import com.dordelor.travelnotes.view.publish.footline.PublishTrackActivity;
import com.dordelor.travelnotes.view.publish.mate.PublishMate1Activity;
import com.dordelor.travelnotes.view.publish.tour.PublishTourStep1Activity;

/**
 * The app's start: four bottom tabs (home, mate, message, mine) and the "+" publish menu.
 */
public class MainActivity extends AbsBaseActivity implements View.OnClickListener {

    public static final int TAB_HOME = 0;
    public static final int TAB_MATE = 1;
    public static final int TAB_MESSAGE = 2;
    public static final int TAB_MINE = 3;

    /**
     * A tab's index is its position in this array, matching the TAB_ constants; selectTab marks
     * the view at that position as selected.
     */
    private static final int[] TAB_IDS = {R.id.tv_main_home, R.id.tv_main_mate, R.id.tv_main_message,
            R.id.tv_main_mine};

    private final Fragment[] mFragments = new Fragment[TAB_IDS.length];
    /**
     * Starts at -1 so the first selectTab(TAB_HOME) is not skipped as already current.
     */
    private int mCurrentTab = -1;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        for (int i = 0; i < TAB_IDS.length; i++) {
            // After recreation the fragment manager has already re-added the old tab fragments;
            // finding them by tag stops selectTab from adding a second copy.
            mFragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
        }
        findViewById(R.id.iv_main_add).setOnClickListener(this);
        // Home is selected before handleType, which may then switch to the message tab.
        selectTab(TAB_HOME);
        handleType(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent rather than the launch
        // one.
        setIntent(intent);
        handleType(intent);
    }

    /**
     * A notification tap sends type "friend" or "system": the message tab, then the new friends
     * or the system messages.
     */
    private void handleType(Intent intent) {
        // A missing or unknown type leaves the current tab as it is and opens nothing.
        String type = intent.getStringExtra("type");
        if ("friend".equals(type)) {
            selectTab(TAB_MESSAGE);
            startActivity(new Intent(this, NewFriendActivity.class));
        } else if ("system".equals(type)) {
            selectTab(TAB_MESSAGE);
            startActivity(new Intent(this, MessageSystemActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_main_add) {
            showAddDialog();
            return;
        }
        // A click on a view that isn't in TAB_IDS matches no entry and changes nothing.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                selectTab(i);
            }
        }
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void selectTab(int index) {
        if (index == mCurrentTab) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            // The other tabs are hidden, not removed, so each keeps its fragment and state between
            // switches.
            if (i != index && mFragments[i] != null) {
                ft.hide(mFragments[i]);
            }
        }
        if (mFragments[index] == null) {
            mFragments[index] = createTab(index);
            if (mFragments[index] != null) {
                // This tag is the one init looks up after the activity is recreated.
                ft.add(R.id.fl_main_content, mFragments[index], "tab" + index);
            }
        } else {
            ft.show(mFragments[index]);
        }
        // Allowing state loss lets a switch made from onNewIntent commit even after state has been
        // saved, instead of throwing; the cost is that the change may not survive a state restore.
        ft.commitAllowingStateLoss();
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        // Set after the transaction, so getCurrentTab and the early return above see the new tab.
        mCurrentTab = index;
    }

    /**
     * The fragment of a tab; a tab whose screen is not in the app yet stays empty.
     */
    private Fragment createTab(int index) {
        switch (index) {
            case TAB_HOME:
                return new HomeFragment();
            case TAB_MATE:
                return new MateFragment();
            case TAB_MESSAGE:
                return new MessageFragment();
            case TAB_MINE:
                return new MineFragment();
            default:
                return null;
        }
    }

    private void showAddDialog() {
        final AddDialog dialog = new AddDialog(this);
        dialog.setOnContentClickListener(new AddDialog.OnContentClickListener() {
            @Override
            public void onTourClick() {
                // Each choice closes the menu before starting its publish screen.
                dialog.dismiss();
                PublishTourStep1Activity.start(MainActivity.this);
            }

            @Override
            public void onMateClick() {
                dialog.dismiss();
                PublishMate1Activity.start(MainActivity.this);
            }

            @Override
            public void onDynamicClick() {
                dialog.dismiss();
                PublishDynamicActivity.start(MainActivity.this);
            }

            @Override
            public void onFootPrintClick() {
                dialog.dismiss();
                PublishTrackActivity.start(MainActivity.this);
            }
        });
        dialog.show();
    }

    /**
     * Results of screens that a tab's fragment started through this activity go back to it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the mate tab's fragment receives results, and only once that tab has been created.
        if (mFragments[TAB_MATE] != null) {
            mFragments[TAB_MATE].onActivityResult(requestCode, resultCode, data);
        }
    }
}

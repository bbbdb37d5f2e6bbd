/*
 * Keeps the host activity, cast to BaseActivity on attach, so attaching to any other activity type
 * throws ClassCastException.
 */
package app.notes.travel.baselibrary;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    public BaseActivity baseActivity;

    public BaseActivity getBaseActivity() {
        return baseActivity;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        baseActivity= (BaseActivity) activity;
    }


}

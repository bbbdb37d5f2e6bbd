/*
 * Lets the user review a list of points passed in through the launching intent, delete entries, or
 * replace one by picking a new location. init reads the "points" list from the extras and fills
 * the list view. Tapping a row records its position in index and opens the location search for a
 * result. onActivityResult then swaps in a new Point built from the returned location at that
 * position. The confirm button puts the current list into a result intent under "points" and
 * finishes.
 */
package com.dordelor.travelnotes.view.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.InjectView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.model.Locations;
import com.dordelor.travelnotes.model.Point;
import com.dordelor.travelnotes.view.publish.tour.LocationSearchActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PointListActivity extends AbsBaseActivity {
    @InjectView(R.id.mt_activity_pointlist_title)
    MyTitle mMyTitle;
    @InjectView(R.id.lv_activity_pointlist_content)
    ListView mContent;
    /**
     * Replaced in init by the list taken from the intent extras.
     */
    List<Point> mListPoint = new ArrayList<>();
    private ContentAdapter mAdapter;
    /**
     * Request code that marks a location search launched from a row tap.
     */
    private static final int CHANGE=9;
    /**
     * Position of the row being replaced; it stays -1 until a row is tapped.
     */
    private int index=-1;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_pointlist;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        mMyTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMyTitle.setRightButton(getString(R.string.confirm2), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data=new Intent();
                Bundle bundle=new Bundle();
                // The edited list goes back under the same "points" key the activity was launched
                // with.
                bundle.putSerializable("points", (Serializable) mListPoint);
                data.putExtras(bundle);
                PointListActivity.this.setResult(RESULT_OK,data);
                finish();
            }
        });
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras holding a "points" list; start passes the
        // caller's bundle as those extras.
        mListPoint = (List<Point>) bundle.getSerializable("points");
        mAdapter = new ContentAdapter(this, R.layout.item_pointlist);
        mContent.setAdapter(mAdapter);
        mAdapter.setData(mListPoint);
    }

    public static void start(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, PointListActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case PointListActivity.CHANGE:
                Log.d("GJH","APoiRes");
                // Only a non-null result intent replaces a point; otherwise the list is left as it
                // was.
                if (data != null) {
                    Log.d("GJH","BPoiRes");
                    Locations locations= (Locations) data.getSerializableExtra("result");
                    Point point=new Point();
                    point.setName(locations.address);
                    point.setLatitude(locations.latitude);
                    point.setLongitude(locations.longitude);
                    // Removing and then inserting at the same index keeps the order. With points
                    // A,B,C and index 1, the list becomes A,new,C.
                    mListPoint.remove(index);
                    mListPoint.add(index,point);
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }


    public class ContentAdapter extends BGAAdapterViewAdapter<Point> {
        private PointListActivity activity = null;

        public ContentAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
            // Keeps the context as the owning activity so row clicks can change its list, adapter
            // and index. This means the adapter must be created with a PointListActivity.
            activity = (PointListActivity) context;
        }


        @Override
        protected void fillData(BGAViewHolderHelper helper, final int position, Point model) {
            try {
                ImageView mDel = helper.getImageView(R.id.iv_item_pointlist_del);
                mDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes this row's item from the activity's list, then refreshes so that
                        // rows are rebound with their new positions.
                        activity.mListPoint.remove(position);
                        activity.mAdapter.notifyDataSetChanged();
                    }
                });

                helper.setText(R.id.tv_item_pointlist_content, model.getName());
                LinearLayout ll = helper.getView(R.id.ll_base);
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(activity, LocationSearchActivity.class);
                        // index is stored before launching so that onActivityResult knows which
                        // point to replace when the search returns.
                        activity.index=position;
                        activity.startActivityForResult(intent,PointListActivity.CHANGE);

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }
}

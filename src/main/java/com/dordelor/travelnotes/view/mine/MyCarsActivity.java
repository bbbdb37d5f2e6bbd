/*
 * Shows the user's cars in a list whose rows swipe left to reveal delete and set-default buttons.
 * Every onResume shows a loading indicator and fetches the cars, refilling mList_items and
 * building a fresh adapter, or switching to the empty or error view. Deleting asks for
 * confirmation through one dialog built up front, which reads the row saved in mPosition by the
 * swipe menu; setting a default reloads everything by calling onResume. The "type" extra picks the
 * mode: 1 adds a title button opening ChooseCarActivity with the current cars, 2 makes each row
 * pick its car for the publish flow and close.
 */
package com.dordelor.travelnotes.view.mine;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

import app.notes.travel.baselibrary.myView.title.MyTitle;
import app.notes.travel.baselibrary.utils.DisplayUtil;
import app.notes.travel.baselibrary.utils.ToastUtils;

import butterknife.InjectView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.customView.EmptyAndErrView;
import com.dordelor.travelnotes.model.UserCar;
import com.dordelor.travelnotes.network.request.PublishRequestHelper;
import com.dordelor.travelnotes.network.response.publish.MyCarsResponse;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;
import com.dordelor.travelnotes.view.publish.tour.ChooseCarActivity;
import com.dordelor.travelnotes.view.publish.tour.PublishTourStep2Activity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyCarsActivity extends AbsBaseActivity {
    private static final int R_TEXT_1 = 1;
    private static final int R_TEXT_2 = 2;

    private Context mContext;
    @InjectView(R.id.mt_activity_mycars_title)
    MyTitle mMyTitle;
    @InjectView(R.id.lv_cars)
    SwipeMenuListView listView;
    /**
     * The cars from the last successful load, cleared and refilled by each load and shrunk in
     * place by a delete; the dialog, the swipe menu and the adapter's click handler all index into
     * it by row position.
     */
    private List<UserCar> mList_items = new ArrayList<>();
    private UserCarListAdapter mAdapter;
    /**
     * Built once in init and reused; its confirm button deletes the car at mPosition, so mPosition
     * must be set before it is shown.
     */
    private AlertDialog mDialog_del;
    /**
     * Row of the last swipe-menu click, read later by the delete dialog's confirm button.
     */
    private int mPosition;
    /**
     * Screen mode from the "type" extra: 1 manages cars, 2 picks a car (see setMyTitle and the
     * adapter's row click).
     */
    private int mType;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_mycars;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        mContext = this;
        // Reads the bundle that start attaches as extras; the default 1 applies only when that
        // bundle has no "type" entry.
        mType = getIntent().getExtras().getInt("type", 1);
        setMyTitle(mType);
        initMenuListView();
        initDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading runs on every resume, not only in init, so coming back from ChooseCarActivity or
        // after a set-default call shows fresh data.
        showLoading();
        getMyCars();
    }

    private void setMyTitle(int type) {
        mMyTitle.setTitleName(getString(R.string.title_personal_mycars));
        mMyTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only type 1 gets the right button; type 2, and any other value, leave the title with
        // just the back button.
        switch (type) {
            case 1:
                mMyTitle.setRightButton(getString(R.string.title_right_personal_mycars), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("choosetype", 1);
                        // mList_items is never reassigned, so it stays the ArrayList created with
                        // the field, which is Serializable and survives this cast.
                        bundle.putSerializable("cars", (Serializable) mList_items);
                        ChooseCarActivity.start(MyCarsActivity.this, bundle);
                    }
                });
                break;
            case 2:
                break;
        }
    }

    /**
     * Callers must pass a bundle carrying "type" 1 or 2; init reads it back through getExtras().
     */
    public static void start(Activity activity, Bundle bundle){
        Intent intent = new Intent(activity,MyCarsActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private void getMyCars() {
        // Makes the list visible again, and hides the empty or error state, in case an earlier
        // load showed it; updateEmpty switches back once more if nothing comes back.
        listView.setVisibility(View.VISIBLE);
        eaev.setVisibility(View.GONE);
        PublishRequestHelper.getInstance().getMyCar(new MDBaseResponseCallBack<MyCarsResponse>() {

            @Override
            public void onError(Exception exception) {
                dismissLoading();
                if (exception != null) {
                    exception.printStackTrace();
                }
                updateErr(null);
            }

            @Override
            public void onResponse(MyCarsResponse response) {
                // Clears the old cars first, so an empty reply leaves mList_items empty before the
                // empty view is shown.
                mList_items.clear();
                dismissLoading();
                List<UserCar> listCar = response.getCarList();
                updateEmpty(listCar);
                if (listCar != null && listCar.size() != 0) {
                    dismissLoading();
                    mList_items.addAll(response.getCarList());
                    // A new adapter is made and set on every successful non-empty load instead of
                    // reusing the old one; delCar redraws through mAdapter, which points at this
                    // latest adapter.
                    mAdapter = new UserCarListAdapter(MyCarsActivity.this, R.layout.item_activity_mycars);
                    listView.setAdapter(mAdapter);
                    mAdapter.setData(mList_items);
                }

            }
        });
    }

    private void initDialog() {
        mDialog_del = new AlertDialog.Builder(this)
                .setMessage("您确定要删除？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // mPosition was set by the swipe-menu listener just before the dialog was
                        // shown, so this deletes the row that was swiped.
                        delCar(mList_items.get(mPosition).getUserCarId());
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
    }

    /**
     * On success the row with this userCarId is removed locally rather than reloading.
     */
    private void delCar(final int userCarId) {

        PublishRequestHelper.getInstance().delCar(userCarId, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception exception) {
                // A failed delete shows a retry message and leaves the list as it was.
                ToastUtils.showShort("删除失败，请重试");
            }

            @Override
            public void onResponse(BaseResponse response) {
                // Matches by id rather than by mPosition, and removes only the first match before
                // redrawing.
                for (int i = 0; i < mList_items.size(); i++) {
                    if (mList_items.get(i).getUserCarId() == userCarId) {
                        mList_items.remove(i);
                        break;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Marks this car as the default on the server; the rows' default tags change only after the
     * reload that onResponse starts. Failures are only printed.
     */
    private void setDefCar(int userCarId) {
        PublishRequestHelper.getInstance().defaultCar(userCarId, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception exception) {
                if (exception != null) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onResponse(BaseResponse response) {
                // Calling onResume directly reruns its loading indicator and getMyCars,
                // re-fetching the list so the default tag moves to the new car.
                onResume();
            }
        });
    }

    private void initMenuListView() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(246, 110, 101)));
                // set item width
                int w = DisplayUtil.dip2px(MyCarsActivity.this, 53);
                // Width is 53dp converted to pixels for this screen; both buttons share it.
                openItem.setWidth(w);
                // set item title
                openItem.setTitle("删除");
                // set item title fontsize
                openItem.setTitleSize(14);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);

                // create "default" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(253, 194, 96)));
                // set item width
                deleteItem.setWidth(w);
                // set item title
                deleteItem.setTitle("默认");
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                // Saved for the delete dialog, whose button is pressed after this method has
                // returned.
                mPosition = position;
                switch (index) {
                    case 0:
                        // delete
                        mDialog_del.show();
                        break;
                    case 1:
                        // set default
                        setDefCar(mList_items.get(mPosition).getUserCarId());
                        break;
                }
                return false;
            }
        });
        // Rows open their menu only when swiped to the left.
        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
    }

    /**
     * Draws one car per row. The constructor casts its context to MyCarsActivity, so it can only
     * be built with that activity.
     */
    public class UserCarListAdapter extends BGAAdapterViewAdapter<UserCar> {
        private MyCarsActivity activity;

        public UserCarListAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
            activity = (MyCarsActivity) context;
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, final int position, UserCar model) {
            try {

                // Type 1 shows the default tag and 0 hides it; any other value leaves the tag as
                // the recycled row had it.
                switch (model.getType()) {
                    case 0:
                        helper.setVisibility(R.id.tv_item_activity_mycars_default, View.GONE);
                        break;
                    case 1:
                        helper.setVisibility(R.id.tv_item_activity_mycars_default, View.VISIBLE);
                        break;
                }
                helper.setText(R.id.tv_item_activity_mycars_band, model.getCar());
                LinearLayout content = helper.getView(R.id.ll_item_activity_mycars_base);
                // In mode 2 a tap on the row posts this car's getCar() value to the publish flow
                // with code 3 and closes the screen; in mode 1 the row gets no tap action.
                switch (mType) {
                    case 1:
                        break;
                    case 2:
                        content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventBus.getDefault().post(new PublishTourStep2Activity.ClosePublishTour(3, activity.mList_items.get(position).getCar()));
                                activity.finish();
                            }
                        });
                        break;
                }
            } catch (Exception e) {
                // Any failure filling a row is printed and the row is left partly filled.
                e.printStackTrace();
            }
        }
    }

    @InjectView(R.id.empty_err)
    EmptyAndErrView eaev;

    /**
     * Shows the empty view with the no-cars message when the list is null or empty; setShow(true)
     * here versus false in updateErr is what tells the two states apart.
     */
    private void updateEmpty(List list) {
        if (list == null || list.size() == 0) {
            listView.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(true);
            eaev.setTv(getResources().getString(R.string.empter_car));
        }
    }
    /**
     * Always called with null here, so a failed load always shows the error state. Its retry
     * handler makes the list visible again and reloads the cars.
     */
    private void updateErr(List list) {
        if (list == null || list.size() == 0) {
            listView.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(false);
            eaev.setErrClickListener(new EmptyAndErrView.Err() {

                @Override
                public void setErrClickListener() {
                    listView.setVisibility(View.VISIBLE);
                    showLoading();
                    getMyCars();
                }
            });
        }
    }
}

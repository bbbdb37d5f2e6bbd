/*
 * Lists the user's footprints page by page in a pull-to-refresh list: pulling down reloads the
 * first page, pulling up appends the next, and pull-up turns off once the server reports no more
 * pages. Each row shows time, title, coordinates, place and picture, and lets the user rename the
 * footprint by editing its title and pressing done, or delete it after a confirmation. A
 * first-page load replaces the field list and rebuilds the adapter; later pages and deletes change
 * the list in place and redraw. An empty result shows the empty view, and a failed first load with
 * no rows shows a retry view.
 */
package com.dordelor.travelnotes.view.mine;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshBase;
import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshListView;
import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.InjectView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.squareup.picasso.Picasso;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.customView.EmptyAndErrView;
import com.dordelor.travelnotes.model.Footprint;
import com.dordelor.travelnotes.network.request.MineRequestHelper;
import com.dordelor.travelnotes.network.response.mine.MyFootprint;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MyFootPrintActivity extends AbsBaseActivity {

    @InjectView(R.id.mt_activity_myfootprint_title)
    MyTitle mMyTitle;
    @InjectView(R.id.lv_activity_myfootprint_content)
    PullToRefreshListView mContent;
    /**
     * The shown footprints. requestFirst replaces this reference with the server's list, never
     * leaving it null, so code must read the field each time instead of holding on to an old list.
     */
    List<Footprint> list = new ArrayList<>();
    /**
     * Null until initData first runs; requestNext checks for that before redrawing.
     */
    private ContentAdapter mAdapter;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_myfootprint;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        mMyTitle.setTitleName(getString(R.string.title_personal_myfootprint));
        // The first page is requested before the refresh mode is set; its reply sets the mode
        // again from hasMore.
        mMyTitle.setBack(this);
        request();
        // BOTH allows pull-down to reload the first page and pull-up to fetch the next.
        mContent.setMode(PullToRefreshBase.Mode.BOTH);
        mContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestFirst();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestNext();
            }
        });

    }

    /**
     * Shared entry for init and the error view's retry; it always loads the first page.
     */
    private void request() {
        requestFirst();
    }

    /**
     * Updates the empty view first, then builds a new adapter around the current list.
     */
    private void initData() {
        updateEmpty();
        mAdapter = new ContentAdapter(this, R.layout.item_myfootprint);
        mContent.setAdapter(mAdapter);
        mAdapter.setData(list);
    }
    public static void start(Activity activity){
        Intent intent = new Intent(activity,MyFootPrintActivity.class);
        activity.startActivity(intent);
    }
    /**
     * Inner class: it reads and changes the activity's list and calls its updateEmpty after a
     * delete.
     */
    public class ContentAdapter extends BGAAdapterViewAdapter<Footprint> {

        public ContentAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, final int position, final Footprint model) {
            try {

                // Time, longitude and latitude are set only when present, so a recycled row keeps
                // whatever those views showed before.
                if (!TextUtils.isEmpty(model.getCreateTime())) {
                    helper.setText(R.id.tv_item_myfootprint_time, model.getCreateTime());
                }
                if (!TextUtils.isEmpty(model.getTitle())) {

                    final EditText tv_item_myfootprint_title = helper.getView(R.id.tv_item_myfootprint_title);
                    tv_item_myfootprint_title.setText(model.getTitle());

                    // The listener is replaced on each bind, so it always renames the footprint
                    // this row now shows.
                    tv_item_myfootprint_title.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            boolean handled = false;
                            // Only the done action is handled; other actions return false and get
                            // the view's default handling.
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                InputMethodManager imm = (InputMethodManager) v.getContext()
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (imm.isActive()) {
                                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                                }
                                String newName = tv_item_myfootprint_title.getText().toString();
                                // An empty title is refused with a toast and nothing is sent.
                                if (!TextUtils.isEmpty(newName)) {
                                    //保存逻辑·

                                    renameFootPrint(model.getFootprintId(), newName);

                                    handled = true;
                                } else {
                                    Toast.makeText(mContext, "足迹名称不能为空", Toast.LENGTH_SHORT).show();
                                }
                            }
                            return handled;
                        }
                    });
                } else {
                    // A row with no title gets blank text and no listener, so it cannot rename the
                    // footprint a recycled row showed before.
                    EditText tv_item_myfootprint_title = helper.getView(R.id.tv_item_myfootprint_title);
                    tv_item_myfootprint_title.setText("");
                    tv_item_myfootprint_title.setOnEditorActionListener(null);
                }

                // Adding "" turns the coordinate into a string that is never empty, so in practice
                // only the null check on the point decides; the number is shown after E or N.
                if (model.getFootprintPoint() != null && !TextUtils.isEmpty(model.getFootprintPoint().getLongitude() + "")) {
                    helper.setText(R.id.tv_item_myfootprint_longitude, "E" + model.getFootprintPoint().getLongitude());
                }
                if (model.getFootprintPoint() != null && !TextUtils.isEmpty(model.getFootprintPoint().getLatitude() + "")) {
                    helper.setText(R.id.tv_item_myfootprint_latitude, "N" + model.getFootprintPoint().getLatitude());
                }
                if (model.getFootprintPoint() != null && !TextUtils.isEmpty(model.getFootprintPoint().getName())) {
                    helper.getView(R.id.tv_item_myfootprint_area).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_item_myfootprint_area, model.getFootprintPoint().getName());
                } else {
                    helper.getView(R.id.tv_item_myfootprint_area).setVisibility(View.GONE);
                }
                ImageView del = helper.getImageView(R.id.iv_item_myfootprint_del);
                helper.getImageView(R.id.iv_item_myfootprint_rename);
                ImageView iv_pciture = helper.getImageView(R.id.iv_picture);
                // Loads the big image with Picasso; without one the picture view is hidden.
                if (model.getImage() != null && !TextUtils.isEmpty(model.getImage().getBig())) {
                    iv_pciture.setVisibility(View.VISIBLE);
                    Picasso.with(getApplication()).load(model.getImage().getBig()).into(iv_pciture);
                } else {
                    iv_pciture.setVisibility(View.GONE);
                }
                del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Buttons are indexed in array order, so index 1 is the second button, the
                        // confirm.
                        new AlertView("删除足迹", "你确定要删除该足迹么?", null, null, new String[]{"取消", "确定"},
                                MyFootPrintActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position2) {
                                if (position2 == 1) {
                                    // The row position is passed along, but delFootPrint finds the
                                    // row by id.
                                    delFootPrint(model.getFootprintId(), position);
                                }
                            }
                        }).setCancelable(false).show();
                    }
                });
            } catch (Exception e) {
                // Any failure filling a row is logged and the row stays partly filled.
                Log.i("YCS", "异常");
                e.printStackTrace();
            }
        }

        private void renameFootPrint(int footprintId, String title) {
            // Request parameters are the id as a decimal string and the new title; the TreeMap
            // keeps the keys sorted.
            Map<String, String> map = new TreeMap<String, String>();
            map.put("footprintId", footprintId + "");
            map.put("title", title);
            // A progress dialog stays up until either callback dismisses it.
            final Dialog dialog = ProgressDialog.show(mContext, "更新足迹名称", "请等待...");
            MineRequestHelper.getInstance().updateFootprintName(map, new MDBaseResponseCallBack<BaseResponse>() {
                @Override
                public void onError(Exception exception) {
                    dialog.dismiss();
                    // The model's title was never changed, so redrawing puts the stored title back
                    // into the field.
                    notifyDataSetChanged();
                }

                @Override
                public void onResponse(BaseResponse response) {
                    dialog.dismiss();
                    // A non-zero error code counts as failure and gets the same revert; on code 0
                    // the edited text simply stays on screen.
                    if (response.getErrorModel().getCode() != 0) {
                        notifyDataSetChanged();
                    }
                }
            });
        }

        /**
         * On success removes the row with this footprintId and shows the empty message if it was
         * the last. Failures leave the list unchanged with no message.
         */
        private void delFootPrint(final int footprintId, final int position) {
            MineRequestHelper.getInstance().deleteFootprint(footprintId, new MDBaseResponseCallBack<BaseResponse>() {
                @Override
                public void onError(Exception exception) {

                }

                @Override
                public void onResponse(BaseResponse response) {
                    // Removes only the first footprint with this id, then redraws.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getFootprintId() == footprintId) {
                            list.remove(i);
                            break;
                        }
                    }
                    notifyDataSetChanged();
                    // If that was the last row, this swaps the list for the empty view.
                    updateEmpty();
                }
            });
        }
    }

    @InjectView(R.id.empty_err)
    EmptyAndErrView eaev;

    private void updateEmpty() {
        // Tolerates a null list.
        if (list == null || list.size() <= 0) {
            mContent.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(true);
            eaev.setTv(getResources().getString(R.string.empter_foot));
        } else {
            // Brings the list back whenever there are rows, undoing an earlier empty or error
            // state.
            mContent.setVisibility(View.VISIBLE);
            eaev.setVisibility(View.GONE);
        }
    }
    private void updateErr() {
        // Acts only with no rows: a failed refresh while rows are shown keeps them and shows no
        // error view.
        if (list.size() == 0) {
            mContent.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(false);
            eaev.setErrClickListener(new EmptyAndErrView.Err() {

                @Override
                public void setErrClickListener() {
                    // Retry reloads the first page; on success initData calls updateEmpty, which
                    // shows the list again.
                    request();
                }
            });
        }
    }

    //    first，next
    private void requestFirst() {
        // The loading indicator is shown on pull-down refreshes too, not just on the first load.
        showLoading();
        MineRequestHelper.getInstance().getMyFootprintFirst(new MDBaseResponseCallBack<MyFootprint>() {
            @Override
            public void onError(Exception exception) {
                dismissLoading();
                updateErr();
                mContent.onRefreshComplete();
            }

            @Override
            public void onResponse(MyFootprint response) {
                dismissLoading();
                // The old list is cleared before the reference is replaced; a null page becomes an
                // empty list so updateEmpty and later appends have a list to work on.
                list.clear();
                list = response.getFootprintList();
                if (list == null) {
                    list = new ArrayList<>();
                }
                initData();
                mContent.onRefreshComplete();
                // With no more pages pull-up is turned off; otherwise it is turned back on, which
                // is how a refresh re-enables paging after requestNext stopped it.
                if (response.isHasMore() == false) {
                    mContent.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mContent.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        });
    }

    private void requestNext() {

        // No loading indicator here; the pull gesture's own indicator stays until
        // onRefreshComplete.
        MineRequestHelper.getInstance().getMyFootprintNext(new MDBaseResponseCallBack<MyFootprint>() {
            @Override
            public void onError(Exception exception) {
                // A failed next page just ends the pull; rows stay and no message is shown.
                mContent.onRefreshComplete();
            }

            @Override
            public void onResponse(MyFootprint response) {
                if (response.getFootprintList() != null) {
                    // Appends in place; a null page adds nothing.
                    list.addAll(response.getFootprintList());
                }
                mContent.onRefreshComplete();
                // If no first page has loaded yet, initData builds the adapter for what was
                // appended.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    initData();
                }
                // Only switches pull-up off; turning it back on is left to requestFirst.
                if (response.isHasMore() == false) {
                    mContent.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }


}

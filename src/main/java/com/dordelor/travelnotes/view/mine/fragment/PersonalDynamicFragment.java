/*
 * Shows one user's posts as a paged list in a RecyclerView, with an empty or error view in its
 * place when there is nothing to show. init builds one response callback for the first-page
 * request and every next-page request. The isMore flag tells that callback whether to replace the
 * list or append to it, and the last received post id becomes the cursor for the next page. A
 * scroll listener asks for more near the end of the list, and PersonalRefresh events of type 0
 * reload from the start. Opening a post records its row, and onActivityResult removes that row
 * when the detail screen returns needrefresh.
 */
package com.dordelor.travelnotes.view.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.notes.travel.baselibrary.myView.scroView.NoScroolGridView;
import app.notes.travel.baselibrary.utils.DisplayUtil;

import butterknife.InjectView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseFragment;
import com.dordelor.travelnotes.customView.EmptyAndErrView;
import com.dordelor.travelnotes.customView.LevelView;
import com.dordelor.travelnotes.customView.MyDecoration;
import com.dordelor.travelnotes.model.Image;
import com.dordelor.travelnotes.model.UserDynamicWithOwner;
import com.dordelor.travelnotes.network.request.MineRequestHelper;
import com.dordelor.travelnotes.network.response.mine.DynamicListResponse;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.utils.ImageUtil;
import com.dordelor.travelnotes.view.home.DynamicDetailsActivity;
import com.dordelor.travelnotes.view.mine.PersonalPageActivity;
import com.dordelor.travelnotes.view.publish.ImagesActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalDynamicFragment extends AbsBaseFragment {

    @InjectView(R.id.lv_fragment_personal_dynamic)
    RecyclerView mListView;
    @InjectView(R.id.empty_err)
    EmptyAndErrView eaev;

    /**
     * Kept as a field so the scroll listener can ask it for the last visible position and the item
     * count.
     */
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * True while the request in flight is a next page; the shared callback appends when true and
     * replaces the whole list when false.
     */
    private boolean isMore = false;
    /**
     * Paging cursor: the id of the last post received, sent as userDynamicId. An empty string
     * means start from the first post.
     */
    private String userDynamicId = "";
    private String userId = "";
    /**
     * Copied from each response; once false, the scroll listener stops asking for more pages.
     */
    private boolean hasMore = true;
    /**
     * Set before each request and cleared in both callback paths, so scrolling cannot start a
     * second request while one is pending.
     */
    private boolean isLoadingMore = false;
    /**
     * Row index of the post last opened for details, or -1 when no row is waiting for removal.
     */
    private int position = -1;
    /**
     * Used twice: as the PersonalRefresh type that triggers a reload and as the request code for
     * the detail screen.
     */
    private static final int IS_NEED_REFRESH = 0;

    @Override
    public String getTitle() {
        return "动态";
    }

    @Override
    protected int getLyoutID() {
        return R.layout.fragment_personal_dynamic;
    }

    @Override
    protected void init(Bundle savedInstanceState, View mContentView) {

        // Registered here and unregistered in onDestroy; startRefresh receives events only between
        // the two calls.
        EventBus.getDefault().register(this);

        // The host must be PersonalPageActivity, or this cast throws. Its userId is sent as
        // beUserId in every request.
        userId = ((PersonalPageActivity) getActivity()).userId;
        mLayoutManager = new LinearLayoutManager(getContext());
        mListView.setLayoutManager(mLayoutManager);
        mListView.addItemDecoration(new MyDecoration(getActivity(), 1));
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
                Log.d("GJH", "lastVisibleItem:" + lastVisibleItem);
                // For example, with 20 items loaded and item 16 the last visible one, 16 >= 20 - 4
                // holds, so a downward scroll (dy > 0) requests the next page four rows before the
                // end.
                int totalItemCount = mLayoutManager.getItemCount();
                Log.d("GJH", "totalItemCount:" + totalItemCount);
                // Request the next page when scrolling down near the end of the list
                if (lastVisibleItem >= totalItemCount - 4 && dy > 0 && !isLoadingMore && hasMore) {
                    // Marking the request as a next page before sending it makes the shared
                    // callback append rather than replace.
                    isLoadingMore = true;
                    isMore = true;
                    Map<String, String> map = new TreeMap<String, String>();
                    map.put("userDynamicId", userDynamicId);
                    map.put("beUserId", userId);
                    try {
                        Log.i("YCS", "onScrolled: userDynamicId:" + userDynamicId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // mCallback is read when the scroll happens, so it is already set by the time
                    // init has finished.
                    MineRequestHelper.getInstance().getDynamicNext(map, mCallback);
                }
            }
        });

        // The matching dismissLoading runs in both onError and onResponse.
        baseActivity.showLoading();
        mCallback = new MDBaseResponseCallBack<DynamicListResponse>() {
            @Override
            public void onError(Exception e) {
                isLoadingMore = false;
                // Type 1 is not the reload type, so startRefresh in this fragment takes its
                // default branch and does not reload.
                EventBus.getDefault().post(new PersonalPageActivity.PersonalRefresh(1));
                baseActivity.dismissLoading();
                if (e != null) {
                    e.printStackTrace();
                }
                // A next-page failure passes the loaded list, which keeps it shown; passing null
                // always shows the error view.
                updateErr(isMore ? mListData : null);
            }

            @Override
            public void onResponse(DynamicListResponse response) {
                try {
                    isLoadingMore = false;
                    EventBus.getDefault().post(new PersonalPageActivity.PersonalRefresh(1));
                    // Any reply, even an empty page, first restores the list and hides the
                    // empty/error view; updateEmpty may hide the list again below.
                    mListView.setVisibility(View.VISIBLE);
                    eaev.setVisibility(View.GONE);
                    baseActivity.dismissLoading();
                    if (!isMore) {
                        // A first page or a reload drops the old rows and installs a fresh
                        // adapter, so nothing from an earlier load remains.
                        mListData.clear();
                        dynamicRAdapter = new DynamicRAdapter(mListView, R.layout.item_circle_content);
                        mListView.setAdapter(dynamicRAdapter);
                        hasMore = response.isHasMore();
                        int dynamicListSize = response.getUserDynamicList().size();
                        if (dynamicListSize > 0) {
                            // The cursor becomes the id of the last post in this page, turned into
                            // a string. An empty page leaves the previous cursor in place.
                            userDynamicId = response.getUserDynamicList().get(dynamicListSize - 1).getUserDynamicId() + "";
                        }
                        mListData.addAll(response.getUserDynamicList());
                        dynamicRAdapter.setData(mListData);
                        // Only a first page can switch to the empty view; an empty next page just
                        // adds nothing.
                        updateEmpty(response.getUserDynamicList());
                    } else {
                        hasMore = response.isHasMore();
                        int dynamicListSize = response.getUserDynamicList().size();
                        if (dynamicListSize > 0) {
                            userDynamicId = response.getUserDynamicList().get(dynamicListSize - 1).getUserDynamicId() + "";
                        }
                        dynamicRAdapter.addMoreData(response.getUserDynamicList());
                    }
                    //判断是否是已经返回了最后一条数据，如果是则不应该再加载。
                    if (response.isHasMore() && response.getUserDynamicList() != null && response.getUserDynamicList().size() > 0) {
                        // Sets the same cursor as above, but only when the server reports more
                        // pages and the page is non-empty.
                        userDynamicId = response.getUserDynamicList().get(response.getUserDynamicList().size() - 1).getUserDynamicId() + "";
                    } else {
                        Log.i("YCS", "onResponse: 已经滑到订了，不能加载了");
                    }
                } catch (Exception e) {
                    // Any exception here, including a null post list reaching size() above, is
                    // only printed. isLoadingMore was already cleared at the top.
                    e.printStackTrace();
                }
            }
        };
        getDynamic1();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startRefresh(PersonalPageActivity.PersonalRefresh page) {
        // Only type IS_NEED_REFRESH (0) reloads; any other type, including the 1 this fragment
        // posts after each reply, is ignored.
        switch (page.type) {
            case IS_NEED_REFRESH:
                // Resetting isMore and the cursor makes the shared callback treat the reply as a
                // fresh first page.
                isMore = false;
                userDynamicId = "";
                getDynamic1();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends getDynamicFirst from the current cursor for the initial load, for reloads and for the
     * error view's retry. Its reply reaches mCallback, which still branches on isMore.
     */
    private void getDynamic1() {
        // Blocks scroll-triggered paging until this request answers.
        isLoadingMore = true;
        Map<String, String> map = new TreeMap<>();
        map.put("userDynamicId", userDynamicId);
        map.put("beUserId", userId);
        Log.i("YCS", "onScrolled: userDynamicId首次:" + userDynamicId);
        MineRequestHelper.getInstance().getDynamicFirst(map, mCallback);
    }

    /**
     * Shows the empty view with its message only when the list is null or empty; otherwise it
     * leaves visibility as it is.
     */
    private void updateEmpty(List list) {
        if (list == null || list.size() <= 0) {
            mListView.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(true);
            eaev.setTv(getResources().getString(R.string.empter_dynamic));
        }
    }

    /**
     * Shows the error view only when the list is null or empty; a non-empty list leaves the loaded
     * rows visible.
     */
    private void updateErr(List list) {
        if (list == null || list.size() == 0) {
            mListView.setVisibility(View.GONE);
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(false);
            // Retry shows the loader and repeats getDynamic1 with the cursor and the isMore flag
            // left as they are.
            eaev.setErrClickListener(new EmptyAndErrView.Err() {
                @Override
                public void setErrClickListener() {
                    baseActivity.showLoading();
                    getDynamic1();
                }
            });
        }

    }

    /**
     * Binds a post to an AdapterView row with the same avatar, badge, name, level, place and time
     * as DynamicRAdapter. The title opens the details screen, and the image grid is filled only
     * when the post has images.
     */
    public class DynamicListAdapter extends BGAAdapterViewAdapter<UserDynamicWithOwner> {
        private ImgAdapter adapter;
        /**
         * Avatar size: 32dp converted to pixels for the current display.
         */
        private int portraitW = DisplayUtil.dip2px(getContext(), 32);

        public DynamicListAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, final int position, final UserDynamicWithOwner model) {
            try {
                BGABadgeImageView portrait = (BGABadgeImageView) helper.getView(R.id.head_img);
                String portraitUrl = model.getUser().getHeadURL();
                if (!TextUtils.isEmpty(portraitUrl)) {
                    ImageUtil.setRoundImg(getContext(), portraitUrl, portraitW, portraitW, portrait);
                }
                portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), PersonalPageActivity.class);
                        intent.putExtra("userId", model.getUser().getUserId());
                        getContext().startActivity(intent);
                    }
                });
                // Status 3 shows the drawable badge; every other status hides it, so a reused row
                // never keeps a badge from an earlier post.
                switch (model.getUser().getIdCardStatus()) {
                    case 3:
                        portrait.showDrawableBadge(BitmapFactory.decodeResource(getContext().getResources(),
                                R.drawable.v));
                        break;
                    default:
                        portrait.hiddenBadge();
                }
                portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), PersonalPageActivity.class);
                        intent.putExtra("userId", model.getUser().getUserId());
                        getContext().startActivity(intent);
                    }
                });

                helper.setText(R.id.username, model.getUser().getName());
                LevelView levelView = (LevelView) helper.getView(R.id.level);
                // An empty level is shown as level "0".
                if (!TextUtils.isEmpty(model.getUser().getLevel())) {
                    levelView.setData(model.getUser().getLevel());
                } else {
                    levelView.setData("0");
                }
                TextView title = helper.getTextView(R.id.title);
                title.setText(model.getContent());
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), DynamicDetailsActivity.class);
                        intent.putExtra("userId", model.getUser().getUserId());
                        intent.putExtra("dynamicId", model.getUserDynamicId());
                        getContext().startActivity(intent);
                    }
                });
                helper.setText(R.id.addr, model.getPoint().getName());
                helper.setText(R.id.time, model.getCreateTime());
                NoScroolGridView gridView = (NoScroolGridView) helper.getView(R.id.gridview);
                // Each row with images gets its own ImgAdapter holding that post's image list.
                if (model.getImageList() != null && model.getImageList().size() != 0) {
                    adapter = new ImgAdapter(PersonalDynamicFragment.this.getContext(), R.layout.item_grid_img);
                    gridView.setAdapter(adapter);
                    adapter.setData(model.getImageList());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Binds a post to a RecyclerView row of this fragment's list. Clicking the row records its
     * position and opens the details screen for a result. A single image is shown in one
     * ImageView, several go in a grid, and a post with no images hides both.
     */
    public class DynamicRAdapter extends BGARecyclerViewAdapter<UserDynamicWithOwner> {
        private ImgAdapter adapter;
        private int portraitW = DisplayUtil.dip2px(getContext(), 32);

        public DynamicRAdapter(RecyclerView recyclerView, int itemLayoutId) {
            super(recyclerView, itemLayoutId);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, final int position, final UserDynamicWithOwner model) {
            try {
                BGABadgeImageView portrait = (BGABadgeImageView) helper.getView(R.id.head_img);
                String portraitUrl = model.getUser().getHeadURL();
                if (!TextUtils.isEmpty(portraitUrl)) {
                    ImageUtil.setRoundImg(getContext(), portraitUrl, portraitW, portraitW, portrait);
                }
                portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), PersonalPageActivity.class);
                        intent.putExtra("userId", model.getUser().getUserId());
                        getContext().startActivity(intent);
                    }
                });
                // Same badge rule as in DynamicListAdapter: only status 3 shows the badge.
                switch (model.getUser().getIdCardStatus()) {
                    case 3:
                        portrait.showDrawableBadge(BitmapFactory.decodeResource(getContext().getResources(),
                                R.drawable.v));
                        break;
                    default:
                        portrait.hiddenBadge();
                }
                portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), PersonalPageActivity.class);
                        intent.putExtra("userId", model.getUser().getUserId());
                        getContext().startActivity(intent);
                    }
                });

                helper.setText(R.id.username, model.getUser().getName());
                LevelView levelView = (LevelView) helper.getView(R.id.level);
                if (!TextUtils.isEmpty(model.getUser().getLevel())) {
                    levelView.setData(model.getUser().getLevel());
                } else {
                    levelView.setData("0");
                }
                TextView title = helper.getTextView(R.id.title);
                title.setText(model.getContent());
                LinearLayout base = (LinearLayout) helper.getView(R.id.base);
                base.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the row index so onActivityResult knows which post to remove if
                        // the details screen asks for it.
                        PersonalDynamicFragment.this.position = position;
                        Intent intent = new Intent(getContext(), DynamicDetailsActivity.class);
                        intent.putExtra("userId", model.getUser().getUserId());
                        intent.putExtra("dynamicId", model.getUserDynamicId());
                        // Started from the host activity with request code IS_NEED_REFRESH, the
                        // code that onActivityResult checks.
                        getActivity().startActivityForResult(intent, IS_NEED_REFRESH);
                    }
                });

                helper.setText(R.id.addr, model.getPoint().getName());
                helper.setText(R.id.time, model.getCreateTime());

                ImageView imageView = helper.getImageView(R.id.image_one);
                final NoScroolGridView gridView = (NoScroolGridView) helper.getView(R.id.gridview);
                // The single-image view opens the image viewer at index 0 with the post's whole
                // image list.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), ImagesActivity.class);
                        intent.putExtra("images", (Serializable) model.getImageList());
                        intent.putExtra("index", 0);
                        intent.putExtra("type", "dynamic");
                        getContext().startActivity(intent);
                    }
                });
                // Every branch sets both visibilities because rows are reused. One image loads its
                // small version into the ImageView through Glide, two or more use the grid, and
                // none hides both.
                if (model.getImageList() != null && model.getImageList().size() != 0) {
                    if (model.getImageList().size() == 1) {
                        imageView.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                        Glide.with(getContext()).load(model.getImageList().get(0).getSmall()).centerCrop().into(imageView);
                    } else {
                        imageView.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);

                        adapter = new ImgAdapter(PersonalDynamicFragment.this.getContext(), R.layout.item_grid_img);
                        gridView.setAdapter(adapter);
                        adapter.setData(model.getImageList());
                    }
                } else {
                    imageView.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills each grid cell with the small version of an image, showing a placeholder until Picasso
     * loads it.
     */
    public class ImgAdapter extends BGAAdapterViewAdapter<Image> {
        public ImgAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, final int position, Image model) {
            try {
                ImageView img = helper.getImageView(R.id.img);
                Picasso.with(PersonalDynamicFragment.this.getContext()).load(model.getSmall()).
                        placeholder(R.drawable.ic_gf_default_photo).into(img);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PersonalDynamicFragment.this.getContext(), ImagesActivity.class);
                        // Passes this adapter's whole image list plus the tapped cell's index, so
                        // the viewer opens on that image; for example, tapping the third cell
                        // sends index 2.
                        intent.putExtra("images", (Serializable) getData());
                        intent.putExtra("index", position);
                        intent.putExtra("type", "dynamic");
                        PersonalDynamicFragment.this.getContext().startActivity(intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created in init and shared by the first-page, next-page and retry requests.
     */
    private MDBaseResponseCallBack<DynamicListResponse> mCallback;

    private PersonalDynamicFragment.DynamicRAdapter dynamicRAdapter;
    /**
     * Rows of the list; cleared on each first-page load and shortened by onActivityResult.
     */
    private List<UserDynamicWithOwner> mListData = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A resultCode of 0, the value of Activity.RESULT_CANCELED, changes nothing.
        if (resultCode == 0) {
        } else {
            boolean needRefresh = false;
            if (data != null) {
                needRefresh = data.getBooleanExtra("needrefresh", false);
                Log.d("GJH", needRefresh + "");
            }
            // All four conditions must hold: data is present, the code is the details request
            // code, a row is recorded, and the needrefresh extra is true.
            if (data != null && requestCode == IS_NEED_REFRESH && position != -1 && needRefresh) {
                Log.d("GJH", "IN");
                // Removes that row, redraws the whole list and switches to the empty view if it
                // was the last one. For example, opening the third post sets position 2, so
                // mListData.remove(2) drops it.
                mListData.remove(position);
                dynamicRAdapter.notifyDataSetChanged();
                updateEmpty(mListData);
                // Clearing the index stops a later result from removing another row.
                position = -1;
            }
        }
    }
}

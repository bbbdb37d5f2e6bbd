/*
 * Shows one user's profile page, chosen by the userId intent extra: a header with avatar, level,
 * area, follow and fan counts, plus three tabs of fragments that receive that same userId. init
 * sets up the window, toolbar, collapsing-header behaviour, pager and popup. onResume reloads the
 * profile from the server each time the page becomes visible and wires the follow, chat and friend
 * buttons; their results feed back through the shared ifUserFavorite, status and followCount
 * fields into updateFollowFriend. Pull-to-refresh is coordinated over EventBus with
 * PersonalRefresh events: onRefresh broadcasts type 0, and the spinner stops once types 1, 2 and 3
 * have each arrived. When the viewed user is the signed-in user, the page offers profile editing
 * instead of the other user's action bar.
 */
package com.dordelor.travelnotes.view.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.notes.travel.baselibrary.utils.DisplayUtil;
import app.notes.travel.baselibrary.utils.ToastUtils;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.dordelor.travelnotes.HuanXing.MDModel;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.base.AbsBaseFragment;
import com.dordelor.travelnotes.customView.LevelView;
import com.dordelor.travelnotes.model.User;
import com.dordelor.travelnotes.model.UserWithUserAreaName;
import com.dordelor.travelnotes.network.request.HomeRequestHelper;
import com.dordelor.travelnotes.network.request.MineRequestHelper;
import com.dordelor.travelnotes.network.request.NewsRequest;
import com.dordelor.travelnotes.network.response.message.FriendsChatSettingsResponse;
import com.dordelor.travelnotes.network.response.mine.PersonalPageResponse;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;
import com.dordelor.travelnotes.utils.ImageUtil;
import com.dordelor.travelnotes.utils.UserDataManeger;
import com.dordelor.travelnotes.view.message.activity.AddFriendActivity;
import com.dordelor.travelnotes.view.message.activity.ChatActivity;
import com.dordelor.travelnotes.view.mine.fragment.PersonalDynamicFragment;
import com.dordelor.travelnotes.view.mine.fragment.PersonalMateFragment;
import com.dordelor.travelnotes.view.mine.fragment.PersonalTourFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own pull-to-refresh listener, and it must stay registered with EventBus
 * between init and onDestroy for stopRefresh to receive events.
 */
public class PersonalPageActivity extends AbsBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @InjectView(R.id.iv_activity_personal_page_portrait)
    BGABadgeImageView ivPortrait;
    @InjectView(R.id.tv_activity_personal_page_level)
    LevelView tvLevel;
    @InjectView(R.id.tv_activity_personal_page_district)
    TextView tvDistrict;
    @InjectView(R.id.tv_activity_personal_page_follownum)
    TextView tvFollownum;
    @InjectView(R.id.tv_activity_personal_page_fansnum)
    TextView tvFansnum;
    @InjectView(R.id.tabl_activity_personal_page_tabs)
    TabLayout mTabs;
    @InjectView(R.id.vp_activity_personal_page_content)
    ViewPager mViewPager;

    @InjectView(R.id.ll_fragment_mine_follow)
    LinearLayout ll_fragment_mine_follow;
    @InjectView(R.id.ll_fragment_mine_fans)
    LinearLayout ll_fragment_mine_fans;
    @InjectView(R.id.ll_fragment_mine_collections)
    LinearLayout ll_fragment_mine_collections;

    @InjectView(R.id.tv_modify_userinfo)//修改个人信息
            TextView mModifyUserinfo;
    @InjectView(R.id.ll_activity_personal_page_collchats)
    LinearLayout mBotton;
    @InjectView(R.id.view_1)
    View mView_1;
    @InjectView(R.id.cb_namensex)
    CheckBox mNameNSex;
    @InjectView(R.id.tv_follow)
    TextView tv_follow;
    @InjectView(R.id.tv_friend)
    TextView tv_friend;
    @InjectView(R.id.iv_person_more)
    ImageView mImgMore;
    @InjectView(R.id.image_personbg)
    ImageView personBg;

    private CollapsingToolbarLayout collapsingToolbar;

    @InjectView(R.id.appbar)
    AppBarLayout appBarLayout;
    @InjectView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @InjectView(R.id.iv_more)
    ImageView iv_more;

    @InjectView(R.id.tv_name)
    TextView tv_name;

    /**
     * The drop-down menu is built once in initPop and shown from both more icons.
     */
    private PopupWindow mPop_more;
    private int mScreenW;

    /**
     * Request code for the profile-edit screen; onActivityResult reacts to it only when result
     * data is present.
     */
    private static final int MODIFY_USER_DATA = 0;

    /**
     * Holds the three tab fragments in the order dynamic, mate, tour; onActivityResult relies on
     * these positions.
     */
    private MDPagerAdapter mAdapter;
    /**
     * ID of the user whose page this is. It is read from the intent in init and sent with every
     * request made here.
     */
    public String userId = "";
    /**
     * Profile from the latest personalPage response; the chat button copies name, avatar, ID, sex
     * and ID-card status from it.
     */
    private UserWithUserAreaName uwa;
    /**
     * Area code from the profile, passed to the edit screen alongside the displayed area name.
     */
    private String areaCode = "";
    /**
     * Whether the signed-in user follows this user. It is set from the server and flipped locally
     * after each successful follow or unfollow.
     */
    private boolean ifUserFavorite;
    /**
     * Friend relation from the server. updateFollowFriend treats 3 as friends, 1 and 2 as a
     * pending request, and anything else as not friends, including the -1 set after deleting a
     * friend.
     */
    private int status;
    /**
     * Fan count of the viewed user as shown in tvFansnum. Follow and unfollow adjust it locally by
     * one instead of reloading it.
     */
    private int followCount = 0;

    /**
     * Background image URL from the profile, loaded into personBg and handed to the edit screen.
     */
    private String beijing;

    /**
     * Refresh completion flags for the three tabs: -1 means still pending since the last
     * onRefresh, and 1 means done.
     */
    private int dynamic = -1;
    private int mate = -1;
    private int tour = -1;

    /**
     * EventBus message: this activity posts type 0 to ask for a reload, and stopRefresh counts
     * types 1, 2 and 3 as the three tabs finishing.
     */
    public static class PersonalRefresh {
        public int type = 0;

        public PersonalRefresh(int type) {
            this.type = type;
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_personal_page2;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        // Registered first so that refresh events are received from the start; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        // On Lollipop and later, the layout extends under a transparent status bar so the header
        // image shows behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.more));
        toolbar.showOverflowMenu();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout.setOnRefreshListener(this);
        // Placeholder title; the app bar state listener below replaces it with an empty string or
        // the user's name as soon as a state is reported.
        tv_name.setText("11");
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh is enabled only while the offset equals the value returned by
                // getVerticalScrollbarWidth, and disabled at every other offset, so a downward
                // swipe starts a refresh only in that position.
                if (verticalOffset == appBarLayout.getVerticalScrollbarWidth()) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                Log.d("STATE", state.name());
                // The toolbar title shows the name only while the header is fully collapsed,
                // copying it from mNameNSex. When the header is expanded or in between, the title
                // is cleared and the name stays visible in the header itself.
                if (state == State.EXPANDED) {
                    //展开状态
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_name.setText("");
                        }
                    });
                    Log.i("YCS", "onStateChanged: 完全展开");

                } else if (state == State.COLLAPSED) {
                    Log.i("YCS", "onStateChanged: 完全亚索");
                    //折叠状态
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_name.setText(mNameNSex.getText());
                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_name.setText("");
                        }
                    });
                    Log.i("YCS", "onStateChanged: 进行中");
                    //中间状态
                }
            }
        });

        // The default background is drawn at once; getUserInfo replaces it when the profile
        // carries a background URL.
        Glide.with(this).load(R.drawable.bg_personal_page).centerCrop().into(personBg);
        // Must be non-null, because the equals call below runs on it and the fragments receive it
        // as their userId argument.
        userId = getIntent().getStringExtra("userId");
        setUpViewPager();
        // The tabs take their titles and count from the pager adapter, so the adapter must be set
        // first by setUpViewPager.
        mTabs.setupWithViewPager(mViewPager);
        // A limit of 2 keeps all three tab fragments attached whichever tab is shown, so none is
        // torn down while switching tabs.
        mViewPager.setOffscreenPageLimit(2);
        // On the user's own page, show the edit entry and hide mBotton, mView_1 and the more icon;
        // another user's page does the reverse.
        if (userId.equals(UserDataManeger.getInstance().getUserInfo().getUserId())) {
            mModifyUserinfo.setVisibility(View.VISIBLE);
            mBotton.setVisibility(View.GONE);
            mView_1.setVisibility(View.GONE);
            iv_more.setVisibility(View.GONE);
        } else {
            mModifyUserinfo.setVisibility(View.GONE);
            mBotton.setVisibility(View.VISIBLE);
            mView_1.setVisibility(View.VISIBLE);
            iv_more.setVisibility(View.VISIBLE);
        }

        // The popup must exist before either more icon can be tapped, since both listeners call
        // showAsDropDown on it.
        initPop();
        // iv_more and mImgMore both open the same popup; this listener anchors it under the tapped
        // view.
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("YCS", "onClick: 点击more");
                mPop_more.showAsDropDown(v);
            }
        });


    }

    /**
     * Runs on the main thread because it touches the refresh view. The spinner stops only once all
     * three flags are 1. For example, after onRefresh, receiving 1 then 3 leaves mate at -1, so
     * the spinner keeps turning until a type 2 arrives. Type 0, which this activity posts itself,
     * is delivered here too and changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopRefresh(PersonalRefresh page) {
        switch (page.type) {
            case 1: {
                dynamic = 1;
                break;
            }
            case 2: {
                mate = 1;
                break;
            }
            case 3: {
                tour = 1;
                break;
            }

            default: {
                break;
            }


        }

        if (dynamic == 1 && mate == 1 && tour == 1) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in init, so the bus no longer holds this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // The flags are reset before posting, so only completions reported after this refresh
        // request count toward stopping the spinner.
        dynamic = -1;
        mate = -1;
        tour = -1;
        EventBus.getDefault().post(new PersonalRefresh(0));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    /**
     * The profile is fetched again on every resume, so changes made on the edit screen show when
     * returning. The three button listeners are also set again each time, each replacing the
     * previous one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getUserInfo(userId);

        ll_fragment_mine_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses unfollow or follow from the current state. On success the state flips
                // and the fan count moves by one, never below 0; for example, 5 becomes 4 on
                // unfollow. On error only the loading indicator is dismissed and nothing else
                // changes.
                if (ifUserFavorite) {
                    showLoading();
                    NewsRequest.getInstance().delFavoriteUser(userId, new MDBaseResponseCallBack<BaseResponse>() {
                        @Override
                        public void onError(Exception e) {
                            dismissLoading();
                        }

                        @Override
                        public void onResponse(BaseResponse response) {
                            dismissLoading();
                            ifUserFavorite = !ifUserFavorite;
                            followCount--;
                            if (followCount < 0) {
                                followCount = 0;
                            }
                            Log.d("GJH", "Remove:" + followCount);
                            tvFansnum.setText(followCount + "");
                            updateFollowFriend();
                        }
                    });

                } else {
                    showLoading();
                    NewsRequest.getInstance().userFavorite(userId, new MDBaseResponseCallBack<BaseResponse>() {
                        @Override
                        public void onError(Exception e) {
                            dismissLoading();
                        }

                        @Override
                        public void onResponse(BaseResponse response) {
                            dismissLoading();
                            ifUserFavorite = !ifUserFavorite;
                            followCount++;
                            Log.d("GJH", "Add:" + followCount);
                            tvFansnum.setText(followCount + "");
                            updateFollowFriend();
                        }
                    });
                }
            }
        });

        ll_fragment_mine_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chat opens only if the server says chat is allowed. The viewed user is first
                // saved as a contact built from the profile loaded by getUserInfo, and
                // ChatActivity receives the same userId. Errors are ignored.
                NewsRequest.getInstance().friendsChatSettings(userId, new MDBaseResponseCallBack<FriendsChatSettingsResponse>() {
                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onResponse(FriendsChatSettingsResponse response) {
                        Log.d("GJH", response.isChatState() + "");
                        if (response.isChatState()) {
                            User user = new User();
                            user.setName(uwa.getName());
                            user.setHeadURL(uwa.getHeadURL());
                            user.setUserId(uwa.getUserId());
                            user.setSex(uwa.getSex());
                            user.setIdCard(uwa.getIdCardStatus());
                            MDModel.getInstance().saveContact(user);
                            Intent intent = new Intent(PersonalPageActivity.this, ChatActivity.class);
                            intent.putExtra("userId", userId);
                            startActivity(intent);
                        } else {
                            Toast.makeText(PersonalPageActivity.this, "你们还不是好友，请先加好友", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        ll_fragment_mine_collections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With status 3 (friends), a confirmation appears before the friend is deleted;
                // position 1 is the confirm button, and position 0 does nothing. Any other status
                // opens the add-friend screen. updateFollowFriend disables this button while
                // status is 1 or 2.
                if (status == 3) {
                    new AlertView("删除好友", "你确定要删除该好友?", null, null, new String[]{"取消", "确定"}, PersonalPageActivity.this, AlertView.Style.Alert,
                            new com.bigkoo.alertview.OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    switch (position) {
                                        case 1: {
                                            NewsRequest.getInstance().deleteFriend(userId, new MDBaseResponseCallBack<BaseResponse>() {
                                                @Override
                                                public void onError(Exception e) {

                                                }

                                                @Override
                                                public void onResponse(BaseResponse response) {
                                                    // -1 falls into the not-friends branch of
                                                    // updateFollowFriend, which restores the add-friend
                                                    // label and enables the button.
                                                    status = -1;
                                                    updateFollowFriend();
                                                }
                                            });
                                            break;
                                        }
                                    }
                                }
                            }).setCancelable(false).show();
                } else {
                    Intent intent = new Intent(PersonalPageActivity.this, AddFriendActivity.class);
                    intent.putExtra("userId", userId);
                    startActivity(intent);
                }

            }
        });


    }

    /**
     * All three fragments share one Bundle carrying userId. The list order fixes the tab positions
     * 0, 1 and 2 that onActivityResult forwards to.
     */
    private void setUpViewPager() {
        PersonalDynamicFragment dynamicFragment = new PersonalDynamicFragment();
        PersonalMateFragment mateFragment = new PersonalMateFragment();
        PersonalTourFragment tourFragment = new PersonalTourFragment();

        // 传递userId
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        dynamicFragment.setArguments(bundle);
        mateFragment.setArguments(bundle);
        tourFragment.setArguments(bundle);


        List<AbsBaseFragment> mList_fragments = new ArrayList<AbsBaseFragment>();
        mList_fragments.add(dynamicFragment);
        mList_fragments.add(mateFragment);
        mList_fragments.add(tourFragment);

        mAdapter = new MDPagerAdapter(getSupportFragmentManager(), mList_fragments);
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * Handles the two views wired by the generated injector. The more icon opens the popup under
     * itself. The edit entry opens the profile-edit screen with the current area text, area code
     * and background URL, and expects a result under MODIFY_USER_DATA.
     */
    @OnClick({R.id.iv_person_more, R.id.tv_modify_userinfo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_person_more: {
                mPop_more.showAsDropDown(mImgMore);
                break;
            }

            case R.id.tv_modify_userinfo: //修改个人信息
            {
                Intent intent = new Intent(PersonalPageActivity.this, SetPersonalInfoActivity.class);
                intent.putExtra("area", tvDistrict.getText().toString());
                intent.putExtra("areaCode", areaCode);
                intent.putExtra("beijing", beijing);
                startActivityForResult(intent, MODIFY_USER_DATA);
                break;
            }

            default: {
                break;
            }
        }
    }

    /**
     * Introduction:开启当前页面
     */
    public static void start(Activity activity) {
        // Opens the signed-in user's own page.
        Intent intent = new Intent(activity, PersonalPageActivity.class);
        intent.putExtra("userId", UserDataManeger.getInstance().getUserInfo().getUserId());
        activity.startActivity(intent);
    }

    /**
     * The bundle must carry a userId string, since init reads that extra and calls equals on it.
     */
    public static void start(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, PersonalPageActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, String userId) {
        Intent intent = new Intent(activity, PersonalPageActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    /**
     * Fetches the profile and fills the header. The whole update runs inside a try block, so an
     * exception part-way leaves the later fields unchanged and only prints the stack trace. The
     * relation fields are set before updateFollowFriend reads them.
     */
    private void getUserInfo(final String beUserId) {
        MineRequestHelper.getInstance().personalPage(beUserId, new MDBaseResponseCallBack<PersonalPageResponse>() {
            @Override
            public void onError(Exception e) {
                if (e != null) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(PersonalPageResponse response) {
                try {
                    uwa = response.getUser();
                    ifUserFavorite = response.isIfUserFavorite();
                    status = response.getStatus();
                    beijing = response.getUser().getImageUrl();
                    Log.i("YCS", "onResponse: beijing:" + beijing);
                    if (!TextUtils.isEmpty(beijing)) {
                        Picasso.with(PersonalPageActivity.this)
                                .load(beijing)
                                .into(personBg);
                    }
                    updateFollowFriend();

                    // The avatar is drawn rounded at 55 dp, converted to pixels, for both width
                    // and height.
                    int d = DisplayUtil.dip2px(PersonalPageActivity.this, 55);
                    if (!TextUtils.isEmpty(response.getUser().getHeadURL())) {
                        ImageUtil.setRoundImg(PersonalPageActivity.this,
                                response.getUser().getHeadURL(), d, d, ivPortrait);
                    }
                    // ID-card status 3 shows a badge on the avatar; any other value hides it,
                    // which clears a badge left from an earlier load.
                    switch (response.getUser().getIdCardStatus()) {
                        case 3: {
                            ivPortrait.showDrawableBadge(BitmapFactory.decodeResource(getResources(),
                                    R.drawable.v1));
                            break;
                        }
                        default: {
                            ivPortrait.hiddenBadge();
                            break;
                        }
                    }

                    mNameNSex.setText(response.getUser().getName());
                    // An empty or null level is shown as level 0.
                    if(!TextUtils.isEmpty(response.getUser().getLevel())){
                        tvLevel.setData(response.getUser().getLevel());
                    }else{
                        tvLevel.setData("0");
                    }

                    // The name checkbox's checked state carries sex: 1 checks it, 2 unchecks it,
                    // and other values leave it as it was.
                    switch (response.getUser().getSex()) {
                        case 1: {
                            mNameNSex.setChecked(true);
                            break;
                        }
                        case 2: {
                            mNameNSex.setChecked(false);
                            break;
                        }
                    }
                    tvFollownum.setText(response.getUser().getFavoriteCount() + "");
                    // The server's fan count overwrites any local adjustments made by follow or
                    // unfollow.
                    followCount = response.getUser().getFansCount();
                    Log.d("GJH", "Info:" + followCount + followCount);
                    tvFansnum.setText(followCount + "");
                    tvDistrict.setText(response.getUser().getAreaName());

                    areaCode = response.getUser().getArea();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Derives both button labels from ifUserFavorite and status. It is called after each load and
     * after each successful follow, unfollow or friend deletion.
     */
    private void updateFollowFriend() {
        if (ifUserFavorite) {
            tv_follow.setText(getResources().getString(R.string.follow_cancel));
        } else {
            tv_follow.setText(getResources().getString(R.string.mine_user_follows));
        }
        if (status == 3) {
            ll_fragment_mine_collections.setEnabled(true);
            tv_friend.setText(getResources().getString(R.string.friend_cancel));
        } else if (status == 1 || status == 2) {
            tv_friend.setText(getResources().getString(R.string.mine_user_addfriendsed));
            ll_fragment_mine_collections.setEnabled(false);
        } else {
            ll_fragment_mine_collections.setEnabled(true);
            tv_friend.setText(getResources().getString(R.string.mine_user_addfriends));
        }
    }

    /**
     * Builds the more popup once. -2 is WRAP_CONTENT for both dimensions. The transparent
     * background together with outside-touchable lets a tap outside dismiss it. Only the report
     * item stays visible; share, collection and delete are hidden.
     */
    private void initPop() {
        View view = getLayoutInflater().inflate(R.layout.pop_more, null, false);
        mPop_more = new PopupWindow(view, -2, -2, true);
        mPop_more.setContentView(view);
        mPop_more.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mPop_more.setFocusable(true);
        mPop_more.setOutsideTouchable(true);
        mPop_more.update();
        ColorDrawable dw = new ColorDrawable(0);
        mPop_more.setBackgroundDrawable(dw);
        mPop_more.setAnimationStyle(R.style.AnimLeftTop);
        mPop_more.setOutsideTouchable(true);

        LinearLayout share = (LinearLayout) view.findViewById(R.id.ll_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop_more.dismiss();
            }
        });
        share.setVisibility(View.GONE);
        LinearLayout report = (LinearLayout) view.findViewById(R.id.ll_report);
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the viewed user under type 5, passing the user's ID as the reported
                // object's ID as well.
                initReportDialog(userId, "5");
                mPop_more.dismiss();
            }
        });
        LinearLayout collection = (LinearLayout) view.findViewById(R.id.ll_collection);
        collection.setVisibility(View.GONE);
        LinearLayout del = (LinearLayout) view.findViewById(R.id.ll_delete);
        del.setVisibility(View.GONE);
    }

    /**
     * 提交举报
     */
    private void reportJieban(final String refId, String reportCause, String reportType) {
        /**
         * 被举报对象id
         */
        final Map<String, String> map = new HashMap<>();
        // When called from the report dialog, both refId and beUserId end up as this page's
        // userId.
        map.put("refId", refId);
        /**
         * 举报的类型
         */
        map.put("type", reportType);
        /**
         * 被举报者id
         */
        map.put("beUserId", userId + "");
        /**
         * 举报内容，也就是原因
         */
        map.put("content", reportCause);
        // Only success is acknowledged, with a toast; a failed request gives no feedback.
        HomeRequestHelper.getInstance().userReport(map, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(BaseResponse response) {
                ToastUtils.showShort("举报成功");
            }
        });
    }

    /**
     * 选择举报原因
     */
    private void initReportDialog(final String refId, final String type) {
        // Item positions 0 to 3 map in order to the four listed reasons, and the chosen text is
        // sent as the report content.
        new AlertView("选择举报原因", null, "取消", null, new String[]{"色情低俗", "政治敏感", "违法(暴力恐怖、违禁品等)", "侵权"},
                this, AlertView.Style.ActionSheet, new com.bigkoo.alertview.OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0: {
                        String reportCause = "色情低俗";
                        reportJieban(refId, reportCause, type);
                        break;
                    }
                    case 1: {
                        String reportCause = "政治敏感";
                        reportJieban(refId, reportCause, type);
                        break;
                    }
                    case 2: {
                        String reportCause = "违法(暴力恐怖、违禁品等)";
                        reportJieban(refId, reportCause, type);
                        break;
                    }
                    case 3: {
                        String reportCause = "侵权";
                        reportJieban(refId, reportCause, type);
                        break;
                    }
                }
            }
        }).setCancelable(true).show();
    }

    /**
     * The result is first forwarded only to the fragment on the current tab, whatever the request
     * code. Then, for MODIFY_USER_DATA with a modify flag of true, a type 0 PersonalRefresh is
     * posted so subscribers reload. Unlike onRefresh, this does not reset the completion flags or
     * show the spinner. A null data Intent skips this step.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (mViewPager.getCurrentItem()) {
            case 0: {
                mAdapter.getItem(0).onActivityResult(requestCode, resultCode, data);
                break;
            }
            case 1: {
                mAdapter.getItem(1).onActivityResult(requestCode, resultCode, data);
                break;
            }
            case 2: {
                mAdapter.getItem(2).onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
        if (data == null) {
            return;
        }
        if (requestCode == MODIFY_USER_DATA) {
            boolean isModify = data.getBooleanExtra("modify", false);
            if (isModify) {
                EventBus.getDefault().post(new PersonalRefresh(0));
            }
        }
    }
}

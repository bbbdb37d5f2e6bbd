/*
 * Shows the current user's profile screen: avatar, name, sex, level, follow, fan and collection
 * counts, identity verification state, and rows that open related screens. Each onResume reads the
 * signed-in user id and wipes the cached identity data if the user has changed. It then either
 * requests profile data from the server or draws the signed-out defaults through updataView(null).
 * The server callback saves the chat setting to shared preferences and passes the response to
 * updataView. updataView fills the views and caches the identity values that onClick later hands
 * to the identity screen.
 */
package com.dordelor.travelnotes.view.mine.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.notes.travel.baselibrary.myView.title.MyTitle;
import app.notes.travel.baselibrary.utils.DisplayUtil;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseFragment;
import com.dordelor.travelnotes.customView.LevelView;
import com.dordelor.travelnotes.network.request.MineRequestHelper;
import com.dordelor.travelnotes.network.response.mine.Mine;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.utils.ImageUtil;
import com.dordelor.travelnotes.utils.MySharedpreferences;
import com.dordelor.travelnotes.utils.UserDataManeger;
import com.dordelor.travelnotes.view.MainActivity;
import com.dordelor.travelnotes.view.login.LoginActivity;
import com.dordelor.travelnotes.view.mine.AboutTheAppActivity;
import com.dordelor.travelnotes.view.mine.CollectionsActivity;
import com.dordelor.travelnotes.view.mine.FollowAndFansActivity;
import com.dordelor.travelnotes.view.mine.MyCarsActivity;
import com.dordelor.travelnotes.view.mine.MyFootPrintActivity;
import com.dordelor.travelnotes.view.mine.MyIdentifyActivity;
import com.dordelor.travelnotes.view.mine.MyMateActivity;
import com.dordelor.travelnotes.view.mine.PersonalPageActivity;
import com.dordelor.travelnotes.view.mine.SettingsActivity;

/**
 * des:我
 */

public class MineFragment extends AbsBaseFragment {
    @InjectView(R.id.mytitle_fragment_mine_title)
    MyTitle mMyTitle;
    @InjectView(R.id.iv_fragment_mine_portrait)
    BGABadgeImageView mIvPortrait;//头像
    @InjectView(R.id.tv_fragment_mine_name)
    TextView mTvName;//姓名
    @InjectView(R.id.tv_fragment_mine_level)
    LevelView mTvLevel;//等级
    @InjectView(R.id.tv_fragment_mine_follows)
    TextView mTvFollows;//关注
    @InjectView(R.id.tv_fragment_mine_fans)
    TextView mTvFans;//粉丝
    @InjectView(R.id.tv_fragment_mine_collections)
    TextView mTvCollections;//收藏
    @InjectView(R.id.tv_fragment_mine_identifystate)
    TextView mTvIdentifystate;//认证状态
    @InjectView(R.id.cb_sex)
    CheckBox mSex;//性别
    /**
     * Host activity, cast in init, so this fragment only works inside MainActivity; any other host
     * throws ClassCastException. onClick uses it to check login before opening a row, and the
     * signed-out name label uses it to start LoginActivity.
     */
    private MainActivity mMainActivity;
    /**
     * Identity data cached from the last non-null response and passed to MyIdentifyActivity. These
     * stay empty or 0 until a response arrives, and they are cleared when the signed-in user changes.
     */
    private String idUserId="";
    private String idCardNo="";
    private String realName="";
    private int idCardState=0;
    private String idCardUrl="";

    /**
     * Layout resource for this fragment. It must contain every id the injector looks up, or
     * injection fails.
     */
    @Override
    protected int getLyoutID() {
        return R.layout.fragment_mine;
    }

    /**
     * Writes the title through an injected field, so the views must already be bound when this
     * runs.
     */
    @Override
    protected void init(Bundle savedInstanceState, View mContentView) {
        mMainActivity = (MainActivity) getActivity();
        mMyTitle.setTitleName(getString(R.string.mine));
    }

    /**
     * Runs on every resume, so the screen is refetched each time the user comes back to it from
     * another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        String userId = UserDataManeger.getInstance().getUserInfo().getUserId();
        // TextUtils.equals treats two nulls as equal and null versus "" as different. When the id
        // differs from the one the cache belongs to, for example after signing out and in as
        // someone else, the previous user's identity data is dropped. Without this, the identity
        // screen could open with another user's values.
        if (!TextUtils.equals(userId, idUserId)) {
            idCardNo="";
            realName="";
            idCardState=0;
            idCardUrl="";
            idUserId=userId;
        }
        // A null or empty id means no one is signed in. No request is made, and updataView(null)
        // shows the default avatar, zero counts, a hidden sex box and the unverified label.
        if (!TextUtils.isEmpty(userId)) {
            getUserInfo();
        } else {
            updataView(null);
        }
    }

    @OnClick({R.id.rl_fragment_mine_personalpage, R.id.ll_fragment_mine_follow, R.id.ll_fragment_mine_fans, R.id.ll_fragment_mine_collections, R.id.rl_fragment_mine_mymate, R.id
            .rl_fragment_mine_myfootprint, R.id.rl_fragment_mine_mycars, R.id.rl_fragment_mine_myidentity, R.id.rl_fragment_mine_settings, R.id.rl_fragment_mine_aboutus})
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        String userId = UserDataManeger.getInstance().getUserInfo().getUserId();
        switch (view.getId()) {
            case R.id.ll_fragment_mine_follow://关注
                if (mMainActivity.checkNeedLogin(userId)) {
                    bundle.clear();
                    // position selects the list in FollowAndFansActivity: 0 from the follows row
                    // and 1 from the fans row. beUserId is the user whose lists are shown, here
                    // the signed-in user.
                    bundle.putInt("position", 0);
                    bundle.putString("beUserId", UserDataManeger.getInstance().getUserInfo().getUserId());
                    FollowAndFansActivity.start(getActivity(), bundle);
                }
                break;
            case R.id.ll_fragment_mine_fans://粉丝
                if (mMainActivity.checkNeedLogin(userId)) {
                    bundle.clear();
                    bundle.putInt("position", 1);
                    bundle.putString("beUserId", UserDataManeger.getInstance().getUserInfo().getUserId());
                    FollowAndFansActivity.start(getActivity(), bundle);
                }
                break;
            case R.id.ll_fragment_mine_collections://收藏
                if (mMainActivity.checkNeedLogin(userId)) {
                    CollectionsActivity.start(getActivity());
                }
                break;
            case R.id.rl_fragment_mine_personalpage://个人主页
                if (mMainActivity.checkNeedLogin(userId)) {
                    Intent personalPage = new Intent(getActivity(), PersonalPageActivity.class);
                    personalPage.putExtra("userId", UserDataManeger.getInstance().getUserInfo().getUserId());
                    startActivity(personalPage);
                }
                break;
            case R.id.rl_fragment_mine_mymate://我的同伴
                if (mMainActivity.checkNeedLogin(userId)) {
                    MyMateActivity.start(getActivity());
                }
                break;
            case R.id.rl_fragment_mine_myfootprint://我的足迹
                if (mMainActivity.checkNeedLogin(userId)) {
                    MyFootPrintActivity.start(getActivity());
                }
                break;
            case R.id.rl_fragment_mine_mycars://我的车辆
                if (mMainActivity.checkNeedLogin(userId)) {
                    bundle.clear();
                    bundle.putInt("type", 1);//来自 我的
                    MyCarsActivity.start(getActivity(), bundle);
                }
                break;
            case R.id.rl_fragment_mine_myidentity://我的身份
                if (mMainActivity.checkNeedLogin(userId)) {
                    bundle.clear();
                    // Sends the identity values cached by the last non-null response. Before any
                    // response arrives, or right after a user change, these are the cleared
                    // defaults.
                    bundle.putString("idCardNo",idCardNo);
                    bundle.putString("realName",realName);
                    bundle.putInt("idCardState",idCardState);
                    MyIdentifyActivity.start(getActivity(), bundle);
                }
                break;
            case R.id.rl_fragment_mine_settings://设置
                if (mMainActivity.checkNeedLogin(userId)) {
                    SettingsActivity.start(getActivity());
                }
                break;
            case R.id.rl_fragment_mine_aboutus://关于我们
                AboutTheAppActivity.start(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * 更新界面
     */
    private void updataView(Mine response) {
        // A null response stands for signed-out or no data, and each section below then applies
        // its own default. The whole body is inside one try, so a response without a user object,
        // or any other failure, is only logged. In that case every section after the failure keeps
        // its old state, including the identity cache at the end.
        try {
            // 55 dp converted to pixels for this screen, used as both the width and the height of
            // the round avatar.
            int size = DisplayUtil.dip2px(getContext(), 55);
            //头像
            if (response != null && !TextUtils.isEmpty(response.getUser().getHeadURL())) {
                ImageUtil.setRoundImg(getContext(), response.getUser().getHeadURL(), size, size, mIvPortrait);
            } else {

                mIvPortrait.setImageResource(R.drawable.default0);
            }
            //姓名
            if (response != null && !TextUtils.isEmpty(response.getUser().getName())) {
                mTvName.setText(response.getUser().getName());
                // Turning clickable off stops a login listener, set earlier in the signed-out
                // branch, from firing while a real name is shown.
                mTvName.setClickable(false);
            } else if (!MySharedpreferences.getBoolean("hasLogin")) {
                mTvName.setClickable(true);
                mTvName.setText(getString(R.string.loginnregist));
                mTvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginActivity.start(mMainActivity);
                    }
                });
            }
            //性别
            if (response != null) {
                mSex.setVisibility(View.VISIBLE);
                // Sex 2 unchecks the box. Sex 1 and any other value check it.
                switch (response.getUser().getSex()) {
                    case 1:
                        mSex.setChecked(true);
                        break;
                    case 2:
                        mSex.setChecked(false);
                        break;
                    default:
                        mSex.setChecked(true);
                        break;
                }

            } else {
                mSex.setVisibility(View.GONE);
            }
            //等级
            if (response != null && !TextUtils.isEmpty(response.getUser().getLevel())) {
                mTvLevel.setData(response.getUser().getLevel());
                mTvLevel.setVisibility(View.VISIBLE);
            } else {
                mTvLevel.setVisibility(View.GONE);
            }
            //关注
            if (response != null) {
                // Appending "" turns the numeric count into text. The signed-out case shows 0.
                mTvFollows.setText(response.getUser().getFavoriteCount() + "");
            } else {
                mTvFollows.setText("0");
            }
            //粉丝
            if (response != null) {
                mTvFans.setText(response.getUser().getFansCount() + "");
            } else {
                mTvFans.setText("0");
            }
            //收藏
            if (response != null) {
                mTvCollections.setText(response.getUser().getFavCount() + "");
            } else {
                mTvCollections.setText("0");
            }
            //身份认证
            if (response != null) {
                // Status 3 shows the verified badge on the avatar and the real name in place of a
                // status label. Statuses 1 and 2 hide the badge and show a fixed label. Any other
                // value leaves the badge and label from the previous render unchanged.
                switch (response.getUser().getIdCardStatus()) {
                    case 1://未认证
                        mIvPortrait.hiddenBadge();
                        mTvIdentifystate.setText("未认证");
                        break;
                    case 2://认证中
                        mIvPortrait.hiddenBadge();
                        mTvIdentifystate.setText("认证中");
                        break;
                    case 3://认证成功
                        mIvPortrait.showDrawableBadge(BitmapFactory.decodeResource(getResources(), R.drawable.v1));
                        mTvIdentifystate.setText(response.getUser().getRealName());
                        break;
                    default:
                        break;
                }
            } else {
                mIvPortrait.hiddenBadge();
                mTvIdentifystate.setText("未认证");
            }


            // Cached for the identity row in onClick. A null response keeps the previous values,
            // which onResume clears when the user changes.
            if(response!=null){
                idCardNo=response.getUser().getIdCardNo();
                realName=response.getUser().getRealName();
                idCardState=response.getUser().getIdCardStatus();
                idCardUrl=response.getUser().getIdCardImageUrl();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取个人资料
     */
    private void getUserInfo() {
        // Requests the signed-in user's profile. Errors are only logged, so the views keep
        // whatever they last showed, or their layout defaults on the first load.
        MineRequestHelper.getInstance().getMineInfo(new MDBaseResponseCallBack<Mine>() {
            @Override
            public void onError(Exception e) {
                if (e != null) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Mine response) {
                try {
                    // The chat setting is saved before the view update, so it is stored even if
                    // updataView fails afterwards. A null response or a missing user throws here
                    // and is only logged, so neither the preference nor the views change.
                    String chatset = response.getUser().getChatSet();
                    MySharedpreferences.putString("chatSet", chatset);
                    updataView(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}

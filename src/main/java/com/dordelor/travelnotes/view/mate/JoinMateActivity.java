/*
 * Shows the people of one jieban: the host from the "jiebanHost" extra as the first row, then each
 * owner list from the "personList" extra. ContentAdapter draws each row with a portrait, a
 * verified badge, the name and the level. In init all of this comes from the launching intent, and
 * nothing is loaded from the network. The title bar either closes the screen or opens the group
 * chat, which is allowed only when the user has joined or owns the jieban and a group id was
 * passed.
 */
package com.dordelor.travelnotes.view.mate;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshListView;
import app.notes.travel.baselibrary.myView.title.MyTitle;
import app.notes.travel.baselibrary.utils.DisplayUtil;
import app.notes.travel.baselibrary.utils.ToastUtils;

import butterknife.InjectView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.customView.LevelView;
import com.dordelor.travelnotes.model.JiebanPeopleWithOwner;
import com.dordelor.travelnotes.model.UserWithAuthenticationAndFavorite;
import com.dordelor.travelnotes.network.request.MateRequestHelper;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;
import com.dordelor.travelnotes.utils.ImageUtil;
import com.dordelor.travelnotes.view.message.activity.ChatActivity;
import com.dordelor.travelnotes.view.mine.PersonalPageActivity;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class JoinMateActivity extends AbsBaseActivity {
    private static final int AGREE = 1;
    private static final int DISAGREE = 2;
    @InjectView(R.id.mt_activity_joinmate_title)
    MyTitle mMyTitle;
    @InjectView(R.id.lv_activity_joinmate_content)
    PullToRefreshListView mListView_content;
    private ContentAdapter mAdapter;
    private int jiebanId = -1;
    private String joinUserId = "";
    private List<JiebanPeopleWithOwner> personList;
    private boolean hasJoinMate = false;
    /**
     * Read from the "huanxinGroupId" extra; null when that extra is absent, which the chat button
     * reports with a toast.
     */
    private String groupId;
    /**
     * Together with hasJoinMate, decides whether the chat button may open the group chat.
     */
    private boolean isMine;
    private UserWithAuthenticationAndFavorite jiebanHost;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_joinmate;
    }

    @Override
    protected void init(Bundle savedInstanceState, View mContentView) {

        // The title listeners read hasJoinMate, isMine and groupId only when clicked, so setting
        // them up before those fields are filled is fine.
        setMyTitle();

        showLoading();
        hasJoinMate = getIntent().getBooleanExtra("hasJoinMate", false);
        jiebanId = getIntent().getIntExtra("jiebanId", -1);
        jiebanHost = (UserWithAuthenticationAndFavorite) getIntent().getSerializableExtra("jiebanHost");
        mAdapter = new ContentAdapter(this, R.layout.item_joinmate);
        mListView_content.setAdapter(mAdapter);

        dismissLoading();

        // The host is inserted first so it is always row 0, ahead of the members added below.
        mAdapter.addItem(0, jiebanHost);
        personList = (List<JiebanPeopleWithOwner>) getIntent().getSerializableExtra("personList");
        groupId = getIntent().getStringExtra("huanxinGroupId");
        isMine = getIntent().getBooleanExtra("isMine", false);
        // Each entry adds its whole owner list in order; a missing or empty list leaves only the
        // host row.
        if (personList != null && personList.size() != 0) {
            for (int i = 0; i < personList.size(); i++) {
                List<UserWithAuthenticationAndFavorite> temp = personList.get(i).getOwner();
                mAdapter.addMoreData(temp);
            }
        }
    }

    private void setMyTitle() {
        mMyTitle.setTitleName(getString(R.string.title_mate_joined));
        mMyTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMyTitle.setRightButton(getString(R.string.into_mate_chate), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either having joined or being the owner is enough; otherwise a toast explains
                // why and nothing opens.
                if (!hasJoinMate && !isMine) {
                    ToastUtils.showShort("您还没有参加该结伴，不能进入群聊");
                    return;
                } else {
                    Log.i("YCS", "onClick: groupid:" + groupId);
                    if (groupId != null) {
                        Intent intent = new Intent(JoinMateActivity.this, ChatActivity.class);
                        // 2 = group chat
                        intent.putExtra("chatType", 2);
                        // The group id is passed under the "userId" key, alongside chatType.
                        intent.putExtra("userId", groupId);
                        startActivity(intent);
                    } else {
                        Toast.makeText(JoinMateActivity.this, "请先创建一个群", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Each row is a UserWithAuthenticationAndFavorite, and fillData binds one row.
     */
    private class ContentAdapter extends BGAAdapterViewAdapter<UserWithAuthenticationAndFavorite> {

        public ContentAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, int position, final UserWithAuthenticationAndFavorite model) {
            try {
                BGABadgeImageView portrait = helper.getView(R.id.iv_item_joinmate_portrait);
                // The portrait is drawn round at 37 dp square, converted to pixels for the current
                // screen.
                int imageSize = DisplayUtil.dip2px(JoinMateActivity.this, 37);
                ImageUtil.setRoundImg(JoinMateActivity.this, model.getHeadURL(), imageSize, imageSize, portrait);

                // Only idCardStatus 3 gets the "v" badge. The default branch hides it, so a row
                // view reused for another person drops any badge it showed before.
                switch (model.getIdCardStatus()) {
                    case 3:
                        portrait.showDrawableBadge(BitmapFactory.decodeResource(getResources(), R.drawable.v));
                        break;
                    default:
                        portrait.hiddenBadge();
                        break;
                }
                RelativeLayout base = helper.getView(R.id.rl_base);
                // Tapping the row opens that person's PersonalPageActivity by userId.
                base.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(JoinMateActivity.this, PersonalPageActivity.class);
                        intent.putExtra("userId", model.getUserId());
                        startActivity(intent);
                    }
                });

                helper.setText(R.id.tv_item_joinmate_name, model.getName());
                LevelView level_1 = helper.getView(R.id.tv_item_mate_level);
                // A null or empty level shows as "0".
                if (!TextUtils.isEmpty(model.getLevel())) {
                    level_1.setData(model.getLevel());
                } else {
                    level_1.setData("0");
                }

                // The agreement checkbox in item_joinmate is hidden for every row on this screen.
                helper.setVisibility(R.id.cb_item_joinmate_agreement, View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void isAgreeMate(int status) {
        Map<String, String> map = new TreeMap<>();
        map.put("jiebanId", "" + jiebanId);
        map.put("joinUserId", "" + joinUserId);
        map.put("status", "" + status);
        MateRequestHelper.getInstance().updateJiebanpeopleStatus(map, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(BaseResponse response) {

            }
        });
    }
}

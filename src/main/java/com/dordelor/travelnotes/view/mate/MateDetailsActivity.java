/*
 * Shows one post with trip dates, places, partner requirements and a comment list. init reads the
 * post id and owner id from the intent, then sends the details request and the first comment page;
 * the callbacks fill the views and build the more menu. Scrolling to the bottom loads further
 * pages, with userLastEvaluateId as the cursor. isMore, hasMore and isLoadingMore decide whether
 * the one shared callback replaces or appends and whether another page may load. evaluationUserId
 * and beEvaluationId hold the comment being replied to, and adding or deleting a comment adjusts
 * evaCount and reloads the first page. Leaving returns the watch and comment counts as the
 * activity result.
 */
package com.dordelor.travelnotes.view.mate;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.notes.travel.baselibrary.myView.scroView.NoScroolListView;
import app.notes.travel.baselibrary.myView.title.MyTitle;
import app.notes.travel.baselibrary.utils.DisplayUtil;
import app.notes.travel.baselibrary.utils.MyUtils;
import app.notes.travel.baselibrary.utils.ToastUtils;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.customView.ScrollViewWithScollChange.ScrollViewWithScrollChange;
import com.dordelor.travelnotes.customView.TourDetaisCommentItem.CommentClickDialog;
import com.dordelor.travelnotes.model.CommentListResponse;
import com.dordelor.travelnotes.model.JiebanPeopleWithOwner;
import com.dordelor.travelnotes.model.Point;
import com.dordelor.travelnotes.model.Tag;
import com.dordelor.travelnotes.model.UserEvaluateWithLikeCount;
import com.dordelor.travelnotes.model.UserWithAuthenticationAndFavorite;
import com.dordelor.travelnotes.network.request.HomeRequestHelper;
import com.dordelor.travelnotes.network.request.MateRequestHelper;
import com.dordelor.travelnotes.network.request.requestclasses.AddOrReComment;
import com.dordelor.travelnotes.network.response.mate.MateDetailsResponse;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;
import com.dordelor.travelnotes.utils.ImageUtil;
import com.dordelor.travelnotes.utils.StringUtils;
import com.dordelor.travelnotes.utils.UserDataManeger;
import com.dordelor.travelnotes.view.message.activity.ChatActivity;
import com.dordelor.travelnotes.view.mine.PersonalPageActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * 结伴详情页
 */
public class MateDetailsActivity extends AbsBaseActivity {
    /**
     * Created anew on every first-page comment response and set on the list; the next-page branch
     * of mCommentCallback appends to it. That branch can only run after a first response, because
     * hasMore stays false until one arrives.
     */
    private CommentAdapter mAdapter_comment;

    //评论的Listview加载更多判断
    private boolean hasMore = false;
    /**
     * Set true before a next-page request and cleared in mCommentCallback on response or error. While
     * it is true, scrolling to the bottom sends no further page request.
     */
    private boolean isLoadingMore = false;
    @InjectView(R.id.mt_activity_matedetails_title)
    MyTitle mMyTitle;
    @InjectView(R.id.lv_activity_matedetails_comment)
    NoScroolListView mListView_content;
    @InjectView(R.id.iv_activity_matedetails_portrait)
    BGABadgeImageView mPortrait;
    @InjectView(R.id.tv_activity_matedetails_name)
    TextView mUserName;
    @InjectView(R.id.tv_activity_matedetails_content)
    TextView mContent;
    @InjectView(R.id.tv_activity_matedetails_time)
    TextView mPostTime;
    @InjectView(R.id.tv_activity_matedetails_starttime_cont)
    TextView mStartTime;
    @InjectView(R.id.tv_activity_matedetails_endtime_cont)
    TextView mEndTime;
    @InjectView(R.id.tv_activity_matedetails_startplace)
    TextView mStartPlace;
    @InjectView(R.id.tv_activity_matedetails_car)
    TextView mCar;
    @InjectView(R.id.tv_activity_matedetails_passingplace)
    TextView mPassingPlace;
    @InjectView(R.id.tv_activity_matedetails_wantmate_cont)
    TextView mWantJoinCount;
    @InjectView(R.id.tv_activity_matedetails_sex)
    TextView mSex;
    @InjectView(R.id.tv_activity_matedetails_driver)
    TextView mType;
    @InjectView(R.id.tv_activity_matedetails_isidentified)
    TextView mIsIdentified;
    @InjectView(R.id.tv_activity_matedetails_ishascar)
    TextView tv_activity_matedetails_ishascar;
    @InjectView(R.id.tv_activity_matedetails_age)
    TextView mAge;
    @InjectView(R.id.tv_activity_matedetails_mated_2)
    TextView mMatedCount;
    @InjectView(R.id.see)
    TextView mSee;
    @InjectView(R.id.discuss)
    TextView mDiscuss;
    @InjectView(R.id.like)
    TextView mLike;
    @InjectView(R.id.tv_like)
    CheckBox mSetIsLike;
    @InjectView(R.id.tf_activity_matedetails_tags)
    TagFlowLayout mTags;
    @InjectView(R.id.tv_activity_matedetails_join)
    TextView lastBtn;
    @InjectView(R.id.tv_activity_matedetails_comment)
    TextView commentCount;
    @InjectView(R.id.iv_activity_matedetails_into)
    ImageView intoChat;
    @InjectView(R.id.et_comment)
    EditText mComment;
    @InjectView(R.id.btn_send)
    Button sendMsg;
    @InjectView(R.id.rl_comment)
    RelativeLayout mRl_comment;
    @InjectView(R.id.scrolle_base)
    ScrollViewWithScrollChange mScrollBase;
    /**
     * Rebuilt on each back press to carry the watch and eva counts to the caller through
     * setResult.
     */
    private Intent intentData;

    /**
     * Read from the intent extra "jiebanId", defaulting to 0. It keys the detail, comment, like,
     * collection and join requests.
     */
    private int mJiebanId;
    /**
     * Owner id from the intent extra "userId". It is compared as text with the logged-in user's id
     * to decide whether the more button, the delete button and the report entries appear.
     */
    private int mUserId;
    /**
     * Local like total for the post, seeded from the details response and moved by one on each
     * toggle of mSetIsLike without waiting for the server.
     */
    private int likeCount;
    private UserWithAuthenticationAndFavorite jiebanHost;
    /**
     * Participants from the details response, passed on to JoinMateActivity only when the list is
     * non-empty.
     */
    private List<JiebanPeopleWithOwner> personList;
    /**
     * Holds the delete-confirmation dialog so that delMate's success callback can dismiss it. It
     * is assigned only when the owner taps the bottom button.
     */
    private AlertDialog dialog;
    /**
     * Chat group id from the details response. It stays null until that response arrives, and
     * while it is null the chat icon only shows a toast.
     */
    private String huanxinGroupId;
    /**
     * Created lazily once and reused for every comment tap; its click listener is replaced on each
     * use.
     */
    private CommentClickDialog commentDialog;
    /**
     * Paging cursor: the id of the last comment in the latest response, sent by commentListNext.
     * An empty page leaves the previous value in place.
     */
    private String userLastEvaluateId = "";

    //当前操作的评论
    private String evaluationUserId = "";
    /**
     * Together with evaluationUserId, names the comment that a reply targets. Both are empty for a
     * top-level comment, and hindKeyboard resets both.
     */
    private String beEvaluationId = "";

    /**
     * Post id kept from the details response so the post itself can be reported with type "2".
     */
    private String refId = "";
    // Author of the comment being reported.
    private String reportBeUserId = "";
    /**
     * Set true when the join status is 1 and false after quitting. Together with isMine it gates
     * entry to the group chat, and both are passed to JoinMateActivity.
     */
    private boolean hasJoinMate = false;
    /**
     * Set once the details response shows that the logged-in user owns the post; never reset to
     * false.
     */
    private boolean isMine = false;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_matedetails;
    }

    private View view;
    private PopupWindow mPop_more;
    /**
     * Comment total seeded from the details response, raised by one per added comment and lowered
     * per deletion, not below 0. The comment callback displays it, and back navigation returns it
     * as "eva".
     */
    private int evaCount = 0;
    /**
     * View count from the details response, returned as "watch" on back.
     */
    private int watchCount = 0;
    /**
     * Tells the shared mCommentCallback which request it is answering: false from commentList
     * means replace the list, true from commentListNext means append. It is set just before each
     * request is sent.
     */
    private boolean isMore = false;
    /**
     * Backing list for the first page, cleared and refilled on each first-page response.
     */
    private List<UserEvaluateWithLikeCount> mListData_comment = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        mJiebanId = getIntent().getIntExtra("jiebanId", 0);
        mUserId = getIntent().getIntExtra("userId", 0);
        // setTitle runs before the detail request, so the more button exists while mPop_more is
        // still null. A tap before initPop has run does nothing.
        setTitle();
        // The loading state is dismissed by mateDetils, on error, on a missing post or after
        // updateView.
        showLoading();
        initScroll();
        // Keeps the send button enabled only while the text has a non-whitespace character. For
        // example, "  " disables it and " a" enables it.
        mComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String tmp = mComment.getText().toString().trim();
                if (TextUtils.isEmpty(tmp))
                    sendMsg.setEnabled(false);
                else
                    sendMsg.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //结伴详情
        mateDetils(mJiebanId, "" + mUserId);
        //评论列表
        commentList("" + mJiebanId, "");
    }

    private void initScroll() {
        // Any scroll closes the comment input bar and brings back the bottom button.
        mScrollBase.setScrollViewListener(new ScrollViewWithScrollChange.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollViewWithScrollChange scrollView, int x, int y, int oldx, int oldy) {
                mRl_comment.setVisibility(View.GONE);
                lastBtn.setVisibility(View.VISIBLE);
                // Compares the content height with the visible height plus the scroll offset. With
                // content of 2000 px, a viewport of 800 px and scrollY 1200, 2000 <= 2000 triggers
                // a load. hasMore requires the server to report more, and isLoadingMore blocks a
                // second request while one is pending.
                if (scrollView.getChildAt(0).getMeasuredHeight() <= scrollView.getHeight() + scrollView.getScrollY() && hasMore && !isLoadingMore) {//滑动到底部,并且获取完了以前的数据
                    // Set before sending so that further scroll events during the same request are
                    // ignored; mCommentCallback clears it on response or error.
                    isLoadingMore = true;
                    commentListNext("" + mJiebanId, userLastEvaluateId);
                    Log.d("GJH", "OnTheBottom");
                }
            }
        });
    }


    private void setTitle() {
        mMyTitle.setTitleName(getString(R.string.title_mate_datails));
        //不是自己的结伴才显示更多按钮
        if (!UserDataManeger.getInstance().getUserInfo().getUserId().equals("" + mUserId)) {
            Log.d("GJH", "UserId:" + UserDataManeger.getInstance().getUserInfo().getUserId());
            Log.d("GJH", "beUserId:" + mUserId);
            mMyTitle.setRightButton(R.drawable.more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPop_more != null)
                        mPop_more.showAsDropDown(mMyTitle.getRightBtn());
                }
            });
        }

        // The title back button puts the current watch and eva counts into the result before
        // finishing, the same as onKeyDown.
        mMyTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                intentData = new Intent();
                intentData.putExtra("watch", watchCount);
                Log.d("GJH", "DWatch:" + watchCount);
                intentData.putExtra("eva", evaCount);
                Log.d("GJH", "DEva:" + evaCount);
                setResult(RESULT_OK, intentData);
                finish();
            }
        });
        // Giving the title focus keeps initial focus off mComment.
        mMyTitle.setFocusable(true);
        mMyTitle.setFocusableInTouchMode(true);
        mMyTitle.requestFocus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            intentData = new Intent();
            intentData.putExtra("watch", watchCount);
            Log.d("GJH", "DWatch:" + watchCount);
            intentData.putExtra("eva", evaCount);
            Log.d("GJH", "DEva:" + evaCount);
            setResult(RESULT_OK, intentData);
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.ll_activity_matedetails_mated, R.id.iv_activity_matedetails_into, R.id
            .discuss_2, R.id.tv_activity_matedetails_join})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_activity_matedetails_mated:
                // Opens the participant list with the host, the group id and the membership flags.
                // personList is added only when non-empty, so the receiving screen may find no
                // such extra.
                Intent intent = new Intent(this, JoinMateActivity.class);
                intent.putExtra("jiebanId", mJiebanId);
                if (personList != null && personList.size() != 0)
                    intent.putExtra("personList", (Serializable) personList);
                intent.putExtra("jiebanHost", jiebanHost);
                intent.putExtra("huanxinGroupId", huanxinGroupId);
                intent.putExtra("hasJoinMate", hasJoinMate);
                intent.putExtra("isMine", isMine);
                startActivity(intent);
                break;
            case R.id.iv_activity_matedetails_into:
                // Entering the chat requires membership or ownership plus a group id from the
                // details response. chatType 2 with the group id in the "userId" extra opens a
                // group conversation.
                if (hasJoinMate || isMine) {
                    Log.i("YCS", "onClick: groupid:" + huanxinGroupId);
                    if (huanxinGroupId != null) {
                        Intent intent1 = new Intent(this, ChatActivity.class);
                        //群聊
                        intent1.putExtra("chatType", 2);
                        intent1.putExtra("userId", huanxinGroupId);
                        startActivity(intent1);
                    } else {
                        //弹吐司没有创建群
                        Toast.makeText(this, "请先创建一个群", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ToastUtils.showShort("您还没有参加该结伴，不能进入群聊");
                }
                break;
            case R.id.discuss_2:
                // Clearing both ids makes the next send a top-level comment on the post rather
                // than a reply.
                evaluationUserId = "";
                beEvaluationId = "";
                showEditText(evaluationUserId, beEvaluationId, "发表评论");
                lastBtn.setVisibility(View.GONE);
                mRl_comment.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_activity_matedetails_join:
                joinMate(mJiebanId);
                break;
            default:
                break;
        }
    }

    /**
     * Prepares the input bar for one target. The parameters shadow the fields of the same name, so
     * the listeners below keep this call's ids even after hindKeyboard clears the fields. Both
     * listeners are rebound on every call, so the latest target wins.
     */
    private void showEditText(final String evaluationUserId, final String beEvaluationId, final String hint) {
        mComment.setText("");
        mComment.setHint(hint);
        mComment.requestFocus();
        // The keyboard is shown after a 300 ms delay on the Timer's own thread, giving mComment
        // time to take focus. cancel after the single run ends the Timer thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                imm.showSoftInput(mComment, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                timer.cancel();
            }
        }, 300);
        mComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The IME Done action and the send button take the same path. Blank text shows
                    // a toast, and other text is sent untrimmed.
                    String comment = mComment.getText().toString();
                    if (TextUtils.isEmpty(comment.trim()))
                        ToastUtils.showShort("请输入评论内容");
                    else {
                        hindKeyboard();
                        mRl_comment.setVisibility(View.GONE);
                        lastBtn.setVisibility(View.VISIBLE);
                        //发评论
                        addComment(comment, evaluationUserId, beEvaluationId);
                    }
                    return true;
                }
                return false;
            }
        });
        // Rejects only the empty string. Whitespace-only text is handled by the TextWatcher in
        // init, which disables this button once the text changes to blank.
        sendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = mComment.getText().toString();
                if (TextUtils.isEmpty(comment))
                    ToastUtils.showShort("请输入评论内容");
                else {
                    hindKeyboard();
                    mRl_comment.setVisibility(View.GONE);
                    lastBtn.setVisibility(View.VISIBLE);
                    Log.d("GJH", "evaluationUserIdB:" + evaluationUserId);
                    Log.d("GJH", "beEvaluationIdB:" + beEvaluationId);
                    //发评论
                    addComment(comment, evaluationUserId, beEvaluationId);
                }
            }
        });
    }

    /**
     * Builds the more popup once but rebinds its rows on every call, because the collection row's
     * label and action depend on isCollected from the latest call. collection and deleteCollection
     * call it again on success, so the next tap performs the opposite action.
     */
    private void initPop(final boolean isCollected) {
        if (mPop_more == null) {
            view = getLayoutInflater().inflate(R.layout.pop_more, null, false);
            mPop_more = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT, true);
            mPop_more.setContentView(view);
            mPop_more.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPop_more.setFocusable(true);
            mPop_more.setOutsideTouchable(true);
            mPop_more.update();
            //更改背景以达到点击外部消失的效果
            ColorDrawable dw = new ColorDrawable(0x00000000);
            mPop_more.setBackgroundDrawable(dw);
            mPop_more.setAnimationStyle(R.style.AnimLeftTop);
            mPop_more.setOutsideTouchable(true);//点击外部可取消
        }
        LinearLayout share = (LinearLayout) view.findViewById(R.id.ll_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop_more.dismiss();
            }
        });
        // The share and delete rows are always hidden here, so only report and collection can
        // show.
        share.setVisibility(View.GONE);
        final TextView report = (TextView) view.findViewById(R.id.tv_pop_more_report);
        report.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports the post itself, with refId stored by updateView and type "2".
                initReportDialog(refId, "2");
                mPop_more.dismiss();
            }
        });
        final TextView collection = (TextView) view.findViewById(R.id.tv_pop_more_collection);
        if (isCollected)
            collection.setText("取消收藏");
        else
            collection.setText("收藏");
        LinearLayout ll_collection = (LinearLayout) view.findViewById(R.id.ll_collection);
        ll_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label flips at once, before the request returns. The captured isCollected
                // stays unchanged until the success callback calls initPop again.
                if (isCollected) {
                    collection.setText("收藏");
                    deleteCollection("" + mJiebanId);
                } else {
                    collection.setText("取消收藏");
                    collection("" + mJiebanId);
                }
                mPop_more.dismiss();
            }
        });
        LinearLayout del = (LinearLayout) view.findViewById(R.id.ll_delete);
        del.setVisibility(View.GONE);
        // The owner sees neither report nor collection; setTitle already adds no more button for
        // the owner.
        if (UserDataManeger.getInstance().getUserInfo().getUserId().equals("" + mUserId)) {
            report.setVisibility(View.GONE);
            collection.setVisibility(View.GONE);
        } else {
            report.setVisibility(View.VISIBLE);
            collection.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On success, dismisses the confirmation dialog, returns needrefresh=true as the result and
     * closes the page. An error is ignored and the page stays open.
     */
    private void delMate(int jiebanId) {
        MateRequestHelper.getInstance().delMate(jiebanId, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(BaseResponse response) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("needrefresh", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    /**
     * 结伴详情
     *
     * @param jiebanId
     * @param userId
     */
    private void mateDetils(int jiebanId, String userId) {
        // beUserId carries the owner id from the intent, as a string.
        Map<String, String> map = new HashMap<>();
        map.put("jiebanId", "" + jiebanId);
        map.put("beUserId", userId);
        MateRequestHelper.getInstance().mateDetails(map, new MDBaseResponseCallBack<MateDetailsResponse>() {
            @Override
            public void onError(Exception e) {
                dismissLoading();
            }

            @Override
            public void onResponse(MateDetailsResponse response) {
                try {
                    // A null jieban is treated as a deleted post: a toast is shown and the page
                    // closes.
                    if (response.getJieban() != null) {
                        evaCount = response.getJieban().getCount().getEvaCount();
                        //更多菜单
                        initPop(response.isFavourite());
                        //保存群Id
                        huanxinGroupId = response.getJieban().getHuanXinGroupId();

                        String userId = UserDataManeger.getInstance().getUserInfo().getUserId();
                        // A NumberFormatException here goes to the catch below, which only prints
                        // it.
                        if (Integer.parseInt(userId) == response.getJieban().getUserId()) {
                            isMine = true;
                            Log.i("YCS", "onResponse: isMinesss:" + isMine);
                        }
                        Log.i("YCS", "onResponse: userId:" + userId + "##getUserId:" + response.getJieban()
                                .getUserId());
                        Log.i("YCS", "onResponse: isMine:" + isMine);

                        //完成整个页面的更新
                        updateView(response);
                        dismissLoading();
                    } else {
                        dismissLoading();
                        ToastUtils.showShort("该结伴已经删除");
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 完成整体更新
     *
     * @param response
     */
    private void updateView(final MateDetailsResponse response) {
        // Fills every header view from one response. Optional text is written only when present,
        // so absent values leave the layout's defaults. The whole body sits in one try, so an
        // exception stops filling at that point.
        try {
            //举报用
            refId = "" + response.getJieban().getJiebanId();
            //Head Portrait
            int d = MyUtils.dipToPx(this, 36);
            if (!TextUtils.isEmpty(response.getJieban().getOwner().getHeadURL())) {
                //头像
                ImageUtil.setRoundImg(MateDetailsActivity.this, response.getJieban().getOwner().getHeadURL(), d, d,
                        mPortrait);
            }
            // The avatar opens the owner's page using mUserId from the intent, not an id from the
            // response.
            mPortrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", "" + mUserId);
                    PersonalPageActivity.start(MateDetailsActivity.this, bundle);
                }
            });
            // Only idCardStatus 3 adds the verified badge.
            if (response.getJieban().getOwner().getIdCardStatus() == 3) {
                Bitmap tag = BitmapFactory.decodeResource(getResources(), R.drawable.v);
                mPortrait.showDrawableBadge(tag);
            }
            //json里面的名字
            if (!TextUtils.isEmpty(response.getJieban().getOwner().getName())) {
                mUserName.setText(response.getJieban().getOwner().getName());
            }
            if (!TextUtils.isEmpty(response.getJieban().getText())) {
                // Only the hashed title is coloured. With title "Trip", size is 4 and the span
                // covers indices 0 to 6, which is "#Trip#", leaving the text after it uncoloured.
                int size = response.getJieban().getTitle().length();
                SpannableString spanString = new SpannableString("#" + response.getJieban().getTitle() + "#"
                        + response.getJieban().getText());
                spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.T8)),
                        0, size + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mContent.setText(spanString);
            }
            String time = StringUtils.getTimeInterval(response.getJieban().getCreateTime(), "yyyy-MM-dd");
            if (!TextUtils.isEmpty(time)) {
                mPostTime.setText(getString(R.string.publish_time) + time);
            }
            //标签
            final List<Tag> list_tags = response.getJieban().getTags();
            // With no tags the adapter is never set, so the flow layout stays empty.
            if (!(list_tags == null || list_tags.size() == 0))
                mTags.setAdapter(new TagAdapter<Tag>(list_tags) {
                    @Override
                    public View getView(FlowLayout parent, int position, Tag o) {
                        TextView textView = (TextView) LayoutInflater.from(MateDetailsActivity.this).inflate(R
                                .layout.item_publish_mate_step1_tags, mTags, false);
                        textView.setText(o.getText());
                        return textView;
                    }
                });


            //出发时间
            if (!TextUtils.isEmpty(response.getJieban().getBeginDate())) {
                mStartTime.setText(StringUtils.getTimeInterval(response.getJieban().getBeginDate(), "yyyy-MM-dd"));
            }
            //结束时间
            if (!TextUtils.isEmpty(response.getJieban().getEndDate())) {
                mEndTime.setText(StringUtils.getTimeInterval(response.getJieban().getEndDate(), "yyyy-MM-dd"));
            }
            //出发地点
            if (!TextUtils.isEmpty(response.getJieban().getBeginPosition())) {
                mStartPlace.setText(response.getJieban().getBeginPosition());
            }
            //途经地点
            final List<Point> points = response.getJieban().getPointList();
            if (!(points == null || points.size() == 0)) {
                // Each point appends "-name", then the leading dash is removed: points A and B
                // give "-A-B", then "A-B". The list is non-empty here, so deleteCharAt(0) always
                // has a character to remove.
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < points.size(); i++) {
                    builder.append("-").append(points.get(i).getName());
                }
                builder.deleteCharAt(0);
                mPassingPlace.setText(builder.toString());
            }
            //结伴车辆
            if (!TextUtils.isEmpty(response.getJieban().getCar())) {
                mCar.setText(response.getJieban().getCar());
            }
            //想加入人数
            if (!TextUtils.isEmpty("" + response.getJieban().getPeopleCount())) {
                mWantJoinCount.setText("" + response.getJieban().getPeopleCount());
            }
            //是否有车
            switch (response.getJieban().getRequire().getHasCar()) {
                case 0:
                    tv_activity_matedetails_ishascar.setText("无车");
                    break;
                case 1:
                    tv_activity_matedetails_ishascar.setText("有车");
                    break;
                case 2:
                    tv_activity_matedetails_ishascar.setText("不限");
                    break;
                default:
                    break;
            }
            //性别
            int sexStr = 0;
            if (!TextUtils.isEmpty("" + response.getJieban().getOwner().getSex())) {
                sexStr = response.getJieban().getRequire().getSex();
            }
            switch (sexStr) {
                case 1:
                    mSex.setText(getString(R.string.dialog_change_sex_male));
                    break;
                case 2:
                    mSex.setText(getString(R.string.dialog_change_sex_famale));
                    break;
                default:
                    mSex.setText("不限");
                    break;
            }
            //类型
            int typeStr = response.getJieban().getRequire().getType();
            switch (typeStr) {
                case 0:
                    mType.setText("不限");
                    break;
                case 1:
                    mType.setText("司机");
                    break;
                case 2:
                    mType.setText("乘客");
                    break;
                default:
                    break;
            }
            //身份证认证
            switch (response.getJieban().getRequire().getIsIdAuth()) {
                case 1:
                    mIsIdentified.setText("不限");
                    break;
                case 2:
                    mIsIdentified.setText("认证");
                    break;
                default:
                    mIsIdentified.setText("不限");
                    break;
            }
            //年龄
            switch (response.getJieban().getRequire().getAge()) {
                case 0:
                    mAge.setText("不限");
                    break;
                case 1:
                    mAge.setText("18-25岁");
                    break;
                case 2:
                    mAge.setText("25-30岁");
                    break;
                case 3:
                    mAge.setText("30-35岁");
                    break;
                case 4:
                    mAge.setText("35岁以上");
                    break;
                default:
                    break;
            }
            //参与结伴的用户
            personList = response.getJieban().getPersonList();
            // Both lists are read, and a missing one throws into the catch. The count shown is
            // peopleList size plus one, so a list of 3 shows 4. The chat icon is hidden when
            // personList is empty.
            int personListSize = response.getJieban().getPeopleList().size();
            int people = response.getJieban().getPersonList().size();
            if (!TextUtils.isEmpty("" + people + "")) {
                if (people < 1) intoChat.setVisibility(View.GONE);
                mMatedCount.setText(("" + (personListSize + 1)).toString());
            }
            //浏览
            if (!TextUtils.isEmpty("" + response.getJieban().getCount().getWatchCount())) {
                mSee.setText("" + response.getJieban().getCount().getWatchCount());
                watchCount = response.getJieban().getCount().getWatchCount();
            }
            //评论
            if (!TextUtils.isEmpty("" + response.getJieban().getCount().getEvaCount())) {
                mDiscuss.setText("" + response.getJieban().getCount().getEvaCount());
            }
            //点赞
            if (!TextUtils.isEmpty("" + response.getJieban().getCount().getLikeCount())) {
                mLike.setText("" + response.getJieban().getCount().getLikeCount());
            }
            // Seeds the local like total that the checkbox listener moves; that listener captures
            // response to get the post id.
            likeCount = response.getJieban().getCount().getLikeCount();
            mSetIsLike.setChecked(response.isLike());
            mSetIsLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox has already toggled when onClick runs, so checked means the
                    // user just liked. The label changes locally without waiting for the request.
                    // On unlike, going from 2 gives 1, shown as "1", and going from 1 gives 0,
                    // where (0 - 1) < 0 shows "0".
                    if (mSetIsLike.isChecked()) {
                        likeCount = likeCount + 1;
                        mLike.setText("" + (likeCount));
                        like("2", "" + response.getJieban().getJiebanId());
                    } else {
                        likeCount = likeCount - 1;
                        if ((likeCount - 1) >= 0)
                            mLike.setText("" + (likeCount));
                        else
                            mLike.setText("0");
                        unLike("2", "" + response.getJieban().getJiebanId());
                    }
                }
            });
            //底部button判断
            if (UserDataManeger.getInstance().getUserInfo().getUserId().equals("" + mUserId)) {
                lastBtn.setText("删除结伴");
                lastBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MateDetailsActivity.this);
                        builder.setTitle("温馨提示").
                                setMessage("您确定要删除该结伴信息吗？").
                                setPositiveButton(getString(R.string.confirm2), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        delMate(response.getJieban().getJiebanId());

                                    }
                                })
                                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        dialog = builder.create();
                        dialog.show();
                    }
                });
            } else {
                // Status 0 only changes the label and keeps whatever listener lastBtn already had.
                // 1 offers quitting and marks membership. 2 and any other value offer joining.
                switch (response.getJiebanPeopleStatus()) {
                    case 0:
                        lastBtn.setText("待同意");
                        break;
                    case 1:
                        hasJoinMate = true;
                        lastBtn.setText("取消结伴");
                        lastBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                quitMate(response.getJieban().getJiebanId());
                            }
                        });
                        break;
                    case 2:
                        hasJoinMate = false;
                        lastBtn.setText("参加结伴");
                        lastBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                joinMate(response.getJieban().getJiebanId());
                            }
                        });
                        break;
                    default:
                        lastBtn.setText("参加结伴");
                        lastBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                joinMate(response.getJieban().getJiebanId());
                            }
                        });
                        break;
                }
            }
            if (!TextUtils.isEmpty("" + response.getJieban().getCount().getEvaCount())) {
                commentCount.setText("评论 " + response.getJieban().getCount().getEvaCount());
            }
            // Kept for JoinMateActivity. It is assigned last, so an earlier exception leaves it
            // null.
            jiebanHost = response.getJieban().getOwner();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加入结伴
     *
     * @param jiebanId
     */
    private void joinMate(int jiebanId) {
        // With code 0 a toast confirms and lastBtn is disabled against repeat applications, while
        // its label stays as it was. Other codes and errors change nothing.
        MateRequestHelper.getInstance().joinMate(jiebanId, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(BaseResponse response) {
                if (response.getErrorModel().getCode() == 0) {
                    ToastUtils.showShort("已提交结伴申请");
                    lastBtn.setEnabled(false);
                }

            }
        });
    }

    /**
     * 取消结伴
     *
     * @param jiebanId
     */
    private void quitMate(final int jiebanId) {
        MateRequestHelper.getInstance().quitMate(jiebanId, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(BaseResponse response) {
                // Runs for any response, whatever its error code. The label, hasJoinMate and the
                // listener all switch back to joining.
                ToastUtils.showShort("取消结伴成功");
                // The label, hasJoinMate and the click listener return to the join state.
                hasJoinMate = false;
                lastBtn.setText("参加结伴");
                lastBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        joinMate(jiebanId);
                    }
                });
            }
        });

    }

    /**
     * 点赞
     *
     * @param type
     * @param toId
     */
    private void like(String type, String toId) {
        // Both callbacks are empty, so the caller's UI change stands whatever the server answers.
        // type "2" targets the post and "4" a comment.
        Map<String, String> map = new TreeMap<>();
        map.put("type", type);
        map.put("toId", toId);
        HomeRequestHelper.getInstance().like(map, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(BaseResponse response) {
            }
        });
    }

    /**
     * 取消点赞
     *
     * @param type
     * @param toId
     */
    private void unLike(String type, String toId) {
        // Same pattern as like: the caller updates the UI first and the result is ignored.
        Map<String, String> map = new TreeMap<>();
        map.put("toId", toId);
        map.put("type", type);
        HomeRequestHelper.getInstance().unLike(map, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(BaseResponse response) {

            }
        });
    }


    /**
     * 收藏结伴
     *
     * @param toId
     */
    private void collection(String toId) {
        // type "2" marks the post as the collected item. On success the popup is rebuilt with
        // isCollected true, so its row then removes the collection.
        Map<String, String> map = new TreeMap<>();
        map.put("type", "2");
        map.put("toId", toId);
        HomeRequestHelper.getInstance().addCollection(map, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(BaseResponse response) {
                ToastUtils.showShort("收藏成功,可在我的收藏中查看");
                initPop(true);
            }
        });
    }

    /**
     * 取消收藏结伴
     *
     * @param toId
     */
    private void deleteCollection(String toId) {
        // delCollection takes the id and the type as arguments rather than a map.
        HomeRequestHelper.getInstance().delCollection(toId, "2", new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(BaseResponse response) {
                ToastUtils.showShort("取消收藏成功");

                initPop(false);//展示更新后的Pop
            }
        });
    }

    /**
     * 举报
     *
     * @param refId   被举报对象Id
     * @param content 文字
     * @param type    2结伴 4评论
     */
    private void reportJieban(String refId, String content, String type) {
        // For type "4" the reported user is the comment author that onReportClick stored in
        // reportBeUserId. Otherwise it is the post owner from the intent.
        Map<String, String> map = new HashMap<>();
        map.put("refId", refId);
        map.put("type", type);
        map.put("beUserId", "4".equals(type) ? reportBeUserId : "" + mUserId);
        map.put("content", content);
        HomeRequestHelper.getInstance().userReport(map, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(BaseResponse response) {
                if (response.getErrorModel().getCode() == 0) {
                    ToastUtils.showShort("举报成功");
                }
            }
        });
    }

    /**
     * Report
     *
     * @param refId
     * @param type
     */
    private void initReportDialog(final String refId, final String type) {
        // The four reasons map one to one to positions 0 to 3, and each resends its own text as
        // the report content. Any other position reports nothing.
        AlertView dialog = new AlertView("选择举报原因", null, "取消", null, new String[]{
                "色情低俗", "政治敏感", "违法(暴力恐怖、违禁品等)", "侵权"}, this, AlertView.Style.ActionSheet, new
                OnItemClickListener
                () {
            @Override
            public void onItemClick(Object o, int position) {
                String reportCause;
                switch (position) {
                    case 0:
                        reportCause = "色情低俗";
                        reportJieban(refId, reportCause, type);
                        break;
                    case 1:
                        reportCause = "政治敏感";
                        reportJieban(refId, reportCause, type);
                        break;
                    case 2:
                        reportCause = "违法(暴力恐怖、违禁品等)";
                        reportJieban(refId, reportCause, type);
                        break;
                    case 3:
                        reportCause = "侵权";
                        reportJieban(refId, reportCause, type);
                        break;
                    default:
                        break;
                }
            }
        }).setCancelable(true);
        dialog.show();

    }


    /**
     * 评论列表的网络回调
     */
    private MDBaseResponseCallBack<CommentListResponse> mCommentCallback = new MDBaseResponseCallBack<CommentListResponse>() {
        // Shared by first-page and next-page requests; isMore, set just before each request, picks
        // replace or append.
        @Override
        public void onError(Exception e) {
            // Clearing the flag on error lets a later scroll retry the next page.
            isLoadingMore = false;
        }

        @Override
        public void onResponse(CommentListResponse response) {
            try {
                isLoadingMore = false;
                //记录上次最后一条的userEvaluateId
                if (response.getEvaluateList().size() > 0)
                    userLastEvaluateId = "" + response.getEvaluateList().get(response.getEvaluateList().size() - 1)
                            .getUserEvaluateId();
                if (isMore == false) {
                    hasMore = response.isHasMore();
                    //首次加载，重置列表
                    mListData_comment.clear();
                    // A fresh adapter is created and attached for every first page. The reload
                    // after adding or deleting a comment therefore rebuilds the list from scratch.
                    mAdapter_comment = new CommentAdapter(MateDetailsActivity.this, R.layout
                            .item_mate_details_comment);
                    mListView_content.setAdapter(mAdapter_comment);
                    mListData_comment.addAll(response.getEvaluateList());
                    mAdapter_comment.setData(mListData_comment);
                } else {
                    hasMore = response.isHasMore();
                    // Appends the new page to the adapter's existing rows.
                    mAdapter_comment.addMoreData(response.getEvaluateList());
                }
                // Both labels take evaCount, not the number of comments loaded.
                commentCount.setText("评论 " + evaCount);
                mDiscuss.setText("" + evaCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 列表评论
     *
     * @param toId              结伴Id
     * @param userLastEvaluated 最后一个userEvaluateId
     */
    private void commentList(String toId, String userLastEvaluated) {
        // Shares commentListNext's parameters but goes through commentList on the helper with
        // isMore false; the caller passes an empty cursor.
        Map<String, String> map = new HashMap<>();
        map.put("toId", toId);
        map.put("type", "2");
        map.put("userLastEvaluateId", userLastEvaluated);
        map.put("size", "20");
        isMore = false;
        HomeRequestHelper.getInstance().commentList(map, mCommentCallback);
    }

    /**
     * 评论列表 加载更多
     *
     * @param toId              结伴Id
     * @param userLastEvaluated 最后一个userEvaluateId
     */
    private void commentListNext(String toId, String userLastEvaluated) {
        Map<String, String> map = new HashMap<>();
        map.put("toId", toId);
        map.put("type", "2");
        map.put("userLastEvaluateId", userLastEvaluated);
        map.put("size", "20");
        // Set before sending. A later commentList call, such as the reload after a new comment,
        // sets it back to false.
        isMore = true;
        HomeRequestHelper.getInstance().getCommentListNext(map, mCommentCallback);
    }

    /**
     * 添加评论
     *
     * @param content           内容
     * @param evaluationUserId  评论人ID
     * @param beEvaluationUseId 评论对应的ID
     */
    private void addComment(String content, String evaluationUserId, String beEvaluationUseId) {
        // type 2 and toId tie the comment to this post. Empty evaluationUserId and beEvaluationId
        // make it top-level; otherwise it replies to that comment.
        AddOrReComment comment = new AddOrReComment();
        comment.type = 2;
        comment.toId = "" + mJiebanId;
        comment.content = content;
        comment.evaluationUserId = evaluationUserId;
        comment.beEvaluationId = beEvaluationUseId;

        HomeRequestHelper.getInstance().addOrReComment(comment, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(BaseResponse response) {
                // Runs for any response. The counter is raised locally and the first page is
                // reloaded, which also resets the list and the paging state.
                evaCount = evaCount + 1;
                hindKeyboard();
                //评论成功后更新列表
                commentList("" + mJiebanId, "");
            }
        });
    }

    /**
     * Besides hiding the keyboard, closes the input bar and clears the reply-target fields, so the
     * next discuss_2 tap starts clean.
     */
    private void hindKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context
                .INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mComment.getWindowToken(), 0);
        mRl_comment.setVisibility(View.GONE);
        lastBtn.setVisibility(View.VISIBLE);
        evaluationUserId = "";
        beEvaluationId = "";
    }

    /**
     * 删除评论
     *
     * @param userEvaluateId
     */
    private void delComment(String userEvaluateId) {
        HomeRequestHelper.getInstance().delUserComment(userEvaluateId, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(BaseResponse response) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mComment.getWindowToken(), 0);
                mRl_comment.setVisibility(View.GONE);
                lastBtn.setVisibility(View.VISIBLE);
                // Clamped at zero: from 1 the count becomes 0, and from 0 it becomes -1 and is
                // reset to 0.
                evaCount = evaCount - 1;
                if (evaCount <= 0)
                    evaCount = 0;
                commentList("" + mJiebanId, "");
            }
        });
    }

    /**
     * 删除评论 弹出Dialog
     *
     * @param toId 评论Id
     */
    private void initDelCommentDialog(final String toId) {
        // Confirms before delComment runs; cancel only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示").
                setMessage("您确定要删除吗？").
                setPositiveButton(getString(R.string.confirm2), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delComment(toId);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog delcommentDialog = builder.create();
        delcommentDialog.show();
    }

    /**
     * 对评论进行操作的Dialog
     *
     * @param checkBox         用于还原点赞时候的情况
     * @param count
     * @param evaluationUserId
     * @param beEvaluationId
     * @param str
     */
    private void initTourDetailDialog(final CheckBox checkBox, final int count, final String evaluationUserId, final
    String
            beEvaluationId, final String str) {
        // count is the like total the row should show, already adjusted by the adapter. type
        // captures the checkbox state at the moment the dialog opens.
        if (commentDialog == null) {
            commentDialog = new CommentClickDialog(this, R.style.add_dialog);
            commentDialog.getWindow().setWindowAnimations(R.style.popwin_anim_style);
        }
        // The like entry's label follows the row's checkbox.
        final CheckBox isLike = commentDialog.getIsLike();
        final boolean type = checkBox.isChecked();
        if (type) {
            isLike.setText("取消点赞");
        } else {
            isLike.setText("点赞");
        }
        commentDialog.setOnItemClickListener(new CommentClickDialog.onBtnClickListener() {
            @Override
            public void onIsLikeClick() {
                // Updates the row's checkbox and label directly and sends the request without
                // waiting for it. After unliking, a count of 1 or less shows no number, matching
                // the adapter's blank label for zero.
                if (type) {//True表示已赞过
                    checkBox.setChecked(false);
                    if ((count - 1) <= 0)
                        checkBox.setText("");
                    else
                        checkBox.setText("" + (count - 1));
                    isLike.setText("点赞");
                    isLike.setChecked(false);
                    unLike("4", beEvaluationId);
                } else {//表示点赞
                    checkBox.setChecked(true);
                    checkBox.setText("" + (count + 1));
                    isLike.setText("取消点赞");
                    isLike.setChecked(true);
                    like("4", beEvaluationId);
                }
                commentDialog.dismiss();
            }

            @Override
            public void onReplyClick() {
                // Reply opens the input bar with hint str and the tapped comment as the target.
                lastBtn.setVisibility(View.GONE);
                mRl_comment.setVisibility(View.VISIBLE);
                //回复
                showEditText(evaluationUserId, beEvaluationId, str);
                commentDialog.dismiss();
            }

            @Override
            public void onReportClick() {
                // A user's own comment cannot be reported. The author id goes into reportBeUserId
                // before the reason dialog so that reportJieban sends it.
                if (evaluationUserId.equals(UserDataManeger.getInstance().getUserInfo().getUserId())) {
                    ToastUtils.showShort("不能举报自己的评论");
                } else {
                    //举报
                    reportBeUserId = evaluationUserId;
                    initReportDialog(beEvaluationId, "4");
                    commentDialog.dismiss();
                }

            }

            @Override
            public void onDeleteClick() {
                // Only the author may delete, and deletion goes through a confirmation dialog.
                if (!evaluationUserId.equals(UserDataManeger.getInstance().getUserInfo().getUserId())) {
                    ToastUtils.showShort("只能删除自己的评论");
                } else {
                    //删除
                    initDelCommentDialog(beEvaluationId);
                    commentDialog.dismiss();
                }
            }
        });
        commentDialog.show();
    }

    /**
     * 评论列表的Adapter
     */
    private class CommentAdapter extends BGAAdapterViewAdapter<UserEvaluateWithLikeCount> {

        public CommentAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        @Override
        protected void fillData(final BGAViewHolderHelper helper, final int position, final UserEvaluateWithLikeCount model) {
            try {
                BGABadgeImageView portrait = helper.getView(R.id.iv_item_mate_details_comment);
                switch (model.getOwner().getIdCardStatus()) {
                    case 1:
                        portrait.hiddenBadge();
                        break;
                    case 2:
                        portrait.hiddenBadge();
                        break;
                    case 3:
                        Bitmap tag = BitmapFactory.decodeResource(getResources(), R.drawable.v);
                        portrait.showDrawableBadge(tag);
                        break;
                    default:
                        portrait.hiddenBadge();
                        break;
                }
                //头像
                int d = DisplayUtil.dip2px(MateDetailsActivity.this, 37);
                if (!TextUtils.isEmpty(model.getOwner().getHeadURL())) {
                    //头像
                    ImageUtil.setRoundImg(MateDetailsActivity.this, model.getOwner().getHeadURL(), d, d, portrait);
                } else {
                    // Clearing the image keeps a recycled row from showing a previous user's
                    // avatar.
                    portrait.setImageDrawable(null);
                }

                portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("userId", "" + model.getOwner().getUserId());
                        PersonalPageActivity.start(MateDetailsActivity.this, bundle);
                    }
                });
                if (!TextUtils.isEmpty(model.getOwner().getName())) {
                    helper.setText(R.id.tv_user_name, model.getOwner().getName());
                }
                String time = StringUtils.getTimeInterval(model.getCreateTime(), "yyyy-MM-dd");
                if (!TextUtils.isEmpty(time)) {
                    helper.setText(R.id.tv_create_time, time);
                }
                helper.setText(R.id.tv_item_mate_details_comment_content, model.getContent());
                final CheckBox isLike = helper.getView(R.id.iv_like);
                isLike.setChecked(model.isLike());
                // Final copy of the server count, captured by the row's click listener below.
                final int likeCount = model.getLikeCount();
                if (likeCount > 0)
                    isLike.setText("" + likeCount);
                else
                    isLike.setText("");
                RelativeLayout base = helper.getView(R.id.rl_mate_comment_base);
                base.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the tapped comment's author and id in the fields and passes the
                        // same values to the action dialog.
                        evaluationUserId = model.getOwner().getUserId();
                        beEvaluationId = "" + model.getUserEvaluateId();
                        Log.d("GJH", "evaluationUserId:" + evaluationUserId);
                        Log.d("GJH", "beEvaluationId:" + beEvaluationId);
                        int count = likeCount;
                        // If the checkbox no longer matches the server flag, it was toggled from
                        // the dialog since binding, so the count is adjusted. For example,
                        // likeCount 3 with isLike false and the box now checked gives 4.
                        if (isLike.isChecked() != model.isLike())
                            count = isLike.isChecked() ? likeCount + 1 : likeCount - 1;
                        initTourDetailDialog(isLike, count, evaluationUserId, beEvaluationId, "回复" + model.getOwner
                                ().getName());
                    }
                });
                TextView beComment = helper.getView(R.id.tv_user_bereply);
                //回复可见
                if (model.getCommentOwner() != null) {
                    helper.setVisibility(R.id.tv_reply, View.VISIBLE);
                    beComment.setVisibility(View.VISIBLE);
                    beComment.setText(model.getCommentOwner().getName());
                } else {
                    beComment.setVisibility(View.GONE);
                    helper.setVisibility(R.id.tv_reply, View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starting without extras leaves jiebanId and userId at 0 in init.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MateDetailsActivity.class);
        activity.startActivity(intent);
    }

    /**
     * init reads "jiebanId" and "userId" from these extras as ints.
     */
    public static void start(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, MateDetailsActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}

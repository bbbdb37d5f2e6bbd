/*
 * Shows one dynamic, identified by the "dynamicId" and "userId" intent extras, with its author,
 * images, counters and a paged list of comments, and lets the viewer like, comment, reply, report,
 * collect or delete. init starts two requests through HomeRequestHelper: getDynamicDetails fills
 * the header and builds the overflow popup, and commentList loads the first page of comments. Both
 * comment requests share mCommentCallback, which reads isMore to decide whether to rebuild the
 * list or append to it. The callback also stores userLastEvaluateId as the cursor that initScroll
 * sends when the scroll view reaches the bottom. A reply target is kept in evaluationUserId and
 * beEvaluationId until it is cleared, and after a comment is added or deleted the first page is
 * reloaded, which also redraws the count labels from evaCount.
 */
package com.dordelor.travelnotes.view.home;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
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

import app.notes.travel.baselibrary.myView.scroView.NoScroolGridView;
import app.notes.travel.baselibrary.myView.scroView.NoScroolListView;
import app.notes.travel.baselibrary.myView.title.MyTitle;
import app.notes.travel.baselibrary.utils.DisplayUtil;
import app.notes.travel.baselibrary.utils.ToastUtils;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.squareup.picasso.Picasso;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.customView.LevelView;
import com.dordelor.travelnotes.customView.ScrollViewWithScollChange.ScrollViewWithScrollChange;
import com.dordelor.travelnotes.customView.TourDetaisCommentItem.CommentClickDialog;
import com.dordelor.travelnotes.model.CommentListResponse;
import com.dordelor.travelnotes.model.Image;
import com.dordelor.travelnotes.model.UserEvaluateWithLikeCount;
import com.dordelor.travelnotes.network.request.HomeRequestHelper;
import com.dordelor.travelnotes.network.request.requestclasses.AddOrReComment;
import com.dordelor.travelnotes.network.response.home.DynamicDetailsResponse;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;
import com.dordelor.travelnotes.utils.ImageUtil;
import com.dordelor.travelnotes.utils.StringUtils;
import com.dordelor.travelnotes.utils.UserDataManeger;
import com.dordelor.travelnotes.view.mine.PersonalPageActivity;
import com.dordelor.travelnotes.view.publish.ImagesActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * 动态详情Activity
 */
public class DynamicDetailsActivity extends AbsBaseActivity {

    @InjectView(R.id.mt_activity_circle_details_title)
    MyTitle mMyTitle;
    @InjectView(R.id.head_img)
    BGABadgeImageView portrait;//头像
    @InjectView(R.id.username)
    TextView username;//用户名
    @InjectView(R.id.level)
    LevelView level;//用户等级

    @InjectView(R.id.title)
    TextView title;//标题
    @InjectView(R.id.gridview)
    NoScroolGridView gridView;//图片集合

    @InjectView(R.id.addr)
    TextView addr;//发布地址
    @InjectView(R.id.time)
    TextView time;//发布时间
    @InjectView(R.id.see)
    TextView see;//浏览量
    @InjectView(R.id.discuss)
    TextView discuss;//评论数
    @InjectView(R.id.like)
    TextView like;//点赞数
    /**
     * Both this label and discuss are redrawn from evaCount each time a comment page arrives in
     * mCommentCallback.
     */
    @InjectView(R.id.tv_activity_matedetails_comment)
    TextView discuss_2;//评论数

    @InjectView(R.id.cb_like)
    CheckBox isLike;//点赞按钮

    @InjectView(R.id.lv_activity_matedetails_comment)
    NoScroolListView mListView_content;
    //评论框
    @InjectView(R.id.et_comment)
    EditText mComment;

    @InjectView(R.id.scroll_base)
    ScrollViewWithScrollChange mScrollBase;
    /**
     * Created once, on first use in initTourDetailDialog, and reused afterwards; its button
     * listener is replaced on every opening.
     */
    private CommentClickDialog commentDialog;
    @InjectView(R.id.btn_send)
    Button sendMsg;
    /**
     * Content view of mPop_more, inflated once in initPop; initPop looks up the popup's rows from
     * it on every call.
     */
    private View view;
    /**
     * Stays null until the details response calls initPop, so the title's right button does
     * nothing before then.
     */
    private PopupWindow mPop_more;
    private CommentAdapter mAdapter_comment;        //评论Adapter
    /**
     * Built once by initDelDialog during init and shown from the popup's delete row.
     */
    private AlertDialog delDialog;
    /**
     * Rebuilt and shown again for every comment deletion by initDelCommentDialog.
     */
    private AlertDialog delcommentDialog;

    /**
     * Filled in init from the int extra "dynamicId", so an extra of 42 gives "42" and a missing
     * extra gives "0".
     */
    private String userDynamicId = "";//动态内容的id
    /**
     * Both fields are empty for a top-level comment. showEditText sets them to the replied
     * comment's owner and id, and clicking the comment box clears them again.
     */
    private String evaluationUserId = "";
    private String beEvaluationId = "";//用用户评论的id以及被评论人的id
    // Author of the comment being reported.
    private String reportBeUserId = "";
    /**
     * Only created when the dynamic has at least one image.
     */
    private ImgAdapter imgAdapter;
    /**
     * Mirrors the like label; it is changed locally on each toggle before any server answer
     * arrives.
     */
    private int likeCount=0;//记录点赞数
    /**
     * Seeded from the details response, raised by a successful addComment and lowered by
     * delComment with a floor of 0; mCommentCallback writes it to both count labels.
     */
    private int evaCount;

    /**
     * Taken from each comment page's isHasMore; initScroll asks for a next page only while it is
     * true.
     */
    private boolean hasMore = false;

    private boolean isLoadingMore = false;
    /**
     * The dynamic author's id from the "userId" extra. initPop compares it with the logged-in
     * user's id to choose which popup rows to show, and reportJieban sends it as the reported user
     * for type "3".
     */
    private String mUserId;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_dynamic_datils;
    }

    /**
     * delDialog is built here, while the popup that shows it only exists after the details
     * response arrives.
     */
    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        // Only getDynamicDetails' callbacks dismiss this loading view; the comment request leaves
        // it alone.
        showLoading();
        mUserId = getIntent().getStringExtra("userId");
        userDynamicId = getIntent().getIntExtra("dynamicId", 0) + "";
        setMyTitle();
        getDynamicDetails();
        // An empty cursor asks for the first page.
        commentList(userDynamicId + "", "");
        // The Done key trims the text before checking it, so text made only of spaces is refused.
        // The text is read before hideSoftkeyboard runs, because that call empties the box.
        // Returning true consumes Done, and any other action falls through with false.
        mComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String comment = mComment.getText().toString();
                    if (TextUtils.isEmpty(comment.trim())) {
                        ToastUtils.showShort("请输入评论内容");

                    } else {
                        hideSoftkeyboard();
                        addComment(comment, evaluationUserId, beEvaluationId);
                    }
                    return true;
                }
                return false;
            }
        });
        //输入框文字变化监听
        mComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the send button disabled while the trimmed text is empty; for example "  "
                // disables it and " a" enables it.
                String tmp = mComment.getText().toString().trim();
                if (TextUtils.isEmpty(tmp)) {
                    sendMsg.setEnabled(false);
                } else {
                    sendMsg.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // By the time onClick runs the checkbox has already flipped, so isChecked gives the new
        // state. The label changes at once, and like and unLike ignore their replies, so the label
        // is never corrected from the server.
        isLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLike.isChecked()) {
                    //点赞
                    likeCount++;
                    like.setText(likeCount+"");
                    // Type "3" is sent with the dynamic's id; comment likes send "4" with a
                    // comment id in initTourDetailDialog.
                    like("3", userDynamicId);
                } else {
                    //取消点赞
                    likeCount--;
                    // A decrement that drops the count below zero still shows "0" on the label.
                    if(likeCount>=0) {
                        like.setText(likeCount + "");
                    }else{
                        like.setText("0");
                    }
                    unLike("3", userDynamicId);
                }
            }
        });
        // initDelDialog only builds delDialog; initScroll attaches the paging listener.
        initDelDialog();
        initScroll();
    }

    /**
     * 设置标题
     */
    private void setMyTitle() {
        mMyTitle.setTitleName(getString(R.string.title_circle_detail));

        mMyTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The popup opens under the title's right view, offset 50 pixels downward.
        mMyTitle.setRightButton(R.drawable.more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPop_more != null) {
                    mPop_more.showAsDropDown(mMyTitle.getRightView(), 0, 50);
                }


            }
        });


        // Focus starts on the title, not on the comment box, when the screen opens.
        mMyTitle.setFocusable(true);
        mMyTitle.setFocusableInTouchMode(true);
        mMyTitle.requestFocus();
    }

    /**
     * 评论数据
     */
    private List<UserEvaluateWithLikeCount> mListData_comment=new ArrayList<>();

    /**
     * Bottom test: the child's measured height is at most the visible height plus scrollY. For
     * example, content of 2000, a view of 800 and scrollY of 1200 give 2000 ≤ 2000, which triggers
     * the next page.
     */
    private void initScroll() {
        mScrollBase.setScrollViewListener(new ScrollViewWithScrollChange.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollViewWithScrollChange scrollView, int x, int y, int oldx, int oldy) {
                // 滑到底部时加载更多评论
                if (scrollView.getChildAt(0).getMeasuredHeight() <= scrollView.getHeight() + scrollView.getScrollY()) {
                    // isLoadingMore blocks repeat requests while scrolling. It is cleared by a
                    // failed request or by a response whose evaluate list is non-null.
                    if (hasMore && !isLoadingMore) {
                        // Set before the request is sent, so further scroll events during the
                        // request skip it.
                        isLoadingMore = true;
                        // userLastEvaluateId holds the id of the last comment of the most recent
                        // non-empty page.
                        commentListNext(userDynamicId + "", userLastEvaluateId);
                        Log.d("GJH", "OnTheBottom");
                    }
                }
            }
        });
    }

    /**
     * 请求数据
     */
    private void getDynamicDetails() {
        //头像尺寸
        int d = DisplayUtil.dip2px(DynamicDetailsActivity.this, 32);
        // d is 32dp converted to pixels; the callback uses it as both the avatar's width and
        // height.
        HomeRequestHelper.getInstance().dynamicDetails(userDynamicId, new MDBaseResponseCallBack<DynamicDetailsResponse>() {
            @Override
            public void onError(Exception e) {
                // On failure only the loading view closes; the header views stay unfilled.
                dismissLoading();
                if (e != null) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(final DynamicDetailsResponse response) {
                // Everything below sits in one try, so a null nested field (user) stops
                // filling the remaining views without any message.
                try {
                    dismissLoading();
                    // A response without a user dynamic shows a toast and closes the screen.
                    if (response.getUserDynamic() != null) {
                        //加载头像

                        ImageUtil.setRoundImg(DynamicDetailsActivity.this, response.getUserDynamic().getUser().getHeadURL(), d, d, portrait);
                        // The header shows the badge only for status 3, as the comment rows do.
                        switch (response.getUserDynamic().getUser().getIdCardStatus()) {
                            case 3:
                                portrait.showDrawableBadge(BitmapFactory.decodeResource(getResources(),
                                        R.drawable.v));
                                break;
                            default:
                                portrait.hiddenBadge();
                                break;
                        }
                        //点击头像跳转至个人信息页
                        portrait.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(DynamicDetailsActivity.this, PersonalPageActivity.class);
                                intent.putExtra("userId", response.getUserDynamic().getUser().getUserId());
                                startActivity(intent);
                            }
                        });
                        username.setText(response.getUserDynamic().getUser().getName());
                        // An empty level is shown as "0".
                        if(!TextUtils.isEmpty(response.getUserDynamic().getUser().getLevel())) {
                            level.setData(response.getUserDynamic().getUser().getLevel());
                        }else{
                            level.setData("0");
                        }
                        title.setText(response.getUserDynamic().getContent());
                        // With no images the grid gets no adapter and stays empty.
                        if (response.getUserDynamic().getImageList() != null && response.getUserDynamic().getImageList().size() != 0) {
                            imgAdapter = new ImgAdapter(DynamicDetailsActivity.this, R.layout.item_grid_img);
                            gridView.setAdapter(imgAdapter);
                            imgAdapter.setData(response.getUserDynamic().getImageList());
                        }
                        // The address comes from getPoint(); a dynamic without a point leaves it
                        // empty.
                        if (response.getUserDynamic().getPoint() != null) {
                            addr.setText(response.getUserDynamic().getPoint().getName());
                        }
                        time.setText(response.getUserDynamic().getCreateTime());
                        see.setText(response.getUserDynamic().getWatchCount() + "");
                        // The two count labels are also set directly here, because
                        // mCommentCallback redraws them only when a comment page arrives.
                        evaCount = response.getUserDynamic().getEvaCount();
                        discuss.setText(response.getUserDynamic().getEvaCount() + "");
                        like.setText(response.getUserDynamic().getLikeCount() + "");
                        discuss_2.setText("评论 " + response.getUserDynamic().getEvaCount() + "");
                        //如果已经点赞直接显示点赞，
                        isLike.setChecked(response.isLike());
                        // Seeds the local counter so that later toggles count up or down from the
                        // server's value.
                        likeCount=response.getUserDynamic().getLikeCount();
                        Log.d("GJH","likeCount"+likeCount);
                        // Builds the popup with the collected state; only from now on does the
                        // title's right button open anything.
                        initPop(response.isFavourite());
                    } else {
                        ToastUtils.showShort("该动态已经删除");
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 举报
     */
    private void reportJieban(String refId, String content, String type) {
        // refId is the reported item: the dynamic's id for type "3", a comment's id for type "4".
        Map<String, String> map = new HashMap<>();
        map.put("refId", refId);
        map.put("type", type);
        // A comment report (type "4") names the comment's author; otherwise mUserId from the intent.
        map.put("beUserId", "4".equals(type) ? reportBeUserId : mUserId + "");
        map.put("content", content);
        HomeRequestHelper.getInstance().userReport(map, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(BaseResponse response) {
                // Only error code 0 shows a toast; other codes and failures stay silent.
                if (response.getErrorModel().getCode() == 0) {
                    ToastUtils.showShort("举报成功");
                }
            }
        });

    }

    /**
     * List positions 0 to 3 match the four reasons in the same order, and the chosen text itself
     * is sent as the report content. Any other position sends nothing.
     */
    private void initReportDialog(final String refId, final String type) {
        new AlertView("选择举报原因", null, "取消", null,
                new String[]{"色情低俗", "政治敏感", "违法(暴力恐怖、违禁品等)", "侵权"},
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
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

        }).setCancelable(true).show();


    }

    /**
     * 收藏
     */
    private void collection(String toId) {
        // Asks to collect the dynamic: type "3" with the dynamic's id as toId.
        final Map<String, String> map = new TreeMap<>();
        map.put("type", 3 + "");
        map.put("toId", toId);

        HomeRequestHelper.getInstance().addCollection(map, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                if (e != null) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(BaseResponse response) {
                // This message appears only for error code 0.
                if (response.getErrorModel().getCode() == 0) {
                    ToastUtils.showShort("收藏成功，可在我的收藏中查看");
                    // Code 0 rebuilds the popup as collected and any other code as not collected.
                    // onError leaves the label that the popup click handler already changed.
                    initPop(true);
                } else {
                    initPop(false);
                }

            }
        });
    }

    /**
     * 取消收藏
     */
    private void deleteCollection(String toId) {
        // A failure or a non-zero code calls initPop(true), which puts the popup back into the
        // collected state.
        HomeRequestHelper.getInstance().delCollection(toId, 3 + "", new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                initPop(true);
            }

            @Override
            public void onResponse(BaseResponse response) {
                if (response.getErrorModel().getCode() == 0) {
                    ToastUtils.showShort("取消收藏成功");

                    initPop(false);
                } else {
                    initPop(true);
                }


            }
        });
    }

    /**
     * 点赞
     */
    private void like(String type, String toId) {
        // Fire-and-forget: both callbacks are empty, so the shown like state is never compared
        // with the server's.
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
     */
    private void unLike(String type, String toId) {
        // Like like(), both callbacks are empty, so the result of the request is not reflected in
        // the UI.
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
     * 评论列表
     */
    private String userLastEvaluateId="";
    /**
     * commentList sets this to false and commentListNext sets it to true just before sending. The
     * shared callback reads it when an answer arrives, so it reflects the most recent request
     * sent.
     */
    private boolean isMore=false;
    /**
     * One callback serves both the first-page and next-page requests; isMore picks between
     * replacing and appending.
     */
    private MDBaseResponseCallBack<CommentListResponse> mCommentCallback =new MDBaseResponseCallBack<CommentListResponse>() {
        @Override
        public void onError(Exception e) {
            // Clearing the flag lets the next scroll to the bottom retry the page.
            isLoadingMore = false;
            if (e != null) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResponse(CommentListResponse response) {
            try {
                if (response.getEvaluateList() != null) {
                    isLoadingMore = false;
                    if (!response.getEvaluateList().isEmpty()) {
                        // The cursor becomes the last item's id, so a page ending with id 57
                        // stores "57"; an empty page keeps the previous cursor.
                        userLastEvaluateId = response.getEvaluateList().get(response.getEvaluateList().size() - 1).getUserEvaluateId() + "";
                    }
                    discuss_2.setText("评论 " + evaCount + "");
                    discuss.setText(evaCount + "");

                    // A first-page answer builds a fresh adapter, clears mListData_comment and
                    // refills it, which drops every page loaded before.
                    if (!isMore) {
                        hasMore = response.isHasMore();
                        mListData_comment.clear();
                        mAdapter_comment = new CommentAdapter(DynamicDetailsActivity.this, R.layout.item_mate_details_comment);

                        mListView_content.setAdapter(mAdapter_comment);
                        mListData_comment.addAll(response.getEvaluateList());
                        mAdapter_comment.setData(mListData_comment);
                    } else {
                        hasMore = response.isHasMore();
                        // Items of a next page are appended whenever the page has any.
                        if (!response.getEvaluateList().isEmpty()) {
                            mAdapter_comment.addMoreData(response.getEvaluateList());
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    /**
     * Asks for 20 comments from the cursor; the "" passed from init and after add or delete means
     * the first page.
     */
    private void commentList(String toId, String userLastEvaluateId) {
        Map<String, String> map = new HashMap<>();
        map.put("toId", toId);
        map.put("type", 3 + "");
        map.put("userLastEvaluateId", userLastEvaluateId);
        map.put("size", "20");
        isMore=false;
        HomeRequestHelper.getInstance().commentList(map, mCommentCallback);
    }
        /**
         * Same parameters as commentList, but sent through getCommentListNext and with isMore set,
         * so the answer is appended.
         */
        private void commentListNext(String toId, String userLastEvaluateId){
        Map<String, String> map = new HashMap<>();
        map.put("toId", toId);
        map.put("type", 3 + "");
        map.put("userLastEvaluateId", userLastEvaluateId);
        map.put("size", "20");
        isMore=true;
        HomeRequestHelper.getInstance().getCommentListNext(map, mCommentCallback);
    }

    /**
     * 添加或者回复评论
     */
    private void addComment(String content, String evaluationUserId, String beEvaluationId) {

        // With empty evaluationUserId and beEvaluationId the comment is top-level; showEditText
        // fills them for a reply.
        AddOrReComment comment = new AddOrReComment();
        comment.type = 3;
        comment.toId = userDynamicId;
        comment.content = content;
        comment.evaluationUserId = evaluationUserId;
        comment.beEvaluationId = beEvaluationId;

        HomeRequestHelper.getInstance().addOrReComment(comment, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                if (e != null) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(BaseResponse response) {
                // The count rises only for error code 0, and then the first page is reloaded, which
                // also redraws the count labels.
                if (response.getErrorModel().getCode() == 0) {
                    evaCount++;
                }
                commentList(userDynamicId, "");
            }
        });
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftkeyboard() {
        // Callers must read the text before calling, because setText("") empties the box.
        // evaluationUserId and beEvaluationId are left unchanged here; only the box's click
        // listener set in showEditText clears them.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mComment.getWindowToken(), 0);
        mComment.clearFocus();
        mComment.setText("");
        mComment.setHint("发表评论");
    }

    /**
     * 删除主评论、子评论
     */
    private void delComment(String userEvaluateId) {
        HomeRequestHelper.getInstance().delUserComment(userEvaluateId, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(BaseResponse response) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mComment.getWindowToken(), 0);
                // The count is lowered whatever error code comes back, and the floor keeps it at
                // zero, so 1 becomes 0 and 0 stays 0. The first page is then reloaded to redraw
                // the list and labels.
                evaCount--;
                if (evaCount <= 0) {
                    evaCount = 0;
                }
                commentList(userDynamicId + "", "");
            }
        });
    }


    /**
     * Bound to btn_send by the injector until showEditText replaces the button's listener. The
     * check here is not trimmed, so the TextWatcher's disabling of the button is what keeps out
     * text made only of spaces.
     */
    @OnClick(R.id.btn_send)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                String comment = mComment.getText().toString();
                if (TextUtils.isEmpty(comment)) {
                    ToastUtils.showShort("请输入评论内容");

                } else {
                    hideSoftkeyboard();
                    addComment(comment, evaluationUserId, beEvaluationId);
                }
                break;
            default:
                break;
        }

    }

    /**
     * The positive button sends delDynamic and closes the dialog straight away without waiting. On
     * code 0 it returns RESULT_OK with "needrefresh" set to true and finishes the activity.
     */
    private void initDelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示")
                .setMessage("您确定要删除吗？")
                .setPositiveButton(getString(R.string.confirm2), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HomeRequestHelper.getInstance().delDynamic(userDynamicId, new MDBaseResponseCallBack<BaseResponse>() {
                            @Override
                            public void onError(Exception e) {
                            }

                            @Override
                            public void onResponse(BaseResponse response) {
                                //删成功

                                // The result is set and the screen closed only for error code 0.
                                if (response.getErrorModel().getCode() == 0) {
                                    Intent intent = new Intent();
                                    intent.putExtra("needrefresh", true);
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                }
                            }
                        });
                        delDialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delDialog.dismiss();
                    }
                });
        delDialog = builder.create();
    }

    /**
     * toId is the comment's id. A new dialog is built and shown for each call, and the delete
     * request starts only on confirm.
     */
    private void initDelCommentDialog(final String toId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示")
                .setMessage("您确定要删除吗？")
                .setPositiveButton(getString(R.string.confirm2), new DialogInterface.OnClickListener() {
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
        delcommentDialog = builder.create();
        delcommentDialog.show();
    }

    /**
     * 评论操作弹窗：点赞、回复、举报、删除
     */
    private void initTourDetailDialog(final CheckBox checkBox, final int count, final String evaluationUserId, final String beEvaluationId, final String hint) {
        // The dialog is built once; the code below re-reads the row's checkbox each time it opens.
        if (commentDialog == null) {
            commentDialog = new CommentClickDialog(this, R.style.add_dialog);
            commentDialog.getWindow().setWindowAnimations(R.style.popwin_anim_style);//设置窗口弹出动画
        }
        final CheckBox isLike1 = commentDialog.getIsLike();
        final boolean type = checkBox.isChecked();
        // The like count is parsed back from the row's label, where an empty label means 0. From
        // an unchecked "5" a like shows "6"; from a checked "1" an unlike gives 0, which shows an
        // empty label, as fillData does.
        final int shown = TextUtils.isEmpty(checkBox.getText()) ? 0 : Integer.parseInt(checkBox.getText().toString());
        if (type) {
            isLike1.setText("取消点赞");//取消点赞
        } else {
            isLike1.setText("点赞");//点赞
        }
        isLike1.setChecked(type);
        // The listener is replaced on every opening so the handlers capture this row's values.
        commentDialog.setOnItemClickListener(new CommentClickDialog.onBtnClickListener() {
            @Override
            public void onIsLikeClick() {
                if (type) {
                    checkBox.setChecked(false);
                    if (shown - 1 <= 0) {
                        checkBox.setText("");
                    } else {
                        checkBox.setText((shown - 1) + "");
                    }
                    isLike1.setText("点赞");//取消点赞
                    isLike1.setChecked(false);
                    // Comment likes use type "4" with the comment's id.
                    unLike("4", beEvaluationId);
                } else {
                    checkBox.setChecked(true);
                    checkBox.setText((shown + 1) + "");
                    isLike1.setText("取消点赞");//点赞
                    isLike1.setChecked(true);
                    like("4", beEvaluationId);
                }
                commentDialog.dismiss();
            }

            @Override
            public void onReplyClick() {
                //回复评论
                showEditText(evaluationUserId, beEvaluationId, hint);
                commentDialog.dismiss();
            }

            @Override
            public void onReportClick() {
                //    举报评论
                if (evaluationUserId.equals(UserDataManeger.getInstance().getUserInfo().getUserId())) {
                    ToastUtils.showShort("不能举报自己的评论");
                } else {
                    reportBeUserId = evaluationUserId;
                    initReportDialog(beEvaluationId, 4 + "");
                    // The dialog closes only when the action goes ahead; after the refusal toast
                    // it stays open.
                    commentDialog.dismiss();
                }
            }

            @Override
            public void onDeleteClick() {
                if (!evaluationUserId.equals(UserDataManeger.getInstance().getUserInfo().getUserId())) {
                    ToastUtils.showShort("只能删除自己的评论");
                } else {
                    //删除评论
                    initDelCommentDialog(beEvaluationId);
                    commentDialog.dismiss();
                }
            }
        });
        commentDialog.show();

    }

    /**
     * 弹窗功能 收藏、举报、删除
     */
    private void initPop(final boolean isCollected) {

        // The popup and its view are built only once. The rows' labels and listeners below are set
        // again on every call so they capture the latest isCollected.
        if (mPop_more == null) {
            view = getLayoutInflater().inflate(R.layout.pop_more, null, false);
            mPop_more = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPop_more.setContentView(view);
            // 设置弹出窗体的高
            mPop_more.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置弹出窗体可点击
            mPop_more.setFocusable(true);
            //设置点击的外部消失
            mPop_more.setOutsideTouchable(true);
            // 刷新状态
            mPop_more.update();
            // 设置弹出窗体的背景
            ColorDrawable dw = new ColorDrawable(0);
            // A color of 0 is fully transparent, so the popup's own layout sets its look.
            mPop_more.setBackgroundDrawable(dw);
            //添加弹出、弹入的动画
            mPop_more.setAnimationStyle(R.style.AnimLeftTop);
            mPop_more.setOutsideTouchable(true);
        }
        //分享  暂时没有用到
        LinearLayout shareItem = (LinearLayout) view.findViewById(R.id.ll_share);
        shareItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop_more.dismiss();
            }
        });
        // The share row is always hidden.
        shareItem.setVisibility(View.GONE);
        //举报
        LinearLayout report = (LinearLayout) view.findViewById(R.id.ll_report);
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the dynamic itself with type "3"; reportJieban then names mUserId as the
                // reported user.
                initReportDialog(userDynamicId, 3 + "");
                mPop_more.dismiss();
            }
        });
        //收藏
        final TextView collection = (TextView) view.findViewById(R.id.tv_pop_more_collection);
        if (isCollected) {
            collection.setText("取消收藏");//取消收藏
        } else {
            collection.setText("收藏");
        }
        LinearLayout ll_collection = (LinearLayout) view.findViewById(R.id.ll_collection);
        ll_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label flips before the request is sent; the request callbacks then call
                // initPop to set the final state.
                if (isCollected) {
                    collection.setText("收藏");//收藏
                    deleteCollection(userDynamicId);
                } else {
                    collection.setText("取消收藏");//取消收藏
                    collection(userDynamicId);
                }
                mPop_more.dismiss();
            }
        });

        //删除
        LinearLayout del = (LinearLayout) view.findViewById(R.id.ll_delete);
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delDialog.show();
                mPop_more.dismiss();
            }
        });
        View line_3 = view.findViewById(R.id.view_3);
        // The author of the dynamic sees only delete. Other users see report and collect, with
        // delete hidden and line_3 left as it is.
        if (mUserId.equals(UserDataManeger.getInstance().getUserInfo().getUserId())) {
            report.setVisibility(View.GONE);
            ll_collection.setVisibility(View.GONE);
            del.setVisibility(View.VISIBLE);
            line_3.setVisibility(View.GONE);
        } else {
            report.setVisibility(View.VISIBLE);
            ll_collection.setVisibility(View.VISIBLE);
            del.setVisibility(View.GONE);

        }
    }

    /**
     * 发表评论
     * 底部评论框出现……
     */
    private void showEditText(String evaluationUserId, String beEvaluationId, String hint) {
        // The hint shows the reply target, for example "回复" followed by the name. The keyboard is
        // requested 300 ms later from a one-shot Timer that cancels itself after its single run.
        mComment.setHint(hint);
        mComment.requestFocus();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mComment, InputMethodManager.SHOW_FORCED);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                timer.cancel();

            }

        }, 300); // 设置300毫秒的时长
        // The reply target is stored here and used by the next send.
        this.evaluationUserId = evaluationUserId;
        this.beEvaluationId = beEvaluationId;
        // Tapping the box clears the reply target, so the next text is sent as a top-level
        // comment.
        mComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DynamicDetailsActivity.this.evaluationUserId = "";
                DynamicDetailsActivity.this.beEvaluationId = "";
            }
        });
        //回车点击事件
        mComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String comment = mComment.getText().toString();
                    if (TextUtils.isEmpty(comment.trim())) {
                        ToastUtils.showShort("请输入评论内容");

                    } else {
                        hideSoftkeyboard();
                        addComment(comment, DynamicDetailsActivity.this.evaluationUserId, DynamicDetailsActivity.this.beEvaluationId);
                    }
                    return true;
                }
                return false;
            }
        });
        //点击发送
        sendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String comment = mComment.getText().toString();
                if (TextUtils.isEmpty(comment)) {
                    ToastUtils.showShort("请输入评论内容");

                } else {
                    hideSoftkeyboard();
                    addComment(comment, DynamicDetailsActivity.this.evaluationUserId, DynamicDetailsActivity.this.beEvaluationId);
                }
            }
        });
    }

    /**
     * 评论列表的适配器
     */
    private class CommentAdapter extends BGAAdapterViewAdapter<UserEvaluateWithLikeCount> {

        public CommentAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        /**
         * The whole fill runs inside one try, so an exception such as a null owner stops filling
         * the rest of the row.
         */
        @Override
        protected void fillData(BGAViewHolderHelper helper, int position, final UserEvaluateWithLikeCount model) {
            try {
                BGABadgeImageView portrait = helper.getView(R.id.iv_item_mate_details_comment);

                switch (model.getOwner().getIdCardStatus()) {
                    case 3:
                        portrait.showDrawableBadge(BitmapFactory.decodeResource(getResources(),
                                R.drawable.v));
                        break;
                    default:
                        portrait.hiddenBadge();
                        break;
                }
                // The comment avatar uses 37dp converted to pixels for both width and height.
                int d = DisplayUtil.dip2px(DynamicDetailsActivity.this, 37);

                // With an empty head URL the image is cleared, so the row does not keep an avatar
                // left over from a previous item.
                if (!TextUtils.isEmpty(model.getOwner().getHeadURL())) {
                    ImageUtil.setRoundImg(DynamicDetailsActivity.this, model.getOwner().getHeadURL(), d, d, portrait);
                } else {
                    portrait.setImageDrawable(null);
                }
                portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("userId", model.getOwner().getUserId() + "");
                        PersonalPageActivity.start(DynamicDetailsActivity.this, bundle);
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
                //点赞
                final CheckBox isLike = helper.getView(R.id.iv_like);
                isLike.setChecked(model.isLike());
                // A count of 0 shows an empty label, which initTourDetailDialog reads back as 0.
                final int count = model.getLikeCount();
                if (count > 0) {
                    isLike.setText(count + "");
                } else {
                    isLike.setText("");
                }
                RelativeLayout base = helper.getView(R.id.rl_mate_comment_base);
                // Tapping the row opens the action dialog for this comment: like, reply, report or
                // delete.
                base.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // These pass the row's values to the dialog; the reply target is set only
                        // when reply is chosen.
                        initTourDetailDialog(isLike, count, model.getOwner().getUserId(), model.getUserEvaluateId() + "", "回复" + model.getOwner().getName());
                    }
                });

                //回复楼中楼
                TextView beComment = helper.getView(R.id.tv_user_bereply);
                // The reply marker and the replied user's name appear only when the comment has a
                // commentOwner.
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


    public class ImgAdapter extends BGAAdapterViewAdapter<Image> {

        public ImgAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        /**
         * Loads the small image with Picasso. A tap opens ImagesActivity with the whole list, the
         * tapped position as "index" and type "dynamic". The cast assumes the adapter's data list
         * is Serializable.
         */
        @Override
        protected void fillData(BGAViewHolderHelper helper, final int position, final Image model) {
            try {
                ImageView img = helper.getImageView(R.id.img);
                Picasso.with(DynamicDetailsActivity.this).load(model.getSmall()).into(img);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DynamicDetailsActivity.this, ImagesActivity.class);
                        intent.putExtra("images", (Serializable) ImgAdapter.this.getData());
                        intent.putExtra("index", position);
                        intent.putExtra("type", "dynamic");
                        startActivity(intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * No extras are passed, so init reads dynamicId as "0" and mUserId as null.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, DynamicDetailsActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The bundle must carry "dynamicId" as an int and "userId" as a string, because init reads
     * them that way.
     */
    public static void start(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, DynamicDetailsActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}

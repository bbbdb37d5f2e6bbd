/*
 * Shows a web page whose kind comes from the launching intent. Type 1 adds a comment bar, a like
 * toggle and a "more" popup with share, report, collect and delete actions; type 2 adds a share
 * button. init reads the url, type and title, configures the title bar and comment rows through
 * setView, then sets up the WebView and loads the page. Page scripts call back through the
 * JSInterface bridge to open a user's page or to select a comment. commentItem stores the selected
 * comment in fields that the comment dialog and the network calls read later. Network callbacks
 * update local state, then either run javascript: urls in the page or reload it.
 */
package com.dordelor.travelnotes.view.home;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.notes.travel.baselibrary.myView.title.MyTitle;
import app.notes.travel.baselibrary.utils.ToastUtils;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.ShareEntity;
import com.dordelor.travelnotes.ShareManager;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.customView.TourDetaisCommentItem.CommentClickDialog;
import com.dordelor.travelnotes.customView.WebViewWithScrollChange.WebViewWithScrollChange;
import com.dordelor.travelnotes.model.CommentListResponse;
import com.dordelor.travelnotes.network.request.HomeRequestHelper;
import com.dordelor.travelnotes.network.request.NewsRequest;
import com.dordelor.travelnotes.network.request.requestclasses.AddOrReComment;
import com.dordelor.travelnotes.network.response.home.ShareResponse;
import com.dordelor.travelnotes.network.response.home.TourDetail;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;
import com.dordelor.travelnotes.utils.UserDataManeger;
import com.dordelor.travelnotes.view.mine.PersonalPageActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class AdDetailsActivity extends AbsBaseActivity {

    /**
     * These fields are filled by AdDetailsActivity$$ViewInjector.inject when the layout is bound,
     * so they must not be private.
     */
    @InjectView(R.id.mt_activity_addetails_title)
    MyTitle mMyTitle;
    @InjectView(R.id.webView)
    WebViewWithScrollChange webView;
    @InjectView(R.id.et_comment)
    EditText mEt_comment;
    @InjectView(R.id.ll_commentnislike)
    LinearLayout mLLCommentNIsLike;
    @InjectView(R.id.cb_islike)
    CheckBox mIsLike;
    @InjectView(R.id.rl_comment)
    RelativeLayout mCommentBase;
    @InjectView(R.id.btn_send)
    Button sendMsg;

    private String url = "";
    /**
     * 1 turns on the journal features, 2 turns on the share button and the user-agent suffix, and
     * 3 shows a plain page.
     */
    private int adType = 0;//0:其他
    private String journalId = "";
    /**
     * Built once by initDelDialog, only for type 1, and shown by the popup's delete item.
     */
    private AlertDialog delDialog;
    private String title;
    /**
     * The popup and its content root view are created lazily in initPop and reused; later calls
     * look up the popup's items inside view.
     */
    private PopupWindow mPop_more;
    private View view;
    private CommentClickDialog commentDialog;
    /**
     * Whether the user likes the journal. getDate sets it, the like row toggles it, like and
     * unLike reset it on failure, and onPageFinished passes it to the page.
     */
    private boolean isLike = false;
    /**
     * evaluationUserId, beEvaluationId, sort and name describe the comment last tapped in the
     * page, as set by JSInterface.commentItem. The comment row clears the two ids, so empty ids
     * mean a new top-level comment rather than a reply.
     */
    private String evaluationUserId = "";
    private String beEvaluationId="";
    /**
     * The journal author's id, filled by getDate. initPop compares it with the logged-in user's
     * id, and journal reports send it as the reported user.
     */
    private String beUserId = "";
    private String journalName = "";
    private String name = "";
    private int sort;
    private AlertDialog delcommentDialog;


    /**
     * Used by both share entry points; it shows a toast for success, failure or cancel.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(AdDetailsActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(AdDetailsActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(AdDetailsActivity.this, "已取消分享操作", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected int getLayoutID() {
        return R.layout.activity_addetails;
    }

    /**
     * showLoading here pairs with dismissLoading in onPageFinished. For type 1 the dialog, popup
     * and delete dialog are all built before any user tap can reach them.
     */
    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        showLoading();
        url = getIntent().getStringExtra("url");
        Log.d("GJH","Url:"+url);
        adType = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");
        // Any type outside 1–3, such as the default 0, sets no title and leaves the rows at their
        // layout visibilities.
        switch (adType) {
            case 1:
                initTourDetailDialog(false);
                // Builds the popup right away with the "not collected" state so the more button
                // works at once; getDate later rebuilds it with the fetched state.
                initPop(false);
                journalId = getIntent().getStringExtra("journalId");
                getDate();
                tourRelated();
                mMyTitle.setRightButton(R.drawable.more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPop_more.showAsDropDown(mMyTitle.getRightBtn());
                    }
                });
                initDelDialog();
                // 0 is View.VISIBLE and 8 is View.GONE, so the comment/like row shows and the
                // input bar is hidden. The last argument 1 turns on the collapse-on-scroll
                // behaviour.
                setView("精选游记", 0, 8,1);
                break;
            case 2:
                setView("活动", View.GONE, View.GONE,0);
                mMyTitle.setRightButton("分享", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareEntity entity = new ShareEntity();
                        entity.setText("快来加入我们吧！");
                        entity.setTitle(title);
                        entity.setUrl(url);
                        ShareManager.share(AdDetailsActivity.this, entity, umShareListener);

                    }
                });
                break;
            case 3:
                setView("广告", View.GONE, View.GONE,0);
                break;
        }
        // Runs after the switch, so the user-agent choice sees the final adType.
        initWeb();
        if (url != null) {
            if (url.substring(0, 4).equals("http") == false) {
                url = "http://" + url;
            }
            webView.loadUrl(url);
        }
    }

    /**
     * Every type gets a back button that finishes the activity. The scroll listener acts only when
     * type is 1: any scroll puts the comment/like row back and hides the input bar.
     */
    private void setView(String title, int viewVisible1, int viewVisible2,final int type) {
        mMyTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMyTitle.setTitleName(title);
        mLLCommentNIsLike.setVisibility(viewVisible1);
        mCommentBase.setVisibility(viewVisible2);
        webView.setOnCustomScroolChangeListener(new WebViewWithScrollChange.ScrollInterface() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                switch (type){
                    case 1:
                        mLLCommentNIsLike.setVisibility(View.VISIBLE);
                        mCommentBase.setVisibility(View.GONE);
                        break;
                }

            }
        });
    }

    /**
     * Wires the comment box for type 1. The keyboard's Done action submits the comment, and a text
     * watcher keeps the send button in step with the content.
     */
    private void tourRelated() {
        mEt_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String comment = mEt_comment.getText().toString();
                    // Trims before checking, so text made only of whitespace is refused with a
                    // toast instead of being sent.
                    if (TextUtils.isEmpty(comment.trim())) {
                        ToastUtils.showShort("请输入评论内容");
                    } else {
                        addComment(comment, evaluationUserId,beEvaluationId, journalId);
                    }
                    // Returning true consumes the Done action, so the editor does not also run its
                    // default behaviour.
                    return true;
                }
                return false;
            }
        });

        mEt_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Once the text has changed, the button is enabled only for non-blank text. That
                // is why the untrimmed check in onViewClick still rejects whitespace-only input.
                String tmp = mEt_comment.getText().toString().trim();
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
    }


    /**
     * Wide viewport plus overview mode make the page fit the screen width. JavaScript must be
     * enabled for the bridge and for the javascript: urls that like, unLike and onPageFinished
     * load.
     */
    private void initWeb() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        if (adType == 2) {
            String temp = settings.getUserAgentString();
            // The suffix is appended directly, with no space, to the WebView's existing user-agent
            // string.
            settings.setUserAgentString(temp + "travelnotes");
        }
        // Page scripts can reach the JSInterface methods marked @JavascriptInterface through the
        // global name awv.
        webView.addJavascriptInterface(new JSInterface(this), "awv");
        // 接口回调方法
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
    }

    /**
     * Called after every load, including the reloads from addComment, delComment and onPause.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Pushes the current like state into the page for type 1: '1' means liked, '0' means
            // not liked.
            if (adType == 1) {

                if (isLike) {
                    view.loadUrl("javascript:journalZanInt('1')");
                } else {
                    view.loadUrl("javascript:journalZanInt('0')");
                }
            }
            dismissLoading();
        }
    }

    /**
     * The comment row clears the reply target, shows the input bar and opens the keyboard. The
     * like row flips the checkbox before the request is sent, and like or unLike flip it back if
     * the request fails. Type "1" addresses the journal.
     */
    @OnClick({R.id.ll_comment,R.id.ll_isLike,R.id.btn_send})
    public void onViewClick(View view){
        switch (view.getId()) {
            case R.id.ll_comment:
                evaluationUserId = "";
                beEvaluationId = "";
                mEt_comment.setHint("添加评论");
                mLLCommentNIsLike.setVisibility(View.GONE);
                mCommentBase.setVisibility(View.VISIBLE);
                showEditText();
                break;
            case R.id.ll_isLike:
                if (mIsLike.isChecked()) {
                    mIsLike.setChecked(false);
                    isLike = false;
                    unLike("1", journalId);

                } else {
                    mIsLike.setChecked(true);
                    isLike = true;
                    like("1", journalId);
                }
                break;
            case R.id.btn_send:
                String comment = mEt_comment.getText().toString();
                // Unlike the Done path this does not trim, but the text watcher already keeps the
                // button disabled for blank text.
                if (TextUtils.isEmpty(comment)) {
                    ToastUtils.showShort("请输入评论内容");
                } else {
                    addComment(comment, evaluationUserId, beEvaluationId,journalId);
                }
                break;
        }
    }

    /**
     * Back first steps through the WebView's history. Only when there is no history left does the
     * default handling, such as finishing the activity, run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * The page reloads each time the activity pauses, for example when a share screen or a
     * personal page opens on top.
     */
    @Override
    protected void onPause() {
        webView.reload();
        super.onPause();

    }

    /**
     * Sends no extras, so url and title are null and the type is 0. init then sets no title and
     * loads no page.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, AdDetailsActivity.class);
        context.startActivity(intent);
    }

    /**
     * The bridge methods run on a WebView thread rather than the UI thread, which is why
     * commentItem posts its dialog through runOnUiThread.
     */
    private class JSInterface {

        private Context context;

        public JSInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void personalPage(String userId) {

            Intent intent = new Intent(AdDetailsActivity.this, PersonalPageActivity.class);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }

        @JavascriptInterface
        public void commentItem(String evaluationUserId, String beEvaluationId, int sort,String name) {

            Log.d("GJH", "evaluationUserId:" + evaluationUserId);
            Log.d("GJH", "beEvaluationId:" + beEvaluationId);
            Log.d("GJH", "sort:" + sort);
            Log.d("GJH", "Name:" + name);

            AdDetailsActivity.this.evaluationUserId = evaluationUserId;
            AdDetailsActivity.this.beEvaluationId = beEvaluationId;
            AdDetailsActivity.this.sort = sort;
            AdDetailsActivity.this.name =name;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    commentDialog.show();

                }
            });

        }

    }

    /**
     * Fetches the journal detail. Errors are ignored, so the like box stays unchecked and the
     * popup keeps its "not collected" state.
     */
    public void getDate() {
        Map<String, String> map = new HashMap<>();
        map.put("journalId", "" + journalId);

        HomeRequestHelper.getInstance().getTourDetail(map, new MDBaseResponseCallBack<TourDetail>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(TourDetail response) {
                isLike = response.isLike();
                mIsLike.setChecked(response.isLike());
                journalName = response.getJournalDetail().getTitle();
                // beUserId must be set before initPop runs, because initPop compares it with the
                // user's id to choose between the owner items and the visitor items.
                beUserId = "" + response.getJournalDetail().getUserId();
                initPop(response.isFav());
            }
        });
    }

    /**
     * Focuses the box, then waits 300 ms on a Timer thread before forcing the soft keyboard open.
     * The timer cancels itself after its single run, which ends its thread.
     */
    private void showEditText() {
        mEt_comment.requestFocus();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEt_comment, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                timer.cancel();

            }
        }, 300);
    }

    /**
     * The dialog is created only once. Its listener reads the comment fields set by commentItem,
     * so each action applies to the comment tapped last.
     */
    private void initTourDetailDialog(boolean type) {

        if (commentDialog == null) {
            commentDialog = new CommentClickDialog(this, R.style.add_dialog);
            commentDialog.getWindow().setWindowAnimations(R.style.popwin_anim_style);
        }

        // Captures the dialog's checkbox once. The dialog instance is reused, so this stays the
        // same box that like and unLike reset on failure.
        final CheckBox isLike = commentDialog.getIsLike();
        final boolean type0 = isLike.isChecked();
        if (isLike.isChecked()) {
        }


        commentDialog.setOnItemClickListener(new CommentClickDialog.onBtnClickListener() {
            @Override
            public void onIsLikeClick() {
                // The box has already toggled itself, so unchecked means it was liked.
                if (!isLike.isChecked()) {
                    isLike.setChecked(false);
                    unLike("4", beEvaluationId);
                } else {
                    isLike.setChecked(true);
                    like("4", beEvaluationId);
                }

                commentDialog.dismiss();
            }

            // Reply changes only the UI. evaluationUserId and beEvaluationId keep the tapped
            // comment's values, so the next addComment sends them as the reply target.
            @Override
            public void onReplyClick() {
                mLLCommentNIsLike.setVisibility(View.GONE);
                mCommentBase.setVisibility(View.VISIBLE);
                mEt_comment.setHint("回复" + name);
                showEditText();
                commentDialog.dismiss();
            }

            @Override
            public void onReportClick() {
                // Compares the comment author with the logged-in user, so users cannot report
                // their own comments and can delete only their own.
                if (evaluationUserId.equals(UserDataManeger.getInstance().getUserInfo().getUserId())){
                    ToastUtils.showShort("不能举报自己的评论");
                }else{
                    initReportDialog("4",beEvaluationId);
                    commentDialog.dismiss();

                }


            }


            @Override
            public void onDeleteClick() {
                if (evaluationUserId.equals(UserDataManeger.getInstance().getUserInfo().getUserId())){
                    initDelCommentDialog(beEvaluationId);
                    commentDialog.dismiss();

                }else{
                   ToastUtils.showShort("只能删除自己的评论");

                }

            }
        });
    }

    /**
     * Builds a new confirmation dialog on each call. toId is the comment id that delComment sends.
     */
    private void initDelCommentDialog(final String toId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AdDetailsActivity.this);
        builder.setTitle("温馨提示").setMessage("您确定要删除吗？")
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
     * type 1 ties the comment to a journal. Empty ids post a top-level comment, while ids set by
     * commentItem post a reply. On failure nothing happens and the typed text is kept.
     */
    private void addComment(String content, String evaluationUserId,String beEvaluationId, String toId) {
        AddOrReComment comment = new AddOrReComment();
        comment.type = 1;
        comment.toId = toId;
        comment.content = content;
        comment.evaluationUserId = evaluationUserId;
        comment.beEvaluationId = beEvaluationId;
        HomeRequestHelper.getInstance().addOrReComment(comment, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(BaseResponse response) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEt_comment.getWindowToken(), 0);
                mEt_comment.setText("");
                mEt_comment.setHint("");
                mLLCommentNIsLike.setVisibility(View.VISIBLE);
                mCommentBase.setVisibility(View.GONE);
                showLoading();
                webView.reload();

            }
        });
    }

    /**
     * Type "4" likes a comment and any other type likes the journal. A TreeMap iterates its keys
     * in sorted order. On failure, only the checkbox that matches the type is reset to unchecked.
     */
    private void like(final String type, String toId) {

        Map<String, String> map = new TreeMap<>();
        map.put("type", type);
        map.put("toId", toId);
        HomeRequestHelper.getInstance().like(map, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                if (type.equals("4")) {
                    commentDialog.getIsLike().setChecked(false);
                } else {
                    isLike = false;
                    mIsLike.setChecked(false);
                }
            }

            @Override
            public void onResponse(BaseResponse response) {
                // The response code is not checked. The page update is posted to the UI thread,
                // and commentZan receives the sort value of the comment tapped last.
                if (type.equals("4")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:commentZan('" + sort+ "')");

                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:journalZan()");

                        }
                    });
                }
            }
        });
    }

    /**
     * Mirrors like: a failure puts the matching checkbox back to checked, and success asks the
     * page to update.
     */
    private void unLike(final String type, String toId) {

        Map<String, String> map = new TreeMap<>();
        map.put("type", type);
        map.put("toId", toId);

        HomeRequestHelper.getInstance().unLike(map, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                if (type.equals("4")) {
                    commentDialog.getIsLike().setChecked(true);
                } else {
                    isLike = true;
                    mIsLike.setChecked(true);
                }
            }

            @Override
            public void onResponse(BaseResponse response) {
                if (type.equals("4")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:commentZan('" + sort + "')");

                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:journalZan()");

                        }
                    });
                }
            }
        });
    }

    /**
     * initPop's click handler has already switched the label to "collected". Success rebuilds the
     * popup with true so the next tap removes the item; failure rebuilds it with false, which
     * restores the label and the branch.
     */
    private void collection(String toId) {

        Map<String, String> map = new TreeMap<>();
        map.put("type", "1");
        map.put("toId", toId);
        HomeRequestHelper.getInstance().addCollection(map, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                initPop(false);
            }

            @Override
            public void onResponse(BaseResponse response) {
                if (response.getErrorModel().getCode() == 0) {
                    ToastUtils.showShort("收藏成功,请在我的收藏中查看");
                    initPop(true);
                } else {
                    initPop(false);
                }
            }
        });
    }

    /**
     * Mirrors collection: success rebuilds the popup as not collected, and failure rebuilds it as
     * collected.
     */
    private void deleteCollection(String toId) {

        HomeRequestHelper.getInstance().delCollection(toId, "1", new MDBaseResponseCallBack<BaseResponse>() {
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
     * Deletes the journal and closes the screen only when the response code is 0; otherwise the
     * screen stays open and nothing is shown.
     */
    private void delMate() {
        HomeRequestHelper.getInstance().delTour(journalId, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(BaseResponse response) {
                if (response.getErrorModel().getCode() == 0) {
                    finish();
                }

            }
        });
    }

    /**
     * Created without being shown; the popup's delete item shows it later.
     */
    private void initDelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AdDetailsActivity.this);
        builder.setTitle("温馨提示").setMessage("您确定要删除吗？")
                .setPositiveButton(getString(R.string.confirm2), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delMate();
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
     * The popup window is created once, but every call binds its listeners again. The collection
     * click handler captures isCollected, so initPop has to run again whenever the collected state
     * changes.
     */
    private void initPop(boolean isCollected) {
        if (mPop_more == null) {
            view = getLayoutInflater().inflate(R.layout.pop_more, null, false);
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height, and the final
            // true makes the popup focusable.
            mPop_more = new PopupWindow(view, -2, -2, true);
            mPop_more.setContentView(view);
            mPop_more.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPop_more.setFocusable(true);
            mPop_more.setOutsideTouchable(true);
            mPop_more.update();
            // The literal is the integer 0, so the popup gets a fully transparent background.
            ColorDrawable dw = new ColorDrawable(0000000000);
            mPop_more.setBackgroundDrawable(dw);
            mPop_more.setAnimationStyle(R.style.AnimLeftTop);
            mPop_more.setOutsideTouchable(true);

        }
        LinearLayout shareItem = (LinearLayout) view.findViewById(R.id.ll_share);
        shareItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the server for the journal's share title and subtitle, then shares the page
                // url. The popup closes whether the request succeeds or fails.
                NewsRequest.getInstance().getShareData(journalId, "1", new MDBaseResponseCallBack<ShareResponse>() {
                    @Override
                    public void onError(Exception e) {
                        mPop_more.dismiss();
                    }

                    @Override
                    public void onResponse(ShareResponse response) {
                        mPop_more.dismiss();
                        ShareEntity entity = new ShareEntity();
                        entity.setText(response.getSubtitle());
                        entity.setTitle(response.getTitle());
                        entity.setUrl(url);
                        ShareManager.share(AdDetailsActivity.this, entity, umShareListener);
                    }
                });


            }
        });
        final TextView report = (TextView) view.findViewById(R.id.tv_pop_more_report);
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initReportDialog("1", journalId);
                mPop_more.dismiss();

            }
        });

        final TextView collection = (TextView) view.findViewById(R.id.tv_pop_more_collection);
        if (isCollected) {
            collection.setText("取消收藏");
        } else {
            collection.setText("收藏");
        }

        final LinearLayout ll_collection = (LinearLayout) view.findViewById(R.id.ll_collection);
        ll_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updates the label at once, before the request finishes; collection and
                // deleteCollection rebuild the popup with the real outcome.
                if (isCollected) {
                    collection.setText("收藏");
                    deleteCollection(journalId);
                } else {
                    collection.setText("取消收藏");
                    collection(journalId);
                }

                mPop_more.dismiss();
            }
        });


        LinearLayout del = (LinearLayout) view.findViewById(R.id.ll_delete);
        Log.d("GJH", "TourUserId:" + beUserId);
        Log.d("GJH", "UserId" + UserDataManeger.getInstance().getUserInfo().getUserId());
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delDialog.show();
                mPop_more.dismiss();
            }
        });


        // The journal owner sees only delete, and everyone else sees report and collect. Until
        // getDate has filled beUserId it is empty, so the first build shows the visitor items.
        if (UserDataManeger.getInstance().getUserInfo().getUserId().equals(beUserId)) {
            report.setVisibility(View.GONE);
            collection.setVisibility(View.GONE);
            del.setVisibility(View.VISIBLE);

        } else {
            report.setVisibility(View.VISIBLE);
            collection.setVisibility(View.VISIBLE);
            del.setVisibility(View.GONE);
        }

    }

    /**
     * Offers four fixed reasons, each sent with the given type and reference id; positions outside
     * 0–3 send nothing. Type "1" reports the journal and "4" reports a comment.
     */
    private void initReportDialog(final String type, final String refId) {
        AlertView alerView = new AlertView("选择举报原因", null, "取消", null, new String[]{"色情低俗", "政治敏感"
                , "违法(暴力恐怖、违禁品等)", "侵权"}, AdDetailsActivity.this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                String reportCause = "";
                switch (position) {
                    case 0:
                        reportCause = "色情低俗";
                        reportJieban(refId, reportCause,type);
                        break;
                    case 1:
                        reportCause = "政治敏感";
                        reportJieban(refId, reportCause,type);
                        break;
                    case 2:
                        reportCause = "违法(暴力恐怖、违禁品等)";
                        reportJieban(refId, reportCause,type);
                        break;
                    case 3:
                        reportCause = "侵权";
                        reportJieban(refId, reportCause,type);
                        break;

                }
            }
        });
        alerView.setCancelable(true).show();

    }

    /**
     * For a comment report the reported user is the comment's author; otherwise it is the journal
     * author. A toast confirms success only when the code is 0, and errors are silent.
     */
    private void reportJieban(String infoId, String conent,String type) {

        Map<String, String> map = new HashMap<>();
        map.put("refId", "" + infoId);
        map.put("type", type);
        map.put("beUserId", "4".equals(type) ? evaluationUserId : beUserId);
        map.put("content", conent);
        HomeRequestHelper.getInstance().userReport(map, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(BaseResponse response) {
                if(response.getErrorModel().getCode() == 0){
                    ToastUtils.showShort("举报成功");
                }
            }
        });
    }

    /**
     * Reloads the page with the loading indicator whatever the response code, so the deleted
     * comment disappears from the list.
     */
    private void delComment(String userEvaluateId) {

        HomeRequestHelper.getInstance().delUserComment(userEvaluateId, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(BaseResponse response) {
                showLoading();
                webView.reload();


            }
        });

    }

    /**
     * Requests up to 20 journal comments after userLastEvaluateId. It then calls commentZan once
     * for each returned entry, using its index: three entries give commentZan('0'), ('1') and
     * ('2').
     */
    private void commentList(String toId, final String userLastEvaluateId) {

        Map<String, String> map = new HashMap<>();
        map.put("toId", toId);
        map.put("type", "1");
        map.put("userLastEvaluateId", userLastEvaluateId);
        map.put("size", "20");
        HomeRequestHelper.getInstance().commentList(map, new MDBaseResponseCallBack<CommentListResponse>() {
            @Override
            public void onError(Exception e) {
                if (e != null) e.printStackTrace();
            }

            @Override
            public void onResponse(CommentListResponse response) {
              if (response.getEvaluateList() != null){
                  if (response.getEvaluateList().size() !=0){
                      int count = response.getEvaluateList().size();
                      for (int i = 0;i< count;i++){
                          final int finalI = i;
                          runOnUiThread(new Runnable() {
                              @Override
                              public void run() {
                                  webView.loadUrl("javascript:commentZan('" + finalI + "')");
                              }
                          });
                      }
                  }
              }

            }
        });
    }

    /**
     * Forwards every activity result to the share API so it can finish a share flow and report the
     * outcome to umShareListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}

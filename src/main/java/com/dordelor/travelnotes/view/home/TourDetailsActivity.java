/*
 * Shows one travel journal in a WebView and lets the user like it, comment on it, reply to
 * comments, and collect, share, report or delete it. init installs the WebView settings and the
 * "awv" JavaScript bridge, then getDate fetches the journal, stores its owner, title, web URL and
 * like state, loads the page and builds the "more" popup menu. The page calls back through the
 * bridge to open a user's page or the comment dialog. That dialog call fills the shared fields
 * evaluationUserId, beEvaluationId, sort and name, which reply, comment like, report and delete
 * then read. Request callbacks roll back checkboxes, rebuild the menu or call the page functions
 * journalZan and commentZan, and a successful comment or deletion reloads the page.
 */
package com.dordelor.travelnotes.view.home;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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

public class TourDetailsActivity extends AbsBaseActivity {


    /**
     * Each of these seven fields is set by TourDetailsActivity$$ViewInjector.inject and cleared by
     * its reset.
     */
    @InjectView(R.id.mt_activity_tourdetails_title)
    MyTitle mMyTitle;
    @InjectView(R.id.webview)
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
    /**
     * Comes from the intent extra "journalId" and is the id sent for journal-level like,
     * collection, share, report and delete requests.
     */
    private String journalId = "";
    /**
     * Journal web URL from getDate. It is loaded, shared, and used by isJournalPage as the
     * reference origin; while it is empty, isJournalPage returns false.
     */
    private String url = "";
    /**
     * Display name of the tapped comment's author, passed in by the page and used in the reply
     * hint.
     */
    private String name = "";
    private PopupWindow mPop_more;
    private CommentClickDialog commentDialog;
    private AlertDialog delcommentDialog;
    /**
     * Journal like state, sent into the page on each page finish and updated only by getDate and
     * successful journal like or unlike requests.
     */
    private boolean isLike = false;
    /**
     * Author id of the tapped comment; compared with the logged-in user for report and delete, and
     * sent as the reported user for comment reports.
     */
    private String evaluationUserId = "";
    private String beEvaluationId = "";
    /**
     * Journal owner's id from getDate; initPop uses it to choose between owner and visitor menu
     * items.
     */
    private String beUserId = "";
    private AlertDialog delDialog;
    /**
     * Popup content inflated once in initPop and searched again on every later initPop call.
     */
    private View view;
    private String journalName = "";
    /**
     * Written by onPageStarted and read by the bridge methods, which WebView runs on a thread of
     * its own rather than the UI thread.
     */
    private volatile String currentPageUrl;

    @Override
    protected int getLayoutID() {
        return R.layout.layout_tourdetails;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        // The loading indicator stays up until onPageFinished or a getDate failure dismisses it.
        showLoading();
        // The WebView client and bridge are installed before getDate can call loadUrl, so the
        // first page load already reports to MyWebViewClient.
        initWeb();
        // The intent must carry extras holding "journalId", as start does with its bundle.
        journalId = getIntent().getExtras().getString("journalId");
        getDate();
        // Creates the comment dialog up front with empty ids; commentItem later rebinds it to the
        // comment the user tapped.
        initTourDetailDialog(evaluationUserId, beEvaluationId);
        mMyTitle.setTitleName(getString(R.string.title_tour_detail));
        mMyTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMyTitle.setRightButton(R.drawable.more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu exists only after getDate has succeeded, so tapping the button before
                // then does nothing.
                if (mPop_more != null) {
                    mPop_more.showAsDropDown(mMyTitle.getRightBtn());
                }
            }
        });
        mEt_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field and trims it, so text made only of spaces keeps the send
                // button disabled.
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
        // Any scroll of the page collapses the input back to the comment/like bar, and
        // hideKeyboard also empties the typed text and hint.
        webView.setOnCustomScroolChangeListener(new WebViewWithScrollChange.ScrollInterface() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                mLLCommentNIsLike.setVisibility(View.VISIBLE);
                mCommentBase.setVisibility(View.GONE);
                hideKeyboard();
            }
        });
        // Built once here and shown by the menu's delete item.
        initDelDialog();
    }

    private void initWeb() {
        // Wide viewport plus overview mode makes the page fit the screen width, and JavaScript
        // must be on for the bridge and the journalZan/commentZan calls.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.addJavascriptInterface(new JSInterface(this), "awv");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
    }

    private boolean isJournalPage() {
        // Each field is read once into a local, so both checks below see the same values.
        String page = currentPageUrl;
        String journalUrl = url;
        if (TextUtils.isEmpty(page) || TextUtils.isEmpty(journalUrl)) {
            return false;
        }
        Uri pageUri = Uri.parse(page);
        Uri journalUri = Uri.parse(journalUrl);
        return pageUri.getScheme() != null && pageUri.getScheme().equalsIgnoreCase(journalUri.getScheme())
                && pageUri.getHost() != null && pageUri.getHost().equalsIgnoreCase(journalUri.getHost())
                && pageUri.getPort() == journalUri.getPort();
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Recorded before super so bridge calls made while this page loads are checked against
            // it.
            currentPageUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // isLike is set from the getDate response and after each journal like request, and every
            // reload, including those after commenting, pushes that value into the page.
            if (isLike) {
                view.loadUrl("javascript:journalZanInt('1')");
            } else {
                view.loadUrl("javascript:journalZanInt('0')");
            }
            // Ends the loading state shown in init and after a successful comment or comment
            // deletion.
            dismissLoading();
        }


    }

    private void loadUrl(String url) {
        Log.d("GJH", "Url:" + url);
        webView.loadUrl(url);
    }

    @OnClick({R.id.ll_comment,
            R.id.ll_isLike
    })
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_comment:
                // Clearing both ids makes the next addComment send empty reply targets;
                // onReplyClick instead keeps the tapped comment's ids.
                evaluationUserId = "";
                beEvaluationId = "";
                mEt_comment.setHint("添加评论");
                mLLCommentNIsLike.setVisibility(View.GONE);
                mCommentBase.setVisibility(View.VISIBLE);
                showEditText(evaluationUserId, beEvaluationId);
                break;
            case R.id.ll_isLike:
                // The checkbox flips before the request is sent. Type "1" targets the journal, and
                // a failed request restores the previous state.
                if (mIsLike.isChecked()) {
                    mIsLike.setChecked(false);
                    unLike("1", journalId);
                } else {
                    mIsLike.setChecked(true);
                    like("1", journalId);
                }
                break;
        }

    }

    /**
     * Exposed to page scripts as "awv". Its methods run off the UI thread, so dialog work is
     * posted with runOnUiThread.
     */
    private class JSInterface {
        private Context context;

        public JSInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void personalPage(String userId) {
            // Calls arriving while a page of another origin is loaded are ignored.
            if (!isJournalPage()) {
                return;
            }
            Intent intent = new Intent(TourDetailsActivity.this, PersonalPageActivity.class);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }

        @JavascriptInterface
        public void commentItem(String evaluationUserId, String beEvaluationId, int sort, String name) {
            if (!isJournalPage()) {
                return;
            }
            Log.d("GJH", "evaluationUserId:" + evaluationUserId);
            Log.d("GJH", "beEvaluationId:" + beEvaluationId);
            Log.d("GJH", "sort:" + sort);
            Log.d("GJH", "Name:" + name);
            // These writes feed later dialog actions: reply reads name, comment like and unlike
            // callbacks read sort, and report reads evaluationUserId.
            TourDetailsActivity.this.evaluationUserId = evaluationUserId;
            TourDetailsActivity.this.beEvaluationId = beEvaluationId;
            TourDetailsActivity.this.sort = sort;
            TourDetailsActivity.this.name = name;
            // Rebinds the single dialog's listener so its captured ids belong to this comment.
            initTourDetailDialog(evaluationUserId, beEvaluationId);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    commentDialog.show();
                }
            });

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's history and leaves the activity only when there is no
        // page to return to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    public void getDate() {
        Map<String, String> map = new HashMap<>();
        map.put("journalId", journalId);
        // On failure only the loading state ends, so the screen stays without content.
        HomeRequestHelper.getInstance().getTourDetail(map, new MDBaseResponseCallBack<TourDetail>() {
            @Override
            public void onError(Exception e) {
                dismissLoading();
            }

            @Override
            public void onResponse(TourDetail response) {
                // A response without journal details is taken as a deleted journal: a toast is
                // shown and the activity closes.
                if (response.getJournalDetail() != null) {
                    isLike = response.isLike();
                    mIsLike.setChecked(response.isLike());
                    // Owner id has to be set before initPop below, which compares it with the
                    // logged-in user.
                    beUserId = response.getJournalDetail().getOwner().getUserId();
                    Log.d("GJH", "DataBeUserId:" + beUserId);
                    journalName = response.getJournalDetail().getTitle();
                    url = response.getJournalDetail().getWebUrl();
                    loadUrl(url);
                    // Builds or refreshes the menu with the journal's collection state from this
                    // response.
                    initPop(response.isFav());
                } else {
                    dismissLoading();
                    ToastUtils.showShort("该游记已经删除");
                    finish();
                }

            }
        });
    }

    /**
     * The bundle must contain "journalId", which init reads.
     */
    public static void start(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, TourDetailsActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Each call replaces the Done-key and send-button listeners, so they send the ids given in
     * this call.
     */
    private void showEditText(final String evaluationUserId, final String beEvaluationId) {

        mEt_comment.requestFocus();
        final Timer timer = new Timer();
        // After 300 ms the keyboard is forced open for the focused field; the task runs once on
        // the Timer's own thread, and cancel then ends that thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEt_comment, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                timer.cancel();
            }
        }, 300);
        mEt_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    final String comment = mEt_comment.getText().toString();
                    // Like the send button's enablement, this checks the trimmed text.
                    if (!TextUtils.isEmpty(comment.trim())) {
                        Log.d("GJH", "KevaluationUserId:" + evaluationUserId);
                        Log.d("GJH", "KbeEvaluationId" + beEvaluationId);
                        addComment(comment, evaluationUserId, beEvaluationId, journalId);
                        // hideKeyboard empties the field right away; if the request fails,
                        // addComment's onError writes the text back.
                        hideKeyboard();
                    } else {
                        ToastUtils.showShort("请输入评论内容");
                    }
                    return true;
                }
                return false;
            }
        });
        sendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String comment = mEt_comment.getText().toString();
                // This checks the untrimmed text; whitespace-only input is kept out by the
                // TextWatcher, which disables this button.
                if (!TextUtils.isEmpty(comment)) {
                    Log.d("GJH", "BevaluationUserId:" + evaluationUserId);
                    Log.d("GJH", "BbeEvaluationId" + beEvaluationId);
                    addComment(comment, evaluationUserId, beEvaluationId, journalId);
                    hideKeyboard();
                } else {
                    ToastUtils.showShort("请输入评论内容");
                }

            }
        });
    }

    /**
     * The dialog is created on the first call and reused afterwards. Each call replaces its
     * listener so the callbacks capture these ids, while name is read from the field when a button
     * is clicked.
     */
    private void initTourDetailDialog(final String evaluationUserId, final String beEvaluationId) {
        if (commentDialog == null) {
            commentDialog = new CommentClickDialog(this, R.style.add_dialog);
            commentDialog.getWindow().setWindowAnimations(R.style.popwin_anim_style);
        }
        final CheckBox isLike = commentDialog.getIsLike();
        // Captured once at bind time; clicks read the checkbox's current state instead.
        final boolean type0 = isLike.isChecked();
        if (isLike.isChecked()) {

        }
        commentDialog.setOnItemClickListener(new CommentClickDialog.onBtnClickListener() {
            @Override
            public void onIsLikeClick() {
                // The box has already toggled itself, so unchecked means it was liked. Sends the
                // comment like request; the page's counter is updated through commentZan when the
                // request succeeds.
                if (!isLike.isChecked()) {
                    isLike.setChecked(false);
                    unLike("4", beEvaluationId);
                } else {
                    isLike.setChecked(true);
                    like("4", beEvaluationId);
                }
                commentDialog.dismiss();
            }

            @Override
            public void onReplyClick() {
                mLLCommentNIsLike.setVisibility(View.GONE);
                mCommentBase.setVisibility(View.VISIBLE);
                mEt_comment.setHint("回复" + name);
                showEditText(evaluationUserId, beEvaluationId);
                commentDialog.dismiss();
            }

            @Override
            public void onReportClick() {
                // Users cannot report their own comment; getUserInfo must return a logged-in user
                // here.
                if (evaluationUserId.equals(UserDataManeger.getInstance().getUserInfo().getUserId())) {
                    ToastUtils.showShort("不能举报自己的评论");
                    return;
                }
                // Type "4" marks a comment, so reportJieban sends evaluationUserId as the reported
                // user.
                initReportDialog("4", beEvaluationId);
                commentDialog.dismiss();


            }

            @Override
            public void onDeleteClick() {
                // Only the comment's author goes on to the confirmation dialog, which calls
                // delComment.
                if (!evaluationUserId.equals(UserDataManeger.getInstance().getUserInfo().getUserId())) {
                    ToastUtils.showShort("只能删除自己的评论");
                } else {
                    initDelCommentDialog(beEvaluationId);
                    commentDialog.dismiss();

                }


            }
        });
    }

    /**
     * Builds a new dialog on every call and replaces delcommentDialog; confirming deletes the
     * comment with this id.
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
     * Passed to ShareManager.share and shows a toast when sharing succeeds, fails or is cancelled.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(TourDetailsActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(TourDetailsActivity.this, "分享失败", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(TourDetailsActivity.this, "已取消分享操作", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Position of the tapped comment as reported by the page. After a comment like or unlike
     * succeeds it is sent back, so sort 3 becomes javascript:commentZan('3').
     */
    private int sort;

    /**
     * Type 1 with toId set to journalId files the comment under the journal. Empty ids make a
     * top-level comment; the tapped comment's ids make a reply.
     */
    private void addComment(final String content, final String evaluationUserId, final String beEvaluationId, String toId) {
        AddOrReComment comment = new AddOrReComment();
        comment.type = 1;
        comment.toId = toId;
        comment.content = content;
        comment.evaluationUserId = evaluationUserId;
        comment.beEvaluationId = beEvaluationId;
        HomeRequestHelper.getInstance().addOrReComment(comment, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                // Puts back the text that hideKeyboard cleared when the comment was sent.
                mEt_comment.setText(content);
            }

            @Override
            public void onResponse(BaseResponse response) {
                showLoading();
                // Reloading shows the new comment; onPageFinished then ends the loading state and
                // sends the like state again.
                webView.reload();
            }
        });
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Also empties the field and its hint, which is why addComment's onError puts the content
        // back.
        imm.hideSoftInputFromWindow(mEt_comment.getWindowToken(), 0); //强制隐藏键盘
        mEt_comment.setText("");
        mEt_comment.setHint("");
    }

    private void like(final String type, String toId) {
        // A TreeMap keeps the parameters in key order: "toId", then "type".
        Map<String, String> map = new TreeMap<>();
        map.put("type", type);
        map.put("toId", toId);
        HomeRequestHelper.getInstance().like(map, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                // Undoes the optimistic check: type "4" unchecks the dialog's box, any other type
                // unchecks the journal box.
                if (type.equals("4")) {
                    commentDialog.getIsLike().setChecked(false);
                } else {
                    mIsLike.setChecked(false);
                }
            }

            @Override
            public void onResponse(BaseResponse response) {
                if (type.equals("4")) {
                    // The page script must run on the UI thread; runOnUiThread runs it at once
                    // when already there and posts it otherwise.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:commentZan('" + sort + "')");
                        }
                    });
                } else {
                    // Updated before the page call so later reloads send '1' to journalZanInt.
                    isLike = true;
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

    private void unLike(final String type, String toId) {
        // Mirrors like: the same parameters, the opposite rollback on error, and the same page
        // functions on success with isLike set to false.
        Map<String, String> map = new TreeMap<>();
        map.put("type", type);
        map.put("toId", toId);
        HomeRequestHelper.getInstance().unLike(map, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                if (type.equals("4")) {
                    // Re-checks the box that the click had cleared.
                    commentDialog.getIsLike().setChecked(true);
                } else {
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
                    isLike = false;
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
     * Type "1" collects the journal. The menu label switched when tapped, so failure or a nonzero
     * code rebuilds the menu as not collected, and code 0 keeps the new label.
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
     * Mirror of collection: code 0 rebuilds the menu as not collected, and any error or nonzero
     * code restores the collected label.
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
     * Deletes the journal. On code 0 it returns RESULT_OK with "needrefresh" set to true to the
     * caller and closes; failures are silent and the screen stays open.
     */
    private void delMate() {
        HomeRequestHelper.getInstance().delTour(journalId, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(BaseResponse response) {
                if (response.getErrorModel().getCode() == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("needrefresh", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Built once from init; the confirm button runs delMate and both buttons close the dialog.
     */
    private void initDelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示")
                .setMessage("您确定要删除吗？")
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
     * The popup is created on the first call only. Every call reuses the same content view, sets
     * the collection label and rebinds the item listeners, so isCollected in the collection
     * handler matches the latest state.
     */
    private void initPop(final boolean isCollected) {
        if (mPop_more == null) {
            view = getLayoutInflater().inflate(R.layout.pop_more,
                    null, false);
            mPop_more = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPop_more.setContentView(view);
            mPop_more.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPop_more.setFocusable(true);
            mPop_more.setOutsideTouchable(true);
            mPop_more.update();
            // A transparent background, together with outside-touchable, lets a tap outside close
            // the popup.
            ColorDrawable dw = new ColorDrawable(0x00);
            mPop_more.setBackgroundDrawable(dw);
            mPop_more.setAnimationStyle(R.style.AnimLeftTop);
            mPop_more.setOutsideTouchable(true);
        }
        LinearLayout shareItem = (LinearLayout) view.findViewById(R.id.ll_share);
        shareItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the share title and subtitle for the journal but shares the journal's
                // own web URL; on failure the menu just closes.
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
                        entity.setUrl(TourDetailsActivity.this.url);
                        ShareManager.share(TourDetailsActivity.this, entity, umShareListener);
                    }
                });

            }
        });
        LinearLayout report = (LinearLayout) view.findViewById(R.id.ll_report);
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "1" reports the journal, so reportJieban names beUserId as the reported
                // user.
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
        LinearLayout ll_collection = (LinearLayout) view.findViewById(R.id.ll_collection);
        ll_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label flips at once, and the request callback calls initPop again to set the
                // final label and rebind this listener.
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
        Log.d("GJH", "UserId:" + UserDataManeger.getInstance().getUserInfo().getUserId());
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delDialog.show();
                mPop_more.dismiss();
            }
        });
        View line = view.findViewById(R.id.view_3);
        Log.d("GJH", "BeUserId:" + beUserId);
        // The owner sees share and delete only. Others see share, report and collection, and the
        // view_3 divider is hidden only in the owner case.
        if (UserDataManeger.getInstance().getUserInfo().getUserId().equals(beUserId)) {
            report.setVisibility(View.GONE);
            ll_collection.setVisibility(View.GONE);
            del.setVisibility(View.VISIBLE);
            line.setVisibility(View.GONE);
        } else {
            report.setVisibility(View.VISIBLE);
            ll_collection.setVisibility(View.VISIBLE);
            del.setVisibility(View.GONE);
        }

    }

    private void initReportDialog(final String type, final String refId) {
        // Four causes are offered in an action sheet. The chosen position maps to the same text,
        // which is sent as the report content with the given type and id.
        new AlertView("选择举报原因", null, "取消", null, new String[]{"色情低俗", "政治敏感", "违法(暴力恐怖、违禁品等)", "侵权"}, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                String reportCause = "";
                // Positions outside 0 to 3 match no case and send nothing.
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
                }
            }
        }).setCancelable(true).show();
    }

    private void reportJieban(String refId, String content, String type) {
        Map<String, String> map = new HashMap<>();
        // refId is the journal id for type "1" or the comment id for type "4".
        map.put("refId", refId + "");
        map.put("type", type);
        // A comment report (type "4") names the comment's author; otherwise the journal owner.
        map.put("beUserId", "4".equals(type) ? evaluationUserId : beUserId);
        map.put("content", content);
        HomeRequestHelper.getInstance().userReport(map, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(BaseResponse response) {
                // Only code 0 gives feedback; errors and other codes are silent.
                if (response.getErrorModel().getCode() == 0) {
                    ToastUtils.showShort("举报成功");
                }
            }
        });
    }

    /**
     * A successful response reloads the page to drop the deleted comment, and the loading state
     * lasts until onPageFinished; failures are silent.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the share SDK receives the outcome of screens it opened, which
        // then reaches umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }
}

/*
 * Runs a keyword search screen that shows saved history tags and hot-search tags until a search
 * starts, then shows results in a pull-to-refresh list, with an empty or error view in its place
 * when needed. init fills the tags, creates one shared response callback and wires the list's pull
 * gestures. Every search path (typed, tag click, pull-down, error retry) sets the shared keyword
 * and clears isMore before the first-page request. Pull-up sets isMore so the callback appends
 * instead of replacing. Tapping a row records its position, and onActivityResult uses it to write
 * back view and comment counts from the detail screen.
 */
package com.dordelor.travelnotes.view.mate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshBase;
import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshListView;
import app.notes.travel.baselibrary.utils.DisplayUtil;
import app.notes.travel.baselibrary.utils.ToastUtils;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.customView.EmptyAndErrView;
import com.dordelor.travelnotes.customView.LevelView;
import com.dordelor.travelnotes.model.JiebanWithCountNOwnerNPoints;
import com.dordelor.travelnotes.network.request.HomeRequestHelper;
import com.dordelor.travelnotes.network.request.MateRequestHelper;
import com.dordelor.travelnotes.network.response.home.HotNames;
import com.dordelor.travelnotes.network.response.mate.SearchMate;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.utils.ImageUtil;
import com.dordelor.travelnotes.utils.MySharedpreferences;
import com.dordelor.travelnotes.utils.StringUtils;
import com.dordelor.travelnotes.view.mine.PersonalPageActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchMateActivity extends AbsBaseActivity{
    /**
     * Modes for doSearch: KEYWORD_INPUT reads the edit text and records history; KEYWORD_SELECT
     * uses a keyword already set by a tag click and copies it into the edit text.
     */
    private static final int KEYWORD_INPUT=0;
    private static final int KEYWORD_SELECT=1;

    /**
     * onActivityResult matches this request code to update the counts of the clicked row.
     */
    private static final int MATE_DETAIL=0;//跳转到搭伴详情TAG

    @InjectView(R.id.rl_activity_search_mate_result)
    PullToRefreshListView mRecycler;
    @InjectView(R.id.ll_activity_search_mate_tags)
    RelativeLayout mLinear_tags;
    @InjectView(R.id.tcv_activity_search_mate_history)
    TagFlowLayout mTag_history;
    @InjectView(R.id.tcv_activity_search_mate_hotsearch)
    TagFlowLayout mTag_hotsearch;
    @InjectView(R.id.et_activity_search_mate_search)
    EditText etKeyword;
    @InjectView(R.id.empty_err)
    EmptyAndErrView eaev;//网络请求失败或者服务器报错



    /**
     * Replaced by a new adapter on every first-page response; next pages append to it.
     */
    private ResultAdapter mAdapter;

    /**
     * One callback serves both first-page and next-page requests; the value of isMore when the
     * response arrives decides replace or append.
     */
    private MDBaseResponseCallBack<SearchMate> callBack;

    /**
     * Replaced in setTags by the list loaded from preferences; doSearch keeps it at four entries,
     * oldest first.
     */
    private List<String> mList_history=new ArrayList<>(4);
    private List<String> mList_hotsearch=new ArrayList<>();
    /**
     * False for a first-page request, true for a next-page one; set before each request and read
     * by the callback.
     */
    private boolean isMore=false;
    /**
     * The last searched term, reused by pull-down, pull-up and the error retry.
     */
    private String keyword="";
    /**
     * Items currently shown, indexed by row position in onActivityResult.
     */
    private List<JiebanWithCountNOwnerNPoints> mListData = new ArrayList<>();

    /**
     * -1 means no row has been opened yet, so onActivityResult skips the update.
     */
    private int position=-1;//记录点击了条目，之后处理评论数的改变


    public static void start(Activity activity)
    {
        Intent intent = new Intent(activity,SearchMateActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_search_mate;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        // Tags are set up before the callback exists, so a tag click can only send requests once
        // init has also assigned callBack below.
        setTags();

        callBack=new MDBaseResponseCallBack<SearchMate>() {
            @Override
            public void onError(Exception e) {
                // Stops the pull indicator and loading dialog before switching to the error view,
                // whose retry repeats the first-page search.
                mRecycler.onRefreshComplete();
                if(e!=null){
                    e.printStackTrace();
                }
                dismissLoading();
                updateErr();
            }

            @Override
            public void onResponse(SearchMate response) {
                try {
                    Log.d("GJH","Response");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Any response, even one with an empty list, hides the tag panel and
                            // shows the list; updateEmpty can hide the list again.
                            mLinear_tags.setVisibility(View.GONE);
                            mRecycler.setVisibility(View.VISIBLE);
                        }
                    });

                    mRecycler.onRefreshComplete();
                    dismissLoading();
                    Log.d("GJH",""+isMore);
                    // For a first page, the mode goes back to BOTH because an earlier last page
                    // may have narrowed it to pull-down only; the list is then cleared and bound
                    // to a fresh adapter.
                    if(!isMore){
                        mRecycler.setMode(PullToRefreshBase.Mode.BOTH);
                        mListData.clear();
                        Log.d("GJH","BefAdapter");
                            mAdapter = new ResultAdapter(SearchMateActivity.this, R.layout.item_mate);
                            mRecycler.setAdapter(mAdapter);
                            updateEmpty(response.getJiebanList());
                            mListData.addAll(response.getJiebanList());
                            mAdapter.setData(mListData);
                        mAdapter.notifyDataSetChanged();
                        Log.i("YCS","shuju:"+response.getJiebanList().size());
                    }else{
                        // For a next page, items are appended only while the server reports more.
                        // Otherwise nothing is added and pull-up is turned off until the next
                        // first-page response restores BOTH.
                        if(response.isHasMore()){
                            mListData.addAll(response.getJiebanList());
                            mAdapter.addMoreData(response.getJiebanList());
                        }else{
                            mRecycler.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            ToastUtils.showShort(getString(R.string.no_more_data));
                        }
                    }
                }catch (Exception e){
                    // Exceptions here are printed and swallowed; the error view is not shown for
                    // them.
                    e.printStackTrace();
                }
            }
        };

        // The keyboard's search action starts a typed search; other editor actions return false so
        // their default handling runs.
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId){
                    case EditorInfo.IME_ACTION_SEARCH:
                        doSearch(KEYWORD_INPUT);
                        return true;
                }
                return false;
            }
        });

        initPullToRefresh();
    }

    private void initPullToRefresh() {
        mRecycler.setMode(PullToRefreshBase.Mode.BOTH);
        mRecycler.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads the first page for the current keyword.
                isMore=false;
                searchMate(keyword);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isMore=true;
                // Pull-up sends only the keyword, with no page number, to searchMateNext, and
                // isMore makes the response append.
                Map<String,String> map=new HashMap<>();
                map.put("searchKey",keyword);
                MateRequestHelper.getInstance().searchMateNext(map,callBack);
            }
        });
    }

    @OnClick({R.id.right,R.id.back_layout})
    public void onViewClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back_layout:
                finish();
                break;
            case R.id.right:
                doSearch(KEYWORD_INPUT);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the tag panel, settles the keyword by mode, then restarts at page one with the loading
     * indicator.
     */
    private void doSearch(int tag) {
        mLinear_tags.setVisibility(View.GONE);
        switch (tag){
            case KEYWORD_INPUT:
                keyword=etKeyword.getText().toString().trim();
                // After trimming, a keyword of only spaces counts as empty: a prompt shows and no
                // request is sent, though the tag panel is already hidden.
                if(TextUtils.isEmpty(keyword)){
                    ToastUtils.showShort("请输入搜索内容");
                    return;
                }
                // History keeps at most four distinct terms in insertion order, and a new fifth
                // evicts index 0. For example, [a,b,c,d] plus e gives [b,c,d,e]; repeating b
                // leaves the list unchanged, yet it is still saved.
                if(!mList_history.contains(keyword)){
                    if(mList_history.size()<4){
                        mList_history.add(keyword);
                    }else{
                        mList_history.remove(0);
                        mList_history.add(keyword);
                    }
                }
                // Saved on every typed search so setTags can reload it the next time the screen
                // opens.
                MySharedpreferences.putListJson("SearchMateHistory",mList_history);
                break;
            case KEYWORD_SELECT:
                // Tag clicks set keyword before calling here, so the edit text mirrors the chosen
                // tag and no history entry is added.
                etKeyword.setText(keyword);
                break;
            default:
                break;
        }
        // 新的搜索总是从第一页开始
        isMore=false;
        showLoading();
        searchMate(keyword);
    }

    private void setTags() {
        //设置搜索历史
        mList_history= MySharedpreferences.getListFromJson("SearchMateHistory");
        // History tags are bound only when the loaded list is non-empty.
        if(mList_history.size()!=0&&mList_history!=null){

            // Single-select tags; a click loads that entry into keyword and searches in
            // KEYWORD_SELECT mode.
            mTag_history.setMaxSelectCount(1);
            mTag_history.setAdapter(new TagAdapter<String>(mList_history) {
                @Override
                public View getView(FlowLayout parent, int position, String o) {
                    TextView textView = (TextView) LayoutInflater.from(SearchMateActivity.this)
                            .inflate(R.layout.item_publish_tour_step1_tags, mTag_history, false);
                    textView.setText(o);
                    return textView;
                }
            });
            mTag_history.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // The position indexes mList_history, the list this adapter was built from.
                    keyword=mList_history.get(position);

                    isMore=false;
                    doSearch(KEYWORD_SELECT);
                    return false;
                }
            });
        }

        //设置热门搜索
        getHotNames(2);
    }


    /**
     * Always requests the first page; callers clear isMore beforehand so the shared callback
     * replaces the list.
     */
    private void searchMate(String searchKey){
        Map<String,String> map=new HashMap<>();
        map.put("searchKey",searchKey);
        MateRequestHelper.getInstance().searchMateFirst(map,callBack);
    }


    /**
     * Fills one result row per item. All field bindings share one try block, so an exception on
     * one field leaves the remaining fields of that row unset.
     */
    private class ResultAdapter extends BGAAdapterViewAdapter<JiebanWithCountNOwnerNPoints> {

        private int screenW = DisplayUtil.getDisplayWidthPixels(SearchMateActivity.this.getContext());
        /**
         * Avatar size is 8% of screen width: 1080 px gives 1080 × 0.08 = 86.4, truncated to 86 px.
         */
        private int headW = (int) (screenW * 0.08);

        public ResultAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, final int position, final JiebanWithCountNOwnerNPoints model) {
            try {
                Log.d("GJH","IntoAdapter");
                BGABadgeImageView portrait = helper.getView(R.id.iv_item_mate_portrait);
                // Only ID card status 3 shows the badge drawable. Every other status hides it, so
                // a reused row does not keep an earlier badge.
                switch (model.getOwner().getIdCardStatus()) {
                    case 3:
                        portrait.showDrawableBadge(BitmapFactory.decodeResource(getResources(), R.drawable.v1));
                        break;
                    default:
                        portrait.hiddenBadge();
                        break;
                }


                if (!TextUtils.isEmpty(model.getOwner().getHeadURL())) {
                    ImageUtil.setRoundImg(SearchMateActivity.this, model.getOwner().getHeadURL(), headW, headW, portrait);
                } else {
                    // Clearing the image when there is no URL keeps a reused row from showing the
                    // previous owner's avatar.
                    portrait.setImageDrawable(null);
                }
                portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        // The avatar opens the poster's personal page and passes userId as a
                        // string.
                        b.putString("userId", "" + model.getUserId());
                        PersonalPageActivity.start(SearchMateActivity.this,b);
                    }
                });

                if(!TextUtils.isEmpty(model.getOwner().getName()))
                {
                    helper.setText(R.id.tv_item_mate_name,model.getOwner().getName());
                }else{
                    helper.setText(R.id.tv_item_mate_name,"");
                }

                LevelView tv_level = helper.getView(R.id.tv_item_mate_level);
                if(!TextUtils.isEmpty(model.getOwner().getLevel())){
                    tv_level.setData(model.getOwner().getLevel());
                }else{
                    // A missing level is shown as level "0".
                    tv_level.setData("0");
                }

                String t1=StringUtils.getTimeInterval(model.getBeginDate(),"MM/dd");
                String t2=StringUtils.getTimeInterval(model.getEndDate(),"MM/dd");
                // Both dates are formatted as MM/dd and joined with "-"; if either formats to
                // empty, the whole date field is blanked.
                if(!TextUtils.isEmpty(t1)&&!TextUtils.isEmpty(t2)){
                    helper.setText(R.id.tv_item_mate_date,t1+"-"+t2);
                }else{
                    helper.setText(R.id.tv_item_mate_date,"");
                }

                // peopleCount + "" is never empty, so this check always passes and the count is
                // always set; the same holds for the comment count below.
                if(!TextUtils.isEmpty(model.getPeopleCount()+""))
                {
                    helper.setText(R.id.tv_item_mate_people,model.getPeopleCount()+"");
                }

                TextView tv_content=helper.getView(R.id.tv_item_mate_content);
                if(!TextUtils.isEmpty(model.getText())&&!TextUtils.isEmpty(model.getTitle())){
                    // The title is wrapped in # marks and coloured over title length + 2
                    // characters, covering both marks. For example, title "abc" and text "xy" give
                    // "#abc#xy" with characters 0 to 4 coloured.
                    int size = model.getTitle().length();
                    SpannableString spanString = new SpannableString("#"+model.getTitle() + "#" + model.getText());
                    spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.T8)), 0, size + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_content.setText(spanString);
                }else{
                    tv_content.setText("");
                }

                LinearLayout rl_content=helper.getView(R.id.rl_item_mate_content);
                rl_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the row position for onActivityResult, then opens the detail
                        // screen with jiebanId and userId as ints under request code MATE_DETAIL.
                        SearchMateActivity.this.position=position;
                        Intent intent=new Intent(SearchMateActivity.this,MateDetailsActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putInt("jiebanId",model.getJiebanId());
                        bundle.putInt("userId",model.getUserId());
                        model.getOwner().getUserId();
                        intent.putExtras(bundle);
                        startActivityForResult(intent,MATE_DETAIL);
                    }
                });

                if(!TextUtils.isEmpty(model.getBeginPosition())){
                    helper.setText(R.id.tv_item_mate_start_place,model.getBeginPosition());
                }

                if(!TextUtils.isEmpty(model.getEndPosition())){
                    helper.setText(R.id.tv_item_mate_end_place,model.getEndPosition());
                }

                String pointText=model.getPointListText();
                helper.setText(R.id.tv_item_mate_passings,pointText);

                if(!TextUtils.isEmpty(model.getCar())){
                    helper.setText(R.id.tv_item_mate_car_show,model.getCar());
                }

                helper.setText(R.id.tv_item_mate_see,model.getCount().getWatchCount()+"");

                if(!TextUtils.isEmpty(model.getCount().getEvaCount()+"")){
                    helper.setText(R.id.tv_item_mate_discuss,model.getCount().getEvaCount()+"");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches hot search words for the given type code and binds them as single-select tags when
     * the list is non-empty; on failure the error is only printed and the hot-search area stays
     * empty.
     */
    private void getHotNames(int typeCode){
        HomeRequestHelper.getInstance().getHotSearchNames(typeCode, new MDBaseResponseCallBack<HotNames>() {
            @Override
            public void onError(Exception e) {
                if(e!=null){
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(HotNames response) {
                try {
                    // Arrays.asList wraps the server's array in a fixed-size list backed by that
                    // array.
                    mList_hotsearch=Arrays.asList(response.getWordList());
                    if(mList_hotsearch.size()!=0&&mList_hotsearch!=null){
                        mTag_hotsearch.setMaxSelectCount(1);
                        mTag_hotsearch.setAdapter(new TagAdapter<String>(mList_hotsearch) {
                            @Override
                            public View getView(FlowLayout parent, int position, String o) {
                                TextView textView = (TextView) LayoutInflater.from(SearchMateActivity.this)
                                        .inflate(R.layout.item_publish_tour_step1_tags, mTag_hotsearch, false);
                                textView.setText(o);
                                return textView;
                            }
                        });

                        mTag_hotsearch.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                            @Override
                            public boolean onTagClick(View view, int position, FlowLayout parent) {
                                // Unlike a history tag click, isMore is not cleared here, but
                                // doSearch clears it anyway.
                                keyword=mList_hotsearch.get(position);
                                doSearch(KEYWORD_SELECT);
                                return false;
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示空白页
     * @param list
     */
    private void updateEmpty(List list) {
        // A null or empty result hides the list and shows the empty state with the no-results
        // text; otherwise the list shows and the empty/error view hides.
        if (list != null && list.size() > 0) {
            mRecycler.setVisibility(View.VISIBLE);
            eaev.setVisibility(View.GONE);
        } else {
            mRecycler.setVisibility(View.GONE);
            Log.d("GJH","Empty");
            eaev.setVisibility(View.VISIBLE);
            eaev.setShow(true);
            eaev.setTv(getResources().getString(R.string.empter_mate));
        }
    }

    /**
     * 显示错误页面
     */
    private void updateErr() {
        Log.d("GJH","Error");
        // INVISIBLE rather than GONE keeps the list's layout space while the error view shows.
        mRecycler.setVisibility(View.INVISIBLE);
        eaev.setVisibility(View.VISIBLE);
        eaev.setShow(false);
        eaev.setErrClickListener(new EmptyAndErrView.Err() {
            @Override
            public void setErrClickListener() {
                // Retry starts again at the first page so the shared callback replaces the list
                // rather than appending.
                isMore=false;
                showLoading();
                searchMate(keyword);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Counts change only when the detail screen returned an intent; missing "watch" or "eva"
        // extras fall back to the current counts.
        if(data!=null){
            Log.d("GJH","Position:"+position);
            switch (requestCode){
                case MATE_DETAIL:
                    // Skipped when no row has been opened, since position is still -1.
                    if(position!=-1){
                        int watch=mListData.get(position).getCount().getWatchCount();
                        Log.d("GJH","Watch:"+watch);
                        int eva=mListData.get(position).getCount().getEvaCount();
                        Log.d("GJH","Eva:"+eva);

                        mListData.get(position).getCount().setWatchCount(data.getIntExtra("watch",watch));
                        mListData.get(position).getCount().setEvaCount(data.getIntExtra("eva",eva));

                        // Both counts are written onto the item at the clicked position, then the
                        // whole list redraws.
                        mAdapter.notifyDataSetChanged();
                    }

                    break;
            }
        }
    }
}

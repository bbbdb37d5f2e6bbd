/*
 * Searches points of interest by keyword with PoiSearch and lists the hits. A search starts from
 * the keyboard's search action, the right button or the error view's retry, and each of these goes
 * through doresearch, which builds a fresh query and runs it asynchronously. onPoiSearched then
 * fills the list or switches to the empty or error view. query and poiSearch are kept in fields so
 * the callback can tell whether a result belongs to the latest query.
 */
package com.dordelor.travelnotes.view.publish.tour;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.notes.travel.baselibrary.utils.ToastUtils;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.customView.EmptyAndErrView;
import com.dordelor.travelnotes.model.Locations;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyword POI search. Tapping a result returns its Locations as "result" with RESULT_OK.
 */
public class LocationSearchActivity extends AbsBaseActivity implements PoiSearch.OnPoiSearchListener {
    private PoiResult poiResult; // poi返回的结果
    private int currentPage = 0;// 当前页面，从0开始计数
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索

    private String keyWord = "";// 要输入的poi搜索关键字
    private EditText editCity;// 要输入的城市名字或者城市区号

    @InjectView(R.id.et_activity_location_search_search)
    EditText mEditText_search;
    @InjectView(R.id.lv_activity_location_search_result)
    ListView mListView_result;
    private SearchResultAdapter mAdapter;
    /**
     * Refilled in place on each successful search and handed to a new adapter.
     */
    private List<Locations> mList_content;
    @InjectView(R.id.empty_err)
    EmptyAndErrView eaev;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_location_search;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {
        mList_content = new ArrayList<>();
        mEditText_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search here, and it calls doresearch
                // without showLoading, unlike the right button.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doresearch();
                    return true;
                }
                return false;
            }
        });
    }

    private void doresearch(){
        // The empty/error view is hidden up front so that a previous empty or error state does not
        // linger while the new search runs.
        eaev.setVisibility(View.GONE);

        keyWord = mEditText_search.getText().toString().trim();
        // An empty keyword after trimming shows a toast instead of searching; dismissLoading
        // undoes the showLoading that the right button and retry call before reaching here.
        if (!TextUtils.isEmpty(keyWord)) {
            // Each search starts over at page 0 with 10 results per page, and only that first page
            // is requested; the query gets empty category and city strings.
            currentPage = 0;
            query = new PoiSearch.Query(keyWord, "", "");
            query.setPageSize(10);
            query.setPageNum(currentPage);

            // A new PoiSearch is made per query, and its result arrives later in this activity's
            // onPoiSearched.
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();

        } else {
            dismissLoading();
            ToastUtils.showLong("请输入关键字");
        }
    }

    private void showSuggestCity(List<SuggestionCity> cities) {
        String infomation = "推荐城市\n";
        for (int i = 0; i < cities.size(); i++) {
            infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
                    + cities.get(i).getCityCode() + "城市编码:"
                    + cities.get(i).getAdCode() + "\n";
        }
    }

    @OnClick({R.id.back_layout,R.id.right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.right:
                showLoading();
                doresearch();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Loading is dismissed for every outcome, including a result that is then ignored.
        dismissLoading();
        // Any result code other than 1000 shows the error view with a retry.
        if (rCode == 1000) {
            if (result!=null&&result.getQuery() != null) {// 搜索poi的结果
                // Results whose query is not equal to the current one are dropped, so a slower,
                // older search cannot overwrite the list for a newer keyword.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();
                    if (poiItems != null && poiItems.size() > 0) {
                        // The list is replaced, not appended to: each POI becomes a Locations
                        // built from its title, 0, then longitude and latitude in that order.
                        mList_content.clear();
                        for(int i = 0 ; i < poiItems.size() ; i ++){
                            mList_content.add(new Locations(poiItems.get(i).getTitle(),0,poiItems.get(i).getLatLonPoint().getLongitude(),poiItems.get(i).getLatLonPoint().getLatitude()));
                        }
                        mListView_result.setVisibility(View.VISIBLE);
                        // A new adapter is set for every result set.
                        mAdapter = new SearchResultAdapter(this,R.layout.item_choose_location);
                        mListView_result.setAdapter(mAdapter);
                        mAdapter.setData(mList_content);
                    } else if(suggestionCities != null && suggestionCities.size()>0){
                        updateEmpty();
                    }else{
                        updateEmpty();
                    }
                }
            }else{
                updateEmpty();
            }
        }else{
            updateErr();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    private void updateEmpty() {
        mListView_result.setVisibility(View.GONE);
        eaev.setVisibility(View.VISIBLE);
        // updateEmpty and updateErr differ in the setShow flag and in what they attach: the empty
        // state gets a message text, and the error state gets a retry listener.
        eaev.setShow(true);
        eaev.setTv(getResources().getString(R.string.empter_locationsearch));
    }

    private void updateErr() {
        mListView_result.setVisibility(View.GONE);
        eaev.setVisibility(View.VISIBLE);
        eaev.setShow(false);
        eaev.setErrClickListener(new EmptyAndErrView.Err() {
            @Override
            public void setErrClickListener() {
                // Retry shows loading and reruns doresearch with whatever text is in the field
                // now, not the text of the failed search.
                showLoading();
                doresearch();
            }
        });
    }


    public class SearchResultAdapter extends BGAAdapterViewAdapter<Locations>{

        public SearchResultAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, int position, final Locations model) {
            try{
                helper.setText(R.id.tv_item_choose_location_address,model.address);
                helper.setVisibility(R.id.iv_item_choose_location_arrow,View.VISIBLE);
                RelativeLayout rlBase = helper.getView(R.id.rl_item_choose_location_base);
                rlBase.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("result", model);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }
}

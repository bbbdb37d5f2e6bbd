/*
 * Builds the app's home, journal, search, favourite, like, share, report and comment requests,
 * sends each as an asynchronous POST through OkHttpClientManager, and hands each result back to
 * the caller's MDBaseResponseCallBack unchanged. Nearly every method clears one shared parameter
 * map, mMap_base, fills it with user-id entries plus its own fields, and posts it. getCars is the
 * exception: it builds a fresh token map and posts to a different host. Paged lists keep their
 * page position in separate MDListRequestMap fields; a first-page method resets that position and
 * a next-page method advances it, and both then run the same private builder, which copies the
 * paging map into mMap_base. Only the full journal list also writes its responses to the cache
 * inherited from MDCacheRequest.
 */
package com.dordelor.travelnotes.network.request;

import android.text.TextUtils;

import com.dordelor.travelnotes.model.CarsResponse;
import com.dordelor.travelnotes.model.CommentListResponse;
import com.dordelor.travelnotes.network.request.requestclasses.AddOrReComment;
import com.dordelor.travelnotes.network.response.home.CollectionDynamicListResponse;
import com.dordelor.travelnotes.network.response.home.DynamicDetailsResponse;
import com.dordelor.travelnotes.network.response.home.Home;
import com.dordelor.travelnotes.network.response.home.HotNames;
import com.dordelor.travelnotes.network.response.home.SearchTour;
import com.dordelor.travelnotes.network.response.home.SearchUserTourResponse;
import com.dordelor.travelnotes.network.response.home.ShareResponse;
import com.dordelor.travelnotes.network.response.home.TourDetail;
import com.dordelor.travelnotes.network.response.home.TourList;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.okhttp.OkHttpClientManager;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;
import com.dordelor.travelnotes.okhttp.request.MDCacheRequest;
import com.dordelor.travelnotes.okhttp.requestMap.MDBasicRequestMap;
import com.dordelor.travelnotes.okhttp.requestMap.MDListRequestMap;
import com.dordelor.travelnotes.okhttp.requestMap.MDTokenRequestMap;
import com.dordelor.travelnotes.okhttp.requestMap.MDUserIdRequestMap;
import com.dordelor.travelnotes.utils.UserDataManeger;

import java.util.Map;

/**
 * Single shared instance reached through getInstance; the private constructor stops other code
 * from creating more, so each paging map below holds one page position for its list across the
 * whole app.
 */
public class HomeRequestHelper extends MDCacheRequest {

    /**
     * Created lazily on the first getInstance call and kept from then on.
     */
    private static HomeRequestHelper instance;

    /**
     * Checks for null once without the lock, so later calls skip synchronizing, then again inside
     * the lock, so two threads that both saw null do not each build an instance.
     */
    public static HomeRequestHelper getInstance() {
        if (instance == null) {
            synchronized (HomeRequestHelper.class) {
                if (instance == null) {
                    instance = new HomeRequestHelper();
                }
            }
        }
        return instance;
    }

    private HomeRequestHelper() {
    }

    /**
     * Paging state for the full journal list: allTourFirst resets it, allTourNext advances it, and
     * getAllTour copies its entries into the request. Each list has its own map, so paging through
     * search results does not shift another list's position.
     */
    private MDListRequestMap mMap_list = new MDListRequestMap();
    /**
     * Paging state for the home search, shared by getSearchTourFirstPage and getNextSearchTour.
     */
    private MDListRequestMap mMap_list_search = new MDListRequestMap();
    /**
     * Paging state for one user's journal list, kept the same whichever beUserId is requested.
     */
    private MDListRequestMap mMap_list_userTour = new MDListRequestMap();
    /**
     * Paging state for the list of favourite dynamics.
     */
    private MDListRequestMap mMap_list_collect = new MDListRequestMap();
    /**
     * Paging state for comment lists, kept the same whichever target the params name.
     */
    private MDListRequestMap mMap_list_comment = new MDListRequestMap();
    /**
     * Shared request body used by every call except getCars. Each method clears it first so keys
     * left from the previous request are not sent again, then fills it and passes it to postAsyn.
     */
    private MDBasicRequestMap mMap_base = new MDBasicRequestMap();

    /**
     * 获取可选车系数据
     *
     * @param callBack
     */
    public void getCars(final MDBaseResponseCallBack<CarsResponse> callBack) {
        // Posted to a separate host with its own map, so this request neither reads nor clears
        // mMap_base.
        String url = "https://api.car-data.example/getcar.aspx";
        // A fresh token map is built on each call; it is typed as MDBasicRequestMap, the same type
        // that the other methods pass to postAsyn.
        MDBasicRequestMap map = new MDTokenRequestMap();
        // The anonymous callback only forwards onError and onResponse to the caller's callback;
        // every method below follows the same pattern.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<CarsResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(CarsResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * 首页数据
     *
     * @param callback
     */
    public void getHomeData(final MDBaseResponseCallBack<Home> callback) {
        // Clearing first matters here: when no user id is stored nothing else is put, so an empty
        // map is posted.
        mMap_base.clear();
        String userId = UserDataManeger.getInstance()
                .getUserInfo().getUserId();
        // TextUtils.isEmpty is true for both null and "", so with no stored id the user-id entries
        // are left out.
        if (!TextUtils.isEmpty(userId)) {
            mMap_base.putAll(new MDUserIdRequestMap());
        }

        OkHttpClientManager.postAsyn("https://api.journal-app.example/app/home", new OkHttpClientManager.ResultCallback<Home>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(Home response) {
                callback.onResponse(response);
            }
        }, mMap_base);
    }

    /**
     * 全部旅记
     *
     * @param lastJournalId
     * @param size
     * @param callback
     */
    private void getAllTour(String lastJournalId, String size, final MDBaseResponseCallBack<TourList> callback) {
        // Builds the journal-list body in a fixed order: user-id entries, then the paging entries
        // from mMap_list, then lastJournalId and size. Because those two are put last, they
        // replace any same-named keys from the earlier maps.
        mMap_base.clear();
        mMap_base.putAll(new MDUserIdRequestMap());
        mMap_base.putAll(mMap_list);
        mMap_base.put("lastJournalId", lastJournalId);
        mMap_base.put("size", size);
        // Takes a separate copy of the parameters because saveCache runs later, in the response
        // callback, when mMap_base may already have been cleared and refilled by another call on
        // this shared instance. The copy keeps the cache key matching what this request sent.
        final MDBasicRequestMap cacheMap = new MDBasicRequestMap();
        cacheMap.clear();
        cacheMap.putAll(mMap_base);

        TourList cache = getCache("https://api.journal-app.example/app/getJournalList", mMap_base, TourList.class);

        // 不管有没有缓存, 都需要发送当前请求,去做请求, 以获得更新缓存
        OkHttpClientManager.postAsyn("https://api.journal-app.example/app/getJournalList", new OkHttpClientManager.ResultCallback<TourList>() {

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(TourList response) {
                // The caller gets the fresh result before it is stored. Only a successful response
                // is saved, so onError leaves any earlier cached list in place.
                callback.onResponse(response);
                saveCache("https://api.journal-app.example/app/getJournalList", cacheMap, response);
            }
        }, mMap_base);
    }

    /**
     * Resets mMap_list before building the request, so later allTourNext calls count on from the
     * first page; lastJournalId and size are sent alongside the page entries.
     */
    public void allTourFirst(String lastJournalId, String size, final MDBaseResponseCallBack<TourList> callback) {
        mMap_list.resetToFirstPage();
        getAllTour(lastJournalId, size, callback);
    }

    /**
     * Advances mMap_list from wherever the last call left it. Before any allTourFirst it pages
     * from the map's initial state, and two calls made without waiting for a response move ahead
     * twice.
     */
    public void allTourNext(String lastJournalId, String size, final MDBaseResponseCallBack<TourList> callback) {
        mMap_list.nextPage();
        getAllTour(lastJournalId, size, callback);
    }

    /**
     * 首页搜索旅记
     *
     * @param callBack
     */
    public void getSearchTourFirstPage(String searchKey, final MDBaseResponseCallBack<SearchTour> callBack) {
        // Restarts search paging, so a new search key begins at the first page rather than at the
        // page an earlier search reached.
        mMap_list_search.resetToFirstPage();
        getSearchTour(searchKey, callBack);
    }

    /**
     * 首页搜索旅记
     *
     * @param callBack
     */
    public void getNextSearchTour(String searchKey, final MDBaseResponseCallBack<SearchTour> callBack) {
        // Advances the same paging map whatever searchKey is passed, so the page count runs from
        // the last reset, not from the key.
        mMap_list_search.nextPage();
        getSearchTour(searchKey, callBack);
    }

    /**
     * Shared by both search entry points. It does not change the page itself; it only copies the
     * current state of mMap_list_search.
     */
    private void getSearchTour(String searchKey, final MDBaseResponseCallBack<SearchTour> callBack) {
        String url = "https://api.journal-app.example/app/searchJournalList";
        mMap_base.clear();
        // searchKey is put first, so a same-named key in the paging or user-id maps added after it
        // would replace it.
        mMap_base.put("searchKey", searchKey);
        mMap_base.putAll(mMap_list_search);
        mMap_base.putAll(new MDUserIdRequestMap());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<SearchTour>() {

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(SearchTour response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }


    /**
     * 获取旅记详情
     *
     * @param journalId
     * @param callBack
     */
    public void getTourDetail(Map<String, String> journalId, final MDBaseResponseCallBack<TourDetail> callBack) {
        String url = "https://api.journal-app.example/app/journalDetail";
        mMap_base.clear();
        // The caller's map is copied in before the user-id entries, so any key it shares with the
        // user-id map ends up with the user-id value.
        mMap_base.putAll(journalId);
        mMap_base.putAll(new MDUserIdRequestMap());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<TourDetail>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(TourDetail response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }

    /**
     * 获取热搜索列表
     *
     * @param type
     * @param callBack
     */
    public void getHotSearchNames(int type, final MDBaseResponseCallBack<HotNames> callBack) {
        String url = "https://api.journal-app.example/app/hotSearchNameList";
        mMap_base.clear();
        mMap_base.putAll(new MDUserIdRequestMap());
        // The int type becomes text by string concatenation; for example 2 becomes "2".
        mMap_base.put("type", "" + type);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<HotNames>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(HotNames response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }

    /**
     * 删除旅记
     *
     * @param journalId
     * @param callBack
     */
    public void delTour(String journalId, final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = "https://api.journal-app.example/app/deleteJournal";
        mMap_base.clear();
        // journalId goes in before the user-id entries and is the only caller value sent.
        mMap_base.put("journalId", journalId);
        mMap_base.putAll(new MDUserIdRequestMap());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }

    /**
     * 查找用户旅记
     *
     * @param beUserId
     * @param callBack
     */
    public void getSearchUserTourFirstPage(String beUserId, final MDBaseResponseCallBack<SearchUserTourResponse> callBack) {
        // Resets paging for the user journal list. The page state is the same for every beUserId,
        // so only this method starts another user's list at the first page.
        mMap_list_userTour.resetToFirstPage();
        searchUserTour(beUserId, callBack);
    }

    /**
     * 查找用户旅记
     *
     * @param beUserId
     * @param callBack
     */
    public void getSearchUserTourNextPage(String beUserId, final MDBaseResponseCallBack<SearchUserTourResponse> callBack) {
        // Advances mMap_list_userTour without looking at beUserId, so the next page follows on
        // from whichever user was requested last.
        mMap_list_userTour.nextPage();
        searchUserTour(beUserId, callBack);
    }

    private void searchUserTour(String beUserId, final MDBaseResponseCallBack<SearchUserTourResponse> callBack) {
        String url = "https://api.journal-app.example/app/getUserJournalList";
        mMap_base.clear();
        // beUserId is put first; the paging and user-id entries follow it.
        mMap_base.put("beUserId", beUserId);
        mMap_base.putAll(mMap_list_userTour);
        mMap_base.putAll(new MDUserIdRequestMap());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<SearchUserTourResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(SearchUserTourResponse response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }

    /**
     * 删除动态
     *
     * @param userDynamicId
     * @param callBack
     */
    public void delDynamic(int userDynamicId, final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = "https://api.journal-app.example/app/deleteUserDynamic";
        mMap_base.clear();
        // This int overload turns the id into text, so 17 becomes "17". The String overload
        // further down posts to the same URL with the id as given.
        mMap_base.put("userDynamicId", "" + userDynamicId);
        mMap_base.putAll(new MDUserIdRequestMap());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }

    /**
     * 收藏的动态
     *
     * @param callBack
     */
    public void collectDynamicFirstPage(final MDBaseResponseCallBack<CollectionDynamicListResponse> callBack) {
        // Resets the favourites paging. This list takes no filter, so besides the user id the page
        // state is its only input.
        mMap_list_collect.resetToFirstPage();
        collectDynamic(callBack);
    }

    /**
     * 收藏的动态
     *
     * @param callBack
     */
    public void collectDynamicNextPage(final MDBaseResponseCallBack<CollectionDynamicListResponse> callBack) {
        // Moves the favourites list one page on from its last state.
        mMap_list_collect.nextPage();
        collectDynamic(callBack);
    }

    private void collectDynamic(final MDBaseResponseCallBack<CollectionDynamicListResponse> callBack) {
        String url = "https://api.journal-app.example/app/getMyFavouriteUserDynamic";
        mMap_base.clear();
        // Here the user-id entries go first and the paging entries second, so a paging key with
        // the same name would win.
        mMap_base.putAll(new MDUserIdRequestMap());
        mMap_base.putAll(mMap_list_collect);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<CollectionDynamicListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(CollectionDynamicListResponse response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }


    /**
     * 获取动态详情
     *
     * @param userDynamicId
     * @param callBack
     */
    public void dynamicDetails(String userDynamicId, final MDBaseResponseCallBack<DynamicDetailsResponse> callBack) {
        String url = "https://api.journal-app.example/app/getUserDynamicDetails";
        mMap_base.clear();
        // The id is sent exactly as given, with no check for null or empty.
        mMap_base.put("userDynamicId", userDynamicId);
        mMap_base.putAll(new MDUserIdRequestMap());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<DynamicDetailsResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(DynamicDetailsResponse response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }

    /**
     * 分享
     *
     * @param params
     * @param callBack
     */
    public void share(Map<String, String> params, final MDBaseResponseCallBack<ShareResponse> callBack) {
        String url = "https://api.journal-app.example/app/share";
        mMap_base.clear();
        // For share, report, favourite, like and unlike, the caller's params are copied after the
        // user-id entries, so a same-named key in params replaces the user-id value. getTourDetail
        // uses the opposite order.
        mMap_base.putAll(new MDUserIdRequestMap());
        mMap_base.putAll(params);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ShareResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(ShareResponse response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }

    /**
     * 举报
     *
     * @param params
     * @param callBack
     */
    public void userReport(Map<String, String> params, final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = "https://api.journal-app.example/app/userReport";
        mMap_base.clear();
        mMap_base.putAll(new MDUserIdRequestMap());
        mMap_base.putAll(params);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }

    /**
     * 收藏
     *
     * @param params
     * @param callBack
     */
    public void addCollection(Map<String, String> params, final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = "https://api.journal-app.example/app/addFavourite";
        mMap_base.clear();
        mMap_base.putAll(new MDUserIdRequestMap());
        mMap_base.putAll(params);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }

    /**
     * 删除收藏
     *
     * @param toId
     * @param type
     * @param callBack
     */
    public void delCollection(String toId, String type, final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = "https://api.journal-app.example/app/deleteFavourite";
        mMap_base.clear();
        mMap_base.putAll(new MDUserIdRequestMap());
        // toId and type go in after the user-id entries. type is already a String, so "" + type
        // leaves non-null text unchanged and turns null into the text "null".
        mMap_base.put("toId", toId);
        mMap_base.put("type", "" + type);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }

    /**
     * 喜欢
     *
     * @param params
     * @param callBack
     */
    public void like(Map<String, String> params, final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = "https://api.journal-app.example/app/like";
        mMap_base.clear();
        mMap_base.putAll(new MDUserIdRequestMap());
        mMap_base.putAll(params);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }

    /**
     * 取消喜欢
     *
     * @param params
     * @param callBack
     */
    public void unLike(Map<String, String> params, final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = "https://api.journal-app.example/app/deleteLike";
        mMap_base.clear();
        mMap_base.putAll(new MDUserIdRequestMap());
        mMap_base.putAll(params);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }


    /**
     * 获取评论列表列表
     *
     * @param params
     * @param callBack
     */
    public void getCommentListFirst(Map<String, String> params, final MDBaseResponseCallBack<CommentListResponse> callBack) {
        // Resets comment paging before loading; params name the target and the paging map supplies
        // the page.
        mMap_list_comment.resetToFirstPage();
        commentList(params, callBack);
    }

    /**
     * 获取评论列表列表
     *
     * @param params
     * @param callBack
     */
    public void getCommentListNext(Map<String, String> params, final MDBaseResponseCallBack<CommentListResponse> callBack) {
        // Page state is not tied to params, so a next-page call for another target continues the
        // previous target's page count.
        mMap_list_comment.nextPage();
        commentList(params, callBack);
    }

    /**
     * 获取评论列表
     *
     * @param params
     * @param callBack
     */
    public void commentList(Map<String, String> params, final MDBaseResponseCallBack<CommentListResponse> callBack) {
        // This method is public as well as used by the two paging methods. Called directly, it
        // sends the current comment page without resetting or advancing it.
        String url = "https://api.journal-app.example/app/searchEvaluateList";
        mMap_base.clear();
        // Order is caller params first, then paging, then user-id entries; each later map replaces
        // same-named keys from the earlier ones.
        mMap_base.putAll(params);
        mMap_base.putAll(mMap_list_comment);
        mMap_base.putAll(new MDUserIdRequestMap());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<CommentListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(CommentListResponse response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }

    /**
     * 添加或回复评论
     *
     * @param params
     * @param callBack
     */
    public void addOrReComment(AddOrReComment params, final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = "https://api.journal-app.example/app/insertUserEvaluate";
        mMap_base.clear();
        mMap_base.putAll(new MDUserIdRequestMap());
        // type and toId are turned into text by concatenation, whatever their field types (an int
        // type of 1 becomes "1"). content and the two evaluation ids are put as they are.
        mMap_base.put("type", "" + params.type);
        mMap_base.put("toId", "" + params.toId);
        mMap_base.put("content", params.content);
        mMap_base.put("evaluationUserId", params.evaluationUserId);
        mMap_base.put("beEvaluationId", params.beEvaluationId);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }

    /**
     * 删除动态
     *
     * @param userDynamicId
     * @param callBack
     */
    public void delDynamic(String userDynamicId, final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = "https://api.journal-app.example/app/deleteUserDynamic";
        mMap_base.clear();
        // Same endpoint and key as the int overload above; this one takes the id already as text.
        mMap_base.put("userDynamicId", userDynamicId);
        mMap_base.putAll(new MDUserIdRequestMap());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }

    /**
     * 删除评论
     *
     * @param userEvaluateId
     * @param callBack
     */
    public void delUserComment(String userEvaluateId, final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = "https://api.journal-app.example/app/deleteUserEvaluate";
        mMap_base.clear();
        // Only the comment id and the user-id entries are sent.
        mMap_base.put("userEvaluateId", userEvaluateId);
        mMap_base.putAll(new MDUserIdRequestMap());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }

}

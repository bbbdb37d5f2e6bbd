/*
 * Builds request parameters for the account screens and posts them asynchronously, handing each
 * parsed response or error to the caller's callback. Every request method clears the one shared
 * mMap_base and refills it with the parameters of a fresh MDUserIdRequestMap plus any
 * method-specific values. It then passes that map to OkHttpClientManager.postAsyn with an adapter
 * that relays onError and onResponse. Paged lists pair a First method, which resets that list's
 * own MDListRequestMap, with a Next method, which advances it. Both then call one private fetch
 * method that copies the page values into mMap_base. Callers reach the single shared object
 * through getInstance.
 */
package com.dordelor.travelnotes.network.request;

import com.dordelor.travelnotes.model.CollectionMate;
import com.dordelor.travelnotes.model.PersonalFans;
import com.dordelor.travelnotes.network.response.home.FriendResponse;
import com.dordelor.travelnotes.network.response.mine.CollectionTour;
import com.dordelor.travelnotes.network.response.mine.DynamicListResponse;
import com.dordelor.travelnotes.network.response.mine.GetCertificateToeknResponse;
import com.dordelor.travelnotes.network.response.mine.Mine;
import com.dordelor.travelnotes.network.response.mine.MyFootprint;
import com.dordelor.travelnotes.network.response.mine.MyUserBoundPhoneResponse;
import com.dordelor.travelnotes.network.response.mine.PersonalFollow;
import com.dordelor.travelnotes.network.response.mine.PersonalPageResponse;
import com.dordelor.travelnotes.network.response.mine.UserBgResponse;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.okhttp.OkHttpClientManager;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;
import com.dordelor.travelnotes.okhttp.requestMap.MDBasicRequestMap;
import com.dordelor.travelnotes.okhttp.requestMap.MDListRequestMap;
import com.dordelor.travelnotes.okhttp.requestMap.MDUserIdRequestMap;

import java.util.Map;

/**
 * Builds the parameter maps for the "mine" screens and posts them. Every request reuses mMap_base,
 * and each paged list keeps its own page state in its own list map.
 */
public class MineRequestHelper {
    /**
     * Scratch map that each request rebuilds; it is cleared first every time, so keys such as
     * beUserId, footprintId or chatSet from an earlier call are not sent again. Being a single
     * field, it only ever holds the parameters of the most recently built request.
     */
    private MDBasicRequestMap mMap_base;
    /**
     * Paging parameters of the dynamic list. A First method resets them and a Next method
     * advances them; every other list below keeps its own paging parameters the same way.
     */
    private MDListRequestMap mMap_list;
    /**
     * Page state for the friends' dynamic list, kept apart from mMap_list so paging one list never
     * moves the other.
     */
    private MDListRequestMap mMap_friendList;
    /**
     * Page state for the follow list; it is not tied to any beUserId, so it tracks one page
     * position whichever id is passed.
     */
    private MDListRequestMap mMap_followList;
    /**
     * Page state for the fans list, shared by every id passed to getMineFansFirst and
     * getMineFansNext.
     */
    private MDListRequestMap mMap_fansList;
    /**
     * Page state for the favourite-tour list, advanced only by getCollectionTourFirst and
     * getCollectionTourNext.
     */
    private MDListRequestMap mMap_tourList;
    /**
     * Page state for the favourite-mate list, independent of the tour list.
     */
    private MDListRequestMap mMap_mateList;
    /**
     * Page state for footprints; the rename and delete calls below leave it untouched.
     */
    private MDListRequestMap mMap_footprintList;

    /**
     * Lazily created on first use, so every screen that calls getInstance shares the same page
     * state in the list maps.
     */
    private static MineRequestHelper instance;

    /**
     * Private, so instances come only from getInstance; each list map starts in whatever page
     * state a new MDListRequestMap has, which is what a Next call without a prior First call will
     * advance from.
     */
    private MineRequestHelper() {
        mMap_base = new MDBasicRequestMap();
        mMap_list = new MDListRequestMap();
        mMap_friendList = new MDListRequestMap();
        mMap_followList = new MDListRequestMap();
        mMap_fansList = new MDListRequestMap();
        mMap_tourList = new MDListRequestMap();
        mMap_mateList = new MDListRequestMap();
        mMap_footprintList = new MDListRequestMap();
    }

    /**
     * Checks for null once without locking and again inside the synchronized block, so a thread
     * that waited on the lock does not replace an instance another thread created meanwhile. The
     * lock is taken on HomeRequestHelper.class, not on this class.
     */
    public static MineRequestHelper getInstance() {
        if (instance == null) {
            synchronized (HomeRequestHelper.class) {
                if (instance == null) {
                    instance = new MineRequestHelper();
                }
            }
        }
        return instance;
    }


    /**
     * Posts only the fresh MDUserIdRequestMap parameters, with nothing else added, and hands back
     * the parsed Mine object or the exception.
     */
    public void getMineInfo(final MDBaseResponseCallBack<Mine> callBack) {
        final String url = "https://api.notesapp.example/app/getMyUser";


        //添加基础请求参数
        mMap_base.clear();
        mMap_base.putAll(new MDUserIdRequestMap());

        // The anonymous ResultCallback only relays: errors go to callBack.onError and parsed
        // responses to callBack.onResponse, unchanged; every request below uses the same relay.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<Mine>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(Mine response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }

    /**
     * Builds the same request as personalPage: the same URL, the user-id parameters and beUserId
     * set to id.
     */
    public void getUserInfo(String id, final MDBaseResponseCallBack<PersonalPageResponse> callBack) {
        final String url = "https://api.notesapp.example/app/myUserDetails";

        mMap_base.clear();
        //添加基础请求参数
        mMap_base.putAll(new MDUserIdRequestMap());
        // Put after the base parameters, so it replaces any beUserId that the user-id map might
        // carry; a null id is stored as null here, unlike getMineFans, which converts it to text.
        mMap_base.put("beUserId", id);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<PersonalPageResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(PersonalPageResponse response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }

    /**
     * Shared fetch for both dynamic-list entry points; it reads whatever page mMap_list currently
     * holds, so the First and Next methods are what decide which page is sent.
     */
    private void getDynamic(Map<String, String> map, final MDBaseResponseCallBack<DynamicListResponse> callBack) {
        final String url = "https://api.notesapp.example/app/getUserDynamicList";

        mMap_base.clear();
        // Order matters because later putAll calls overwrite equal keys: page values first, then
        // the user-id parameters, then the caller's map. A caller key with the same name as a page
        // key therefore wins over the value from mMap_list.
        mMap_base.putAll(mMap_list);
        mMap_base.putAll(new MDUserIdRequestMap());
        mMap_base.putAll(map);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<DynamicListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(DynamicListResponse response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }

    /**
     * Resets mMap_list before fetching. The caller's map is merged again on every call and is not
     * stored, so Next calls send only the filters passed to them, not those given here.
     */
    public void getDynamicFirst(Map<String, String> map, final MDBaseResponseCallBack<DynamicListResponse> callBack) {
        mMap_list.resetToFirstPage();
        getDynamic(map, callBack);
    }

    public void getDynamicNext(Map<String, String> map, final MDBaseResponseCallBack<DynamicListResponse> callBack) {
        // Advances from the page of the last dynamic list request, then
        // fetches.
        mMap_list.nextPage();
        getDynamic(map, callBack);
    }


    /**
     * Takes no extra parameters. The request is only the friend-list page values followed by the
     * user-id parameters, so on a shared key the user-id value is the one sent.
     */
    private void getFriendDynamic(final MDBaseResponseCallBack<FriendResponse> callBack) {
        final String url = "https://api.notesapp.example/app/getSelectUserDynamicList";

        mMap_base.clear();
        mMap_base.putAll(mMap_friendList);

        mMap_base.putAll(new MDUserIdRequestMap());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<FriendResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(FriendResponse response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }

    /**
     * 返回我的好友动态
     *
     * @param callBack
     */
    public void getFriendDynamicFirst(final MDBaseResponseCallBack<FriendResponse> callBack) {
        // Resetting here leaves mMap_list alone, so the user's own dynamic list keeps its page
        // position.
        mMap_friendList.resetToFirstPage();
        getFriendDynamic(callBack);
    }

    /**
     * 获取下一页的好友动态
     *
     * @param callBack
     */
    public void getFriendDynamicNext(final MDBaseResponseCallBack<FriendResponse> callBack) {
        // Called before any First call, this advances from the state the constructor left in
        // mMap_friendList.
        mMap_friendList.nextPage();
        getFriendDynamic(callBack);
    }

    /**
     * 我的关注 id为对方id
     *
     * @param callBack
     */
    private void getMineFollow(String id, final MDBaseResponseCallBack<PersonalFollow> callBack) {
        final String url = "https://api.notesapp.example/app/getUserFavoriteFollow";

        mMap_base.clear();
        mMap_base.putAll(new MDUserIdRequestMap());
        // Page values go after the user-id parameters here, the reverse of getDynamic, so on a
        // shared key the page value wins. beUserId is put last, so the given id is always what is
        // sent.
        mMap_base.putAll(mMap_followList);
        mMap_base.put("beUserId", id);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<PersonalFollow>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(PersonalFollow response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }

    /**
     * Resets only the follow list's page. The id is sent on each call but not remembered, so a
     * Next call continues the page count even if it is given a different id.
     */
    public void getMineFollowFirst(String id, final MDBaseResponseCallBack<PersonalFollow> callBack) {
        mMap_followList.resetToFirstPage();
        getMineFollow(id, callBack);
    }

    public void getMineFollowNext(String id, final MDBaseResponseCallBack<PersonalFollow> callBack) {
        mMap_followList.nextPage();
        getMineFollow(id, callBack);
    }

    /**
     * 我的粉丝 id为对方id
     *
     * @param callBack
     */
    private void getMineFans(String id, final MDBaseResponseCallBack<PersonalFans> callBack) {
        final String url = "https://api.notesapp.example/app/getUserFavoriteFans";


        mMap_base.clear();
        mMap_base.putAll(new MDUserIdRequestMap());
        mMap_base.putAll(mMap_fansList);
        // id + "" turns a null id into the four-character text "null" instead of storing null, so
        // this request always carries a beUserId string.
        mMap_base.put("beUserId", id+"");
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<PersonalFans>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(PersonalFans response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }

    /**
     * id为对方的id
     *
     * @param id
     * @param callBack
     */
    public void getMineFansFirst(String id, final MDBaseResponseCallBack<PersonalFans> callBack) {
        mMap_fansList.resetToFirstPage();
        getMineFans(id, callBack);
    }

    /**
     * Advances mMap_fansList, which every id shares. For example, after First and two Next calls
     * for one id, a Next for another id asks for the fourth page, not the first.
     */
    public void getMineFansNext(String id, final MDBaseResponseCallBack<PersonalFans> callBack) {
        mMap_fansList.nextPage();
        getMineFans(id, callBack);
    }

    /**
     * 我的收藏－游记
     *
     * @param callBack
     */
    private void getCollectionTour(final MDBaseResponseCallBack<CollectionTour> callBack) {
        final String url = "https://api.notesapp.example/app/getMyFavJournalList";


        // Same build order as the follow and fans lists: user-id parameters first, then the
        // mMap_tourList page values, with no caller map.
        mMap_base.clear();
        mMap_base.putAll(new MDUserIdRequestMap());
        mMap_base.putAll(mMap_tourList);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<CollectionTour>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(CollectionTour response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }

    public void getCollectionTourFirst(final MDBaseResponseCallBack<CollectionTour> callBack) {
        // Resets only mMap_tourList; mMap_mateList keeps its page.
        mMap_tourList.resetToFirstPage();
        getCollectionTour(callBack);
    }

    public void getCollectionTourNext(final MDBaseResponseCallBack<CollectionTour> callBack) {
        mMap_tourList.nextPage();
        getCollectionTour(callBack);
    }


    /**
     * 我的收藏－结伴
     *
     * @param callBack
     */
    private void getCollectionMate(final MDBaseResponseCallBack<CollectionMate> callBack) {
        final String url = "https://api.notesapp.example/app/getMyJiebanFavouriteList";

        // Built like getCollectionTour but paged through mMap_mateList, so the two favourite lists
        // page independently.
        mMap_base.clear();
        mMap_base.putAll(new MDUserIdRequestMap());
        mMap_base.putAll(mMap_mateList);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<CollectionMate>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(CollectionMate response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }

    public void getCollectionMateFirst(final MDBaseResponseCallBack<CollectionMate> callBack) {
        // Resets mMap_mateList and fetches at once; there is no separate reset without a request.
        mMap_mateList.resetToFirstPage();
        getCollectionMate(callBack);
    }

    public void getCollectionMateNext(final MDBaseResponseCallBack<CollectionMate> callBack) {
        mMap_mateList.nextPage();
        getCollectionMate(callBack);
    }

    /**
     * 我的足迹
     *
     * @param callBack
     */
    private void getMyFootprint(final MDBaseResponseCallBack<MyFootprint> callBack) {
        final String url = "https://api.notesapp.example/app/getMyFootprint";

        // User-id parameters first, then the footprint page values, so on a shared key the page
        // value is sent.
        mMap_base.clear();
        mMap_base.putAll(new MDUserIdRequestMap());
        mMap_base.putAll(mMap_footprintList);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<MyFootprint>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(MyFootprint response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }

    public void getMyFootprintFirst(final MDBaseResponseCallBack<MyFootprint> callBack) {
        // Footprints are paged through their own mMap_footprintList.
        mMap_footprintList.resetToFirstPage();
        getMyFootprint(callBack);
    }

    public void getMyFootprintNext(final MDBaseResponseCallBack<MyFootprint> callBack) {
        // Advances mMap_footprintList. updateFootprintName and deleteFootprint never reset it, so
        // paging continues from the current page even after a footprint is renamed or deleted.
        mMap_footprintList.nextPage();
        getMyFootprint(callBack);
    }

    /**
     * 修改足迹名称
     */
    public void updateFootprintName(Map<String, String> map, final MDBaseResponseCallBack<BaseResponse> callBack) {
        final String url = "https://api.notesapp.example/app/updateFootprintName";

        mMap_base.clear();
        mMap_base.putAll(new MDUserIdRequestMap());
        // The caller's map is merged last, so its keys override user-id parameters of the same
        // name; no page values are included.
        mMap_base.putAll(map);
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
     * 删除足迹
     *
     * @param footprintId
     * @param callBack
     */
    public void deleteFootprint(int footprintId, final MDBaseResponseCallBack<BaseResponse> callBack) {
        final String url = "https://api.notesapp.example/app/deleteFootprint";

        mMap_base.clear();
        mMap_base.putAll(new MDUserIdRequestMap());
        // The int is sent as decimal text: 42 becomes "42", and a negative value keeps its sign,
        // e.g. "-3".
        mMap_base.put("footprintId", footprintId + "");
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

    //获取七牛上传用的token
    public void certificateToken(final MDBaseResponseCallBack<GetCertificateToeknResponse> callBack) {
        final String url = "https://api.notesapp.example/app/insertUserShenFenZhengQiNiuUpToken";
        // Sends only the user-id parameters and relays the GetCertificateToeknResponse without
        // reading it.
        mMap_base.clear();
        //添加基础请求参数
        mMap_base.putAll(new MDUserIdRequestMap());

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetCertificateToeknResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetCertificateToeknResponse response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }

    //证件认证
    public void certificate(Map<String, String> map, final MDBaseResponseCallBack<BaseResponse> callBack) {
        final String url = "https://api.notesapp.example/app/insertUserPropertiesByidCard";

        mMap_base.clear();
        //添加基础请求参数
        mMap_base.putAll(new MDUserIdRequestMap());
        // The caller's fields are merged after the base parameters, so any same-named key in map
        // replaces the base value.
        mMap_base.putAll(map);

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

    //消息通知开关
    public void msgNotification(Map<String, String> map, final MDBaseResponseCallBack<BaseResponse> callBack) {
        // The switch values come entirely from the caller's map; this method does not check which
        // keys are present.
        final String url = "https://api.notesapp.example/app/my/saveswitch";
        mMap_base.clear();
        mMap_base.putAll(new MDUserIdRequestMap());
        mMap_base.putAll(map);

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

    //聊天设置
    public void chatSetting(String chatSet, final MDBaseResponseCallBack<BaseResponse> callBack) {
        final String url = "https://api.notesapp.example/app/updateUserSettingChatSet";
        mMap_base.clear();
        mMap_base.putAll(new MDUserIdRequestMap());
        // chatSet is stored as given; unlike footprintId, it is not converted with + "", so a null
        // stays null in the map.
        mMap_base.put("chatSet", chatSet);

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

    //获取我绑定好了手机号
    public void getMyUserBoundPhone(final MDBaseResponseCallBack<MyUserBoundPhoneResponse> callBack) {
        // Only the user-id parameters are posted; the bound phone comes back in the
        // MyUserBoundPhoneResponse.
        final String url = "https://api.notesapp.example/app/getMyUserBoundBhone";
        mMap_base.clear();
        mMap_base.putAll(new MDUserIdRequestMap());

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<MyUserBoundPhoneResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(MyUserBoundPhoneResponse response) {
                callBack.onResponse(response);
            }
        }, mMap_base);

    }

    //更改我绑定的手机号
    public void updateMyPhone(Map<String, String> map, final MDBaseResponseCallBack<BaseResponse> callBack) {
        final String url = "https://api.notesapp.example/app/updateMyPhone";

        mMap_base.clear();
        //添加基础请求参数
        mMap_base.putAll(new MDUserIdRequestMap());
        // Caller values go last and win over base keys with the same name.
        mMap_base.putAll(map);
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

    //建议反馈
    public void suggest(Map<String, String> map, final MDBaseResponseCallBack<BaseResponse> callBack) {
        final String url = "https://api.notesapp.example/app/advice/submit";
        mMap_base.clear();
        mMap_base.putAll(new MDUserIdRequestMap());
        // The feedback fields come only from the caller's map, merged after the user-id
        // parameters.
        mMap_base.putAll(map);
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

    //个人页面
    public void personalPage(String beUserId, final MDBaseResponseCallBack<PersonalPageResponse> callBack) {
        // Same URL and keys as getUserInfo, so the two methods produce identical requests for the
        // same id.
        final String url = "https://api.notesapp.example/app/myUserDetails";

        mMap_base.clear();
        //添加基础请求参数
        mMap_base.putAll(new MDUserIdRequestMap());
        mMap_base.put("beUserId", beUserId);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<PersonalPageResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(PersonalPageResponse response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }

    //更改空间背景
    public void modifyUserBg(final MDBaseResponseCallBack<UserBgResponse> callBack){
        // Only the user-id parameters are posted, with no image field added here, and the
        // UserBgResponse is relayed as received.
        final String url = "https://api.notesapp.example/app/updateUserPropertiesSpaceImage";
        mMap_base.clear();
        mMap_base.putAll(new MDUserIdRequestMap());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<UserBgResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(UserBgResponse response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }
}

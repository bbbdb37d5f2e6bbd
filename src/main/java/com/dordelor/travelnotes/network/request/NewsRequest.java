/*
 * Sends the app's message-section POST requests through OkHttpClientManager.postAsyn and passes
 * each result unchanged to the caller's MDBaseResponseCallBack. These cover friends, friend
 * applications, group chats, several message lists, favorites, visitor logs, chat settings and
 * sharing. The class is a lazily created singleton. Most calls clear one shared MDBasicRequestMap,
 * merge in a fresh MDUserIdRequestMap plus the keys for that call, and post that map. Paged lists
 * come in First/Next pairs: First resets the list's MDListRequestMap, Next advances it, and both
 * then build and post the same request with that page state merged in.
 */
package com.dordelor.travelnotes.network.request;

import com.dordelor.travelnotes.model.GetUserInfoByIdResponse;
import com.dordelor.travelnotes.network.response.home.ShareResponse;
import com.dordelor.travelnotes.network.response.message.FriendsChatSettingsResponse;
import com.dordelor.travelnotes.network.response.message.GetFriendsListResponse;
import com.dordelor.travelnotes.network.response.message.GetGroupTalkIdByHuanXinGroupIdResponse;
import com.dordelor.travelnotes.network.response.message.GetMyNewFriendApplyListResponse;
import com.dordelor.travelnotes.network.response.message.GetSystemRedMessageListResponse;
import com.dordelor.travelnotes.network.response.message.GetTrackPointResponse;
import com.dordelor.travelnotes.network.response.message.GetUserLogsResponse;
import com.dordelor.travelnotes.network.response.message.SearchUserResponse;
import com.dordelor.travelnotes.network.response.message.SelectTalkGroupInfoResponse;
import com.dordelor.travelnotes.network.response.message.SelectTalkGroupUserResponse;
import com.dordelor.travelnotes.network.response.message.SingleChatResponse;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.okhttp.OkHttpClientManager;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;
import com.dordelor.travelnotes.okhttp.requestMap.MDBasicRequestMap;
import com.dordelor.travelnotes.okhttp.requestMap.MDListRequestMap;
import com.dordelor.travelnotes.okhttp.requestMap.MDUserIdRequestMap;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息网络请求
 */

public class NewsRequest {
    /**
     * Page state for the visitor-log list only. The other paged lists keep their state in
     * listMaps, so advancing one list never moves another.
     */
    private MDListRequestMap map_list;
    /**
     * Request body reused by most calls. Each call clears it first, so keys from the previous
     * request are not carried into the next one.
     */
    private MDBasicRequestMap map;
    /**
     * Set by getInstance and reset to null by clear(). Page state lives in this object, so
     * dropping it also drops every list's position.
     */
    private static NewsRequest instance;
    /**
     * Page state for each paged list, keyed by a fixed string that each First/Next pair shares.
     * listMap creates entries on demand, and they stay until the singleton is discarded.
     */
    private final Map<String, MDListRequestMap> listMaps = new HashMap<String, MDListRequestMap>();

    /**
     * Returns the page map for a key. On first use it creates an empty MDListRequestMap and stores
     * it, so every later call with that key gets the same object back. A Next call made before any
     * First call for a key therefore advances a freshly created map.
     */
    private MDListRequestMap listMap(String key) {
        MDListRequestMap m = listMaps.get(key);
        if (m == null) {
            m = new MDListRequestMap();
            listMaps.put(key, m);
        }
        return m;
    }

    /**
     * Private, so instances come only from getInstance. It creates the shared body map and the
     * visitor-log page map before any request can use them.
     */
    private NewsRequest() {
        map_list = new MDListRequestMap();
        map = new MDBasicRequestMap();
    }

    /**
     * Creates the singleton on the first call. The second null check inside the lock stops two
     * threads that both saw null from each building an instance.
     */
    public static NewsRequest getInstance() {
        if (instance == null) {
            synchronized (NewsRequest.class) {
                if (instance == null) {
                    instance = new NewsRequest();
                }
            }
        }
        return instance;
    }

    /**
     * Drops the singleton, so the next getInstance builds a new one with empty page state. A
     * reference a caller already holds keeps its old maps and can still send requests.
     */
    public static void clear() {
        instance = null;
    }

    //获取我的朋友列表
    public void getMyFiendsListFirst(final MDBaseResponseCallBack<GetFriendsListResponse> callBack) {
        // Asks for friends as one fixed page with size 1000 and page 1. A user with 1200 friends
        // would get at most the first 1000 from this call, and this method has no Next
        // counterpart.
        String url = "https://api.travelnotes.example/app/getMyFriendsList";
        // Clearing first keeps keys such as groupTalkId or beUserId from an earlier call out of
        // this friend-list body.
        map.clear();
        map.put("size", "1000");
        map.put("page", "1");
        // putAll replaces keys that already exist, so any same-named entry in the user-id map
        // would override the size or page written just above.
        map.putAll(new MDUserIdRequestMap());
        // The wrapper callback only forwards. Errors go to onError and the parsed
        // GetFriendsListResponse goes to onResponse, with nothing checked or changed in between.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetFriendsListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetFriendsListResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    public void getTrackPoint(final MDBaseResponseCallBack<GetTrackPointResponse> callBack) {
        // Posts a new MDUserIdRequestMap directly and does not touch the shared map, so it leaves
        // alone a body that another call has just filled.
        String url = "https://api.travelnotes.example/app/getTrackPoint";
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetTrackPointResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetTrackPointResponse response) {
                callBack.onResponse(response);
            }
        }, new MDUserIdRequestMap());
    }

    //获取新的朋友申请列表
    public void getMyNewFriendApplyListFirst(final MDBaseResponseCallBack<GetMyNewFriendApplyListResponse> callBack) {
        // Resets only the application list's own page map, so this list starts again from its
        // first page while every other list keeps its position.
        listMap("apply").resetToFirstPage();
        getMyNewFriendApplyList(callBack);
    }
    public void getMyNewFriendApplyListNext(final MDBaseResponseCallBack<GetMyNewFriendApplyListResponse> callBack) {
        // Advances the same "apply" page map. Repeated Next calls keep moving it forward until a
        // First call resets it.
        listMap("apply").nextPage();
        getMyNewFriendApplyList(callBack);
    }
    private void getMyNewFriendApplyList(final MDBaseResponseCallBack<GetMyNewFriendApplyListResponse> callBack) {
        // Used by both the First and Next variants. The body is rebuilt each time from the user id
        // and the current page state stored under "apply".
        String url = "https://api.travelnotes.example/app/getMyNewFriendApplyList";
        map.clear();
        map.putAll(new MDUserIdRequestMap());
        // The page map is merged last, so its keys win over any same-named user-id key.
        map.putAll(listMap("apply"));
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetMyNewFriendApplyListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetMyNewFriendApplyListResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    //获取系统消息列表
    public void getSystemRedMessageListFirst(final MDBaseResponseCallBack<GetSystemRedMessageListResponse> callBack) {
        // For example, calling First, then Next twice, leaves the "system" map reset once and
        // advanced twice. The "like" and "favorite" maps stay wherever their own calls left them.
        listMap("system").resetToFirstPage();
        getSystemRedMessageList(callBack);
    }
    public void getSystemRedMessageListNext(final MDBaseResponseCallBack<GetSystemRedMessageListResponse> callBack) {
        // Shares the "system" key with the First call above and the builder below. Using a
        // different key here would page a separate map that the request never reads.
        listMap("system").nextPage();
        getSystemRedMessageList(callBack);
    }
    private void getSystemRedMessageList(final MDBaseResponseCallBack<GetSystemRedMessageListResponse> callBack) {
        String url = "https://api.travelnotes.example/app/getSystemRedMessageList";
        map.clear();
        map.putAll(new MDUserIdRequestMap());
        // Sends whatever page the "system" map currently holds. Only the two public wrappers above
        // change that page.
        map.putAll(listMap("system"));
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetSystemRedMessageListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetSystemRedMessageListResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    //获取用户收藏信息列表
    public void getRedMessageUserFavoriteListFirst(final MDBaseResponseCallBack<GetSystemRedMessageListResponse> callBack) {
        // Favorites return GetSystemRedMessageListResponse, and so do the like, evaluate, jieban
        // and messageLike lists below, so one response type serves all of these lists.
        listMap("favorite").resetToFirstPage();
        getRedMessageUserFavoriteList(callBack);
    }
    /**
     * This Next variant is named getRedMessageUserFavoriteNext, without "List", but it pairs with
     * the First call above through the shared "favorite" key.
     */
    public void getRedMessageUserFavoriteNext(final MDBaseResponseCallBack<GetSystemRedMessageListResponse> callBack) {
        listMap("favorite").nextPage();
        getRedMessageUserFavoriteList(callBack);
    }
    private void getRedMessageUserFavoriteList(final MDBaseResponseCallBack<GetSystemRedMessageListResponse> callBack) {
        String url = "https://api.travelnotes.example/app/getRedMessageUserFavoriteList";
        map.clear();
        map.putAll(new MDUserIdRequestMap());
        // Merges the "favorite" page state after the user id, so the favorites request carries its
        // own page and not the page of another list.
        map.putAll(listMap("favorite"));
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetSystemRedMessageListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetSystemRedMessageListResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    //获取用户点赞消息列表
    public void getLikeRedMessageListFirst(final MDBaseResponseCallBack<GetSystemRedMessageListResponse> callBack) {
        // The "like" key is separate from "messageLike" further down, so these two lists page
        // independently even though both return the same response type.
        listMap("like").resetToFirstPage();
        getLikeRedMessageList(callBack);
    }
    public void getLikeRedMessageListNext(final MDBaseResponseCallBack<GetSystemRedMessageListResponse> callBack) {
        // Moves only the "like" page forward. Calling this before the First variant starts from a
        // map that listMap has just created.
        listMap("like").nextPage();
        getLikeRedMessageList(callBack);
    }
    private void getLikeRedMessageList(final MDBaseResponseCallBack<GetSystemRedMessageListResponse> callBack) {
        String url = "https://api.travelnotes.example/app/getLikeRedMessageList";
        map.clear();
        map.putAll(new MDUserIdRequestMap());
        // The body is the user id plus the "like" page state, and nothing else, so this request
        // differs from the other red-message lists only in its URL and page key.
        map.putAll(listMap("like"));
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetSystemRedMessageListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetSystemRedMessageListResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    //获取用户评论消息列表
    public void getUserEvaluateRedMessageListFirst(final MDBaseResponseCallBack<GetSystemRedMessageListResponse> callBack) {
        // Starts the evaluation list again from the first page by resetting the "evaluate" map
        // before the request is built.
        listMap("evaluate").resetToFirstPage();
        getUserEvaluateRedMessageList(callBack);
    }
    public void getUserEvaluateRedMessageListNext(final MDBaseResponseCallBack<GetSystemRedMessageListResponse> callBack) {
        // Advances "evaluate" and then reposts. Each Next call sends exactly one request for the
        // following page.
        listMap("evaluate").nextPage();
        getUserEvaluateRedMessageList(callBack);
    }
    private void getUserEvaluateRedMessageList(final MDBaseResponseCallBack<GetSystemRedMessageListResponse> callBack) {
        String url = "https://api.travelnotes.example/app/getUserEvaluateRedMessageList";
        map.clear();
        map.putAll(new MDUserIdRequestMap());
        // Merges the "evaluate" page state last, the same way as the other paged lists.
        map.putAll(listMap("evaluate"));
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetSystemRedMessageListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetSystemRedMessageListResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    //获取用户结伴消息列表
    public void getJieBanRedMessageListFirst(final MDBaseResponseCallBack<GetSystemRedMessageListResponse> callBack) {
        // The method names spell JieBan, but the page key used by this pair is "jieban". Only the
        // key string links First, Next and the builder together.
        listMap("jieban").resetToFirstPage();
        getJieBanRedMessageList(callBack);
    }
    public void getJieBanRedMessageListNext(final MDBaseResponseCallBack<GetSystemRedMessageListResponse> callBack) {
        // Advances only the "jieban" page map. The builder below reads that same entry.
        listMap("jieban").nextPage();
        getJieBanRedMessageList(callBack);
    }
    private void getJieBanRedMessageList(final MDBaseResponseCallBack<GetSystemRedMessageListResponse> callBack) {
        String url = "https://api.travelnotes.example/app/getJiebanRedMessageList";
        map.clear();
        map.putAll(new MDUserIdRequestMap());
        // Merges the current "jieban" page into the body after the user-id entries.
        map.putAll(listMap("jieban"));
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetSystemRedMessageListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetSystemRedMessageListResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    //获取消息点赞列表
    public void getRedMesssageLikeListFirst(final MDBaseResponseCallBack<GetSystemRedMessageListResponse> callBack) {
        // Uses the key "messageLike", which is distinct from "like" above, so the two like lists
        // keep separate page positions.
        listMap("messageLike").resetToFirstPage();
        getRedMesssageLikeList(callBack);
    }
    public void getRedMesssageLikeListNext(final MDBaseResponseCallBack<GetSystemRedMessageListResponse> callBack) {
        // Advances "messageLike", then builds and posts the request from the updated page state.
        listMap("messageLike").nextPage();
        getRedMesssageLikeList(callBack);
    }
    private void getRedMesssageLikeList(final MDBaseResponseCallBack<GetSystemRedMessageListResponse> callBack) {
        String url = "https://api.travelnotes.example/app/getRedMessageLikeList";
        map.clear();
        map.putAll(new MDUserIdRequestMap());
        // Merges the "messageLike" page state into the freshly cleared body.
        map.putAll(listMap("messageLike"));
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetSystemRedMessageListResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetSystemRedMessageListResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    //搜索用户（通过手机号）
    public void searchUser(String phoneNo, final MDBaseResponseCallBack<SearchUserResponse> callBack) {
        String url = "https://api.travelnotes.example/app/searchUser";
        map.clear();
        // phoneNo is put as given, with no check or formatting here, so the caller must pass it in
        // the form the endpoint takes.
        map.put("phoneNo", phoneNo);
        map.putAll(new MDUserIdRequestMap());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<SearchUserResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(SearchUserResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    //增加群聊用户
    public void addUserToGroupTalk(String groupTalkId,
                                   String groupUserIds,
                                   final MDBaseResponseCallBack<BaseResponse> callBack) {
        // groupUserIds is a single string, so a caller adding several users must join their ids
        // beforehand in the form the endpoint takes.
        String url = "https://api.travelnotes.example/app/addusertogrouptalk";
        map.clear();
        map.put("groupTalkId", groupTalkId);
        map.put("groupUserIds", groupUserIds);
        map.putAll(new MDUserIdRequestMap());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    //单人聊天信息
    public void singleChat(String friendUserId, final MDBaseResponseCallBack<SingleChatResponse> callBack) {
        String url = "https://api.travelnotes.example/app/singlechat";
        map.clear();
        // Sends only the friend's id with the user-id entries. The SingleChatResponse is handed
        // back unchanged.
        map.put("friendUserId", friendUserId);
        map.putAll(new MDUserIdRequestMap());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<SingleChatResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(SingleChatResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    //群聊用户信息
    public void selectTalkGroupUser(String groupTalkId, final MDBaseResponseCallBack<SelectTalkGroupUserResponse> callBack) {
        String url = "https://api.travelnotes.example/app/selecttalkgroupuser";
        map.clear();
        // Sends groupTalkId together with the user id. selectTalkGroupInfo below builds exactly
        // the same body and differs only in its URL and response type.
        map.put("groupTalkId", groupTalkId);
        map.putAll(new MDUserIdRequestMap());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<SelectTalkGroupUserResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(SelectTalkGroupUserResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    //群聊信息
    public void selectTalkGroupInfo(String groupTalkId, final MDBaseResponseCallBack<SelectTalkGroupInfoResponse> callBack) {
        String url = "https://api.travelnotes.example/app/selecttalkgroupinfo";
        map.clear();
        // Same body as selectTalkGroupUser: groupTalkId plus the user id.
        map.put("groupTalkId", groupTalkId);
        map.putAll(new MDUserIdRequestMap());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<SelectTalkGroupInfoResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(SelectTalkGroupInfoResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    //群聊转换
    public void getGroupTalkIdByHuanXinGroupId(String huanXinGroupId,
                                               final MDBaseResponseCallBack<GetGroupTalkIdByHuanXinGroupIdResponse> callBack) {
        String url = "https://api.travelnotes.example/app/getGroupTalkIdByHuanXinGroupId";
        map.clear();
        // This is the only group lookup keyed by huanXinGroupId. The other group calls in this
        // class all take a groupTalkId.
        map.put("huanXinGroupId", huanXinGroupId);
        map.putAll(new MDUserIdRequestMap());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetGroupTalkIdByHuanXinGroupIdResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetGroupTalkIdByHuanXinGroupIdResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    //删除群聊
    public void deleteGroupTalk(String groupTalkId,
                                final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = "https://api.travelnotes.example/app/deletegrouptalk";
        map.clear();
        map.putAll(new MDUserIdRequestMap());
        // groupTalkId is put after the user-id entries here, so it overrides any same-named key
        // they carry. Calls that use the opposite order give the same body unless keys collide.
        map.put("groupTalkId", groupTalkId);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    //删除群聊用户
    public void deleteGroupTalkUser(String deleteUserIdStr,
                                    String groupTalkId,
                                    final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = "https://api.travelnotes.example/app/deletegrouptalkuser";
        map.clear();
        // The parameter is deleteUserIdStr, but the key sent is deleteUserIdsStr. Only the key
        // string reaches the request.
        map.put("deleteUserIdsStr", deleteUserIdStr);
        map.put("groupTalkId", groupTalkId);
        map.putAll(new MDUserIdRequestMap());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    //群聊退出
    public void quitGroupTalk(String groupTalkId,
                              final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = "https://api.travelnotes.example/app/quitgrouptalk";
        map.clear();
        // Sends only the user-id entries and groupTalkId, with no list of users, unlike
        // deleteGroupTalkUser.
        map.putAll(new MDUserIdRequestMap());
        map.put("groupTalkId", groupTalkId);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    //添加朋友收藏
    public void userFavorite(String favoriteUserId,
                             final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = "https://api.travelnotes.example/app/userFavorite";
        map.clear();
        // userFavorite and delFavoriteUser build the same body shape and differ only in URL, so
        // the endpoint alone decides whether a favorite is added or removed.
        map.putAll(new MDUserIdRequestMap());
        map.put("favoriteUserId", favoriteUserId);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    //删除朋友收藏
    public void delFavoriteUser(String favoriteUserId,
                                final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = "https://api.travelnotes.example/app/delFavoriteUser";
        map.clear();
        map.putAll(new MDUserIdRequestMap());
        // favoriteUserId is put after the user-id entries, so it overrides any same-named key.
        map.put("favoriteUserId", favoriteUserId);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    //请求添加朋友
    public void addFriend(String friendUserId,
                          String verifyApply,
                          final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = "https://api.travelnotes.example/app/addFriend";
        map.clear();
        map.put("friendUserId", friendUserId);
        // verifyApply is sent next to friendUserId as a plain string, with nothing checked here.
        map.put("verifyApply", verifyApply);
        map.putAll(new MDUserIdRequestMap());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    //确认添加朋友
    public void confirmFriend(String friendUserId,
                              final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = "https://api.travelnotes.example/app/confirmFriend";
        map.clear();
        map.putAll(new MDUserIdRequestMap());
        // Confirm and reject name the other user with different keys: friendUserId here, and
        // applyUserId in rejectFriend below.
        map.put("friendUserId", friendUserId);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    //拒绝添加朋友
    public void rejectFriend(String applyUserId,
                             final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = "https://api.travelnotes.example/app/rejectFriend";
        map.clear();
        // The key here is applyUserId, not friendUserId. Swapping it for the confirm key would
        // change the body this endpoint receives.
        map.put("applyUserId", applyUserId);
        map.putAll(new MDUserIdRequestMap());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    //删除朋友
    public void deleteFriend(String friendUserId,
                             final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = "https://api.travelnotes.example/app/deleteFriend";
        map.clear();
        // Same body shape as confirmFriend (friendUserId plus the user id), sent to a different
        // URL.
        map.put("friendUserId", friendUserId);
        map.putAll(new MDUserIdRequestMap());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    //清空系统消息列表
    public void emptySystemRedMessage(final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = "https://api.travelnotes.example/app/emptySystemRedMessage";
        // Like getTrackPoint, this posts a fresh MDUserIdRequestMap and leaves the shared map
        // alone. No message id is sent, unlike deleteRedMessage, which names a single rmId.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }
        }, new MDUserIdRequestMap());
    }

    //删除消息
    public void deleteRedMessage(String rmId,
                                 final MDBaseResponseCallBack<BaseResponse> callBack) {
        String url = "https://api.travelnotes.example/app/deleteRedMessage";
        map.clear();
        map.putAll(new MDUserIdRequestMap());
        // rmId is put after the user-id entries, so it overrides any same-named key they carry.
        map.put("rmId", rmId);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    //获取用户信息
    public void getUserInfoById(String beUserId,
                                final MDBaseResponseCallBack<GetUserInfoByIdResponse> callBack) {
        String url = "https://api.travelnotes.example/app/getUserInfoById";
        map.clear();
        map.putAll(new MDUserIdRequestMap());
        // beUserId identifies the user being looked up. The caller's own id comes from the
        // MDUserIdRequestMap merged just before it.
        map.put("beUserId", beUserId);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetUserInfoByIdResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetUserInfoByIdResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    //访客信息列表
    private void getUserLogs(final MDBaseResponseCallBack<GetUserLogsResponse> callBack) {
        // Reads map_list directly, so the page it sends is the one last set by getUserLogsFirst or
        // getUserLogsNext. Because this method is private, those two are its only callers.
        String url = "https://api.travelnotes.example/app/getUserLogs";
        map.clear();
        map.putAll(new MDUserIdRequestMap());
        // The visitor-log page state comes from map_list and not from listMaps, but it is merged
        // last in the same way as the other paged lists.
        map.putAll(map_list);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetUserLogsResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(GetUserLogsResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    public void getUserLogsFirst(final MDBaseResponseCallBack<GetUserLogsResponse> callBack) {
        // map_list already exists from the constructor, so unlike the lists backed by listMap it
        // never starts as a newly created map. Resetting it restarts the visitor log.
        map_list.resetToFirstPage();
        getUserLogs(callBack);
    }

    public void getUserLogsNext(final MDBaseResponseCallBack<GetUserLogsResponse> callBack) {
        // Advances map_list, then reposts. Two Next calls after a First call send two more
        // requests, each one page further on.
        map_list.nextPage();
        getUserLogs(callBack);
    }

    //朋友聊天设置
    public void friendsChatSettings(String beUserId,
                                    final MDBaseResponseCallBack<FriendsChatSettingsResponse> callBack) {
        String url = "https://api.travelnotes.example/app/friendsChatSettings";
        map.clear();
        map.putAll(new MDUserIdRequestMap());
        // Same body shape as getUserInfoById (the user id plus beUserId), but a different endpoint
        // and a FriendsChatSettingsResponse result.
        map.put("beUserId", beUserId);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<FriendsChatSettingsResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(FriendsChatSettingsResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    /**
     * 分享功能
     *
     * @param type 分享的内容的类型
     */
    public void getShareData(String beSharedId, String type, final MDBaseResponseCallBack<ShareResponse> callBack) {
        String url = "https://api.travelnotes.example/app/share";
        map.clear();
        map.putAll(new MDUserIdRequestMap());
        // beSharedId and type are put after the user-id entries. type is passed through untouched,
        // and the values it may take are not checked here.
        map.put("beSharedId", beSharedId);
        map.put("type", type);
        // As everywhere in this class, the callback forwards the ShareResponse or the exception
        // without looking at either.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ShareResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(ShareResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }
}

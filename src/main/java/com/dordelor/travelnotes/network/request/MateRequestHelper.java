/*
 * Sends the travel-mate requests: a paged search, the user's paged list of published entries, the
 * paged list of entries the user joined, details, join, publish, delete, quit and member status
 * updates. Paged calls come in pairs: the First variant resets a list map to its first page, the
 * Next variant advances it, and both hand off to one private method. That method merges the
 * caller's fields, the user id fields and that list map's paging fields into mMap_base. Each
 * request is posted asynchronously through OkHttpClientManager.postAsyn, and its typed result or
 * exception goes straight to the caller's callback.
 */
package com.dordelor.travelnotes.network.request;

import android.util.Log;

import com.dordelor.travelnotes.network.response.mate.MateDetailsResponse;
import com.dordelor.travelnotes.network.response.mate.MyJoinMateList;
import com.dordelor.travelnotes.network.response.mate.SearchMate;
import com.dordelor.travelnotes.network.response.publish.PublishMateListResponse;
import com.dordelor.travelnotes.network.response.publish.UserPublishMateListResponse;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.okhttp.OkHttpClientManager;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;
import com.dordelor.travelnotes.okhttp.request.MDCacheRequest;
import com.dordelor.travelnotes.okhttp.requestMap.MDBasicRequestMap;
import com.dordelor.travelnotes.okhttp.requestMap.MDListRequestMap;
import com.dordelor.travelnotes.okhttp.requestMap.MDTokenRequestMap;
import com.dordelor.travelnotes.okhttp.requestMap.MDUserIdRequestMap;

import java.util.Map;

/**
 * Singleton for the mate requests. Every call shares one mMap_base for its form fields. Each of
 * the three paged lists keeps its current paging position in its own list map.
 */
public class MateRequestHelper extends MDCacheRequest {
	private static MateRequestHelper instance;
	private MDTokenRequestMap mMap_token;
	private MDBasicRequestMap mMap_base;
	private MDListRequestMap mMap_list;
	private MDListRequestMap mMap_publishList;
	private MDListRequestMap mMap_joinList;

	private MateRequestHelper() {
		mMap_token = new MDTokenRequestMap();
		mMap_base = new MDBasicRequestMap();
		mMap_list = new MDListRequestMap();
		mMap_publishList = new MDListRequestMap();
		mMap_joinList = new MDListRequestMap();
	}

	/**
	 * Lazily builds the one instance; the recheck under the class lock keeps a caller that waited
	 * on the lock from making a second one.
	 */
	public static MateRequestHelper getInstance() {
		if (instance == null) {
			synchronized (MateRequestHelper.class) {
				if (instance == null) {
					instance = new MateRequestHelper();
				}
			}
		}

		return instance;
	}

	/**
	 * 搜索结伴
     */
	public void searchMateFirst(final Map<String, String> map, final MDBaseResponseCallBack<SearchMate> callBack) {
		// The search paging state lives in mMap_list; the published list and the joined list keep
		// their own. Call a First method before a new search, because a Next call continues
		// from whatever page the last search reached.
		mMap_list.resetToFirstPage();

		searchMate(map, callBack);
	}

	/**
	 * Advances mMap_list and sends the request again with whatever fields map holds now; the page
	 * fields come from the stored search position, not from map.
	 */
	public void searchMateNext(final Map<String, String> map, final MDBaseResponseCallBack<SearchMate> callBack) {
		mMap_list.nextPage();

		searchMate(map, callBack);
	}

	private void searchMate(final Map<String, String> map, final MDBaseResponseCallBack<SearchMate> callBack) {
		String url = "https://api.roadjournal.example/app/getJiebanConditionQuery";
		mMap_base.clear();
		mMap_base.putAll(new MDUserIdRequestMap());
		// A null map is allowed here: the search then sends only the user id fields and the page
		// fields.
		if(map!=null){
			mMap_base.putAll(map);
		}
		// Page fields go in last, so they are written after any paging keys the caller's map may
		// hold.
		mMap_base.putAll(mMap_list);

		// Forwards the SearchMate reply or the exception to callBack unchanged.
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<SearchMate>() {

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(SearchMate response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
	}

	//用户发布的结伴列表
	public void userMateListFirst(final Map<String, String> map, final MDBaseResponseCallBack<UserPublishMateListResponse> callBack) {
		Log.d("MateRequest","Helper");
		// Moves only the published-list page back to the start; the search and joined-list
		// positions are untouched.
		mMap_publishList.resetToFirstPage();

		userMateList(map, callBack);
	}

	public void userMateListNext(final Map<String, String> map, final MDBaseResponseCallBack<UserPublishMateListResponse> callBack) {
		mMap_publishList.nextPage();

		userMateList(map, callBack);
	}

	private void userMateList(final Map<String, String> map, final MDBaseResponseCallBack<UserPublishMateListResponse> callBack) {
		Log.d("MateRequest","HelperDetails");
		String url = "https://api.roadjournal.example/app/getUserJiebanList";
		mMap_base.clear();
		// The order is reversed from searchMate: the caller's map goes in first, then the user id
		// fields and the page fields, so those two are written after any same-named caller keys.
		mMap_base.putAll(map);
		mMap_base.putAll(new MDUserIdRequestMap());
		mMap_base.putAll(mMap_publishList);

		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<UserPublishMateListResponse>() {

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(UserPublishMateListResponse response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
	}

	/**
	 * 获取结伴详细信息
     */
	public void mateDetails(Map<String, String> map,final MDBaseResponseCallBack<MateDetailsResponse> callBack) {
		// Caller's fields first, then the user id fields; no paging fields are added.
		String url = "https://api.roadjournal.example/app/selectJiebanDetail";

		mMap_base.clear();
		mMap_base.putAll(map);
		mMap_base.putAll(new MDUserIdRequestMap());

		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<MateDetailsResponse>() {
			@Override
			public void onError(Exception e) {
				callBack.onError(e);
			}

			@Override
			public void onResponse(MateDetailsResponse response) {
				callBack.onResponse(response);
			}
		}, mMap_base);
	}

	/**
	 * 加入结伴
     */
	public void joinMate(int jiebanId,final MDBaseResponseCallBack<BaseResponse> callBack) {
		String url = "https://api.roadjournal.example/app/insertJiebanPeople";

		mMap_base.clear();
		// jiebanId is turned into text with "" + jiebanId, so 42 is sent as "42", next to the user
		// id fields.
		mMap_base.put("jiebanId",""+jiebanId);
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
	 * 发布结伴
     */
	public void publishMate(Map<String, String> map,final MDBaseResponseCallBack<PublishMateListResponse> callBack) {
		// Same body layout as mateDetails, but the reply is parsed as PublishMateListResponse
		// rather than BaseResponse.
		String url = "https://api.roadjournal.example/app/insertJieban";

		mMap_base.clear();
		mMap_base.putAll(map);
		mMap_base.putAll(new MDUserIdRequestMap());

		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<PublishMateListResponse>() {
			@Override
			public void onError(Exception e) {
				callBack.onError(e);
			}

			@Override
			public void onResponse(PublishMateListResponse response) {
				callBack.onResponse(response);
			}
		}, mMap_base);
	}

	/**
	 * 用户删除结伴
     */
	public void delMate(int jiebanId,final MDBaseResponseCallBack<BaseResponse> callBack) {
		// Same body as joinMate, a jiebanId string plus the user id fields, sent to the delete
		// URL.
		String url = "https://api.roadjournal.example/app/deleteJieban";

		mMap_base.clear();
		mMap_base.put("jiebanId",""+jiebanId);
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
	 * 退出结伴
	 */
	public void quitMate(int jiebanId, final MDBaseResponseCallBack<BaseResponse> callBack) {
		// Same body as joinMate and delMate, sent to the quit URL.
		String url = "https://api.roadjournal.example/app/quitJieban";

		mMap_base.clear();
		mMap_base.put("jiebanId", "" + jiebanId);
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
	 * 获取我参加的结伴列表
     */
	public void myJoinMateListFirstPage(final MDBaseResponseCallBack<MyJoinMateList> callBack) {
		mMap_joinList.resetToFirstPage();

		myJoinMateList(callBack);
	}

	/**
	 * Advances mMap_joinList; because this list map is separate from mMap_list and
	 * mMap_publishList, paging through a search does not move this list's position.
	 */
	public void myJoinMateListNextPage(final MDBaseResponseCallBack<MyJoinMateList> callBack) {
		mMap_joinList.nextPage();

		myJoinMateList(callBack);
	}

	private void myJoinMateList(final MDBaseResponseCallBack<MyJoinMateList> callBack) {
		String url = "https://api.roadjournal.example/app/getMyJoinJiebanList";
		// No caller map is taken here. The request is only the user id fields plus the current
		// page from mMap_joinList.
		mMap_base.clear();
		mMap_base.putAll(new MDUserIdRequestMap());
		mMap_base.putAll(mMap_joinList);

		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<MyJoinMateList>() {

			@Override
			public void onError(Exception e) {
				callBack.onError(e);
			}

			@Override
			public void onResponse(MyJoinMateList response) {
				callBack.onResponse(response);
			}
		}, mMap_base);
	}

	/**
	 * 更新结伴成员状态
     */
	public void updateJiebanpeopleStatus(Map<String, String> map,final MDBaseResponseCallBack<BaseResponse> callBack) {
		// Same layout as publishMate: caller's fields, then user id fields, with a plain
		// BaseResponse back.
		String url = "https://api.roadjournal.example/app/updateJiebanpeopleStatus";

		mMap_base.clear();
		mMap_base.putAll(map);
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

/*
 * Builds and sends the app's publishing requests: journals and their items, GPS and passing-point
 * uploads, footprints, user dynamics, upload tokens for their images, and the user's cars. Every
 * method except getCarsData clears the one shared mMap_base and fills it with the request's own
 * parameters, if any, plus the entries of a new MDUserIdRequestMap. It then passes the map to
 * OkHttpClientManager.postAsyn with an anonymous ResultCallback, which forwards onError and
 * onResponse untouched to the caller's MDBaseResponseCallBack. All callers share one instance and
 * refill the same map, so it holds only the parameters of the most recently built request, and
 * nothing here enforces an order between the journal calls.
 */
package com.dordelor.travelnotes.network.request;

import com.dordelor.travelnotes.model.CarsResponse;
import com.dordelor.travelnotes.model.UserCar;
import com.dordelor.travelnotes.network.response.publish.IsTwoTourResponse;
import com.dordelor.travelnotes.network.response.publish.MyCarsResponse;
import com.dordelor.travelnotes.network.response.publish.PublishDynamic;
import com.dordelor.travelnotes.network.response.publish.PublishTour;
import com.dordelor.travelnotes.network.response.publish.PublishTourItem;
import com.dordelor.travelnotes.network.response.publish.PublishTourItemImgs;
import com.dordelor.travelnotes.network.response.publish.PublishTrack;
import com.dordelor.travelnotes.network.response.publish.TourTitleImgTokenResponse;
import com.dordelor.travelnotes.network.response.publish.UploadDynamicPics;
import com.dordelor.travelnotes.network.response.publish.UploadTrackPic;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.okhttp.OkHttpClientManager;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;
import com.dordelor.travelnotes.okhttp.request.MDCacheRequest;
import com.dordelor.travelnotes.okhttp.requestMap.MDBasicRequestMap;
import com.dordelor.travelnotes.okhttp.requestMap.MDListRequestMap;
import com.dordelor.travelnotes.okhttp.requestMap.MDUserIdRequestMap;

import java.util.Map;

/**
 * Callers obtain the single object through getInstance and reuse it for every publishing call, so
 * the parameter maps below are shared by all of those calls.
 */
public class PublishRequestHelper extends MDCacheRequest {

    // 基本参数Map
    private MDBasicRequestMap mMap_base = new MDBasicRequestMap();
    // 列表页基本参数Map
    private MDListRequestMap mMap_list = new MDListRequestMap();

    // 单例
    private static PublishRequestHelper instance = null;
    /**
     * Private, so getInstance is the only way to get an object, and every caller ends up on the
     * same mMap_base.
     */
    private PublishRequestHelper() {
    }
    /**
     * Creates the singleton lazily on first use and returns the same object on every later call.
     */
    public static PublishRequestHelper getInstance() {
        // This unsynchronized check skips the lock entirely once the instance exists.
        if (instance == null) {
            synchronized (PublishRequestHelper.class) {
                // Checked again inside the lock so that two threads that both saw null in the
                // outer check do not each create an instance.
                if (instance == null) {
                    instance = new PublishRequestHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 获取封面图片token
     * @param map
     * @param callBack
     */
    public void getUploadTitleImg(final Map<String,String> map, final MDBaseResponseCallBack<TourTitleImgTokenResponse> callBack){
        // Requests an upload token for a journal cover image, returned as
        // TourTitleImgTokenResponse.
        String url = "https://api.journalapp.example/app/getJornalTitleImageToken";
        // Clearing first stops keys left on the shared map by the previous request from being sent
        // with this one.
        mMap_base.clear();
        // User-id entries go in before the caller's map here, so with ordinary Map put semantics a
        // key the caller also supplies replaces the user-id value; most other methods merge in the
        // opposite order.
        mMap_base.putAll(new MDUserIdRequestMap());
        mMap_base.putAll(map);
        // mMap_base is passed as the request parameters; the anonymous callback only relays
        // results and does no parsing of its own.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<TourTitleImgTokenResponse>() {
            @Override
            public void onError(Exception e) {
                // Errors reach the caller unchanged, with no retry or wrapping in this class.
                callBack.onError(e);
            }

            @Override
            public void onResponse(TourTitleImgTokenResponse response) {
                // The response object is relayed exactly as OkHttpClientManager delivers it; no
                // status check happens here.
                callBack.onResponse(response);
            }
        },mMap_base);
    }

    /**
     * 添加GPS轨迹信息
     * @param map
     * @param callBack
     */
    public void insertTourPoint(final Map<String,String> map, final MDBaseResponseCallBack<BaseResponse> callBack){
        // Posts GPS track points for a journal; all point data comes from the caller's map.
        String url = "https://api.journalapp.example/app/insertJournalPoints";
        mMap_base.clear();
        // Caller map first and user-id entries second, so on a shared key the user-id value is the
        // one sent.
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
        },mMap_base);
    }

    /**
     * 发布游记首次提交
     * @param map
     * @param callBack
     */
    public void publishTour(final Map<String,String> map, final MDBaseResponseCallBack<PublishTour> callBack) {
        // Creates the journal record from the caller's parameters; the PublishTour response goes
        // back to the caller unchanged.
        String url = "https://api.journalapp.example/app/insertJournal";
        mMap_base.clear();
        mMap_base.putAll(map);
        mMap_base.putAll(new MDUserIdRequestMap());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<PublishTour>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(PublishTour response) {
                callBack.onResponse(response);
            }
        }, mMap_base);
    }

    /**
     * 获取游记内容图片token
     * @param map
     * @param callBack
     */
    public void publishTourContentImg(Map<String,String> map, final MDBaseResponseCallBack<PublishTourItemImgs> callBack){
        // Requests the upload token for journal item images; the merge order matches publishTour.
        String url="https://api.journalapp.example/app/getTiaoMuUpToken";
        mMap_base.clear();
        mMap_base.putAll(map);
        mMap_base.putAll(new MDUserIdRequestMap());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<PublishTourItemImgs>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(PublishTourItemImgs response) {
                callBack.onResponse(response);
            }
        },mMap_base);
    }

    /**
     * 提交一条游记内容
     * @param map
     * @param callBack
     */
    public void publishTourContent(Map<String,String> map, final MDBaseResponseCallBack<PublishTourItem> callBack){
        // Each call submits a single item, built only from the caller's map, because the shared
        // map is rebuilt from scratch every time.
        String url="https://api.journalapp.example/app/insertJournalitem";
        mMap_base.clear();
        mMap_base.putAll(map);
        mMap_base.putAll(new MDUserIdRequestMap());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<PublishTourItem>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(PublishTourItem response) {
                callBack.onResponse(response);
            }
        },mMap_base);
    }

    /**
     * 游记提交结束
     * @param map
     * @param callBack
     */
    public void publishTourComplete(Map<String,String> map, final MDBaseResponseCallBack<BaseResponse> callBack){
        // Marks the journal as finished; only a plain BaseResponse comes back.
        String url="https://api.journalapp.example/app/finishJournal";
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
        },mMap_base);
    }

    /**
     * Unlike the map-based methods, the parameters come from the UserCar object, under the keys
     * car and carId.
     */
    public void addCar(UserCar car, final MDBaseResponseCallBack<BaseResponse> callBack){
        String url="https://api.journalapp.example/app/addCar";
        mMap_base.clear();
        // car must be non-null, since its getters run before anything is sent and a null would
        // throw here.
        mMap_base.put("car", car.getCar());
        mMap_base.put("carId", car.getCarId());
        // User-id entries are added last, so they would replace a car or carId entry of the same
        // name.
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
        },mMap_base);
    }

    /**
     * 传经路轨迹信息
     * @param map
     * @param callBack
     */
    public void uploadPassingPoint(Map<String, String> map, final MDBaseResponseCallBack<BaseResponse> callBack){
        // Uploads passing-point track data; caller map first, user-id entries second.
        String url="https://api.journalapp.example/app/insertJiebanPoints";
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
        },mMap_base);
    }

    /**
     * 发布动态
     * @param map
     * @param callBack
     */
    public void publishDynamic(Map<String,String> map, final MDBaseResponseCallBack<PublishDynamic> callBack){
        // Publishes a dynamic; like getUploadTitleImg it merges the user-id entries first, so
        // caller keys of the same name take precedence.
        String url = "https://api.journalapp.example/app/insertUserDynamic";
        mMap_base.clear();
        mMap_base.putAll(new MDUserIdRequestMap());
        mMap_base.putAll(map);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<PublishDynamic>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(PublishDynamic response) {
                callBack.onResponse(response);
            }
        },mMap_base);
    }

    /**
     * 上传动态图片
     * @param map
     * @param callBack
     */
    public void uploadDynamicPics(final Map<String,String> map, final MDBaseResponseCallBack<UploadDynamicPics> callBack){
        // Requests image upload tokens for a dynamic, returned as UploadDynamicPics.
        String url = "https://api.journalapp.example/app/getUserDynamicImageToken";
        mMap_base.clear();
        mMap_base.putAll(map);
        mMap_base.putAll(new MDUserIdRequestMap());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<UploadDynamicPics>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(UploadDynamicPics response) {
                callBack.onResponse(response);
            }
        },mMap_base);
    }

    /**
     * 上传足迹封面图片
     * @param map
     * @param callBack
     */
    public void uploadTrackPic(final Map<String,String> map, final MDBaseResponseCallBack<UploadTrackPic> callBack){
        // Same pattern for a footprint cover image token, returned as UploadTrackPic.
        String url = "https://api.journalapp.example/app/getFootprintImageToken";
        mMap_base.clear();
        mMap_base.putAll(map);
        mMap_base.putAll(new MDUserIdRequestMap());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<UploadTrackPic>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(UploadTrackPic response) {
                callBack.onResponse(response);
            }
        },mMap_base);
    }

    /**
     * 发布足迹
     * @param map
     * @param callBack
     */
    public void publishTrack(final Map<String,String> map, final MDBaseResponseCallBack<PublishTrack> callBack){
        // Publishes a footprint from the caller's map and relays the PublishTrack response.
        String url = "https://api.journalapp.example/app/addFootprint";
        mMap_base.clear();
        mMap_base.putAll(map);
        mMap_base.putAll(new MDUserIdRequestMap());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<PublishTrack>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(PublishTrack response) {
                callBack.onResponse(response);
            }
        },mMap_base);
    }

    public void getCarsData(final MDBaseResponseCallBack<CarsResponse> callBack){
        // This is a plain GET to a different host, carrying no parameters and no user-id entries.
        String url = "http://api.chooseauto.com.cn/getcar.aspx";
        // getAsyn takes only the URL and callback, so mMap_base is left holding whatever the
        // previous request put there.
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<CarsResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(CarsResponse response) {
                callBack.onResponse(response);
            }
        });
    }

    /**
     * 我的车辆列表
     * @param callBack
     */
    public void getMyCar(final MDBaseResponseCallBack<MyCarsResponse> callBack){
        // Lists the current user's cars; the user-id entries are the only parameters.
        String url = "https://api.journalapp.example/app/myCars";
        mMap_base.clear();
        mMap_base.putAll(new MDUserIdRequestMap());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<MyCarsResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(MyCarsResponse response) {
                callBack.onResponse(response);
            }
        },mMap_base);
    }

    /**
     * Deletes one of the user's cars, identified by userCarId.
     */
    public void delCar(int userCarId, final MDBaseResponseCallBack<BaseResponse> callBack){
        String url = "https://api.journalapp.example/app/deleteCar";
        mMap_base.clear();
        mMap_base.putAll(new MDUserIdRequestMap());
        // Appending an empty string turns the int into its decimal text, so userCarId 42 is sent
        // as "42". Because this put comes after the user-id merge, it wins on a shared key.
        mMap_base.put("userCarId", userCarId+"");
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }
        },mMap_base);
    }

    /**
     * Sets the default car; it sends the same parameters as delCar, and only the endpoint differs.
     */
    public void defaultCar(int userCarId, final MDBaseResponseCallBack<BaseResponse> callBack){
        String url = "https://api.journalapp.example/app/setDefaultCar";
        mMap_base.clear();
        mMap_base.putAll(new MDUserIdRequestMap());
        mMap_base.put("userCarId", userCarId+"");
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }
        },mMap_base);
    }

    /**
     * Posts only the user-id entries to canInsertJournal and relays the IsTwoTourResponse
     * unchanged.
     */
    public void isTwoTour(final MDBaseResponseCallBack<IsTwoTourResponse> callBack){
        String url = "https://api.journalapp.example/app/canInsertJournal";
        mMap_base.clear();
        mMap_base.putAll(new MDUserIdRequestMap());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<IsTwoTourResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(IsTwoTourResponse response) {
                callBack.onResponse(response);
            }
        },mMap_base);
    }
}

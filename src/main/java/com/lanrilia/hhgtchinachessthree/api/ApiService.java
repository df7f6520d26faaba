/*
 * Declares the app server endpoints as a Retrofit interface, which Api.getDefault turns into a
 * working service. Each method returns an RxJava Observable that sends its GET only when
 * subscribed. It puts the caller's cacheControl into the Cache-Control header (Api.getCacheControl
 * supplies "no-cache") and encodes every map entry as a query parameter. Gson parses each reply
 * into one of three envelopes: BaseWordListBean when data is a list, BaseDataListBean when it is
 * one object, and BaseDataStringBean when it is text.
 */
package com.lanrilia.hhgtchinachessthree.api;

import com.lanrilia.hhgtchinachessthree.bean.BaseDataListBean;
import com.lanrilia.hhgtchinachessthree.bean.BaseDataStringBean;
import com.lanrilia.hhgtchinachessthree.bean.BaseWordListBean;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * The app's server endpoints: every one is GET api/&lt;name&gt; with the params as query.
 */
public interface ApiService {

    /**
     * Retrofit fails the request with IllegalArgumentException if the map holds a null key or
     * value, so callers must supply only non-null entries; a null cacheControl just leaves the
     * header out.
     */
    @GET("api/getOfficeHomeList")
    Observable<BaseWordListBean> getOfficeHomeList(@Header("Cache-Control") String cacheControl, @QueryMap Map<String, Object> map);

    @GET("api/getOfficeMoreList")
    Observable<BaseWordListBean> getOfficeMoreList(@Header("Cache-Control") String cacheControl, @QueryMap Map<String, Object> map);

    @GET("api/getOfficeDetailsList")
    Observable<BaseWordListBean> getOfficeDetailsList(@Header("Cache-Control") String cacheControl, @QueryMap Map<String, Object> map);

    @GET("api/getImageList")
    Observable<BaseWordListBean> getImageList(@Header("Cache-Control") String cacheControl, @QueryMap Map<String, Object> map);

    @GET("api/getPhotoTextList")
    Observable<BaseWordListBean> getPhotoTextList(@Header("Cache-Control") String cacheControl, @QueryMap Map<String, Object> map);

    /**
     * From here, the BaseDataListBean endpoints answer with one DataBean, while list-shaped
     * replies (getAllRank, putApplicationInfo, vipJurisdiction, payMeals) use BaseWordListBean.
     */
    @GET("api/getActiveInfo")
    Observable<BaseDataListBean> getActiveInfo(@Header("Cache-Control") String cacheControl, @QueryMap Map<String, Object> map);

    @GET("api/getThisRank")
    Observable<BaseDataListBean> getThisRank(@Header("Cache-Control") String cacheControl, @QueryMap Map<String, Object> map);

    @GET("api/getAllRank")
    Observable<BaseWordListBean> getAllRank(@Header("Cache-Control") String cacheControl, @QueryMap Map<String, Object> map);

    /**
     * ChessSplashActivity.finishGame builds a map with appCode, app_sso_token and score "1" for
     * its presenter's getUpRank.
     */
    @GET("api/getUpRank")
    Observable<BaseDataListBean> getUpRank(@Header("Cache-Control") String cacheControl, @QueryMap Map<String, Object> map);

    @GET("api/getCommonUpdateInfo")
    Observable<BaseDataListBean> getCommonUpdateInfo(@Header("Cache-Control") String cacheControl, @QueryMap Map<String, Object> map);

    @GET("api/getSplashAdvert")
    Observable<BaseDataListBean> getSplashAdvert(@Header("Cache-Control") String cacheControl, @QueryMap Map<String, Object> map);

    @GET("api/getAppUpdateInfo")
    Observable<BaseDataListBean> getAppUpdateInfo(@Header("Cache-Control") String cacheControl, @QueryMap Map<String, Object> map);

    /**
     * Despite its name, this is a GET like the others, so its data also travels in the query
     * string.
     */
    @GET("api/putApplicationInfo")
    Observable<BaseWordListBean> putApplicationInfo(@Header("Cache-Control") String cacheControl, @QueryMap Map<String, Object> map);

    @GET("api/getUserInformationInfo")
    Observable<BaseDataListBean> getUserInformationInfo(@Header("Cache-Control") String cacheControl, @QueryMap Map<String, Object> map);

    @GET("api/getPayStatusInfo")
    Observable<BaseDataListBean> getPayStatusInfo(@Header("Cache-Control") String cacheControl, @QueryMap Map<String, Object> map);

    @GET("api/login")
    Observable<BaseDataListBean> login(@Header("Cache-Control") String cacheControl, @QueryMap Map<String, Object> map);

    @GET("api/register")
    Observable<BaseDataListBean> register(@Header("Cache-Control") String cacheControl, @QueryMap Map<String, Object> map);

    /**
     * The only endpoint here whose reply data is text, so it alone uses BaseDataStringBean.
     */
    @GET("api/registerVerify")
    Observable<BaseDataStringBean> registerVerify(@Header("Cache-Control") String cacheControl, @QueryMap Map<String, Object> map);

    @GET("api/changePassword")
    Observable<BaseDataListBean> changePassword(@Header("Cache-Control") String cacheControl, @QueryMap Map<String, Object> map);

    @GET("api/loginOffMember")
    Observable<BaseDataListBean> loginOffMember(@Header("Cache-Control") String cacheControl, @QueryMap Map<String, Object> map);

    @GET("api/contact")
    Observable<BaseDataListBean> contact(@Header("Cache-Control") String cacheControl, @QueryMap Map<String, Object> map);

    @GET("api/question")
    Observable<BaseDataListBean> question(@Header("Cache-Control") String cacheControl, @QueryMap Map<String, Object> map);

    /**
     * vipJurisdiction and payMeals return lists, which arrive as the OfficeDataBean items of
     * BaseWordListBean.
     */
    @GET("api/vipJurisdiction")
    Observable<BaseWordListBean> vipJurisdiction(@Header("Cache-Control") String cacheControl, @QueryMap Map<String, Object> map);

    @GET("api/payMeals")
    Observable<BaseWordListBean> payMeals(@Header("Cache-Control") String cacheControl, @QueryMap Map<String, Object> map);

    @GET("api/payForAli")
    Observable<BaseDataListBean> payForAli(@Header("Cache-Control") String cacheControl, @QueryMap Map<String, Object> map);

    @GET("api/payForWx")
    Observable<BaseDataListBean> payForWx(@Header("Cache-Control") String cacheControl, @QueryMap Map<String, Object> map);
}

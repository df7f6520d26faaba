/*
 * Builds the requests used at splash time: common settings, splash advert, pay status and user
 * information. Each method sends the caller's parameters with Api.getCacheControl() through
 * Api.getDefault and returns the response bean unchanged after the shared io_main transformer.
 * Three of them use service instance 1, and getPayStatusInfo uses instance 3. All four return
 * BaseDataListBean.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.model;

import com.jaydenxiao.common.baserx.RxSchedulers;
import com.lanrilia.hhgtchinachessthree.api.Api;
import com.lanrilia.hhgtchinachessthree.bean.BaseDataListBean;
import com.lanrilia.hhgtchinachessthree.ui.main.contract.SplashContract;

import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class SplashModel implements SplashContract.Model {
    @Override
    public Observable<BaseDataListBean> getSettingCommonInfo(Map<String, Object> params) {
        // The method is named getSettingCommonInfo, but the endpoint it calls is
        // getCommonUpdateInfo.
        return Api.getDefault(1).getCommonUpdateInfo(Api.getCacheControl(), params)
                .map(new Func1<BaseDataListBean, BaseDataListBean>() {
                    @Override
                    public BaseDataListBean call(BaseDataListBean retSplashBean) {
                        return retSplashBean;
                    }
                }).compose(RxSchedulers.<BaseDataListBean>io_main());
    }

    @Override
    public Observable<BaseDataListBean> getSplashAdvertInfo(Map<String, Object> params) {
        // Calls the getSplashAdvert endpoint and passes the response on untouched.
        return Api.getDefault(1).getSplashAdvert(Api.getCacheControl(), params)
                .map(new Func1<BaseDataListBean, BaseDataListBean>() {
                    @Override
                    public BaseDataListBean call(BaseDataListBean retSplashBean) {
                        return retSplashBean;
                    }
                }).compose(RxSchedulers.<BaseDataListBean>io_main());
    }

    @Override
    public Observable<BaseDataListBean> getPayStatusInfo(Map<String, Object> params) {
        // This is the only method here that uses service instance 3.
        return Api.getDefault(3).getPayStatusInfo(Api.getCacheControl(), params)
                .map(new Func1<BaseDataListBean, BaseDataListBean>() {
                    @Override
                    public BaseDataListBean call(BaseDataListBean entityObject) {
                        return entityObject;
                    }
                }).compose(RxSchedulers.<BaseDataListBean>io_main());
    }

    @Override
    public Observable<BaseDataListBean> getUserInformationInfo(Map<String, Object> params) {
        // Same pattern, calling the getUserInformationInfo endpoint on instance 1.
        return Api.getDefault(1).getUserInformationInfo(Api.getCacheControl(), params)
                .map(new Func1<BaseDataListBean, BaseDataListBean>() {
                    @Override
                    public BaseDataListBean call(BaseDataListBean entityObject) {
                        return entityObject;
                    }
                }).compose(RxSchedulers.<BaseDataListBean>io_main());
    }

}

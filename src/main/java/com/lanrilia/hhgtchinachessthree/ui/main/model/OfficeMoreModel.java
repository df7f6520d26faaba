/*
 * Builds the requests behind the "more" and details lists. Each method sends the caller's
 * parameter map and Api.getCacheControl() to service instance 1 from Api.getDefault, passes the
 * bean through unchanged and applies io_main.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.model;

import com.jaydenxiao.common.baserx.RxSchedulers;
import com.lanrilia.hhgtchinachessthree.api.Api;
import com.lanrilia.hhgtchinachessthree.bean.BaseWordListBean;
import com.lanrilia.hhgtchinachessthree.ui.main.contract.OfficeMoreContract;

import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class OfficeMoreModel implements OfficeMoreContract.Model {
    @Override
    public Observable<BaseWordListBean> getOfficeMoreList(Map<String, Object> params) {
        // Same endpoint as OfficeModel.getOfficeMoreList, so the two models return the same data
        // for the same parameters.
        return Api.getDefault(1).getOfficeMoreList(Api.getCacheControl(), params)
                .map(new Func1<BaseWordListBean, BaseWordListBean>() {
                    @Override
                    public BaseWordListBean call(BaseWordListBean entityObject) {
                        return entityObject;
                    }
                }).compose(RxSchedulers.<BaseWordListBean>io_main());
    }

    @Override
    public Observable<BaseWordListBean> getOfficeDetailsList(Map<String, Object> params) {
        // Calls getOfficeDetailsList. getOfficeMoreBottomList below calls this same endpoint, so
        // only the caller's parameters set them apart.
        return Api.getDefault(1).getOfficeDetailsList(Api.getCacheControl(), params)
                .map(new Func1<BaseWordListBean, BaseWordListBean>() {
                    @Override
                    public BaseWordListBean call(BaseWordListBean entityObject) {
                        return entityObject;
                    }
                }).compose(RxSchedulers.<BaseWordListBean>io_main());
    }

    @Override
    public Observable<BaseWordListBean> getOfficeMoreBottomList(Map<String, Object> params) {
        // Reuses the details endpoint rather than a separate bottom-list call.
        return Api.getDefault(1).getOfficeDetailsList(Api.getCacheControl(), params)
                .map(new Func1<BaseWordListBean, BaseWordListBean>() {
                    @Override
                    public BaseWordListBean call(BaseWordListBean entityObject) {
                        return entityObject;
                    }
                }).compose(RxSchedulers.<BaseWordListBean>io_main());
    }
}

/*
 * Builds the list requests for the office screens as Observables. Each method sends the caller's
 * parameter map with Api.getCacheControl() to service instance 1 from Api.getDefault. The response
 * bean passes through an identity map and then the shared io_main transformer. Every method
 * returns BaseWordListBean, so callers read results in the same shape.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.model;

import com.jaydenxiao.common.baserx.RxSchedulers;
import com.lanrilia.hhgtchinachessthree.api.Api;
import com.lanrilia.hhgtchinachessthree.bean.BaseWordListBean;
import com.lanrilia.hhgtchinachessthree.ui.main.contract.OfficeContract;

import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class OfficeModel implements OfficeContract.Model {
    @Override
    public Observable<BaseWordListBean> getOfficeList(Map<String, Object> params) {
        // Calls getOfficeHomeList. getOfficeListBottom below calls the same endpoint, so only the
        // parameters the caller supplies set the two results apart.
        return Api.getDefault(1).getOfficeHomeList(Api.getCacheControl(), params)
                .map(new Func1<BaseWordListBean, BaseWordListBean>() {
                    @Override
                    public BaseWordListBean call(BaseWordListBean entityObject) {
                        return entityObject;
                    }
                }).compose(RxSchedulers.<BaseWordListBean>io_main());
    }

    @Override
    public Observable<BaseWordListBean> getOfficeListBottom(Map<String, Object> params) {
        // Same endpoint as getOfficeList. The separate method gives the caller a distinct request
        // and result path for the lower list.
        return Api.getDefault(1).getOfficeHomeList(Api.getCacheControl(), params)
                .map(new Func1<BaseWordListBean, BaseWordListBean>() {
                    @Override
                    public BaseWordListBean call(BaseWordListBean entityObject) {
                        return entityObject;
                    }
                }).compose(RxSchedulers.<BaseWordListBean>io_main());
    }

    @Override
    public Observable<BaseWordListBean> getOfficeMoreList(Map<String, Object> params) {
        // Calls the getOfficeMoreList endpoint, which OfficeMoreModel.getOfficeMoreList also
        // calls.
        return Api.getDefault(1).getOfficeMoreList(Api.getCacheControl(), params)
                .map(new Func1<BaseWordListBean, BaseWordListBean>() {
                    @Override
                    public BaseWordListBean call(BaseWordListBean entityObject) {
                        return entityObject;
                    }
                }).compose(RxSchedulers.<BaseWordListBean>io_main());
    }

    @Override
    public Observable<BaseWordListBean> getImageList(Map<String, Object> params) {
        // Same pattern, calling the getImageList endpoint.
        return Api.getDefault(1).getImageList(Api.getCacheControl(), params)
                .map(new Func1<BaseWordListBean, BaseWordListBean>() {
                    @Override
                    public BaseWordListBean call(BaseWordListBean entityObject) {
                        return entityObject;
                    }
                }).compose(RxSchedulers.<BaseWordListBean>io_main());
    }

    @Override
    public Observable<BaseWordListBean> getPhotoTextList(Map<String, Object> params) {
        // Same pattern, calling the getPhotoTextList endpoint.
        return Api.getDefault(1).getPhotoTextList(Api.getCacheControl(), params)
                .map(new Func1<BaseWordListBean, BaseWordListBean>() {
                    @Override
                    public BaseWordListBean call(BaseWordListBean entityObject) {
                        return entityObject;
                    }
                }).compose(RxSchedulers.<BaseWordListBean>io_main());
    }
}

/*
 * Builds the ranking and activity requests. Each method passes the caller's parameter map, with
 * Api.getCacheControl(), to the matching call on service instance 1 from Api.getDefault. The
 * response is returned unchanged through an identity map and then given the shared
 * RxSchedulers.io_main transformer for threading. Callers get an Observable and handle results and
 * errors themselves.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.model;

import com.jaydenxiao.common.baserx.RxSchedulers;
import com.lanrilia.hhgtchinachessthree.api.Api;
import com.lanrilia.hhgtchinachessthree.bean.BaseDataListBean;
import com.lanrilia.hhgtchinachessthree.bean.BaseWordListBean;
import com.lanrilia.hhgtchinachessthree.ui.main.contract.GameContract;

import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class GameModel implements GameContract.Model {
    @Override
    public Observable<BaseDataListBean> getActiveInfo(Map<String, Object> params) {
        // The map function returns the bean it receives, so it only passes the response through
        // unchanged.
        return Api.getDefault(1).getActiveInfo(Api.getCacheControl(), params)
                .map(new Func1<BaseDataListBean, BaseDataListBean>() {
                    @Override
                    public BaseDataListBean call(BaseDataListBean retHomeBean) {
                        return retHomeBean;
                    }
                }).compose(RxSchedulers.<BaseDataListBean>io_main());
    }

    @Override
    public Observable<BaseDataListBean> getUpRank(Map<String, Object> params) {
        // Same pattern as getActiveInfo, calling the getUpRank endpoint.
        return Api.getDefault(1).getUpRank(Api.getCacheControl(), params)
                .map(new Func1<BaseDataListBean, BaseDataListBean>() {
                    @Override
                    public BaseDataListBean call(BaseDataListBean retHomeBean) {
                        return retHomeBean;
                    }
                }).compose(RxSchedulers.<BaseDataListBean>io_main());
    }

    @Override
    public Observable<BaseDataListBean> getThisRank(Map<String, Object> params) {
        // Same pattern as getActiveInfo, calling the getThisRank endpoint.
        return Api.getDefault(1).getThisRank(Api.getCacheControl(), params)
                .map(new Func1<BaseDataListBean, BaseDataListBean>() {
                    @Override
                    public BaseDataListBean call(BaseDataListBean retHomeBean) {
                        return retHomeBean;
                    }
                }).compose(RxSchedulers.<BaseDataListBean>io_main());
    }

    /**
     * Unlike the other three, this one returns BaseWordListBean. Callers need the word-list bean
     * type for this response.
     */
    @Override
    public Observable<BaseWordListBean> getAllRank(Map<String, Object> map) {
        return Api.getDefault(1).getAllRank(Api.getCacheControl(), map)
                .map(new Func1<BaseWordListBean, BaseWordListBean>() {
                    @Override
                    public BaseWordListBean call(BaseWordListBean retHomeBean) {
                        return retHomeBean;
                    }
                }).compose(RxSchedulers.<BaseWordListBean>io_main());
    }
}

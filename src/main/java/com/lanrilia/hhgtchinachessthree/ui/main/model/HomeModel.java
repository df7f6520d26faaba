/*
 * Builds the application-info upload and app-update requests. Both methods pass the caller's
 * parameters and Api.getCacheControl() to service instance 3 from Api.getDefault. The bean is
 * returned unchanged and the io_main transformer is applied.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.model;

import com.jaydenxiao.common.baserx.RxSchedulers;
import com.lanrilia.hhgtchinachessthree.api.Api;
import com.lanrilia.hhgtchinachessthree.bean.BaseDataListBean;
import com.lanrilia.hhgtchinachessthree.bean.BaseWordListBean;
import com.lanrilia.hhgtchinachessthree.ui.main.contract.HomeContract;

import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class HomeModel implements HomeContract.Model {

    @Override
    public Observable<BaseWordListBean> putApplicationInfo(Map<String, Object> params) {
        // The result is typed as BaseWordListBean, while getAppUpdateInfo below returns
        // BaseDataListBean.
        return Api.getDefault(3).putApplicationInfo(Api.getCacheControl(), params)
                .map(new Func1<BaseWordListBean, BaseWordListBean>() {
                    @Override
                    public BaseWordListBean call(BaseWordListBean entityObject) {
                        return entityObject;
                    }
                }).compose(RxSchedulers.<BaseWordListBean>io_main());
    }

    @Override
    public Observable<BaseDataListBean> getAppUpdateInfo(Map<String, Object> params) {
        // Uses the same service instance, 3, as putApplicationInfo above.
        return Api.getDefault(3).getAppUpdateInfo(Api.getCacheControl(), params)
                .map(new Func1<BaseDataListBean, BaseDataListBean>() {
                    @Override
                    public BaseDataListBean call(BaseDataListBean entityObject) {
                        return entityObject;
                    }
                }).compose(RxSchedulers.<BaseDataListBean>io_main());
    }

}

package com.lanrilia.hhgtchinachessthree.ui.main.presenter;

import com.lanrilia.hhgtchinachessthree.bean.BaseDataListBean;
import com.lanrilia.hhgtchinachessthree.bean.BaseWordListBean;
import com.lanrilia.hhgtchinachessthree.ui.main.contract.HomeContract;

import java.util.Map;

import rx.Subscriber;

/**
 * Sends each request through the model and hands the reply to the matching view callback; any
 * failure (network, bad JSON, or a callback that throws) goes to showErrorTip.
 */
public class HomePresenter extends HomeContract.Presenter {

    @Override
    public void putApplicationInfo(Map<String, Object> map) {
        mModel.putApplicationInfo(map).subscribe(new Subscriber<BaseWordListBean>() {
            @Override
            public void onNext(BaseWordListBean bean) {
                mView.returnApplicationInfo(bean);
            }

            @Override
            public void onError(Throwable e) {
                mView.showErrorTip(errorText(e));
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    public void getAppUpdateInfo(Map<String, Object> map) {
        mModel.getAppUpdateInfo(map).subscribe(new Subscriber<BaseDataListBean>() {
            @Override
            public void onNext(BaseDataListBean bean) {
                mView.returnAppUpdateInfo(bean);
            }

            @Override
            public void onError(Throwable e) {
                mView.showErrorTip(errorText(e));
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    private static String errorText(Throwable e) {
        return e.getMessage() != null ? e.getMessage() : "网络异常，请稍后再试";
    }
}

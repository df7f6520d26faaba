package com.lanrilia.hhgtchinachessthree.ui.main.presenter;

import com.lanrilia.hhgtchinachessthree.bean.BaseDataListBean;
import com.lanrilia.hhgtchinachessthree.ui.main.contract.SplashContract;

import java.util.Map;

import rx.Subscriber;

/**
 * Sends each request through the model and hands the reply to the matching view callback; any
 * failure (network, bad JSON, or a callback that throws) goes to showErrorTip.
 */
public class SplashPresenter extends SplashContract.Presenter {

    @Override
    public void getSettingCommonInfo(Map<String, Object> map) {
        mModel.getSettingCommonInfo(map).subscribe(new Subscriber<BaseDataListBean>() {
            @Override
            public void onNext(BaseDataListBean bean) {
                mView.returnCommonData(bean);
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
    public void getSplashAdvertInfo(Map<String, Object> map) {
        mModel.getSplashAdvertInfo(map).subscribe(new Subscriber<BaseDataListBean>() {
            @Override
            public void onNext(BaseDataListBean bean) {
                mView.returnSplashAdvertData(bean);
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
    public void getPayStatusInfo(Map<String, Object> map) {
        mModel.getPayStatusInfo(map).subscribe(new Subscriber<BaseDataListBean>() {
            @Override
            public void onNext(BaseDataListBean bean) {
                mView.returnPayStatusInfo(bean);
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
    public void getUserInformationInfo(Map<String, Object> map) {
        mModel.getUserInformationInfo(map).subscribe(new Subscriber<BaseDataListBean>() {
            @Override
            public void onNext(BaseDataListBean bean) {
                mView.returnUserInformationInfo(bean);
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

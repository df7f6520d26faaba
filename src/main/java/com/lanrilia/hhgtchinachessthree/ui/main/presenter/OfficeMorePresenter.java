package com.lanrilia.hhgtchinachessthree.ui.main.presenter;

import com.lanrilia.hhgtchinachessthree.bean.BaseWordListBean;
import com.lanrilia.hhgtchinachessthree.ui.main.contract.OfficeMoreContract;

import java.util.Map;

import rx.Subscriber;

/**
 * Sends each request through the model and hands the reply to the matching view callback; any
 * failure (network, bad JSON, or a callback that throws) goes to showErrorTip.
 */
public class OfficeMorePresenter extends OfficeMoreContract.Presenter {

    @Override
    public void getOfficeMoreList(Map<String, Object> map) {
        mModel.getOfficeMoreList(map).subscribe(new Subscriber<BaseWordListBean>() {
            @Override
            public void onNext(BaseWordListBean bean) {
                mView.returnOfficeMoreList(bean);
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
    public void getOfficeDetailsList(Map<String, Object> map) {
        mModel.getOfficeDetailsList(map).subscribe(new Subscriber<BaseWordListBean>() {
            @Override
            public void onNext(BaseWordListBean bean) {
                mView.returnOfficeDetailsList(bean);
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
    public void getOfficeMoreBottomList(Map<String, Object> map) {
        mModel.getOfficeMoreBottomList(map).subscribe(new Subscriber<BaseWordListBean>() {
            @Override
            public void onNext(BaseWordListBean bean) {
                mView.getOfficeMoreBottomList(bean);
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

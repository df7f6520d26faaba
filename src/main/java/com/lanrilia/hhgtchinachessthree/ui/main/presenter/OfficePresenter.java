package com.lanrilia.hhgtchinachessthree.ui.main.presenter;

import com.lanrilia.hhgtchinachessthree.bean.BaseWordListBean;
import com.lanrilia.hhgtchinachessthree.ui.main.contract.OfficeContract;

import java.util.Map;

import rx.Subscriber;

/**
 * Sends each request through the model and hands the reply to the matching view callback; any
 * failure (network, bad JSON, or a callback that throws) goes to showErrorTip.
 */
public class OfficePresenter extends OfficeContract.Presenter {

    @Override
    public void getOfficeList(Map<String, Object> map) {
        mModel.getOfficeList(map).subscribe(new Subscriber<BaseWordListBean>() {
            @Override
            public void onNext(BaseWordListBean bean) {
                mView.returnOfficeList(bean);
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
    public void getOfficeListBottom(Map<String, Object> map) {
        mModel.getOfficeListBottom(map).subscribe(new Subscriber<BaseWordListBean>() {
            @Override
            public void onNext(BaseWordListBean bean) {
                mView.returnOfficeBottomList(bean);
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
    public void getImageList(Map<String, Object> map) {
        mModel.getImageList(map).subscribe(new Subscriber<BaseWordListBean>() {
            @Override
            public void onNext(BaseWordListBean bean) {
                mView.returnImageList(bean);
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
    public void getPhotoTextList(Map<String, Object> map) {
        mModel.getPhotoTextList(map).subscribe(new Subscriber<BaseWordListBean>() {
            @Override
            public void onNext(BaseWordListBean bean) {
                mView.returnPhotoTextList(bean);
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

package com.lanrilia.hhgtchinachessthree.ui.main.presenter;

import com.lanrilia.hhgtchinachessthree.bean.BaseDataListBean;
import com.lanrilia.hhgtchinachessthree.bean.BaseWordListBean;
import com.lanrilia.hhgtchinachessthree.ui.main.contract.GameContract;

import java.util.Map;

import rx.Subscriber;

/**
 * Sends each request through the model and hands the reply to the matching view callback; any
 * failure (network, bad JSON, or a callback that throws) goes to showErrorTip.
 */
public class GamePresenter extends GameContract.Presenter {

    @Override
    public void getActiveInfo(Map<String, Object> map) {
        mModel.getActiveInfo(map).subscribe(new Subscriber<BaseDataListBean>() {
            @Override
            public void onNext(BaseDataListBean bean) {
                mView.returnActiveInfo(bean);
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
    public void getThisRank(Map<String, Object> map) {
        mModel.getThisRank(map).subscribe(new Subscriber<BaseDataListBean>() {
            @Override
            public void onNext(BaseDataListBean bean) {
                mView.returnThisRank(bean);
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
    public void getAllRank(Map<String, Object> map) {
        mModel.getAllRank(map).subscribe(new Subscriber<BaseWordListBean>() {
            @Override
            public void onNext(BaseWordListBean bean) {
                mView.returnAllRank(bean);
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
    public void getUpRank(Map<String, Object> map) {
        mModel.getUpRank(map).subscribe(new Subscriber<BaseDataListBean>() {
            @Override
            public void onNext(BaseDataListBean bean) {
                mView.returnUpRank(bean);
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

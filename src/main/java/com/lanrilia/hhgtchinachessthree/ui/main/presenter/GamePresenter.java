package com.lanrilia.hhgtchinachessthree.ui.main.presenter;

import com.lanrilia.hhgtchinachessthree.api.Api;
import com.lanrilia.hhgtchinachessthree.ui.main.contract.GameContract;

import java.util.Map;

/**
 * Sends each request through the model and hands the reply to the matching view callback; any
 * failure (network, bad JSON, or a callback that throws) goes to showErrorTip.
 */
public class GamePresenter extends GameContract.Presenter {

    @Override
    public void getActiveInfo(Map<String, Object> map) {
        mModel.getActiveInfo(map).subscribe(bean -> mView.returnActiveInfo(bean),
                e -> mView.showErrorTip(Api.errorText(e)));
    }

    @Override
    public void getThisRank(Map<String, Object> map) {
        mModel.getThisRank(map).subscribe(bean -> mView.returnThisRank(bean),
                e -> mView.showErrorTip(Api.errorText(e)));
    }

    @Override
    public void getAllRank(Map<String, Object> map) {
        mModel.getAllRank(map).subscribe(bean -> mView.returnAllRank(bean),
                e -> mView.showErrorTip(Api.errorText(e)));
    }

    @Override
    public void getUpRank(Map<String, Object> map) {
        mModel.getUpRank(map).subscribe(bean -> mView.returnUpRank(bean),
                e -> mView.showErrorTip(Api.errorText(e)));
    }
}

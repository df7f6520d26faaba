package com.lanrilia.hhgtchinachessthree.ui.main.presenter;

import com.lanrilia.hhgtchinachessthree.api.Api;
import com.lanrilia.hhgtchinachessthree.ui.main.contract.HomeContract;

import java.util.Map;

/**
 * Sends each request through the model and hands the reply to the matching view callback; any
 * failure (network, bad JSON, or a callback that throws) goes to showErrorTip.
 */
public class HomePresenter extends HomeContract.Presenter {

    @Override
    public void putApplicationInfo(Map<String, Object> map) {
        mModel.putApplicationInfo(map).subscribe(bean -> mView.returnApplicationInfo(bean),
                e -> mView.showErrorTip(Api.errorText(e)));
    }

    @Override
    public void getAppUpdateInfo(Map<String, Object> map) {
        mModel.getAppUpdateInfo(map).subscribe(bean -> mView.returnAppUpdateInfo(bean),
                e -> mView.showErrorTip(Api.errorText(e)));
    }
}

package com.lanrilia.hhgtchinachessthree.ui.main.presenter;

import com.lanrilia.hhgtchinachessthree.api.Api;
import com.lanrilia.hhgtchinachessthree.ui.main.contract.SplashContract;

import java.util.Map;

/**
 * Sends each request through the model and hands the reply to the matching view callback; any
 * failure (network, bad JSON, or a callback that throws) goes to showErrorTip.
 */
public class SplashPresenter extends SplashContract.Presenter {

    @Override
    public void getSettingCommonInfo(Map<String, Object> map) {
        mModel.getSettingCommonInfo(map).subscribe(bean -> mView.returnCommonData(bean),
                e -> mView.showErrorTip(Api.errorText(e)));
    }

    @Override
    public void getSplashAdvertInfo(Map<String, Object> map) {
        mModel.getSplashAdvertInfo(map).subscribe(bean -> mView.returnSplashAdvertData(bean),
                e -> mView.showErrorTip(Api.errorText(e)));
    }

    @Override
    public void getPayStatusInfo(Map<String, Object> map) {
        mModel.getPayStatusInfo(map).subscribe(bean -> mView.returnPayStatusInfo(bean),
                e -> mView.showErrorTip(Api.errorText(e)));
    }

    @Override
    public void getUserInformationInfo(Map<String, Object> map) {
        mModel.getUserInformationInfo(map).subscribe(bean -> mView.returnUserInformationInfo(bean),
                e -> mView.showErrorTip(Api.errorText(e)));
    }
}

package com.lanrilia.hhgtchinachessthree.ui.main.presenter;

import com.lanrilia.hhgtchinachessthree.api.Api;
import com.lanrilia.hhgtchinachessthree.ui.main.contract.OfficeMoreContract;

import java.util.Map;

/**
 * Sends each request through the model and hands the reply to the matching view callback; any
 * failure (network, bad JSON, or a callback that throws) goes to showErrorTip.
 */
public class OfficeMorePresenter extends OfficeMoreContract.Presenter {

    @Override
    public void getOfficeMoreList(Map<String, Object> map) {
        mModel.getOfficeMoreList(map).subscribe(bean -> mView.returnOfficeMoreList(bean),
                e -> mView.showErrorTip(Api.errorText(e)));
    }

    @Override
    public void getOfficeDetailsList(Map<String, Object> map) {
        mModel.getOfficeDetailsList(map).subscribe(bean -> mView.returnOfficeDetailsList(bean),
                e -> mView.showErrorTip(Api.errorText(e)));
    }

    @Override
    public void getOfficeMoreBottomList(Map<String, Object> map) {
        mModel.getOfficeMoreBottomList(map).subscribe(bean -> mView.getOfficeMoreBottomList(bean),
                e -> mView.showErrorTip(Api.errorText(e)));
    }
}

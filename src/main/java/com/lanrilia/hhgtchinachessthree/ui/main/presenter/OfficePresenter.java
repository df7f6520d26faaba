/*
 * Passes each request's map unchanged to the model method of the same name and subscribes once.
 * The emitted bean goes to the matching View callback, and any error is turned into a message by
 * Api.errorText and shown through showErrorTip. mModel and mView come from BasePresenter and must
 * be attached before the first call.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.presenter;

import com.lanrilia.hhgtchinachessthree.api.Api;
import com.lanrilia.hhgtchinachessthree.ui.main.contract.OfficeContract;

import java.util.Map;

/**
 * Sends each request through the model and hands the reply to the matching view callback; any
 * failure (network, bad JSON, or a callback that throws) goes to showErrorTip.
 */
public class OfficePresenter extends OfficeContract.Presenter {

    @Override
    public void getOfficeList(Map<String, Object> map) {
        mModel.getOfficeList(map).subscribe(bean -> mView.returnOfficeList(bean),
                e -> mView.showErrorTip(Api.errorText(e)));
    }

    @Override
    public void getOfficeListBottom(Map<String, Object> map) {
        // The reply lands in returnOfficeBottomList, whose name differs from the request's.
        mModel.getOfficeListBottom(map).subscribe(bean -> mView.returnOfficeBottomList(bean),
                e -> mView.showErrorTip(Api.errorText(e)));
    }

    @Override
    public void getOfficeMoreList(Map<String, Object> map) {
        mModel.getOfficeMoreList(map).subscribe(bean -> mView.returnOfficeMoreList(bean),
                e -> mView.showErrorTip(Api.errorText(e)));
    }

    @Override
    public void getImageList(Map<String, Object> map) {
        mModel.getImageList(map).subscribe(bean -> mView.returnImageList(bean),
                e -> mView.showErrorTip(Api.errorText(e)));
    }

    @Override
    public void getPhotoTextList(Map<String, Object> map) {
        mModel.getPhotoTextList(map).subscribe(bean -> mView.returnPhotoTextList(bean),
                e -> mView.showErrorTip(Api.errorText(e)));
    }
}

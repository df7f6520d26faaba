/*
 * Each method subscribes to the matching UserModel Observable and routes what it emits. A reply
 * bean goes to the view's return callback for the same request, and an error is turned into text
 * by Api.errorText and passed to showErrorTip. No Subscription returned by subscribe is kept, so
 * these methods offer no way to cancel a request once it has started.
 */
package com.lanrilia.hhgtchinachessthree.ui.mine.presenter;

import com.lanrilia.hhgtchinachessthree.api.Api;
import com.lanrilia.hhgtchinachessthree.ui.mine.contract.UserContract;

import java.util.Map;

/**
 * Sends each request through the model and hands the reply to the matching view callback; any
 * failure (network, bad JSON, or a callback that throws) goes to showErrorTip.
 */
public class UserPresenter extends UserContract.Presenter {

    @Override
    public void getLoginInfo(Map<String, Object> map) {
        // mModel and mView come from BasePresenter and must be set before any request is made.
        mModel.getLoginInfo(map).subscribe(bean -> mView.returnLoginInfo(bean),
                e -> mView.showErrorTip(Api.errorText(e)));
    }

    @Override
    public void getRegisterInfo(Map<String, Object> map) {
        // Every method follows this same two-lambda pattern, so a new request needs a model
        // method, a view callback and a subscribe pair whose names match.
        mModel.getRegisterInfo(map).subscribe(bean -> mView.returnRegisterInfo(bean),
                e -> mView.showErrorTip(Api.errorText(e)));
    }

    @Override
    public void getRegisterVerifyInfo(Map<String, Object> map) {
        mModel.getRegisterVerifyInfo(map).subscribe(bean -> mView.returnRegisterVerifyInfo(bean),
                e -> mView.showErrorTip(Api.errorText(e)));
    }

    @Override
    public void getContactInfo(Map<String, Object> map) {
        // ContactActivity is the screen that handles this reply, in returnContactInfo.
        mModel.getContactInfo(map).subscribe(bean -> mView.returnContactInfo(bean),
                e -> mView.showErrorTip(Api.errorText(e)));
    }

    @Override
    public void getQuestionInfo(Map<String, Object> map) {
        // The feedback reply goes to returnQuestionInfo, which checks only the code.
        mModel.getQuestionInfo(map).subscribe(bean -> mView.returnQuestionInfo(bean),
                e -> mView.showErrorTip(Api.errorText(e)));
    }

    @Override
    public void getVipJurisdictionInfo(Map<String, Object> map) {
        mModel.getVipJurisdictionInfo(map).subscribe(bean -> mView.returnVipJurisdictionInfo(bean),
                e -> mView.showErrorTip(Api.errorText(e)));
    }

    @Override
    public void getChangePasswordInfo(Map<String, Object> map) {
        mModel.getChangePasswordInfo(map).subscribe(bean -> mView.returnChangePasswordInfo(bean),
                e -> mView.showErrorTip(Api.errorText(e)));
    }

    @Override
    public void getPayForAliInfo(Map<String, Object> map) {
        // The ali and wx replies arrive on separate callbacks, although RechargeVipActivity
        // handles both through showPayResult.
        mModel.getPayForAliInfo(map).subscribe(bean -> mView.returnPayForAliInfo(bean),
                e -> mView.showErrorTip(Api.errorText(e)));
    }

    @Override
    public void getPayForWxInfo(Map<String, Object> map) {
        mModel.getPayForWxInfo(map).subscribe(bean -> mView.returnPayForWxInfo(bean),
                e -> mView.showErrorTip(Api.errorText(e)));
    }

    @Override
    public void getPayMealsInfo(Map<String, Object> map) {
        // The plan list goes to returnPayMealsInfo, which rebuilds the plan rows and resets the
        // selection.
        mModel.getPayMealsInfo(map).subscribe(bean -> mView.returnPayMealsInfo(bean),
                e -> mView.showErrorTip(Api.errorText(e)));
    }

    @Override
    public void getLoginOffMemberInfo(Map<String, Object> map) {
        mModel.getLoginOffMemberInfo(map).subscribe(bean -> mView.returnLoginOffMemberInfo(bean),
                e -> mView.showErrorTip(Api.errorText(e)));
    }

    @Override
    public void getUserInformationInfo(Map<String, Object> map) {
        // In MyVipInfoActivity this reply fills the phone, member and expiry labels.
        mModel.getUserInformationInfo(map).subscribe(bean -> mView.returnUserInformationInfo(bean),
                e -> mView.showErrorTip(Api.errorText(e)));
    }

    @Override
    public void getPayStatusInfo(Map<String, Object> map) {
        mModel.getPayStatusInfo(map).subscribe(bean -> mView.returnPayStatusInfo(bean),
                e -> mView.showErrorTip(Api.errorText(e)));
    }
}

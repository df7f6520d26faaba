/*
 * Turns each account request into a call on the Api service chosen by a host number. Every method
 * passes Api.getCacheControl() first and the caller's map unchanged, then composes
 * RxSchedulers.io_main onto the Observable before returning it. Nothing is subscribed here; the
 * presenter starts each call by subscribing.
 */
package com.lanrilia.hhgtchinachessthree.ui.mine.model;

import com.jaydenxiao.common.baserx.RxSchedulers;
import com.lanrilia.hhgtchinachessthree.api.Api;
import com.lanrilia.hhgtchinachessthree.bean.BaseDataListBean;
import com.lanrilia.hhgtchinachessthree.bean.BaseDataStringBean;
import com.lanrilia.hhgtchinachessthree.bean.BaseWordListBean;
import com.lanrilia.hhgtchinachessthree.ui.mine.contract.UserContract;

import java.util.Map;

import rx.Observable;

/**
 * Data source for the account and VIP screens: one Api endpoint per method, params passed as
 * given. Pay calls use host 3 like SplashModel's pay status.
 */
public class UserModel implements UserContract.Model {

    @Override
    public Observable<BaseDataListBean> getLoginInfo(Map<String, Object> map) {
        // Host 1 serves login, register, register-verify, contact, feedback, vip-jurisdiction,
        // change-password, login-off and user info. Only the ali, wx, plan-list and pay-status
        // calls use host 3.
        return Api.getDefault(1).login(Api.getCacheControl(), map)
                .compose(RxSchedulers.<BaseDataListBean>io_main());
    }

    @Override
    public Observable<BaseDataListBean> getRegisterInfo(Map<String, Object> map) {
        return Api.getDefault(1).register(Api.getCacheControl(), map)
                .compose(RxSchedulers.<BaseDataListBean>io_main());
    }

    @Override
    public Observable<BaseDataStringBean> getRegisterVerifyInfo(Map<String, Object> map) {
        // Register-verify is the only call here whose reply is a BaseDataStringBean.
        return Api.getDefault(1).registerVerify(Api.getCacheControl(), map)
                .compose(RxSchedulers.<BaseDataStringBean>io_main());
    }

    @Override
    public Observable<BaseDataListBean> getContactInfo(Map<String, Object> map) {
        return Api.getDefault(1).contact(Api.getCacheControl(), map)
                .compose(RxSchedulers.<BaseDataListBean>io_main());
    }

    @Override
    public Observable<BaseDataListBean> getQuestionInfo(Map<String, Object> map) {
        return Api.getDefault(1).question(Api.getCacheControl(), map)
                .compose(RxSchedulers.<BaseDataListBean>io_main());
    }

    @Override
    public Observable<BaseWordListBean> getVipJurisdictionInfo(Map<String, Object> map) {
        // vipJurisdiction and payMeals are the calls typed as BaseWordListBean. The type argument
        // given to io_main must match each Observable's element type, or the compose call fails to
        // compile.
        return Api.getDefault(1).vipJurisdiction(Api.getCacheControl(), map)
                .compose(RxSchedulers.<BaseWordListBean>io_main());
    }

    @Override
    public Observable<BaseDataListBean> getChangePasswordInfo(Map<String, Object> map) {
        return Api.getDefault(1).changePassword(Api.getCacheControl(), map)
                .compose(RxSchedulers.<BaseDataListBean>io_main());
    }

    @Override
    public Observable<BaseDataListBean> getPayForAliInfo(Map<String, Object> map) {
        // The ali and wx pay calls send the same map shape, built in RechargeVipActivity.pay, to
        // two different Api methods on host 3.
        return Api.getDefault(3).payForAli(Api.getCacheControl(), map)
                .compose(RxSchedulers.<BaseDataListBean>io_main());
    }

    @Override
    public Observable<BaseDataListBean> getPayForWxInfo(Map<String, Object> map) {
        return Api.getDefault(3).payForWx(Api.getCacheControl(), map)
                .compose(RxSchedulers.<BaseDataListBean>io_main());
    }

    @Override
    public Observable<BaseWordListBean> getPayMealsInfo(Map<String, Object> map) {
        // The plan list also comes from host 3, so it moves together with the pay calls if that
        // host number changes.
        return Api.getDefault(3).payMeals(Api.getCacheControl(), map)
                .compose(RxSchedulers.<BaseWordListBean>io_main());
    }

    @Override
    public Observable<BaseDataListBean> getLoginOffMemberInfo(Map<String, Object> map) {
        return Api.getDefault(1).loginOffMember(Api.getCacheControl(), map)
                .compose(RxSchedulers.<BaseDataListBean>io_main());
    }

    @Override
    public Observable<BaseDataListBean> getUserInformationInfo(Map<String, Object> map) {
        // This Api method keeps the same name as the model method, unlike most calls here, which
        // drop the get prefix and Info suffix.
        return Api.getDefault(1).getUserInformationInfo(Api.getCacheControl(), map)
                .compose(RxSchedulers.<BaseDataListBean>io_main());
    }

    @Override
    public Observable<BaseDataListBean> getPayStatusInfo(Map<String, Object> map) {
        // Pay status uses host 3 as well, alongside the other pay calls.
        return Api.getDefault(3).getPayStatusInfo(Api.getCacheControl(), map)
                .compose(RxSchedulers.<BaseDataListBean>io_main());
    }
}

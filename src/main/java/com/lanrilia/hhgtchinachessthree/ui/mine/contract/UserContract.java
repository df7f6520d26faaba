/*
 * Declares the three MVP roles used by the account screens. Model returns an rx Observable per
 * request, Presenter has one void method per request that takes the parameter map, and View has
 * one return callback per request. Each request name pairs across all three, as getLoginInfo in
 * the model and presenter pairs with returnLoginInfo in the view. Adding a request means adding
 * all three members.
 */
package com.lanrilia.hhgtchinachessthree.ui.mine.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.lanrilia.hhgtchinachessthree.bean.BaseDataListBean;
import com.lanrilia.hhgtchinachessthree.bean.BaseDataStringBean;
import com.lanrilia.hhgtchinachessthree.bean.BaseWordListBean;

import java.util.Map;

import rx.Observable;

/**
 * Account, feedback, contact and VIP purchase (billing always answers unpaid).
 */
public interface UserContract {

    /**
     * Each method takes the request parameters as a map and returns an Observable of the reply
     * bean. Register-verify replies with a BaseDataStringBean, vip-jurisdiction and pay-meals with
     * a BaseWordListBean, and the rest with a BaseDataListBean.
     */
    interface Model extends BaseModel {
        Observable<BaseDataListBean> getLoginInfo(Map<String, Object> map);

        Observable<BaseDataListBean> getRegisterInfo(Map<String, Object> map);

        Observable<BaseDataStringBean> getRegisterVerifyInfo(Map<String, Object> map);

        Observable<BaseDataListBean> getContactInfo(Map<String, Object> map);

        Observable<BaseDataListBean> getQuestionInfo(Map<String, Object> map);

        Observable<BaseWordListBean> getVipJurisdictionInfo(Map<String, Object> map);

        Observable<BaseDataListBean> getChangePasswordInfo(Map<String, Object> map);

        Observable<BaseDataListBean> getPayForAliInfo(Map<String, Object> map);

        Observable<BaseDataListBean> getPayForWxInfo(Map<String, Object> map);

        Observable<BaseWordListBean> getPayMealsInfo(Map<String, Object> map);

        Observable<BaseDataListBean> getLoginOffMemberInfo(Map<String, Object> map);

        Observable<BaseDataListBean> getUserInformationInfo(Map<String, Object> map);

        Observable<BaseDataListBean> getPayStatusInfo(Map<String, Object> map);
    }

    /**
     * Receives replies. Each callback's parameter type matches the model method of the same
     * request. Failures never reach these methods, because the presenter sends them to
     * showErrorTip instead.
     */
    interface View extends BaseView {
        void returnLoginInfo(BaseDataListBean bean);

        void returnRegisterInfo(BaseDataListBean bean);

        void returnRegisterVerifyInfo(BaseDataStringBean bean);

        void returnContactInfo(BaseDataListBean bean);

        void returnQuestionInfo(BaseDataListBean bean);

        void returnVipJurisdictionInfo(BaseWordListBean bean);

        void returnChangePasswordInfo(BaseDataListBean bean);

        void returnPayForAliInfo(BaseDataListBean bean);

        void returnPayForWxInfo(BaseDataListBean bean);

        void returnPayMealsInfo(BaseWordListBean bean);

        void returnLoginOffMemberInfo(BaseDataListBean bean);

        void returnUserInformationInfo(BaseDataListBean bean);

        void returnPayStatusInfo(BaseDataListBean bean);
    }

    /**
     * BasePresenter's type parameters bind this to View and Model, and its implementation reaches
     * them through the inherited mView and mModel. The methods return nothing, so results arrive
     * only through the View callbacks.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getLoginInfo(Map<String, Object> map);

        public abstract void getRegisterInfo(Map<String, Object> map);

        public abstract void getRegisterVerifyInfo(Map<String, Object> map);

        public abstract void getContactInfo(Map<String, Object> map);

        public abstract void getQuestionInfo(Map<String, Object> map);

        public abstract void getVipJurisdictionInfo(Map<String, Object> map);

        public abstract void getChangePasswordInfo(Map<String, Object> map);

        public abstract void getPayForAliInfo(Map<String, Object> map);

        public abstract void getPayForWxInfo(Map<String, Object> map);

        public abstract void getPayMealsInfo(Map<String, Object> map);

        public abstract void getLoginOffMemberInfo(Map<String, Object> map);

        public abstract void getUserInformationInfo(Map<String, Object> map);

        public abstract void getPayStatusInfo(Map<String, Object> map);
    }
}

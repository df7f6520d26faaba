/*
 * Declares the MVP roles for the four cold-start requests. Each Model call returns an Observable
 * of a BaseDataListBean, and the View receives each reply through its own callback, so nothing in
 * this contract orders the four.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.lanrilia.hhgtchinachessthree.bean.BaseDataListBean;

import java.util.Map;

import rx.Observable;

/**
 * Cold start: settings, splash advert, pay switches and the logged-in user's info.
 */
public interface SplashContract {

    interface Model extends BaseModel {
        Observable<BaseDataListBean> getSettingCommonInfo(Map<String, Object> map);

        Observable<BaseDataListBean> getSplashAdvertInfo(Map<String, Object> map);

        Observable<BaseDataListBean> getPayStatusInfo(Map<String, Object> map);

        Observable<BaseDataListBean> getUserInformationInfo(Map<String, Object> map);
    }

    interface View extends BaseView {
        /**
         * Settings arrive in returnCommonData and the advert in returnSplashAdvertData; the other
         * two callbacks keep the request names.
         */
        void returnCommonData(BaseDataListBean bean);

        void returnSplashAdvertData(BaseDataListBean bean);

        void returnPayStatusInfo(BaseDataListBean bean);

        void returnUserInformationInfo(BaseDataListBean bean);
    }

    /**
     * The Presenter's methods mirror the Model's one to one and return void.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getSettingCommonInfo(Map<String, Object> map);

        public abstract void getSplashAdvertInfo(Map<String, Object> map);

        public abstract void getPayStatusInfo(Map<String, Object> map);

        public abstract void getUserInformationInfo(Map<String, Object> map);
    }
}

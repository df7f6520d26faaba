/*
 * Declares the MVP roles for the main screen's two requests: reporting the install and fetching
 * update info. Each Model call yields an Observable whose reply reaches the View callback of the
 * matching name.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.lanrilia.hhgtchinachessthree.bean.BaseDataListBean;
import com.lanrilia.hhgtchinachessthree.bean.BaseWordListBean;

import java.util.Map;

import rx.Observable;

/**
 * Main screen: install report and update check.
 */
public interface HomeContract {

    interface Model extends BaseModel {
        Observable<BaseWordListBean> putApplicationInfo(Map<String, Object> map);

        Observable<BaseDataListBean> getAppUpdateInfo(Map<String, Object> map);
    }

    /**
     * The install report's reply is a BaseWordListBean, while the update check's reply is a
     * BaseDataListBean.
     */
    interface View extends BaseView {
        void returnApplicationInfo(BaseWordListBean bean);

        void returnAppUpdateInfo(BaseDataListBean bean);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void putApplicationInfo(Map<String, Object> map);

        public abstract void getAppUpdateInfo(Map<String, Object> map);
    }
}

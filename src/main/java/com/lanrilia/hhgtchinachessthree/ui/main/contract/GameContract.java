/*
 * Declares the three MVP roles for the ranking screen. The Model turns each request's parameter
 * map into an Rx Observable, the Presenter exposes the same four calls, and the View gets one
 * callback per reply. Only the full ranking comes back as a BaseWordListBean; the other three
 * replies are BaseDataListBean.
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
 * Ranking activity: activity info, own rank, full ranking, and score upload after a win.
 */
public interface GameContract {

    /**
     * Each method takes the request's parameter map and returns an Observable for the parsed
     * reply.
     */
    interface Model extends BaseModel {
        Observable<BaseDataListBean> getActiveInfo(Map<String, Object> map);

        Observable<BaseDataListBean> getThisRank(Map<String, Object> map);

        Observable<BaseWordListBean> getAllRank(Map<String, Object> map);

        Observable<BaseDataListBean> getUpRank(Map<String, Object> map);
    }

    /**
     * Callbacks pair with the Model requests by name; for example, getAllRank's reply arrives in
     * returnAllRank.
     */
    interface View extends BaseView {
        void returnActiveInfo(BaseDataListBean bean);

        void returnThisRank(BaseDataListBean bean);

        void returnAllRank(BaseWordListBean bean);

        void returnUpRank(BaseDataListBean bean);
    }

    /**
     * Implementations reach the View and Model through BasePresenter, so both must be attached
     * before any of these calls.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getActiveInfo(Map<String, Object> map);

        public abstract void getThisRank(Map<String, Object> map);

        public abstract void getAllRank(Map<String, Object> map);

        public abstract void getUpRank(Map<String, Object> map);
    }
}

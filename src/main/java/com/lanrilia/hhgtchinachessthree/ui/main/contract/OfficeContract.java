/*
 * Declares the MVP roles for five lesson-list requests. Each Model call returns an Observable of a
 * BaseWordListBean, and each reply has its own View callback, which lets a view tell the lists
 * apart even though they share one bean type.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.lanrilia.hhgtchinachessthree.bean.BaseWordListBean;

import java.util.Map;

import rx.Observable;

/**
 * Lesson lists of the home, category and picture screens.
 */
public interface OfficeContract {

    interface Model extends BaseModel {
        Observable<BaseWordListBean> getOfficeList(Map<String, Object> map);

        Observable<BaseWordListBean> getOfficeListBottom(Map<String, Object> map);

        Observable<BaseWordListBean> getOfficeMoreList(Map<String, Object> map);

        Observable<BaseWordListBean> getImageList(Map<String, Object> map);

        Observable<BaseWordListBean> getPhotoTextList(Map<String, Object> map);
    }

    interface View extends BaseView {
        void returnOfficeList(BaseWordListBean bean);

        /**
         * getOfficeListBottom's reply arrives here; this is the one pair whose names put the words
         * in a different order.
         */
        void returnOfficeBottomList(BaseWordListBean bean);

        void returnOfficeMoreList(BaseWordListBean bean);

        void returnImageList(BaseWordListBean bean);

        void returnPhotoTextList(BaseWordListBean bean);
    }

    /**
     * Every request takes a parameter map and returns nothing; results come back only through the
     * View.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getOfficeList(Map<String, Object> map);

        public abstract void getOfficeListBottom(Map<String, Object> map);

        public abstract void getOfficeMoreList(Map<String, Object> map);

        public abstract void getImageList(Map<String, Object> map);

        public abstract void getPhotoTextList(Map<String, Object> map);
    }
}

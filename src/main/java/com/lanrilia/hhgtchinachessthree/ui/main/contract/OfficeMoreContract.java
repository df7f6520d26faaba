/*
 * Declares the MVP roles for three related-lesson requests of the player screens. Each Model call
 * returns an Observable of a BaseWordListBean, and the Presenter mirrors the Model one to one.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.lanrilia.hhgtchinachessthree.bean.BaseWordListBean;

import java.util.Map;

import rx.Observable;

/**
 * The player screens' related lists. The view's getOfficeMoreBottomList is a callback, named like the request.
 */
public interface OfficeMoreContract {

    interface Model extends BaseModel {
        Observable<BaseWordListBean> getOfficeMoreList(Map<String, Object> map);

        Observable<BaseWordListBean> getOfficeDetailsList(Map<String, Object> map);

        Observable<BaseWordListBean> getOfficeMoreBottomList(Map<String, Object> map);
    }

    interface View extends BaseView {
        void returnOfficeMoreList(BaseWordListBean bean);

        /**
         * getOfficeDetailsList's reply arrives here, kept apart from the two list replies although
         * all three share one bean type.
         */
        void returnOfficeDetailsList(BaseWordListBean bean);

        void getOfficeMoreBottomList(BaseWordListBean bean);
    }

    /**
     * These methods return void, so the replies come back only through the View callbacks above.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getOfficeMoreList(Map<String, Object> map);

        public abstract void getOfficeDetailsList(Map<String, Object> map);

        public abstract void getOfficeMoreBottomList(Map<String, Object> map);
    }
}

package com.lanrilia.hhgtchinachessthree.ui.mine.presenter;

import com.lanrilia.hhgtchinachessthree.bean.BaseDataListBean;
import com.lanrilia.hhgtchinachessthree.bean.BaseDataStringBean;
import com.lanrilia.hhgtchinachessthree.bean.BaseWordListBean;
import com.lanrilia.hhgtchinachessthree.ui.mine.contract.UserContract;

import java.util.Map;

import rx.Subscriber;

/**
 * Sends each request through the model and hands the reply to the matching view callback; any
 * failure (network, bad JSON, or a callback that throws) goes to showErrorTip.
 */
public class UserPresenter extends UserContract.Presenter {

    @Override
    public void getLoginInfo(Map<String, Object> map) {
        mModel.getLoginInfo(map).subscribe(new Subscriber<BaseDataListBean>() {
            @Override
            public void onNext(BaseDataListBean bean) {
                mView.returnLoginInfo(bean);
            }

            @Override
            public void onError(Throwable e) {
                mView.showErrorTip(errorText(e));
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    public void getRegisterInfo(Map<String, Object> map) {
        mModel.getRegisterInfo(map).subscribe(new Subscriber<BaseDataListBean>() {
            @Override
            public void onNext(BaseDataListBean bean) {
                mView.returnRegisterInfo(bean);
            }

            @Override
            public void onError(Throwable e) {
                mView.showErrorTip(errorText(e));
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    public void getRegisterVerifyInfo(Map<String, Object> map) {
        mModel.getRegisterVerifyInfo(map).subscribe(new Subscriber<BaseDataStringBean>() {
            @Override
            public void onNext(BaseDataStringBean bean) {
                mView.returnRegisterVerifyInfo(bean);
            }

            @Override
            public void onError(Throwable e) {
                mView.showErrorTip(errorText(e));
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    public void getContactInfo(Map<String, Object> map) {
        mModel.getContactInfo(map).subscribe(new Subscriber<BaseDataListBean>() {
            @Override
            public void onNext(BaseDataListBean bean) {
                mView.returnContactInfo(bean);
            }

            @Override
            public void onError(Throwable e) {
                mView.showErrorTip(errorText(e));
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    public void getQuestionInfo(Map<String, Object> map) {
        mModel.getQuestionInfo(map).subscribe(new Subscriber<BaseDataListBean>() {
            @Override
            public void onNext(BaseDataListBean bean) {
                mView.returnQuestionInfo(bean);
            }

            @Override
            public void onError(Throwable e) {
                mView.showErrorTip(errorText(e));
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    public void getVipJurisdictionInfo(Map<String, Object> map) {
        mModel.getVipJurisdictionInfo(map).subscribe(new Subscriber<BaseWordListBean>() {
            @Override
            public void onNext(BaseWordListBean bean) {
                mView.returnVipJurisdictionInfo(bean);
            }

            @Override
            public void onError(Throwable e) {
                mView.showErrorTip(errorText(e));
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    public void getChangePasswordInfo(Map<String, Object> map) {
        mModel.getChangePasswordInfo(map).subscribe(new Subscriber<BaseDataListBean>() {
            @Override
            public void onNext(BaseDataListBean bean) {
                mView.returnChangePasswordInfo(bean);
            }

            @Override
            public void onError(Throwable e) {
                mView.showErrorTip(errorText(e));
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    public void getPayForAliInfo(Map<String, Object> map) {
        mModel.getPayForAliInfo(map).subscribe(new Subscriber<BaseDataListBean>() {
            @Override
            public void onNext(BaseDataListBean bean) {
                mView.returnPayForAliInfo(bean);
            }

            @Override
            public void onError(Throwable e) {
                mView.showErrorTip(errorText(e));
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    public void getPayForWxInfo(Map<String, Object> map) {
        mModel.getPayForWxInfo(map).subscribe(new Subscriber<BaseDataListBean>() {
            @Override
            public void onNext(BaseDataListBean bean) {
                mView.returnPayForWxInfo(bean);
            }

            @Override
            public void onError(Throwable e) {
                mView.showErrorTip(errorText(e));
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    public void getPayMealsInfo(Map<String, Object> map) {
        mModel.getPayMealsInfo(map).subscribe(new Subscriber<BaseWordListBean>() {
            @Override
            public void onNext(BaseWordListBean bean) {
                mView.returnPayMealsInfo(bean);
            }

            @Override
            public void onError(Throwable e) {
                mView.showErrorTip(errorText(e));
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    public void getLoginOffMemberInfo(Map<String, Object> map) {
        mModel.getLoginOffMemberInfo(map).subscribe(new Subscriber<BaseDataListBean>() {
            @Override
            public void onNext(BaseDataListBean bean) {
                mView.returnLoginOffMemberInfo(bean);
            }

            @Override
            public void onError(Throwable e) {
                mView.showErrorTip(errorText(e));
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    public void getUserInformationInfo(Map<String, Object> map) {
        mModel.getUserInformationInfo(map).subscribe(new Subscriber<BaseDataListBean>() {
            @Override
            public void onNext(BaseDataListBean bean) {
                mView.returnUserInformationInfo(bean);
            }

            @Override
            public void onError(Throwable e) {
                mView.showErrorTip(errorText(e));
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    public void getPayStatusInfo(Map<String, Object> map) {
        mModel.getPayStatusInfo(map).subscribe(new Subscriber<BaseDataListBean>() {
            @Override
            public void onNext(BaseDataListBean bean) {
                mView.returnPayStatusInfo(bean);
            }

            @Override
            public void onError(Throwable e) {
                mView.showErrorTip(errorText(e));
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    private static String errorText(Throwable e) {
        return e.getMessage() != null ? e.getMessage() : "网络异常，请稍后再试";
    }
}

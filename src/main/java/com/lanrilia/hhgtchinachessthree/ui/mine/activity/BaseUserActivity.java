package com.lanrilia.hhgtchinachessthree.ui.mine.activity;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.lanrilia.hhgtchinachessthree.bean.BaseDataListBean;
import com.lanrilia.hhgtchinachessthree.bean.BaseDataStringBean;
import com.lanrilia.hhgtchinachessthree.bean.BaseWordListBean;
import com.lanrilia.hhgtchinachessthree.ui.mine.contract.UserContract;
import com.lanrilia.hhgtchinachessthree.ui.mine.model.UserModel;
import com.lanrilia.hhgtchinachessthree.ui.mine.presenter.UserPresenter;

/**
 * The Mine screens that talk to the server each use one or two UserContract replies; the rest stay
 * empty here. Generic, so that BaseActivity still reads the presenter and model types from the
 * subclass's declaration (LoginActivity extends BaseUserActivity&lt;UserPresenter, UserModel&gt;).
 */
public abstract class BaseUserActivity<T extends UserPresenter, E extends UserModel>
        extends BaseActivity<T, E> implements UserContract.View {

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    /** A request that failed (network or server) is only reported. */
    @Override
    public void showErrorTip(String msg) {
        ToastUitl.showShort(msg);
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void returnLoginInfo(BaseDataListBean bean) {

    }

    @Override
    public void returnRegisterInfo(BaseDataListBean bean) {

    }

    @Override
    public void returnContactInfo(BaseDataListBean bean) {

    }

    @Override
    public void returnQuestionInfo(BaseDataListBean bean) {

    }

    @Override
    public void returnVipJurisdictionInfo(BaseWordListBean bean) {

    }

    @Override
    public void returnUserInformationInfo(BaseDataListBean bean) {

    }

    @Override
    public void returnChangePasswordInfo(BaseDataListBean bean) {

    }

    @Override
    public void returnRegisterVerifyInfo(BaseDataStringBean bean) {

    }

    @Override
    public void returnPayForAliInfo(BaseDataListBean bean) {

    }

    @Override
    public void returnPayForWxInfo(BaseDataListBean bean) {

    }

    @Override
    public void returnPayMealsInfo(BaseWordListBean bean) {

    }

    @Override
    public void returnLoginOffMemberInfo(BaseDataListBean bean) {

    }

    @Override
    public void returnPayStatusInfo(BaseDataListBean bean) {

    }
}

// Stand-in for the jaydenxiao "common" template library (not published anywhere): the MVP fragment base.
package com.jaydenxiao.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jaydenxiao.common.commonutils.ToastUitl;

import butterknife.ButterKnife;

/**
 * Inflates and binds the layout, creates the presenter and model from the subclass's type
 * arguments only while no presenter exists, then calls initPresenter and initView.
 */
public abstract class BaseFragment<T extends BasePresenter, E extends BaseModel> extends Fragment {
    protected View rootView;
    protected T mPresenter;
    protected E mModel;

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResource(), container, false);
        ToastUitl.init(inflater.getContext().getApplicationContext());
        // Not unbound on destroy: presenter answers may still arrive and would meet null views.
        ButterKnife.bind(this, rootView);
        if (mPresenter == null) {
            mPresenter = TypeArgs.newInstance(this, BaseFragment.class, 0);
            mModel = TypeArgs.newInstance(this, BaseFragment.class, 1);
        }
        if (mPresenter != null) {
            mPresenter.mContext = getActivity();
        }
        initPresenter();
        initView();
        return rootView;
    }

    protected abstract int getLayoutResource();

    public abstract void initPresenter();

    protected abstract void initView();

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }
}

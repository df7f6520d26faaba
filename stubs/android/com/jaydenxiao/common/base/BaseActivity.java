// Stand-in for the jaydenxiao "common" template library (not published anywhere): the MVP activity base.
package com.jaydenxiao.common.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jaydenxiao.common.commonutils.ToastUitl;

import butterknife.ButterKnife;

public abstract class BaseActivity<T extends BasePresenter, E extends BaseModel> extends AppCompatActivity {
    protected T mPresenter;
    protected E mModel;
    protected Context mContext;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ToastUitl.init(getApplicationContext());
        // getLayoutId runs before setContentView: subclasses (SplashActivity) change window flags in it.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        mPresenter = TypeArgs.newInstance(this, BaseActivity.class, 0);
        mModel = TypeArgs.newInstance(this, BaseActivity.class, 1);
        if (mPresenter != null) {
            mPresenter.mContext = this;
        }
        initPresenter();
        initView();
    }

    public abstract int getLayoutId();

    public abstract void initPresenter();

    public abstract void initView();
}

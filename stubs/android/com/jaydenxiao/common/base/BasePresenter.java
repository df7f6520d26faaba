// Stand-in for the jaydenxiao "common" template library (not published anywhere): the MVP presenter base.
package com.jaydenxiao.common.base;

import android.content.Context;

public abstract class BasePresenter<T, E> {
    public Context mContext;
    public T mView;
    public E mModel;

    public void setVM(T v, E m) {
        this.mView = v;
        this.mModel = m;
        this.onStart();
    }

    public void onStart() {
    }
}

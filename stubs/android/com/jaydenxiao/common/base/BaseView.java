// Stand-in for the jaydenxiao "common" template library (not published anywhere): the MVP view base.
package com.jaydenxiao.common.base;

public interface BaseView {
    void showLoading(String title);

    void stopLoading();

    void showErrorTip(String msg);
}

/*
 * Shows the contact text the server returns. initView sends a request that carries only the app
 * code, and the presenter later calls returnContactInfo with the reply, which either fills the
 * single text view or toasts the server message.
 */
package com.lanrilia.hhgtchinachessthree.ui.mine.activity;

import android.widget.TextView;

import com.jaydenxiao.common.commonutils.ToastUitl;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.bean.BaseDataListBean;
import com.lanrilia.hhgtchinachessthree.global.AppConstant;
import com.lanrilia.hhgtchinachessthree.ui.mine.model.UserModel;
import com.lanrilia.hhgtchinachessthree.ui.mine.presenter.UserPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Contact details as the server words them.
 */
public class ContactActivity extends BaseUserActivity<UserPresenter, UserModel> {

    /**
     * Set only from a successful reply; otherwise it keeps whatever the layout gives it.
     */
    private TextView tvContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact;
    }

    @Override
    public void initView() {
        tvContent = findViewById(R.id.tv_contact_content);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        Map<String, Object> map = new HashMap<>();
        map.put("appCode", AppConstant.APP_CODE);
        mPresenter.getContactInfo(map);
    }

    @Override
    public void returnContactInfo(BaseDataListBean bean) {
        // Success needs both code "200" and a data object, so a "200" with null data falls through
        // to the toast.
        if ("200".equals(bean.getCode()) && bean.getData() != null) {
            tvContent.setText(bean.getData().getContent());
        } else {
            ToastUitl.showShort(bean.getMsg());
        }
    }
}

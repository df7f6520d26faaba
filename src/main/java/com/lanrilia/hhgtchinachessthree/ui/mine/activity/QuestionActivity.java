/*
 * Sends user feedback. submit trims the text, refuses empty input, and passes the text with the
 * access token and app code to the presenter. returnQuestionInfo closes the screen on code "200"
 * and otherwise toasts the server message.
 */
package com.lanrilia.hhgtchinachessthree.ui.mine.activity;

import android.widget.EditText;

import com.jaydenxiao.common.commonutils.ToastUitl;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.bean.BaseDataListBean;
import com.lanrilia.hhgtchinachessthree.global.AppConstant;
import com.lanrilia.hhgtchinachessthree.global.MyApplication;
import com.lanrilia.hhgtchinachessthree.ui.mine.model.UserModel;
import com.lanrilia.hhgtchinachessthree.ui.mine.presenter.UserPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Feedback form.
 */
public class QuestionActivity extends BaseUserActivity<UserPresenter, UserModel> {

    private EditText etContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_question;
    }

    @Override
    public void initView() {
        etContent = findViewById(R.id.et_question_content);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_question_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Because of the trim, text made only of spaces counts as empty and is never sent.
        String content = etContent.getText().toString().trim();
        if (content.isEmpty()) {
            ToastUitl.showShort("请输入反馈内容");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("app_sso_token", MyApplication.access_token);
        map.put("content", content);
        map.put("appCode", AppConstant.APP_CODE);
        mPresenter.getQuestionInfo(map);
    }

    @Override
    public void returnQuestionInfo(BaseDataListBean bean) {
        // Unlike the other reply handlers in these screens, success here checks only the code; the
        // data object is never read.
        if ("200".equals(bean.getCode())) {
            ToastUitl.showShort("提交成功");
            finish();
        } else {
            ToastUitl.showShort(bean.getMsg());
        }
    }
}

/*
 * Lists VIP plans and starts a purchase. initView asks for the plans, and returnPayMealsInfo
 * builds one tappable row per plan and preselects the first. The ali and wx buttons send the
 * selected plan's id through their own request, and both replies end in showPayResult. A button is
 * shown only when its MyApplication switch is on.
 */
package com.lanrilia.hhgtchinachessthree.ui.mine.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaydenxiao.common.commonutils.ToastUitl;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.bean.BaseDataListBean;
import com.lanrilia.hhgtchinachessthree.bean.BaseWordListBean;
import com.lanrilia.hhgtchinachessthree.bean.OfficeDataBean;
import com.lanrilia.hhgtchinachessthree.global.AppConstant;
import com.lanrilia.hhgtchinachessthree.global.MyApplication;
import com.lanrilia.hhgtchinachessthree.ui.mine.model.UserModel;
import com.lanrilia.hhgtchinachessthree.ui.mine.presenter.UserPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * VIP plans and the pay buttons. Billing is a stand-in that always answers unpaid, so the reply is
 * only shown; nothing here changes the VIP state.
 */
public class RechargeVipActivity extends BaseUserActivity<UserPresenter, UserModel> {

    private LinearLayout llPlans;
    private TextView tvResult;
    /**
     * The plan whose row is highlighted. It is null until a plan list arrives and is reset on
     * every list reply, so a plan from an earlier list is not kept.
     */
    private OfficeDataBean selectedPlan;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_vip;
    }

    @Override
    public void initView() {
        llPlans = findViewById(R.id.ll_recharge_plans);
        tvResult = findViewById(R.id.tv_recharge_result);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        View btnAli = findViewById(R.id.btn_recharge_ali);
        View btnWx = findViewById(R.id.btn_recharge_wx);
        btnAli.setVisibility(MyApplication.aliSwitch ? View.VISIBLE : View.GONE);
        btnWx.setVisibility(MyApplication.wxSwitch ? View.VISIBLE : View.GONE);
        btnAli.setOnClickListener(v -> pay(true));
        btnWx.setOnClickListener(v -> pay(false));

        Map<String, Object> map = new HashMap<>();
        map.put("appCode", AppConstant.APP_CODE);
        map.put("app_sso_token", MyApplication.access_token);
        mPresenter.getPayMealsInfo(map);
    }

    /**
     * The ali flag only chooses the endpoint; both requests carry the same params. Nothing is sent
     * while no plan is selected.
     */
    private void pay(boolean ali) {
        if (selectedPlan == null) {
            ToastUitl.showShort("请选择会员套餐");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("app_sso_token", MyApplication.access_token);
        map.put("planId", selectedPlan.getPlanId());
        map.put("appCode", AppConstant.APP_CODE);
        if (ali) {
            mPresenter.getPayForAliInfo(map);
        } else {
            mPresenter.getPayForWxInfo(map);
        }
    }

    @Override
    public void returnPayMealsInfo(BaseWordListBean bean) {
        // The rows are cleared and the selection dropped before the code check, so a failed reply
        // leaves an empty list with nothing selected.
        llPlans.removeAllViews();
        selectedPlan = null;
        if (!"200".equals(bean.getCode()) || bean.getData() == null) {
            ToastUitl.showShort(bean.getMsg());
            return;
        }
        for (OfficeDataBean plan : bean.getData()) {
            TextView row = new TextView(this);
            row.setText(plan.getPlanName() + "  ¥" + plan.getActualPrice() + "\n" + plan.getPlanDescription());
            row.setTextColor(Color.parseColor("#333333"));
            row.setTextSize(16);
            row.setPadding(24, 24, 24, 24);
            // The tag links each row to its plan, and selectPlan compares tags by identity to
            // decide which row to highlight.
            row.setTag(plan);
            row.setOnClickListener(v -> selectPlan(plan));
            llPlans.addView(row, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // For example, with three plans the first is selected and highlighted at once, so pay
        // works without a tap. An empty list leaves selectedPlan null.
        if (!bean.getData().isEmpty()) {
            selectPlan(bean.getData().get(0));
        }
    }

    private void selectPlan(OfficeDataBean plan) {
        selectedPlan = plan;
        for (int i = 0; i < llPlans.getChildCount(); i++) {
            View row = llPlans.getChildAt(i);
            // The identity test matches because the tags and the passed plan are the same objects
            // from bean.getData(). One row gets the highlight and every other row is set back to
            // white.
            row.setBackgroundColor(Color.parseColor(row.getTag() == plan ? "#FFE7BA" : "#FFFFFF"));
        }
    }

    @Override
    public void returnPayForAliInfo(BaseDataListBean bean) {
        showPayResult(bean);
    }

    @Override
    public void returnPayForWxInfo(BaseDataListBean bean) {
        showPayResult(bean);
    }

    private void showPayResult(BaseDataListBean bean) {
        // A null or empty message is replaced by a fixed text so the label is never left blank.
        String msg = bean.getMsg() == null || bean.getMsg().isEmpty() ? "支付未完成" : bean.getMsg();
        tvResult.setText(msg);
        ToastUitl.showShort(msg);
    }
}

/*
 * Shows the game entry screen and sends each tap to a chess game or a ranking screen. clickGame
 * stores "0" under list_computer_power and opens ChessSplashActivity at once. clickGameTwo and
 * clickGameThree do the same with "2" and "4", but only after FeatureAccessManager grants access,
 * and clickRank opens RankActivity behind the same check. The presenter and model come from
 * BaseFragment and are paired in initPresenter.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaydenxiao.common.base.BaseFragment;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.bean.BaseWordListBean;
import com.lanrilia.hhgtchinachessthree.ui.chess.activity.ChessSplashActivity;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.RankActivity;
import com.lanrilia.hhgtchinachessthree.ui.main.contract.OfficeContract;
import com.lanrilia.hhgtchinachessthree.ui.main.model.OfficeModel;
import com.lanrilia.hhgtchinachessthree.ui.main.presenter.OfficePresenter;
import com.lanrilia.hhgtchinachessthree.utils.PreferenceUtils;
import com.lanrilia.hhgtchinachessthree.utils.ad.FeatureAccessManager;

public class PkFragment extends BaseFragment<OfficePresenter, OfficeModel> implements OfficeContract.View {
    public static final String TAG = "PkFragment";
    @BindView(R.id.btn_fragment_pk_start)
    Button btnStart;

    /**
     * Two views, the start button and the first image, share this handler, and it is the only
     * entry that skips the access check.
     */
    @OnClick({R.id.btn_fragment_pk_start, R.id.iv_fragment_pk_start_one})
    public void clickGame() {
        PreferenceUtils.putString(getActivity(),"list_computer_power","0");
        startActivity(new Intent(getActivity(), ChessSplashActivity.class));
    }
    @OnClick({R.id.iv_fragment_pk_start_two})
    public void clickGameTwo() {
        // Nothing is written or started until onCanEnter runs; the chess intents carry no extras,
        // so the stored value is the only thing that differs between the three chess entries.
        FeatureAccessManager.INSTANCE.canEnterFeatureGame(getActivity(), new FeatureAccessManager.CanEnterFeatureCallback() {
            @Override
            public void onCanEnter() {
                startActivity(new Intent(getActivity(), ChessSplashActivity.class));
                PreferenceUtils.putString(getActivity(),"list_computer_power","2");
            }

            @Override
            public void onNeedLogin() {

            }

            @Override
            public void onNeedRechargeVip() {

            }
        });

    }

    @OnClick({R.id.iv_fragment_pk_start_four})
    public void clickRank() {
        // Unlike the chess entries, this path writes no preference, so whatever
        // list_computer_power held before stays unchanged.
        FeatureAccessManager.INSTANCE.canEnterFeatureGame(getActivity(), new FeatureAccessManager.CanEnterFeatureCallback() {
            @Override
            public void onCanEnter() {
                startActivity(new Intent(getActivity(), RankActivity.class));
            }

            @Override
            public void onNeedLogin() {

            }

            @Override
            public void onNeedRechargeVip() {

            }
        });
    }
    @OnClick({R.id.iv_fragment_pk_start_three})
    public void clickGameThree() {

        FeatureAccessManager.INSTANCE.canEnterFeatureGame(getActivity(), new FeatureAccessManager.CanEnterFeatureCallback() {
            @Override
            public void onCanEnter() {
                startActivity(new Intent(getActivity(), ChessSplashActivity.class));
                PreferenceUtils.putString(getActivity(),"list_computer_power","4");
            }

            @Override
            public void onNeedLogin() {

            }

            @Override
            public void onNeedRechargeVip() {

            }
        });

    }


    @Override
    protected void initView() {


    }

    @Override
    protected int getLayoutResource() {
        // fragment_three must contain every id bound in PkFragment_ViewBinding, or binding throws
        // when the view is created.
        return R.layout.fragment_three;
    }

    @Override
    public void initPresenter() {
        // setVM pairs the presenter with this fragment as its view and with the model supplied by
        // BaseFragment.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void returnOfficeList(BaseWordListBean bean) {

    }

    @Override
    public void returnOfficeBottomList(BaseWordListBean bean) {

    }

    @Override
    public void returnOfficeMoreList(BaseWordListBean bean) {

    }

    @Override
    public void returnPhotoTextList(BaseWordListBean bean) {

    }

    @Override
    public void returnImageList(BaseWordListBean bean) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

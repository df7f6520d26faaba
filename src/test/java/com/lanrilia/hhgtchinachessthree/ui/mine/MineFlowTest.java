/*
 * Drives the Mine-tab flows end to end under Robolectric. openMain starts MainActivity with the
 * privacy flag preset, and the tests click tab and row views. Each screen a click starts is read
 * from nextStarted and then built by hand from that intent, because Robolectric records started
 * activities without launching them. Login state is shared through MyApplication.access_token,
 * openVip and getVip, and through the token preference, which signIn fills and the logout dialog
 * empties; the Mine username row shows this state. Results that appear only after later looper
 * work are awaited with idleUntil, and hasText searches a view tree for an exact text.
 */
package com.lanrilia.hhgtchinachessthree.ui.mine;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.lanrilia.hhgtchinachessthree.AppTestBase;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.global.MyApplication;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.MainActivity;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.PlayListActivity;
import com.lanrilia.hhgtchinachessthree.ui.main.adapter.CollegeTopAdapter;
import com.lanrilia.hhgtchinachessthree.ui.mine.activity.CollectMineActivity;
import com.lanrilia.hhgtchinachessthree.ui.mine.activity.HistoryMineActivity;
import com.lanrilia.hhgtchinachessthree.ui.mine.activity.LoginActivity;
import com.lanrilia.hhgtchinachessthree.ui.mine.activity.RechargeVipActivity;
import com.lanrilia.hhgtchinachessthree.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * Login, logout, the VIP gate and the history/collect lists, each reached the way a user reaches
 * them: from MineFragment (or another tab) inside MainActivity.
 */
public class MineFlowTest extends AppTestBase {

    /**
     * Typed as the phone on login and expected back as the Mine username, so a successful sign-in
     * shows as the user row changing from the login prompt to this value.
     */
    private static final String PHONE = "13800000001";


    @Test
    public void userRowOpensLoginAndSignInShowsThePhoneOnMine() {
        ActivityController<MainActivity> main = openMain();
        TextView name = openMineTab(main);
        // While logged out, the user row shows the login prompt, and clicking that same row is
        // what starts LoginActivity.
        assertEquals("立即登录", name.getText().toString());

        name.performClick();
        // The click only records an intent; the login screen is built from that intent a few lines
        // below.
        Intent intent = nextStarted();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // MainActivity is paused and stopped before the login screen is set up, then restarted and
        // resumed after sign-in, as when a user leaves and comes back; the username is checked
        // only after that return.
        main.pause().stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        signIn(login);

        // The test server's tokens begin with tk-, and the same string must also be stored under
        // the token preference.
        assertTrue(MyApplication.access_token.startsWith("tk-"));
        assertEquals(MyApplication.access_token,
                PreferenceUtils.getString(RuntimeEnvironment.getApplication(), "token", ""));
        main.restart().resume();
        // name was looked up before the pause, so polling the same TextView relies on MainActivity
        // keeping the Mine fragment's views across stop and restart; a rebuilt view would never
        // change and this wait would not succeed.
        idleUntil(() -> PHONE.equals(name.getText().toString()));
    }

    @Test
    public void loginWithEmptyPasswordIsRefusedWithoutARequest() {
        LoginActivity login = start(LoginActivity.class);
        // Comparing against a snapshot rather than against zero keeps requests made earlier in the
        // run out of the comparison.
        int before = server().count("api/login");
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(PHONE);
        // Only the phone is filled in; the password field is left empty.
        login.findViewById(R.id.btn_login).performClick();
        // A fixed idle is used instead of idleUntil because the expected outcome is that nothing
        // happens: 500 ms gives a request the chance to be sent before the count is compared.
        idleFor(500);

        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server().count("api/login"));
        assertFalse(login.isFinishing());
        assertEquals("", MyApplication.access_token);
    }

    @Test
    public void logoutThroughTheDialogClearsTokenAndPreference() {
        // Signing in before openMain means MainActivity starts with the token already set.
        signIn(start(LoginActivity.class));
        ActivityController<MainActivity> main = openMain();
        TextView name = openMineTab(main);
        idleUntil(() -> PHONE.equals(name.getText().toString()));

        // When logged in, the same user row opens a logout dialog instead of the login screen, and
        // getLatestDialog picks up that dialog.
        name.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_dialog_mine_change_out_login_confirm).performClick();
        // Runs the work posted by the confirm click before the state is checked.
        shadowOf(getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals("", MyApplication.access_token);
        // The default here is x, not empty, so a removed key would fail; only a stored empty
        // string passes.
        assertEquals("", PreferenceUtils.getString(RuntimeEnvironment.getApplication(), "token", "x"));
        assertEquals("立即登录", name.getText().toString());
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gatedLevelWithVipSalesOnOpensLoginWhenLoggedOut() {
        ActivityController<MainActivity> main = openMain();
        // With VIP sales on and no token, the gate in front of the second level sends the user to
        // login.
        MyApplication.openVip = 1;
        main.get().findViewById(R.id.tv_main_tab_pk).performClick();
        main.get().findViewById(R.id.iv_fragment_pk_start_two).performClick();

        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void gatedLevelForNonVipOpensRechargeWhosePaymentEndsUnpaid() {
        signIn(start(LoginActivity.class));
        ActivityController<MainActivity> main = openMain();
        // Same gate, but now signed in and not a member, so it leads to the recharge screen
        // instead.
        MyApplication.openVip = 1;
        main.get().findViewById(R.id.tv_main_tab_pk).performClick();
        main.get().findViewById(R.id.iv_fragment_pk_start_two).performClick();
        Intent intent = nextStarted();
        assertEquals(RechargeVipActivity.class.getName(), intent.getComponent().getClassName());

        RechargeVipActivity recharge = Robolectric.buildActivity(RechargeVipActivity.class, intent).setup().get();
        LinearLayout plans = recharge.findViewById(R.id.ll_recharge_plans);
        // Three plan rows are the sign that the plans have loaded; that count follows the test
        // server's data.
        idleUntil(() -> plans.getChildCount() == 3);
        int before = server().count("api/payForAli");
        recharge.findViewById(R.id.btn_recharge_ali).performClick();
        TextView result = recharge.findViewById(R.id.tv_recharge_result);
        idleUntil(() -> "支付未完成".equals(result.getText().toString()));

        // Exactly one payment request was made, and the unpaid result leaves the member state
        // false.
        assertEquals(before + 1, server().count("api/payForAli"));
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertFalse(MyApplication.getVip());
    }

    @Test
    public void historyListsTheLessonOpenedFromHome() {
        ActivityController<MainActivity> main = openMain();
        String title = openFirstHomeLesson(main).getIntent().getStringExtra("title");

        // The lesson reaches history only because openFirstHomeLesson set up its PlayListActivity;
        // the Mine tab is opened afterwards to reach the history row.
        openMineTab(main);
        main.get().findViewById(R.id.ll_mine_private_history).performClick();
        Intent intent = nextStarted();
        assertEquals(HistoryMineActivity.class.getName(), intent.getComponent().getClassName());
        HistoryMineActivity history = Robolectric.buildActivity(HistoryMineActivity.class, intent).setup().get();

        RecyclerView list = history.findViewById(R.id.rv_history_mine);
        idleUntil(() -> hasText(list, title));
        assertFalse(hasText(list, "暂无内容"));
    }

    @Test
    public void emptyHistoryShowsTheEmptyView() {
        // No lesson is opened here, so only the empty-view text is expected in history.
        ActivityController<MainActivity> main = openMain();
        openMineTab(main);
        main.get().findViewById(R.id.ll_mine_private_history).performClick();
        HistoryMineActivity history = Robolectric.buildActivity(HistoryMineActivity.class, nextStarted()).setup().get();

        RecyclerView list = history.findViewById(R.id.rv_history_mine);
        idleUntil(() -> hasText(list, "暂无内容"));
    }

    @Test
    public void collectListsOnlyTheLessonCollected() {
        ActivityController<MainActivity> main = openMain();
        PlayListActivity play = openFirstHomeLesson(main);
        String title = play.getIntent().getStringExtra("title");

        openMineTab(main);
        main.get().findViewById(R.id.ll_mine_private_collect).performClick();
        Intent intent = nextStarted();
        assertEquals(CollectMineActivity.class.getName(), intent.getComponent().getClassName());
        RecyclerView before = Robolectric.buildActivity(CollectMineActivity.class, intent).setup().get()
                .findViewById(R.id.rv_collect_mine);
        // Before collecting, the list must show the empty view, so the title found later cannot
        // come from earlier state.
        idleUntil(() -> hasText(before, "暂无内容"));

        // Collect is tapped on the player built earlier, which is still alive next to
        // MainActivity.
        play.findViewById(R.id.tv_play_list_total_collect).performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // A second CollectMineActivity is built from the same intent so the list is loaded again;
        // the first instance is not looked at any more.
        RecyclerView after = Robolectric.buildActivity(CollectMineActivity.class, intent).setup().get()
                .findViewById(R.id.rv_collect_mine);
        idleUntil(() -> hasText(after, title));
    }

    /** MainActivity with the privacy agreement already given. */
    private static ActivityController<MainActivity> openMain() {
        // Written before setup(), which is when MainActivity can first read it.
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), MainActivity.PRIVACY_AGREED_KEY, true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets the startup work that MainActivity posted run before any test clicks.
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /** Shows the Mine tab and returns its user-name row. */
    private static TextView openMineTab(ActivityController<MainActivity> main) {
        main.get().findViewById(R.id.tv_main_tab_mine).performClick();
        // Runs the tab switch's posted work so the Mine fragment's views are in the hierarchy;
        // without it the lookup below could return null.
        shadowOf(getMainLooper()).idle();
        return main.get().findViewById(R.id.tv_fragment_mine_username);
    }

    /** Signs in on the login screen with PHONE and waits until it closes. */
    private static void signIn(LoginActivity login) {
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        // LoginActivity finishing is the sign of a successful login; a refused login leaves it
        // open, as the empty-password test shows.
        idleUntil(login::isFinishing);
    }

    /** Taps the first lesson of the home grid and opens the player it starts. */
    private static PlayListActivity openFirstHomeLesson(ActivityController<MainActivity> main) {
        RecyclerView grid = main.get().findViewById(R.id.rv_fragment_word);
        // Child views alone do not prove the data arrived, so the adapter's first item must also
        // be non-null; the cast assumes the home grid uses CollegeTopAdapter.
        idleUntil(() -> grid.getChildCount() > 0 && ((CollegeTopAdapter) grid.getAdapter()).getItem(0) != null);
        grid.getChildAt(0).performClick();
        Intent intent = nextStarted();
        assertEquals(PlayListActivity.class.getName(), intent.getComponent().getClassName());
        // A non-empty title is required because the history and collect tests search their lists
        // for this exact text.
        assertTrue(intent.getStringExtra("title") != null && !intent.getStringExtra("title").isEmpty());
        return Robolectric.buildActivity(PlayListActivity.class, intent).setup().get();
    }

    /**
     * Depth-first search through a view and its children. It matches only a TextView or subclass
     * whose whole text equals text, so partial text does not count. In a RecyclerView, only rows
     * currently attached as children are seen.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

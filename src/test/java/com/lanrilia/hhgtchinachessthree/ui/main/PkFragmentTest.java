/*
 * Drives the PK tab of MainActivity and checks which screen each entry opens and which level it
 * writes to the "list_computer_power" preference, under gate states set through MyApplication's
 * static openVip, access_token and isVip fields. Each test gets the tab from pkTab, which agrees
 * to the privacy prompt, starts MainActivity, throws away whatever startup launched and switches
 * to the tab. Every tap goes through click, so the main looper runs between taps on the same
 * fragment. assertOpened pops the next started intent, and power reads the stored level.
 */
package com.lanrilia.hhgtchinachessthree.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lanrilia.hhgtchinachessthree.AppTestBase;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.global.MyApplication;
import com.lanrilia.hhgtchinachessthree.ui.chess.activity.ChessSplashActivity;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.MainActivity;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.RankActivity;
import com.lanrilia.hhgtchinachessthree.ui.mine.activity.LoginActivity;
import com.lanrilia.hhgtchinachessthree.ui.mine.activity.RechargeVipActivity;
import com.lanrilia.hhgtchinachessthree.utils.PreferenceUtils;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PkFragmentTest extends AppTestBase {

    @Test
    public void startButtonOpensTheGameAtLevel0() {
        View pk = pkTab();
        click(pk.findViewById(R.id.btn_fragment_pk_start));
        assertOpened(ChessSplashActivity.class);
        // The plain start button always stores "0", whatever the gate fields hold.
        assertEquals("0", power());
    }

    @Test
    public void withVipSalesOffTheGatedEntriesOpenDirectly() {
        View pk = pkTab();
        // With openVip at 0 the gate is off, so this test sets no token or VIP state.
        MyApplication.openVip = 0;
        click(pk.findViewById(R.id.iv_fragment_pk_start_two));
        assertOpened(ChessSplashActivity.class);
        assertEquals("2", power());
        click(pk.findViewById(R.id.iv_fragment_pk_start_four));
        assertOpened(RankActivity.class);
    }

    @Test
    public void withVipSalesOnALoggedOutUserLogsInAndAMemberWithoutVipRecharges() {
        View pk = pkTab();
        MyApplication.openVip = 1;
        MyApplication.access_token = "";
        // With an empty token, all three gated entries lead to login, including the ranking. Each
        // tap's intent is popped inside the loop, so each assertion checks the tap just made.
        for (int id : new int[]{R.id.iv_fragment_pk_start_two, R.id.iv_fragment_pk_start_three, R.id.iv_fragment_pk_start_four}) {
            click(pk.findViewById(id));
            assertOpened(LoginActivity.class);
        }
        MyApplication.access_token = "tk-member";
        MyApplication.isVip = 0;
        click(pk.findViewById(R.id.iv_fragment_pk_start_three));
        assertOpened(RechargeVipActivity.class);
        // "none" is power's default, so no level was written. This holds only because no earlier
        // tap in this test reached the game.
        assertEquals("none", power());
    }

    @Test
    public void aPaidUserOpensBothLevelsAndTheRanking() {
        View pk = pkTab();
        MyApplication.openVip = 1;
        MyApplication.access_token = "tk-paid";
        MyApplication.isVip = 1;
        click(pk.findViewById(R.id.iv_fragment_pk_start_two));
        assertOpened(ChessSplashActivity.class);
        assertEquals("2", power());
        click(pk.findViewById(R.id.iv_fragment_pk_start_three));
        assertOpened(ChessSplashActivity.class);
        // The third entry stores "4", while the second stores "2".
        assertEquals("4", power());
        click(pk.findViewById(R.id.iv_fragment_pk_start_four));
        assertOpened(RankActivity.class);
    }

    private static View pkTab() {
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), MainActivity.PRIVACY_AGREED_KEY, true);
        MainActivity main = start(MainActivity.class);
        // Startup gets 100 ms of idling first. drainStarted then empties the queue of started
        // activities, so assertOpened sees only intents caused by taps.
        idleFor(100);
        drainStarted();
        main.findViewById(R.id.tv_main_tab_pk).performClick();
        // The tab fragment is found by the tag "main_tab_2".
        return main.getSupportFragmentManager().findFragmentByTag("main_tab_2").getView();
    }

    private static void drainStarted() {
        // The loop body is empty because getNextStartedActivity itself pops one intent per call.
        // The loop stops once the queue returns null.
        while (org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what MainActivity itself opened (ads) is not under test here
        }
    }

    private static void assertOpened(Class<?> screen) {
        Intent next = nextStarted();
        // The two sides are compared as class names. An intent without a component fails here with
        // a NullPointerException, not an assertion error.
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    private static String power() {
        // The "none" default separates "never written" from any level, including "0".
        return PreferenceUtils.getString(RuntimeEnvironment.getApplication(), "list_computer_power", "none");
    }

    /** A ButterKnife click; its debounce flag comes back only when the main looper runs. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

}

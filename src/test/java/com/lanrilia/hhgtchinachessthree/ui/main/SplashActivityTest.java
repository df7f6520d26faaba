/*
 * Checks SplashActivity's cold start against the shared stub server by counting requests to the
 * pay-status and user-info endpoints. Logged out, only the pay status is fetched before
 * MainActivity opens. Logged in, user info must be fetched first, and the pay status only follows
 * once the main looper runs. With the server down, MainActivity still opens after at least 1500
 * ms, and the VIP switch stays off.
 */
package com.lanrilia.hhgtchinachessthree.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;

import com.lanrilia.hhgtchinachessthree.AppTestBase;
import com.lanrilia.hhgtchinachessthree.global.MyApplication;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.MainActivity;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.SplashActivity;
import com.lanrilia.hhgtchinachessthree.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

public class SplashActivityTest extends AppTestBase {

    /**
     * These paths are the keys that server().count tallies requests under.
     */
    private static final String PAY = "api/getPayStatusInfo";
    private static final String USER = "api/getUserInformationInfo";

    @Test
    public void loggedOutColdStartReadsPayStatusAndOpensMain() {
        // Counts are taken before starting because the server is shared across tests, so only the
        // increments are checked.
        int pay = server().count(PAY);
        int user = server().count(USER);
        SplashActivity splash = start(SplashActivity.class);
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(MyApplication.getOpenVip());
        assertTrue(MyApplication.aliSwitch && MyApplication.wxSwitch);
        assertTrue(splash.isFinishing());
        assertEquals(pay + 1, server().count(PAY));
        // A logged-out start never asks for user info.
        assertEquals(user, server().count(USER));
    }

    @Test
    public void loggedInColdStartAsksUserInfoBeforePayStatus() throws Exception {
        // A login saved by an earlier run; the next cold start (onCreate) restores it.
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.putString(app, "token", "tk-saved");
        // Re-running onCreate with a saved token simulates a cold start that restores a login.
        app.onCreate();
        int pay = server().count(PAY);
        int user = server().count(USER);
        // Only create runs here, so the main looper has not yet handled any reply.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create();
        assertEquals("tk-saved", MyApplication.access_token);

        // No reply is handled while the main looper stands still, so a pay status request seen now
        // would not have waited for the user info.
        long deadline = System.currentTimeMillis() + 10000;
        // Polls for up to 10 seconds until the user-info request arrives.
        while (server().count(USER) == user && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        // A further 300 ms gives any early pay-status request time to reach the server and be
        // counted.
        Thread.sleep(300);
        assertEquals(user + 1, server().count(USER));
        assertEquals(pay, server().count(PAY));

        // Moving the activity through its lifecycle lets the looper handle the user-info reply,
        // which leads to the pay-status request and the start of MainActivity.
        splash.start().resume().visible();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(pay + 1, server().count(PAY));
        assertTrue(MyApplication.getOpenVip());
    }

    @Test
    public void serverDownStillOpensMainAfterTheErrorDelay() throws IOException {
        System.setProperty("chess.api.host", closedHost());
        SplashActivity splash = start(SplashActivity.class);
        // Uptime is read before nextStarted idles the looper, so the difference measures the delay
        // the looper went through.
        long startedAt = SystemClock.uptimeMillis();
        // Nothing has opened yet, so MainActivity waits for the error delay.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SystemClock.uptimeMillis() - startedAt >= 1500);
        assertTrue(splash.isFinishing());
        // If the pay status never arrives, getOpenVip stays false.
        assertFalse(MyApplication.getOpenVip());
    }

}

/*
 * Runs the app's ad placements against AdSdk and the test server. meetAdGates writes the
 * preference values the ad rules read, and startAds starts the SDK and waits for its success
 * callback. Each test then starts a screen and watches the request counts for
 * api/device/adSdkStart or api/device/adReport. The splash test builds the SDK's splash activity
 * from the recorded intent by class name. The game test moves a piece with synthetic touches,
 * reads the private board by reflection, and checks that undo, after the reward video, restores
 * the board.
 */
package com.lanrilia.hhgtchinachessthree.utils.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.example.adsdk.AdSdk;
import com.example.adsdk.callback.AdStartCallback;
import com.lanrilia.hhgtchinachessthree.AppTestBase;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.ui.chess.activity.ChessSplashActivity;
import com.lanrilia.hhgtchinachessthree.ui.chess.logic.Board;
import com.lanrilia.hhgtchinachessthree.ui.chess.view.ChessBoardView;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.MainActivity;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.SplashActivity;
import com.lanrilia.hhgtchinachessthree.utils.PreferenceUtils;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

/** The app's ad placements with every ChessAds gate met: third open on a later day, privacy agreed, not VIP. */
public class ChessAdsTest extends AppTestBase {

    @Test
    public void coldStartShowsSplashAdThenOpensMain() {
        // There is no startAds here: the splash path must start the SDK itself, which shows as one
        // more adSdkStart request at the end.
        meetAdGates();
        int configs = server().count("api/device/adSdkStart");
        start(SplashActivity.class);

        Intent adIntent = nextStarted();
        assertEquals("com.example.adsdk.ui.AdSplashActivity", adIntent.getComponent().getClassName());
        // Built from the intent by class name, since the SDK's activity is named only as a string.
        Activity splashAd = build(adIntent);
        idleFor(100);
        // After a short idle, the ad window's text must include the ad label.
        assertTrue(texts(splashAd.getWindow().getDecorView()).contains("广告"));

        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splashAd.isFinishing());
        assertEquals(configs + 1, server().count("api/device/adSdkStart"));
    }

    @Test
    public void firstHomeResumeShowsInterstitial() {
        meetAdGates();
        // The SDK is started and confirmed before MainActivity, so the interstitial can be
        // requested on its first resume.
        startAds();
        int reports = server().count("api/device/adReport");
        start(MainActivity.class);
        // ad_request, ad_load_success and ad_show: the interstitial was requested, loaded and shown.
        idleUntil(() -> server().count("api/device/adReport") >= reports + 3);
    }

    @Test
    public void undoInGamePlaysRewardVideoThenTakesBackTheMove() throws Exception {
        meetAdGates();
        startAds();
        ChessSplashActivity game = start(ChessSplashActivity.class);
        ChessBoardView boardView = game.findViewById(R.id.chess_board);
        idleFor(100);
        // The first tap selects the piece at column 1, row 7, and the second moves it to column 4,
        // row 7; the assertion below confirms it was a cannon.
        tap(boardView, 1, 7);
        tap(boardView, 4, 7);
        Board board = board(game);
        assertEquals(Board.CANNON, board.get(4, 7));

        int reports = server().count("api/device/adReport");
        game.findViewById(R.id.btn_chess_undo).performClick();
        idleUntil(() -> server().count("api/device/adReport") >= reports + 3);
        idleFor(200);

        // No toast at all after undo, so no failure message was shown.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // Undo removed the only move: history is empty, the cannon is back at column 1, and column
        // 4 of row 7 is empty again (0).
        assertEquals(0, board.historySize());
        assertEquals(Board.CANNON, board.get(1, 7));
        assertEquals(0, board.get(4, 7));
    }

    /** Third open, first opened on an earlier day, privacy agreed; the app is created here. */
    private static void meetAdGates() {
        Application app = RuntimeEnvironment.getApplication();
        // open_count 3 and a first-open day in the past satisfy the third-open, later-day gate;
        // commit writes synchronously, so the values are stored before any reader looks.
        app.getSharedPreferences("chess_ad_rules", Context.MODE_PRIVATE).edit()
                .putInt("open_count", 3).putString("first_open_day", "2000-01-01").commit();
        PreferenceUtils.putBoolean(app, "frist_enter_main_private_agree", true);
    }

    private static void startAds() {
        AtomicBoolean started = new AtomicBoolean();
        AdSdk.INSTANCE.start(RuntimeEnvironment.getApplication(), new AdStartCallback() {
            @Override
            public void onSuccess() {
                started.set(true);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed start fails the test from inside the callback.
                throw new AssertionError(code + " " + msg);
            }
        });
        idleUntil(started::get);
    }


    private static Board board(ChessSplashActivity game) throws Exception {
        return (Board) field(ChessSplashActivity.class, "board").get(game);
    }

    private static void tap(ChessBoardView view, int col, int row) {
        long now = SystemClock.uptimeMillis();
        // Sends a single ACTION_UP at the pixel position that xOf and yOf give for the cell; the
        // board view must act on the up event alone.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.xOf(col), view.yOf(row), 0));
    }

    @SuppressWarnings("unchecked")
    private static Activity build(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            // A missing class becomes a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

}

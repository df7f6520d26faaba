/*
 * Exercises the AdSdk singleton in a Robolectric sandbox against a local HTTP server that counts
 * requests by path. init and start fetch the config and report an install. An unreachable config,
 * or one with ads switched off, still starts with ads disabled, and with ads off every show call
 * reports a skip. The tests also cover a banner mounting into its container, the interstitial
 * timer stopping when asked, and the debug window attaching to and detaching from the decor view.
 * startAds is the shared step that starts the SDK and drives the main looper until its success
 * callback.
 */
package com.example.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.adsdk.callback.AdInitCallback;
import com.example.adsdk.callback.AdShowCallback;
import com.example.adsdk.callback.AdStartCallback;
import com.example.adsdk.constant.AdChannel;
import com.example.adsdk.model.ConfigVO;
import com.lanrilia.hhgtchinachessthree.AppTestBase;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.utils.PreferenceUtils;
import com.lanrilia.hhgtchinachessthree.utils.ad.ChessAds;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Stream;

import stubserver.StubServer;

/** AdSdk against the stand-in ad backend and the stand-in Pangle SDK. */
public class AdSdkTest extends AppTestBase {

    @Test
    public void initThenStartFetchesConfigAndStartsEngine() {
        Application app = RuntimeEnvironment.getApplication();
        // The server is static and lives across tests, so earlier tests have already hit these
        // paths; only the increase is asserted.
        int configs = server().count("api/device/adSdkStart");
        int installs = server().count("api/device/install");
        AtomicBoolean inited = new AtomicBoolean();
        AdSdk.INSTANCE.init(app, "chess", AdChannel.XIAOMI, R.drawable.cover, new AdInitCallback() {
            @Override
            public void onSuccess(ConfigVO config) {
                inited.set(true);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        // Checked right after init returns, without idling the looper, so the success callback has
        // to run during init itself.
        assertTrue(inited.get());

        startAds();

        assertEquals(Boolean.TRUE, AdSdk.INSTANCE.isAdEnabled());
        // start makes exactly one config request. The install report may arrive after start's
        // success callback, so it is polled with idleUntil.
        assertEquals(configs + 1, server().count("api/device/adSdkStart"));
        idleUntil(() -> server().count("api/device/install") == installs + 1);
    }

    @Test
    public void unreachableConfigStillStartsWithAdsOff() throws Exception {
        // A loopback port with no listener, so the config request is refused. start must still
        // call onSuccess, or startAds throws.
        System.setProperty("chess.ad.host", closedHost());
        // The application is created lazily, so this call creates it after the host property is
        // set.
        RuntimeEnvironment.getApplication();

        startAds();

        assertEquals(Boolean.FALSE, AdSdk.INSTANCE.isAdEnabled());
    }

    @Test
    public void configWithAdsOffSkipsEveryShowAndTheUndoStillRuns() throws Exception {
        Path data = Files.createTempDirectory("ad-off");
        // Copies each regular file of the shared data folder into a temporary directory, so that
        // one file can be edited without changing what the shared server serves.
        try (Stream<Path> files = Files.list(Paths.get("stubs/server/data"))) {
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Files.copy(f, data.resolve(f.getFileName()));
            }
        }
        Path config = data.resolve("adconfig.json");
        // An exact text replacement. If the file spaces the key differently, nothing changes and
        // the ads-off assertion below fails.
        Files.writeString(config, Files.readString(config, StandardCharsets.UTF_8)
                .replace("\"adEnable\": 1", "\"adEnable\": 0"), StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port. The finally block stops this server so it does
        // not outlive the test.
        StubServer adsOff = StubServer.start(0, data);
        try {
            System.setProperty("chess.ad.host", adsOff.baseUrl());
            Application app = RuntimeEnvironment.getApplication();
            // Three opens since an old first day, with the privacy agreement stored, rule out the
            // keep-ads-off-below-three-opens rule, so the skips below come from the config's
            // switch.
            app.getSharedPreferences("chess_ad_rules", Context.MODE_PRIVATE).edit()
                    .putInt("open_count", 3).putString("first_open_day", "2000-01-01").commit();
            PreferenceUtils.putBoolean(app, "frist_enter_main_private_agree", true);
            startAds();
            assertEquals(Boolean.FALSE, AdSdk.INSTANCE.isAdEnabled());

            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FrameLayout container = mountContainer(activity);
            List<String> results = new ArrayList<>();
            AdSdk.INSTANCE.showSplashAd(activity, "开屏", 1, recorder(results));
            AdSdk.INSTANCE.showInterstitialAd(activity, "插屏", 1, recorder(results));
            AdSdk.INSTANCE.showRewardVideoAd(activity, "激励", recorder(results));
            AdSdk.INSTANCE.showBannerAd(container, "横幅", recorder(results));
            idleFor(100);
            // Each show reports a skip, not success or failure, and the four results arrive in
            // call order.
            assertEquals(List.of("skipped", "skipped", "skipped", "skipped"), results);

            AtomicBoolean undone = new AtomicBoolean();
            // The undo action still runs when no ad can be shown.
            ChessAds.INSTANCE.showUndo(activity, () -> undone.set(true));
            idleFor(100);
            assertTrue(undone.get());
            // Only the one config request from start reached this server, and no ad report was
            // sent because nothing was shown.
            assertEquals(1, adsOff.count("api/device/adSdkStart"));
            assertEquals(0, adsOff.count("api/device/adReport"));
        } finally {
            adsOff.stop();
        }
    }

    @Test
    public void bannerMountsInItsContainerAndUmengEventsWithoutKeyAreDropped() {
        RuntimeEnvironment.getApplication();
        startAds();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = mountContainer(activity);
        List<String> results = new ArrayList<>();

        AdSdk.INSTANCE.showBannerAd(container, "首页横幅", recorder(results));
        idleFor(100);
        assertEquals(List.of("success"), results);
        // The banner's view is attached later than the success callback, so two more seconds of
        // looper time pass before the container must hold exactly one TextView with the ad label.
        idleFor(2000);
        assertEquals(1, container.getChildCount());
        assertEquals("广告", ((TextView) container.getChildAt(0)).getText().toString());

        // The config's umengKey is blank, so Umeng never starts and these are dropped.
        AdSdk.INSTANCE.reportPageShow("首页");
        AdSdk.INSTANCE.reportClick("悔棋");
    }

    @Test
    public void interstitialTimerShowsAdsUntilStopped() {
        RuntimeEnvironment.getApplication();
        startAds();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Counted before the timer starts, because the server is shared.
        int reports = server().count("api/device/adReport");

        AdSdk.INSTANCE.startInterstitialTimer(activity);
        // Ten seconds plus a margin lets the timer fire. The test then waits for at least three
        // new ad reports and looks for the first timer log line.
        idleFor(10_100);
        idleUntil(() -> server().count("api/device/adReport") >= reports + 3);
        assertTrue(logged("计时器1"));

        AdSdk.INSTANCE.stopInterstitialTimer();
        // After the stop, 25 seconds of looper time pass and the second timer log line never
        // appears, so no further tick ran.
        idleFor(25_000);
        assertFalse(logged("计时器2"));
    }

    @Test
    public void debugWindowOverlaysTheLogAndHides() {
        RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int children = decor.getChildCount();

        AdSdk.INSTANCE.showDebugWindow(activity, true);
        // Showing adds exactly one child to the decor view, and its texts include the SDK's init
        // log line. Hiding removes that child again.
        assertEquals(children + 1, decor.getChildCount());
        String shown = texts(decor.getChildAt(children));
        assertTrue(shown, shown.contains("开始初始化广告 SDK"));

        AdSdk.INSTANCE.showDebugWindow(activity, false);
        assertEquals(children, decor.getChildCount());
    }

    /**
     * Fails the test through onFailure's AssertionError, or through idleUntil's 15-second limit if
     * neither callback comes.
     */
    private static void startAds() {
        AtomicBoolean started = new AtomicBoolean();
        AdSdk.INSTANCE.start(RuntimeEnvironment.getApplication(), new AdStartCallback() {
            @Override
            public void onSuccess() {
                started.set(true);
            }

            @Override
            public void onFailure(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        });
        idleUntil(started::get);
    }

    private static FrameLayout mountContainer(Activity activity) {
        FrameLayout container = new FrameLayout(activity);
        // A full-width container 300 pixels high. The idle that follows lets layout run, so the
        // container has a nonzero width before a banner is requested.
        activity.setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        idleFor(100);
        assertTrue(container.getWidth() > 0);
        return container;
    }

    /**
     * Records each callback as a string, with a failure carrying its code, so a test can compare
     * the whole sequence in one assertion.
     */
    private static AdShowCallback recorder(List<String> results) {
        return new AdShowCallback() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onFailed(int code, String msg) {
                results.add("failed " + code);
            }

            @Override
            public void onSkipped() {
                results.add("skipped");
            }
        };
    }

    /**
     * Scans every log line Robolectric captured for the given text.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) return true;
        }
        return false;
    }


}

package com.lanrilia.hhgtchinachessthree;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.adsdk.AdSdk;
import com.lanrilia.hhgtchinachessthree.global.MyApplication;
import com.lanrilia.hhgtchinachessthree.utils.ad.ChessAds;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowBuild;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import kotlin.jvm.functions.Function0;

import stubdevice.LoopbackGuard;
import stubserver.StubServer;

/**
 * Runs each test on the device the app expects (arm64, only loopback reachable) against the
 * stand-in server. The application is created lazily, after the device is set up.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTestBase {

    private static StubServer server;

    protected static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0, Paths.get("stubs/server/data"));
        }
        return server;
    }

    @Before
    public void presentDevice() {
        LoopbackGuard.install();
        System.setProperty("chess.api.host", server().baseUrl());
        System.setProperty("chess.ad.host", server().baseUrl());
        ShadowBuild.setSupportedAbis(new String[]{"arm64-v8a", "armeabi-v7a", "armeabi"});
        ShadowBuild.setSupported64BitAbis(new String[]{"arm64-v8a"});
        // The classes stay loaded between tests, unlike a new process on a device.
        MyApplication.openVip = 0;
        MyApplication.isVip = 0;
        MyApplication.aliSwitch = false;
        MyApplication.wxSwitch = false;
        MyApplication.openAppFirst = true;
        resetAdState();
    }

    @After
    public void releaseGlide() {
        // ButterKnife re-enables clicks in a posted task; a task left queued would be dropped and
        // every later ButterKnife tap in this sandbox ignored.
        shadowOf(getMainLooper()).idle();
        Glide.tearDown();
        resetAdState();
    }

    /** ChessAds and AdSdk keep their state across tests of one sandbox; each test is a new process. */
    private static void resetAdState() {
        try {
            for (String flag : new String[]{"returningFromGame", "coldAdAttempted", "homeVisited", "fullscreenBusy",
                    "coldRecorded", "environmentReady"}) {
                field(ChessAds.class, flag).set(null, false);
            }
            // The prefs are read through a lazy that would stay bound to the first test's Application.
            Object lazy = field(ChessAds.class, "preferences$delegate").get(null);
            field(lazy.getClass(), "initializer").set(lazy, (Function0<Object>) () ->
                    MyApplication.context.getSharedPreferences("chess_ad_rules", Context.MODE_PRIVATE));
            field(lazy.getClass(), "_value").set(lazy, field(Class.forName("kotlin.UNINITIALIZED_VALUE"), "INSTANCE").get(null));
            field(AdSdk.class, "isInitialized").set(null, false);
            field(AdSdk.class, "currentConfig").set(null, null);
            field(AdSdk.class, "adEngine").set(null, null);
            field(AdSdk.class, "activeInterstitialToken").set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Every text under the view, one per line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    protected static void idleFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper, with the clock moving, while the network threads answer. */
    protected static void idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            idleFor(50);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** An address where nothing listens: the server is down. */
    protected static String closedHost() {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the app starts, waiting for it. */
    protected static Intent nextStarted() {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}

/*
 * Tests FeatureAccessManager's gate directly. outcome() turns whichever canEnterFeature callback
 * fires into enter, login or vip, and opened() turns the activity onResponseError started into its
 * class name. The gate's state is the singleton's SharedPreferences plus MyApplication's static
 * access_token, isVip and openVip. Before each test, freshProcess points the lazy preferences at
 * this test's Application and turns VIP sales on; the tests then change the statics step by step
 * to walk each branch.
 */
package com.lanrilia.hhgtchinachessthree.utils.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanrilia.hhgtchinachessthree.AppTestBase;
import com.lanrilia.hhgtchinachessthree.global.MyApplication;
import com.lanrilia.hhgtchinachessthree.ui.mine.activity.LoginActivity;
import com.lanrilia.hhgtchinachessthree.ui.mine.activity.RechargeVipActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FeatureAccessManagerTest extends AppTestBase {

    private final FeatureAccessManager gate = FeatureAccessManager.INSTANCE;

    @Before
    public void freshProcess() throws Exception {
        RuntimeEnvironment.getApplication();
        // The object outlives the test's Application here (one per process on a device): point it at
        // this test's preferences.
        Field delegate = FeatureAccessManager.class.getDeclaredField("prefs$delegate");
        delegate.setAccessible(true);
        Object lazy = delegate.get(null);
        Field value = lazy.getClass().getDeclaredField("_value");
        value.setAccessible(true);
        value.set(lazy, RuntimeEnvironment.getApplication().getSharedPreferences("feature_prefs", Context.MODE_PRIVATE));
        MyApplication.openVip = 1;
    }

    @Test
    public void withVipSalesOnAKeyIsFreeOnceADayThenNeedsLoginThenVip() {
        // Trace: the first use of a key enters; after saveUsedKey it needs login; another key is
        // still free; with a token it needs VIP; as a member it enters; with sales off (openVip 0)
        // it enters even for a used key.
        assertEquals("enter", outcome("ai_level"));
        gate.saveUsedKey("ai_level");
        assertEquals("login", outcome("ai_level"));
        assertEquals("enter", outcome("other_key"));
        MyApplication.access_token = "tk-member";
        assertEquals("vip", outcome("ai_level"));
        MyApplication.isVip = 1;
        assertEquals("enter", outcome("ai_level"));
        MyApplication.isVip = 0;
        MyApplication.openVip = 0;
        assertEquals("enter", outcome("ai_level"));
    }

    @Test
    public void aNewDayClearsTheUsedKeys() {
        gate.saveUsedKey("ai_level");
        assertEquals("login", outcome("ai_level"));
        // Yesterday in the same yyyy-MM-dd form; storing it as last_date makes the gate forget the
        // key used earlier.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() - 24L * 3600 * 1000));
        RuntimeEnvironment.getApplication().getSharedPreferences("feature_prefs", Context.MODE_PRIVATE)
                .edit().putString("last_date", yesterday).commit();
        assertEquals("enter", outcome("ai_level"));
    }

    @Test
    public void onResponseErrorOpensLoginOrRechargeOnlyForItsMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the exact free-uses-exhausted message gets a reaction; a network-error message
        // starts nothing.
        gate.onResponseError(activity, "网络异常");
        assertNull(shadowOf(activity).getNextStartedActivity());
        gate.onResponseError(activity, "免费转换次数已用完");
        assertEquals(LoginActivity.class.getName(), opened(activity));
        MyApplication.access_token = "tk-member";
        gate.onResponseError(activity, "免费转换次数已用完");
        assertEquals(RechargeVipActivity.class.getName(), opened(activity));
        MyApplication.isVip = 1;
        // A member gets neither screen for the same message.
        gate.onResponseError(activity, "免费转换次数已用完");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static String opened(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private String outcome(String key) {
        // A one-element array lets the anonymous callback write a result; it stays null unless
        // canEnterFeature calls back before returning.
        String[] result = new String[1];
        gate.canEnterFeature(key, new FeatureAccessManager.CanEnterFeatureCallback() {
            @Override
            public void onCanEnter() {
                result[0] = "enter";
            }

            @Override
            public void onNeedLogin() {
                result[0] = "login";
            }

            @Override
            public void onNeedRechargeVip() {
                result[0] = "vip";
            }
        });
        return result[0];
    }
}

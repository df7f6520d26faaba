/*
 * Covers MainActivity's shell. Bottom tabs switch which fragment is visible while all five stay in
 * the manager. Other tests cover the first-entry privacy dialog with its policy link, agreeing and
 * declining, a toast when the server is down, and a home shortcut leading through the tutorial
 * list to a web page for a paid user. The AGREED preference decides whether the dialog appears,
 * and tests that need the plain screen set it first. REPORT names the install report, which must
 * not reach the server before agreement.
 */
package com.lanrilia.hhgtchinachessthree.ui.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrilia.hhgtchinachessthree.AppTestBase;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.global.MyApplication;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.ChessH5ListActivity;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.MainActivity;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.WebDetailsActivity;
import com.lanrilia.hhgtchinachessthree.ui.main.fragment.HotVideoFragment;
import com.lanrilia.hhgtchinachessthree.ui.main.fragment.MineFragment;
import com.lanrilia.hhgtchinachessthree.ui.main.fragment.PkFragment;
import com.lanrilia.hhgtchinachessthree.ui.main.fragment.PowerPointFragment;
import com.lanrilia.hhgtchinachessthree.ui.main.fragment.WordFragment;
import com.lanrilia.hhgtchinachessthree.ui.mine.activity.PrivateFileWebActivity;
import com.lanrilia.hhgtchinachessthree.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends AppTestBase {

    private static final String AGREED = "frist_enter_main_private_agree";
    private static final String REPORT = "api/putApplicationInfo";

    @Test
    public void eachTabShowsItsOwnFragment() {
        agreeBeforehand();
        MainActivity main = start(MainActivity.class);
        // On start the home fragment is the only visible one.
        assertEquals(Arrays.asList(WordFragment.class), visibleFragments(main));

        // The home tab comes last, so the loop also checks switching back to a fragment already
        // created.
        int[] tabs = {R.id.tv_main_tab_type, R.id.tv_main_tab_pk, R.id.tv_main_tab_video, R.id.tv_main_tab_mine,
                R.id.tv_main_tab_home};
        String[] labels = {"分类", "对弈", "视频", "我的", "首页"};
        Class<?>[] pages = {HotVideoFragment.class, PkFragment.class, PowerPointFragment.class, MineFragment.class,
                WordFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            TextView tab = main.findViewById(tabs[i]);
            assertEquals(labels[i], tab.getText().toString());
            tab.performClick();
            // Fragment transactions run on the main looper, so it is idled before visibility is
            // checked.
            shadowOf(getMainLooper()).idle();
            assertEquals(Arrays.asList(pages[i]), visibleFragments(main));
        }
        // After every tab has been visited there are five fragments, so none is removed when
        // switching away.
        assertEquals(5, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void firstEntryAsksForPrivacyUntilAgreed() {
        int reports = server().count(REPORT);
        start(MainActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        Spanned text = (Spanned) message.getText();
        assertTrue(text.toString().contains("《隐私政策》") && text.toString().contains("《用户协议》"));
        // Nothing about the install is sent before the agreement.
        assertEquals(reports, server().count(REPORT));

        int policy = text.toString().indexOf("《隐私政策》");
        // Takes the span at the first character of the policy link and fires it as a tap on the
        // message view.
        text.getSpans(policy, policy + 1, ClickableSpan.class)[0].onClick(message);
        assertEquals(PrivateFileWebActivity.class.getName(), nextStarted().getComponent().getClassName());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(PreferenceUtils.getBoolean(RuntimeEnvironment.getApplication(), AGREED, false));
        // The report is asynchronous, so the test polls until exactly one more has arrived.
        idleUntil(() -> server().count(REPORT) == reports + 1);

        start(MainActivity.class);
        // With agreement stored, a second start shows no new dialog, so the latest dialog is still
        // the earlier one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void decliningPrivacyClosesTheApp() {
        MainActivity main = start(MainActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertFalse(PreferenceUtils.getBoolean(RuntimeEnvironment.getApplication(), AGREED, false));
    }

    @Test
    public void homeShowsTheRequestErrorWhenTheServerIsDown() throws IOException {
        String host = closedHost();
        // Set before the activity starts, so its first request goes to the closed host.
        System.setProperty("chess.api.host", host);
        agreeBeforehand();
        start(MainActivity.class);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(host.substring("http://".length(), host.length() - 1)));
    }

    @Test
    public void paidUserOpensATutorialFromTheHomeShortcut() {
        agreeBeforehand();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.iv_fragment_item_four).performClick();
        Intent listIntent = nextStarted();
        assertEquals(ChessH5ListActivity.class.getName(), listIntent.getComponent().getClassName());
        ChessH5ListActivity list = start(ChessH5ListActivity.class, listIntent);
        RecyclerView rows = list.findViewById(R.id.rv_activity_chess_h5_list);
        // A fixed wait instead of idleUntil, so the four rows must be in place within 100 ms of
        // looper time.
        idleFor(100);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_item_main_history_title)).getText().toString());
        }
        assertEquals(Arrays.asList("棋子走法", "开局原则", "基本杀法", "残局要点"), titles);

        // The login and VIP flags are set before the tap so the row opens the page rather than a
        // login screen.
        MyApplication.access_token = "tk-paid";
        MyApplication.isVip = 1;
        MyApplication.openVip = 1;
        rows.getChildAt(2).performClick();
        Intent pageIntent = nextStarted();
        // The third row (index 2) maps to the bundled asset page 3.html.
        String url = "file:///android_asset/photo_text/html/3.html";
        assertEquals(WebDetailsActivity.class.getName(), pageIntent.getComponent().getClassName());
        assertEquals(url, pageIntent.getStringExtra("url"));

        WebDetailsActivity page = start(WebDetailsActivity.class, pageIntent);
        assertEquals("基本杀法", ((TextView) page.findViewById(R.id.tv_web_details_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_details)).getLastLoadedUrl());
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }

    private static void agreeBeforehand() {
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), AGREED, true);
    }

    private static List<Class<?>> visibleFragments(MainActivity main) {
        List<Class<?>> visible = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // isVisible excludes hidden fragments, so each tab yields exactly one class.
            if (f.isVisible()) {
                visible.add(f.getClass());
            }
        }
        return visible;
    }

}

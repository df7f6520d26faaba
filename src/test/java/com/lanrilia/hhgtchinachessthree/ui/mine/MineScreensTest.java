/*
 * Checks the Mine rows that open a screen of their own. openFromMine sets the privacy flag, builds
 * MainActivity, clicks the Mine tab and a row, asserts which activity the recorded intent names,
 * and sets that activity up from it. Each test then checks one kind of outcome: the test server's
 * request counts, the latest toast, a text filled from stubs/server/data/contact.json, the cache
 * directory, the WebView's loaded URL, or the member info shown after a login.
 */
package com.lanrilia.hhgtchinachessthree.ui.mine;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.lanrilia.hhgtchinachessthree.AppTestBase;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.global.MyApplication;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.MainActivity;
import com.lanrilia.hhgtchinachessthree.ui.mine.activity.ContactActivity;
import com.lanrilia.hhgtchinachessthree.ui.mine.activity.LoginActivity;
import com.lanrilia.hhgtchinachessthree.ui.mine.activity.MyVipInfoActivity;
import com.lanrilia.hhgtchinachessthree.ui.mine.activity.PrivateFileWebActivity;
import com.lanrilia.hhgtchinachessthree.ui.mine.activity.QuestionActivity;
import com.lanrilia.hhgtchinachessthree.ui.mine.activity.SystemSettingActivity;
import com.lanrilia.hhgtchinachessthree.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;


/**
 * The Mine rows that open a screen of their own: feedback, contact, settings, privacy page, and
 * the member info.
 */
public class MineScreensTest extends AppTestBase {


    @Test
    public void feedbackWithTextIsSentFromTheMineRow() {
        QuestionActivity question = openFromMine(R.id.ll_mine_recommend, QuestionActivity.class);
        // Snapshot of the feedback request count, so exactly one new request is expected after
        // submitting.
        int before = server().count("api/question");
        ((EditText) question.findViewById(R.id.et_question_content)).setText("悔棋太慢");
        question.findViewById(R.id.btn_question_submit).performClick();
        // The feedback screen closing is the sign that the submission succeeded.
        idleUntil(question::isFinishing);

        assertEquals(before + 1, server().count("api/question"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackIsRefusedWithoutARequest() {
        QuestionActivity question = start(QuestionActivity.class);
        int before = server().count("api/question");
        ((EditText) question.findViewById(R.id.et_question_content)).setText("   ");
        // The content is only spaces and it is still refused, so blank text counts as empty and no
        // request is made.
        question.findViewById(R.id.btn_question_submit).performClick();
        idleFor(500);

        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server().count("api/question"));
        assertFalse(question.isFinishing());
    }

    @Test
    public void contactShowsTheServersText() throws Exception {
        // The expected text is the content field of stubs/server/data/contact.json, resolved
        // against the working directory, so the test follows any edit to that data.
        String expected = JsonParser.parseString(Files.readString(Paths.get("stubs/server/data/contact.json")))
                .getAsJsonObject().get("content").getAsString();
        ContactActivity contact = openFromMine(R.id.ll_mine_contact_qrcode, ContactActivity.class);
        TextView content = contact.findViewById(R.id.tv_contact_content);
        idleUntil(() -> expected.equals(content.getText().toString()));
    }

    @Test
    public void settingsClearTheCache() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mine-test.bin");
        // Writes 300 KiB of zeros into the cache directory, so the size shown when the settings
        // screen opens cannot be 0.0KB.
        Files.write(cached.toPath(), new byte[300 * 1024]);
        SystemSettingActivity setting = openFromMine(R.id.ll_fragment_mine_system, SystemSettingActivity.class);
        TextView size = setting.findViewById(R.id.tv_setting_cache);
        assertNotEquals("0.0KB", size.getText().toString());

        // The checks right after the click run without idling, so the file removal and the size
        // label update must both happen within the click itself.
        setting.findViewById(R.id.ll_setting_clear_cache).performClick();

        assertFalse(cached.exists());
        assertEquals("0.0KB", size.getText().toString());
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyRowLoadsTheShippedPolicyPage() throws Exception {
        PrivateFileWebActivity page = openFromMine(R.id.ll_mine_private_web, PrivateFileWebActivity.class);
        // The WebView shadow reports the last URL given to loadUrl, and that URL must point into
        // the app's assets.
        String url = shadowOf((WebView) page.findViewById(R.id.web_private_file)).getLastLoadedUrl();
        assertTrue(url.startsWith("file:///android_asset/"));
        // Stripping the asset prefix gives the path AssetManager opens, so the page must really be
        // shipped in the assets and carry the privacy-policy title.
        try (InputStream in = page.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<title>隐私政策</title>"));
        }
    }

    @Test
    public void vipInfoShowsTheSignedInNonMember() {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000002");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("secret");
        // Logs in inline with a second phone number; the info screen must then show that number.
        login.findViewById(R.id.btn_login).performClick();
        idleUntil(login::isFinishing);

        MyVipInfoActivity info = start(MyVipInfoActivity.class);
        TextView state = info.findViewById(R.id.tv_vip_info_state);
        // For a signed-in user without VIP, the state label must read the non-member status.
        idleUntil(() -> "会员状态：非会员".equals(state.getText().toString()));
        assertEquals("手机号：13800000002",
                ((TextView) info.findViewById(R.id.tv_vip_info_phone)).getText().toString());
        assertFalse(MyApplication.getVip());
    }

    /** Taps a row of the Mine tab and opens the screen it starts. */
    private static <T extends android.app.Activity> T openFromMine(int rowId, Class<T> type) {
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), MainActivity.PRIVACY_AGREED_KEY, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        main.findViewById(R.id.tv_main_tab_mine).performClick();
        // The row is clicked right after the tab without idling the looper, so the Mine fragment's
        // row must already be findable here; a null would throw.
        main.findViewById(rowId).performClick();
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}

/*
 * Agreeing to the privacy dialog must trigger one install report and one update check. The test
 * then calls HomeModel directly and checks that each observable emits the parsed server reply:
 * code "200" with empty data for the report, and a version name and content for the update.
 */
package com.lanrilia.hhgtchinachessthree.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.lanrilia.hhgtchinachessthree.AppTestBase;
import com.lanrilia.hhgtchinachessthree.bean.BaseDataListBean;
import com.lanrilia.hhgtchinachessthree.bean.BaseWordListBean;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.MainActivity;
import com.lanrilia.hhgtchinachessthree.ui.main.model.HomeModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

public class HomeModelTest extends AppTestBase {

    @Test
    public void agreeingToPrivacySendsBothCallsAndTheModelReturnsTheServerReplies() {
        // Baselines taken from the shared server counters before the activity starts.
        int reports = server().count("api/putApplicationInfo");
        int updates = server().count("api/getAppUpdateInfo");
        start(MainActivity.class);
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the update call has arrived, the report count must have risen by exactly one.
        idleUntil(() -> server().count("api/getAppUpdateInfo") == updates + 1);
        assertEquals(reports + 1, server().count("api/putApplicationInfo"));

        Map<String, Object> params = new HashMap<>();
        params.put("appCode", "x");
        // One-element arrays let the subscribe lambdas store their results where idleUntil can
        // poll for them.
        BaseWordListBean[] reported = new BaseWordListBean[1];
        BaseDataListBean[] update = new BaseDataListBean[1];
        HomeModel model = new HomeModel();
        model.putApplicationInfo(params).subscribe(b -> reported[0] = b);
        model.getAppUpdateInfo(params).subscribe(b -> update[0] = b);
        idleUntil(() -> reported[0] != null && update[0] != null);
        assertEquals("200", reported[0].getCode());
        // Data must be an empty list and not null, since isEmpty would throw on null.
        assertTrue(reported[0].getData().isEmpty());
        assertEquals("1.0", update[0].getData().getVersionName());
        assertEquals("当前已是最新版本", update[0].getData().getContent());
    }
}

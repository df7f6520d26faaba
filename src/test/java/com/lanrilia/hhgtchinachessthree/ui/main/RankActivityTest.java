/*
 * Checks RankActivity's rule text and list against the stub server. The first adapter row is
 * always the user's own rank, and the ranking follows from position 1. The get helper calls the
 * stub API directly over HTTP, outside the app. It is used to count the players and, in the ranked
 * case, to log in and post a score to a private StubServer. The API host is switched through the
 * "chess.api.host" system property before the screen starts.
 */
package com.lanrilia.hhgtchinachessthree.ui.main;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrilia.hhgtchinachessthree.AppTestBase;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.global.MyApplication;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.RankActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import stubserver.StubServer;

public class RankActivityTest extends AppTestBase {

    @Test
    public void showsTheRuleADashRowForAnUnrankedUserThenTheRanking() throws Exception {
        // Creates the application before the static token is written, so application startup runs
        // first.
        RuntimeEnvironment.getApplication();
        MyApplication.access_token = "";
        // The expected length comes from the same server the screen uses, so the test does not
        // hard-code the number of players.
        int players = get(server().baseUrl(), "getAllRank?appCode=x&activityId=1").getAsJsonArray("data").size();
        RankActivity rank = start(RankActivity.class);
        RecyclerView list = rank.findViewById(R.id.rv_rank);
        // The adapter holds one own-rank row plus one row per player, which is why 1 is added.
        idleUntil(() -> list.getAdapter().getItemCount() == 1 + players && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("每战胜电脑一局积1分，按总积分从高到低排名。", text(rank.findViewById(R.id.tv_rank_active_desc)));
        // A user with no rank gets dashes in the own-rank row.
        assertEquals("- - -", row(list, 0));
        assertEquals("1", text(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_item_rank_number)));
    }

    @Test
    public void aRankedUserSeesTheirOwnRowFirst() throws Exception {
        // A server of its own, so the win added here does not show in other tests' rankings.
        StubServer own = StubServer.start(0, Paths.get("stubs/server/data"));
        try {
            // The login reply's data.token is reused both for posting the score and as the app's
            // access token.
            String token = get(own.baseUrl(), "login?phonenumber=13700001234&password=pw&appCode=x")
                    .getAsJsonObject("data").get("token").getAsString();
            get(own.baseUrl(), "getUpRank?appCode=x&activityId=1&score=5&app_sso_token=" + token);
            System.setProperty("chess.api.host", own.baseUrl());
            RuntimeEnvironment.getApplication();
            MyApplication.access_token = token;
            RankActivity rank = start(RankActivity.class);
            RecyclerView list = rank.findViewById(R.id.rv_rank);
            // Seven rows means the own row plus six ranking rows. Position 4 must be bound because
            // it is compared below.
            idleUntil(() -> list.getAdapter().getItemCount() == 7 && list.findViewHolderForAdapterPosition(4) != null);
            // Row 0 matches row 4, so the own row repeats the user's place in the ranking: fourth
            // with 5 points.
            assertEquals("4 137****1234 5", row(list, 0));
            assertEquals("1 139****2046 12", row(list, 1));
            assertEquals("4 137****1234 5", row(list, 4));
        } finally {
            own.stop();
        }
    }

    @Test
    public void anUnreachableServerLeavesTheScreenAsItWas() throws Exception {
        System.setProperty("chess.api.host", closedHost());
        RankActivity rank = start(RankActivity.class);
        // Runs the looper for 1500 ms of wall-clock time, so a failed request has time to come
        // back before the screen is read.
        long until = System.currentTimeMillis() + 1500;
        idleUntil(() -> System.currentTimeMillis() > until);
        // showErrorTip shows nothing on this screen; the request failing must not crash it.
        assertEquals("活动规则加载中…", text(rank.findViewById(R.id.tv_rank_active_desc)));
        // The adapter stays empty when no reply arrives, and the own-rank row is not added either.
        assertEquals(0, ((RecyclerView) rank.findViewById(R.id.rv_rank)).getAdapter().getItemCount());
    }

    private static String row(RecyclerView list, int pos) {
        android.view.View item = list.findViewHolderForAdapterPosition(pos).itemView;
        // Joins number, name and score with single spaces, so a row can be compared as one string.
        return text(item.findViewById(R.id.tv_item_rank_number)) + " " + text(item.findViewById(R.id.tv_item_rank_name))
                + " " + text(item.findViewById(R.id.tv_item_rank_score));
    }

    private static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }

    private static JsonObject get(String base, String call) throws Exception {
        // The URL is base + "api/" + call. The reply body is read as UTF-8 and parsed as a JSON
        // object.
        HttpURLConnection c = (HttpURLConnection) new URL(base + "api/" + call).openConnection();
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}

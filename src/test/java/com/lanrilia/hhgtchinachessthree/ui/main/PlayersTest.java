/*
 * Checks the three lesson players against the shared stub server. The players are the category
 * list path into PlayListActivity, PlayListBannerActivity opened by type, and the paged
 * PlayVerticalListActivity. Helpers open a screen the way the app would: tapLessonOne taps item 1
 * of a category grid and returns the started intent, which is then fed into the player. Tests read
 * the playing video path through the VideoView shadow and the rows from the GreenDao session.
 * MyApplication's static gate fields decide whether a tap plays a video or opens login.
 */
package com.lanrilia.hhgtchinachessthree.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanrilia.hhgtchinachessthree.AppTestBase;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.bean.BaseTextBean;
import com.lanrilia.hhgtchinachessthree.bean.BaseTextCollectBean;
import com.lanrilia.hhgtchinachessthree.database.greenDao.db.DaoSession;
import com.lanrilia.hhgtchinachessthree.global.MyApplication;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.ContinueChessActivity;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.ContinueChessVerActivity;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.PlayListActivity;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.PlayListBannerActivity;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.PlayVerticalListActivity;
import com.lanrilia.hhgtchinachessthree.ui.mine.activity.LoginActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The three lesson players: PlayListActivity, PlayListBannerActivity and PlayVerticalListActivity. */
@Config(qualifiers = "w360dp-h1600dp")
public class PlayersTest extends AppTestBase {

    /**
     * The lesson id rides in the query string, so the path names the lesson. For example, id 14
     * gives baseUrl + "files/lesson.mp4?id=14", and assertions compare against this.
     */
    private static String url(int id) {
        return server().baseUrl() + "files/lesson.mp4?id=" + id;
    }

    private static DaoSession dao() {
        return ((MyApplication) RuntimeEnvironment.getApplication()).getDaoSession();
    }

    /** Opens a category as 分类 sends it, waits for its grid and taps item 1; returns the started intent. */
    private static Intent tapLessonOne(Class<? extends Activity> list, String type, String position) {
        Application app = RuntimeEnvironment.getApplication();
        // The extras "type" and "position" are given as strings, the same way the category screen
        // sends them.
        Activity screen = start(list, new Intent(app, list).putExtra("type", type).putExtra("position", position));
        RecyclerView grid = screen.findViewById(R.id.rv_activity_continue_chess);
        // Tapping waits for exactly three rows, so the tap at index 1 lands on a bound row holding
        // loaded data.
        idleUntil(() -> grid.getChildCount() == 3);
        grid.getChildAt(1).performClick();
        return nextStarted();
    }

    /** 大师对局精讲二 (id 14) opened from the 象棋大师 list, with both lists loaded. */
    private static PlayListActivity openPlayList() {
        PlayListActivity player = start(PlayListActivity.class, tapLessonOne(ContinueChessActivity.class, "dashi", "5"));
        // Both the upper strip and the lower list must reach three children before a test reads
        // either one.
        idleUntil(() -> list(player, R.id.rv_activity_player_rectangle).getChildCount() == 3
                && list(player, R.id.rv_activity_player).getChildCount() == 3);
        return player;
    }

    private static RecyclerView list(Activity a, int id) {
        return a.findViewById(id);
    }

    private static VideoView video(Activity a) {
        // The GSY player's first child is treated as the VideoView, so Robolectric's shadow can
        // report its path and playing state.
        return (VideoView) ((StandardGSYVideoPlayer) a.findViewById(R.id.nice_video_player)).getChildAt(0);
    }

    private static String playerTitle(Activity a) {
        return ((StandardGSYVideoPlayer) a.findViewById(R.id.nice_video_player)).getTitleTextView().getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<String> titles(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        // Only children that are laid out are read, in child order, so the result reflects what is
        // on screen, not the adapter size.
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    private static void pullToRefresh(PlayListActivity player) throws Exception {
        // The private mListener field is read by reflection. This calls the refresh listener just
        // as a drag would, without faking a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(player.findViewById(R.id.swipeLayout_activity))).onRefresh();
    }

    private static void paidUser() {
        // Setting all three fields makes every gated tap behave as for a logged-in VIP.
        MyApplication.openVip = 1;
        MyApplication.access_token = "paid-user-token";
        MyApplication.isVip = 1;
    }

    @Test
    public void playListPlaysTheLessonWritesHistoryAndFillsBothLists() {
        PlayListActivity player = openPlayList();
        assertEquals(url(14), shadowOf(video(player)).getVideoPath());
        assertTrue(video(player).isPlaying());
        assertEquals("大师对局精讲二", playerTitle(player));
        assertEquals("大师对局精讲二", text(player, R.id.tv_play_title));
        assertEquals("618", text(player, R.id.tv_play_list_total_user));
        List<BaseTextBean> history = dao().getBaseTextBeanDao().loadAll();
        // Opening a lesson writes exactly one history row, which holds the title, video path and
        // cover path.
        assertEquals(1, history.size());
        assertEquals("大师对局精讲二", history.get(0).getTitle());
        assertEquals(url(14), history.get(0).getTypeOne());
        assertEquals(server().baseUrl() + "files/cover2.png", history.get(0).getPath());
        // The strip rows show play counts, not titles, so they are read through
        // tv_item_play_count.
        assertEquals(List.of("1", "2", "3"), titles(list(player, R.id.rv_activity_player_rectangle), R.id.tv_item_play_count));
        assertEquals(List.of("大师对局精讲一", "大师对局精讲二", "大师对局精讲三"),
                titles(list(player, R.id.rv_activity_player), R.id.tv_item_hot_video_title));
        // After the first load finishes, the spinner must not be left running.
        assertFalse(((SwipeRefreshLayout) player.findViewById(R.id.swipeLayout_activity)).isRefreshing());
    }

    @Test
    public void playListCollectTapWritesACollectRow() {
        PlayListActivity player = openPlayList();
        player.findViewById(R.id.tv_play_list_total_collect).performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        List<BaseTextCollectBean> collected = dao().getBaseTextCollectBeanDao().loadAll();
        assertEquals(1, collected.size());
        assertEquals("大师对局精讲二", collected.get(0).getTitle());
        assertEquals(url(14), collected.get(0).getTypeOne());
        assertEquals(server().baseUrl() + "files/cover2.png", collected.get(0).getPath());
    }

    @Test
    public void playListPullToRefreshReloadsTheStrip() throws Exception {
        PlayListActivity player = openPlayList();
        SwipeRefreshLayout swipe = player.findViewById(R.id.swipeLayout_activity);
        // The request count is taken before the refresh because the stub server is shared, so only
        // the difference matters.
        int before = server().count("api/getOfficeDetailsList");
        pullToRefresh(player);
        // Checked straight after onRefresh, before any idling, so this sees the spinner turned on
        // by the call itself.
        assertTrue(swipe.isRefreshing());
        idleUntil(() -> !swipe.isRefreshing());
        // Exactly one more strip request shows that a refresh reloads the strip once.
        assertEquals(before + 1, server().count("api/getOfficeDetailsList"));
        assertEquals(3, list(player, R.id.rv_activity_player_rectangle).getChildCount());
    }

    /** A reply whose code is not "200" stops the spinner and keeps the strip. */
    @Test
    public void playListRefreshWithAnErrorReplyKeepsTheStrip() throws Exception {
        PlayListActivity player = openPlayList();
        // Port 0 lets the system choose a free port. The hit counter is an array because the
        // handler lambda cannot assign a local variable.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        int[] hits = {0};
        failing.createContext("/", ex -> {
            hits[0]++;
            // The HTTP status is 200 and only the JSON "code" field is "500", so the app-level
            // error path is the one exercised.
            byte[] body = "{\"code\":\"500\",\"msg\":\"服务维护中\"}".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        failing.start();
        try {
            System.setProperty("chess.api.host", "http://127.0.0.1:" + failing.getAddress().getPort() + "/");
            SwipeRefreshLayout swipe = player.findViewById(R.id.swipeLayout_activity);
            pullToRefresh(player);
            idleUntil(() -> !swipe.isRefreshing());
            // One hit proves the refresh went to this failing server and not to the shared one.
            assertEquals(1, hits[0]);
            assertEquals(List.of("1", "2", "3"), titles(list(player, R.id.rv_activity_player_rectangle), R.id.tv_item_play_count));
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void playListTapsInTheListsSwitchTheVideoAndWriteHistory() {
        PlayListActivity player = openPlayList();
        // The gate fields are set after opening, so the taps below pass any gate.
        paidUser();
        // Child 2 of the lower list is lesson 15, and child 0 of the strip is lesson 13.
        list(player, R.id.rv_activity_player).getChildAt(2).performClick();
        assertEquals(url(15), shadowOf(video(player)).getVideoPath());
        assertEquals("大师对局精讲三", playerTitle(player));
        assertEquals("大师对局精讲三", text(player, R.id.tv_play_title));
        list(player, R.id.rv_activity_player_rectangle).getChildAt(0).performClick();
        assertEquals(url(13), shadowOf(video(player)).getVideoPath());
        assertEquals("大师对局精讲一", text(player, R.id.tv_play_title));
        assertTrue(video(player).isPlaying());
        List<BaseTextBean> history = dao().getBaseTextBeanDao().loadAll();
        // Three rows in tap order: the lesson opened, then lesson 15, then lesson 13.
        assertEquals(3, history.size());
        assertEquals("大师对局精讲三", history.get(1).getTitle());
        assertEquals(url(13), history.get(2).getTypeOne());
    }

    @Test
    public void playListReleasesItsOrientationListenerWhenDestroyed() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Without an accelerometer registered, there would be no sensor for the orientation
        // listener to attach to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<PlayListActivity> player = Robolectric.buildActivity(PlayListActivity.class,
                tapLessonOne(ContinueChessActivity.class, "dashi", "5")).setup();
        // After setup there is exactly one sensor listener, and after destroy there are none. So
        // both registration and release are counted.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        player.pause().stop().destroy();
        assertEquals(0, shadowOf(sensors).getListeners().size());
    }

    private static PlayListBannerActivity openBanner(String type) {
        Application app = RuntimeEnvironment.getApplication();
        // The intent names the class as a string and carries the header title in "title_head".
        Intent byName = new Intent().setClassName(app, PlayListBannerActivity.class.getName())
                .putExtra("type", type).putExtra("title_head", "古谱精选");
        return start(PlayListBannerActivity.class, byName);
    }

    @Test
    public void bannerTypeFourShowsItsTitleDescriptionListsAndCollects() {
        PlayListBannerActivity banner = openBanner("4");
        RecyclerView strip = list(banner, R.id.rv_activity_player_rectangle);
        RecyclerView bottom = list(banner, R.id.rv_activity_player);
        idleUntil(() -> strip.getChildCount() == 3 && bottom.getChildCount() > 0);
        // After the lists fill, 500 ms more of idling passes before the header, video path and
        // title are read.
        idleFor(500);
        assertEquals("古谱精选", text(banner, R.id.tv_play_banner_title));
        assertEquals("中国象棋列手炮解析", text(banner, R.id.tv_play_banner_desc));
        assertEquals(url(26), shadowOf(video(banner)).getVideoPath());
        assertEquals("古谱橘中秘", text(banner, R.id.tv_play_title));

        banner.findViewById(R.id.tv_play_list_total_collect).performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        List<BaseTextCollectBean> collected = dao().getBaseTextCollectBeanDao().loadAll();
        assertEquals(1, collected.size());
        assertEquals("古谱橘中秘", collected.get(0).getTitle());
        assertEquals(url(26), collected.get(0).getTypeOne());
    }

    @Test
    public void bannerOtherTypeListsTheSelectionWithoutDescription() {
        PlayListBannerActivity banner = openBanner("1");
        RecyclerView strip = list(banner, R.id.rv_activity_player_rectangle);
        RecyclerView bottom = list(banner, R.id.rv_activity_player);
        // Type "1" loads two strip items, not three.
        idleUntil(() -> strip.getChildCount() == 2 && bottom.getChildCount() > 0);
        idleFor(500);
        assertEquals("", text(banner, R.id.tv_play_banner_desc));
        assertEquals("图解当头炮", text(banner, R.id.tv_play_title));
    }

    private static VideoView page(RecyclerView pager, int position) {
        RecyclerView.ViewHolder holder = pager.findViewHolderForAdapterPosition(position);
        // Returns null when the page is not bound yet, so callers check for null before reading
        // it.
        return holder == null ? null : holder.itemView.findViewById(R.id.video_view);
    }

    /** 闷宫杀法 (id 8, index 1 of 象棋战术) opened in the vertical player: pages [8, 7, 9]. */
    private static RecyclerView openVertical() {
        PlayVerticalListActivity player = start(PlayVerticalListActivity.class,
                tapLessonOne(ContinueChessVerActivity.class, "zhanshu", "3"));
        RecyclerView pager = player.findViewById(R.id.rv_activity_play_vertical_list);
        // Waits for all three pages and for page 0 to be bound and already playing, so tests start
        // from a running video.
        idleUntil(() -> pager.getAdapter().getItemCount() == 3 && page(pager, 0) != null && page(pager, 0).isPlaying());
        return pager;
    }

    private static void turnPage(RecyclerView pager, int direction) {
        // One page is the pager's full height, so direction 1 moves to the next page and -1 to the
        // previous. The 2000 ms idle lets the smooth scroll settle.
        pager.smoothScrollBy(0, direction * pager.getHeight());
        idleFor(2000);
    }

    @Test
    public void verticalPlayerStartsOnTheOpenedLessonAndPagingReleasesAndPlays() {
        RecyclerView pager = openVertical();
        VideoView first = page(pager, 0);
        assertEquals(url(8), shadowOf(first).getVideoURIString());
        turnPage(pager, 1);
        // The page scrolled away from stops playing before the next one starts.
        assertFalse(first.isPlaying());
        assertEquals(url(7), shadowOf(page(pager, 1)).getVideoURIString());
        assertTrue(page(pager, 1).isPlaying());
    }

    /** Only the opened lesson (page 0) plays free once VIP sales are on; other pages go through the gate. */
    @Test
    public void verticalPlayerGatesOtherPagesNotTheOpenedLesson() {
        RecyclerView pager = openVertical();
        MyApplication.openVip = 1;
        MyApplication.access_token = "";
        turnPage(pager, 1);
        // Paging to page 1 with an empty token opens login, and page 1 stays stopped.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(page(pager, 1).isPlaying());
        turnPage(pager, -1);
        assertEquals(url(8), shadowOf(page(pager, 0)).getVideoURIString());
        assertTrue(page(pager, 0).isPlaying());
        // Returning to page 0 starts no further screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}

/*
 * Tests the home and category tabs of MainActivity against the test server. Home covers banner
 * auto-play, the three shortcuts, the four-item grid, and what a tap on the grid does for a paying
 * user or a logged-out user. The category tab covers the cover list and its six entries. openMain
 * stores the privacy agreement before building the activity so no dialog blocks the screen.
 * remenGrid waits until all four items are both in the adapter and laid out.
 */
package com.lanrilia.hhgtchinachessthree.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanrilia.hhgtchinachessthree.AppTestBase;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.global.MyApplication;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.ContinueChessActivity;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.ContinueChessVerActivity;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.MainActivity;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.PlayListActivity;
import com.lanrilia.hhgtchinachessthree.ui.mine.activity.LoginActivity;
import com.lanrilia.hhgtchinachessthree.utils.PreferenceUtils;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** 首页 (WordFragment) and 分类 (HotVideoFragment), hosted in MainActivity. A tall screen shows the whole grid. */
@Config(qualifiers = "w360dp-h1600dp")
public class HomeFragmentsTest extends AppTestBase {

    private static MainActivity openMain() {
        Application app = RuntimeEnvironment.getApplication();
        // With this preference set, MainActivity starts without the privacy dialog;
        // MainActivityTest sees the same key written once the user agrees.
        PreferenceUtils.putBoolean(app, "frist_enter_main_private_agree", true);
        // setup() takes the activity through create, start, resume and visible, so the fragment
        // views exist when it returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Reads the rendered text views, so the result reflects only rows that are laid out, in
        // screen order.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_item_hot_video_title)).getText().toString());
        }
        return out;
    }

    private static RecyclerView remenGrid(MainActivity main) {
        RecyclerView grid = main.findViewById(R.id.rv_fragment_word);
        // Both counts are required: the adapter can hold four items before layout creates their
        // views, and callers read the views.
        idleUntil(() -> grid.getAdapter().getItemCount() == 4 && grid.getChildCount() == 4);
        return grid;
    }

    @Test
    public void bannerShowsBothImagesAndAutoPlays() {
        MainActivity main = openMain();
        Banner banner = main.findViewById(R.id.banner);
        // The banner's first child is taken as its ViewPager; two pages match the two banner
        // images.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // After 3000 ms of looper time, auto-play has moved exactly one page, from 0 to 1.
        idleFor(3000);
        assertEquals(1, pager.getCurrentItem());
        // The images load asynchronously, so both pages are polled until each ImageView has a
        // drawable.
        idleUntil(() -> pager.getChildCount() == 2
                && ((ImageView) pager.getChildAt(0)).getDrawable() != null
                && ((ImageView) pager.getChildAt(1)).getDrawable() != null);
    }

    @Test
    public void shortcutsOpenTheirCategories() {
        MainActivity main = openMain();
        int[] ids = {R.id.iv_fragment_item_one, R.id.iv_fragment_item_two, R.id.iv_fragment_item_three};
        // Each row holds the type extra, the position extra and the title shown for one shortcut;
        // the second and third share position "2" and title but differ in type.
        String[][] expected = {{"guizhe", "1", "象棋规则"}, {"rumen", "2", "象棋入门"}, {"like", "2", "象棋入门"}};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            Intent next = nextStarted();
            assertEquals(ContinueChessActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(expected[i][0], next.getStringExtra("type"));
            assertEquals(expected[i][1], next.getStringExtra("position"));
            // Starting the list from the captured intent checks that these extras really drive the
            // title that is shown.
            ContinueChessActivity list = start(ContinueChessActivity.class, next);
            assertEquals(expected[i][2], ((TextView) list.findViewById(R.id.tv_activity_type_title)).getText().toString());
        }
    }

    @Test
    public void remenGridLoadsFromTheServer() {
        // A baseline count, so the later check holds however many calls earlier tests made to the
        // shared server.
        int before = server().count("api/getOfficeMoreList");
        RecyclerView grid = remenGrid(openMain());
        assertEquals(List.of("中炮对屏风马", "仙人指路", "列手炮", "过宫炮"), titles(grid));
        // Only an increase is required, not exactly one more call, so a screen that loads more
        // than once still passes.
        assertEquals(true, server().count("api/getOfficeMoreList") > before);
    }

    @Test
    public void gridTapAsPaidUserOpensPlayListWithItsExtras() {
        MainActivity main = openMain();
        RecyclerView grid = remenGrid(main);
        // These global flags are set after the grid loads and before the tap, so the click handler
        // sees a logged-in paying user.
        MyApplication.openVip = 1;
        MyApplication.access_token = "paid-user-token";
        MyApplication.isVip = 1;
        grid.getChildAt(1).performClick();
        Intent next = nextStarted();
        assertEquals(PlayListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("like", next.getStringExtra("type"));
        // Here position is an int extra, while the home shortcuts pass it as a String.
        assertEquals(1, next.getIntExtra("position", -1));
        assertEquals("仙人指路", next.getStringExtra("title"));
        assertEquals(server().baseUrl() + "files/lesson.mp4?id=23", next.getStringExtra("play_url"));
        assertEquals(server().baseUrl() + "files/cover5.png", next.getStringExtra("image_url"));
        assertEquals("951", next.getStringExtra("total_user"));
        assertEquals("951", next.getStringExtra("collect_count"));
    }

    @Test
    public void gridTapAsLoggedOutUserOpensLogin() {
        MainActivity main = openMain();
        RecyclerView grid = remenGrid(main);
        MyApplication.openVip = 1;
        // With openVip on and an empty token, a tap has to divert to login.
        MyApplication.access_token = "";
        grid.getChildAt(0).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The login intent has already been taken, so a null here shows the tap started nothing
        // else, such as the player.
        assertEquals(null, org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void categoryTabShowsTheLikeCovers() {
        MainActivity main = openMain();
        main.findViewById(R.id.tv_main_tab_type).performClick();
        RecyclerView covers = main.findViewById(R.id.rv_fragment_net_hot);
        // The adapter can still be unset when polling starts, so null is checked before the count
        // of three covers.
        idleUntil(() -> covers.getAdapter() != null && covers.getChildCount() == 3);
        assertNotNull(covers.getChildAt(0).findViewById(R.id.iv_item_word_video));
    }

    @Test
    public void sixCategoriesOpenTheirListsWithTitles() {
        MainActivity main = openMain();
        main.findViewById(R.id.tv_main_tab_type).performClick();
        int[] ids = {R.id.rl_fragment_home_type_one, R.id.rl_fragment_home_type_two, R.id.rl_fragment_home_type_three,
                R.id.rl_fragment_home_type_four, R.id.rl_fragment_home_type_five, R.id.rl_fragment_home_type_six};
        String[] titles = {"象棋规则", "象棋入门", "象棋战术", "象棋战局", "象棋大师", "象棋残局解析"};
        for (int i = 0; i < ids.length; i++) {
            View entry = main.findViewById(ids[i]);
            assertNotNull(entry);
            entry.performClick();
            Intent next = nextStarted();
            // Only the third and fourth entries (indices 2 and 3) open the vertical list; the rest
            // open the standard one.
            boolean vertical = i == 2 || i == 3;
            Class<? extends android.app.Activity> type = vertical ? ContinueChessVerActivity.class : ContinueChessActivity.class;
            assertEquals(type.getName(), next.getComponent().getClassName());
            // The position extra is the one-based entry number as a string: index 0 gives "1",
            // index 5 gives "6".
            assertEquals(String.valueOf(i + 1), next.getStringExtra("position"));
            TextView title = start(type, next).findViewById(R.id.tv_activity_type_title);
            assertEquals(titles[i], title.getText().toString());
        }
    }
}

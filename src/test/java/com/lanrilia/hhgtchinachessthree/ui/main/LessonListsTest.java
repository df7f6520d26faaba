/*
 * Exercises the category lists reached from the category tab. openCategory marks privacy as
 * agreed, builds a fresh MainActivity, switches tabs, taps the entry, and checks the intent's
 * class before starting it. loadedGrid waits until the adapter and the laid-out rows both reach
 * the given count. payingUser sets the global flags the tap handlers read. The tests cover a
 * standard list, a vertical list, and the login redirect for one list of each kind.
 */
package com.lanrilia.hhgtchinachessthree.ui.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrilia.hhgtchinachessthree.AppTestBase;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.global.MyApplication;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.ContinueChessActivity;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.ContinueChessVerActivity;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.MainActivity;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.PlayListActivity;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.PlayVerticalListActivity;
import com.lanrilia.hhgtchinachessthree.ui.mine.activity.LoginActivity;
import com.lanrilia.hhgtchinachessthree.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The category lists (ContinueChessActivity / ContinueChessVerActivity), opened from 分类. */
@Config(qualifiers = "w360dp-h1600dp")
public class LessonListsTest extends AppTestBase {

    /** Taps a category of 分类 and builds the screen it starts. */
    private static <T extends Activity> T openCategory(int entryId, Class<T> type) {
        // Each call builds its own MainActivity, so calling it in a loop opens a new host every
        // time.
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.putBoolean(app, "frist_enter_main_private_agree", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_tab_type).performClick();
        main.findViewById(entryId).performClick();
        Intent next = nextStarted();
        // Fails here if the entry opens the other kind of list, before start builds the wrong
        // class.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    private static RecyclerView loadedGrid(Activity list, int count) {
        RecyclerView grid = list.findViewById(R.id.rv_activity_continue_chess);
        // Both list activities use the same RecyclerView id, so one helper serves both.
        idleUntil(() -> grid.getAdapter().getItemCount() == count && grid.getChildCount() == count);
        return grid;
    }

    private static void payingUser() {
        // These are static fields, so they stay set for any later tap in the same test.
        MyApplication.openVip = 1;
        MyApplication.access_token = "paid-user-token";
        MyApplication.isVip = 1;
    }

    @Test
    public void categoryShowsItsLessonsAndTapOpensPlayList() {
        ContinueChessActivity list = openCategory(R.id.rl_fragment_home_type_five, ContinueChessActivity.class);
        assertEquals("象棋大师", ((TextView) list.findViewById(R.id.tv_activity_type_title)).getText().toString());
        RecyclerView grid = loadedGrid(list, 3);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Rows are read in layout order, which matches adapter order because all three fit on
            // the tall screen.
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_item_hot_video_title)).getText().toString());
        }
        assertEquals(List.of("大师对局精讲一", "大师对局精讲二", "大师对局精讲三"), titles);

        payingUser();
        // Child 1 is the second lesson, so its title, URL id and cover are expected in the extras.
        grid.getChildAt(1).performClick();
        Intent next = nextStarted();
        assertEquals(PlayListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("dashi", next.getStringExtra("type"));
        assertEquals("大师对局精讲二", next.getStringExtra("title"));
        assertEquals(server().baseUrl() + "files/lesson.mp4?id=14", next.getStringExtra("play_url"));
        assertEquals(server().baseUrl() + "files/cover2.png", next.getStringExtra("image_url"));
        assertEquals("618", next.getStringExtra("total_user"));
    }

    @Test
    public void verticalCategoryShowsItsLessonsAndTapOpensVerticalPlayer() {
        ContinueChessVerActivity list = openCategory(R.id.rl_fragment_home_type_three, ContinueChessVerActivity.class);
        assertEquals("象棋战术", ((TextView) list.findViewById(R.id.tv_activity_type_title)).getText().toString());
        RecyclerView grid = loadedGrid(list, 3);

        payingUser();
        grid.getChildAt(1).performClick();
        Intent next = nextStarted();
        assertEquals(PlayVerticalListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("zhanshu", next.getStringExtra("type"));
        // The vertical player receives position as an int extra, here 1 for the tapped second row.
        assertEquals(1, next.getIntExtra("position", -1));
        assertEquals("闷宫杀法", next.getStringExtra("title"));
        assertEquals(server().baseUrl() + "files/lesson.mp4?id=8", next.getStringExtra("play_url"));
    }

    @Test
    public void lessonTapsAsLoggedOutUserOpenLogin() {
        int[] entries = {R.id.rl_fragment_home_type_six, R.id.rl_fragment_home_type_four};
        List<Class<? extends Activity>> types = List.of(ContinueChessActivity.class, ContinueChessVerActivity.class);
        for (int i = 0; i < entries.length; i++) {
            // Index i pairs each entry with its list class: the first entry is standard and the
            // second vertical.
            RecyclerView grid = loadedGrid(openCategory(entries[i], types.get(i)), 3);
            MyApplication.openVip = 1;
            // The token is cleared after the grid loads, so the tap finds openVip on with no
            // login.
            MyApplication.access_token = "";
            grid.getChildAt(0).performClick();
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
            // A null after the login intent shows the tap started nothing besides login.
            assertEquals(null, org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }
}

/*
 * Opens the video tab of MainActivity, waits for its list of type-6 lessons, and taps the first
 * one. It then feeds the started intent into PlayListActivity and checks that the same lesson's
 * title and video path appear there. The flow relies on the stub server's data: three lessons,
 * with the first one being id 29.
 */
package com.lanrilia.hhgtchinachessthree.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrilia.hhgtchinachessthree.AppTestBase;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.MainActivity;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.PlayListActivity;
import com.lanrilia.hhgtchinachessthree.utils.PreferenceUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PowerPointFragmentTest extends AppTestBase {

    @Test
    public void videoTabListsTheVideoType6LessonsAndATapPlaysOne() {
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), MainActivity.PRIVACY_AGREED_KEY, true);
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tv_main_tab_video).performClick();
        // The video tab's fragment is found by the tag "main_tab_3".
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("main_tab_3").getView()
                .findViewById(R.id.rv_fragment_model);
        // Waits for both three adapter items and a bound first holder, because the holder is read
        // directly below.
        idleUntil(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(0) != null);
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item_hot_video_title);
        assertEquals("象棋课件：开局", title.getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = nextStarted();
        assertEquals(PlayListActivity.class.getName(), opened.getComponent().getClassName());
        // The tab passes its type as the string "6", which PlayListActivity uses to load the same
        // list.
        assertEquals("6", opened.getStringExtra("type"));

        PlayListActivity player = start(PlayListActivity.class, opened);
        assertEquals("象棋课件：开局", ((TextView) player.findViewById(R.id.tv_play_title)).getText().toString());
        StandardGSYVideoPlayer video = player.findViewById(R.id.nice_video_player);
        // The video path ends in id 29, so the player is showing the tapped lesson.
        assertEquals(server().baseUrl() + "files/lesson.mp4?id=29", shadowOf((VideoView) video.getChildAt(0)).getVideoPath());
    }
}

/*
 * Opens the old-chess lesson grid and waits for three laid-out lessons, then checks the first and
 * last titles on screen. It taps the third lesson and starts PlayListActivity from the intent. The
 * player must show the title in its header and in the GSY player, and its VideoView must hold the
 * lesson's URL.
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
import com.lanrilia.hhgtchinachessthree.ui.main.activity.HomeOldChessActivity;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.PlayListActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;

public class HomeOldChessActivityTest extends AppTestBase {

    @Test
    public void gridShowsTheVideoType5LessonsAndATapOpensThePlayer() {
        HomeOldChessActivity screen = start(HomeOldChessActivity.class);
        RecyclerView grid = screen.findViewById(R.id.rv_activity_continue_chess);
        // The holder for position 2 is needed as well, since titleShown and the tap both read its
        // view.
        idleUntil(() -> grid.getAdapter().getItemCount() == 3 && grid.findViewHolderForAdapterPosition(2) != null);
        assertEquals("古谱橘中秘", titleShown(grid, 0));
        assertEquals("古谱适情雅趣", titleShown(grid, 2));

        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent opened = nextStarted();
        assertEquals(PlayListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("4", opened.getStringExtra("type"));

        PlayListActivity player = start(PlayListActivity.class, opened);
        assertEquals("古谱适情雅趣", ((TextView) player.findViewById(R.id.tv_play_title)).getText().toString());
        StandardGSYVideoPlayer video = player.findViewById(R.id.nice_video_player);
        assertEquals("古谱适情雅趣", video.getTitleTextView().getText().toString());
        // The player's first child is taken as its VideoView; the shadow reports the path passed
        // to setVideoPath.
        VideoView surface = (VideoView) video.getChildAt(0);
        assertEquals(server().baseUrl() + "files/lesson.mp4?id=28", shadowOf(surface).getVideoPath());
    }

    private static String titleShown(RecyclerView grid, int pos) {
        // Throws a NullPointerException if the position is not laid out, so callers wait for its
        // holder first.
        TextView title = grid.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.tv_item_video_college_title);
        return title.getText().toString();
    }
}

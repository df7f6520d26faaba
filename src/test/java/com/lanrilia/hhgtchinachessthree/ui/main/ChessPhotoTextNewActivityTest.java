/*
 * Loads the new photo-text grid and checks it holds exactly three lessons. It taps the second
 * lesson and follows the intent into the vertical player, where the first page's VideoView must
 * carry the tapped lesson's URL and be playing.
 */
package com.lanrilia.hhgtchinachessthree.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanrilia.hhgtchinachessthree.AppTestBase;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.bean.OfficeDataBean;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.ChessPhotoTextNewActivity;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.PlayVerticalListActivity;

import org.junit.Test;

public class ChessPhotoTextNewActivityTest extends AppTestBase {

    @Test
    public void gridLoadsTheVideoType6LessonsAndATapPlaysTheTappedOne() {
        ChessPhotoTextNewActivity screen = start(ChessPhotoTextNewActivity.class);
        RecyclerView grid = screen.findViewById(R.id.rv_fragment_model);
        BaseQuickAdapter adapter = (BaseQuickAdapter) grid.getAdapter();
        // An item at position 2 and none at position 3 means exactly three lessons, at positions 0
        // to 2.
        idleUntil(() -> adapter.getItem(2) != null && adapter.getItem(3) == null);
        assertEquals("象棋课件：中局", ((OfficeDataBean) adapter.getItem(1)).getTitle());

        idleUntil(() -> grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = nextStarted();
        assertEquals(PlayVerticalListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("象棋课件：中局", opened.getStringExtra("title"));
        // The id query parameter selects the lesson; the same string must reach both the intent
        // extra and the player's video.
        String url = server().baseUrl() + "files/lesson.mp4?id=30";
        assertEquals(url, opened.getStringExtra("play_url"));

        PlayVerticalListActivity player = start(PlayVerticalListActivity.class, opened);
        RecyclerView pages = player.findViewById(R.id.rv_activity_play_vertical_list);
        // Pages become children only after layout, and firstVideo reads child 0.
        idleUntil(() -> pages.getChildCount() > 0);
        assertEquals(url, shadowOf(firstVideo(pages)).getVideoURIString());
        assertTrue(firstVideo(pages).isPlaying());
    }

    private static VideoView firstVideo(RecyclerView pages) {
        // Takes the first attached child, so this relies on the player list starting at its top
        // page.
        View page = pages.getChildAt(0);
        return page.findViewById(R.id.video_view);
    }
}

/*
 * Walks the guide pager with simulated drags and checks after each swipe that the Circle
 * indicator's filled dot follows the page. On the last page it finds the button in the resumed
 * fragment, taps it, and expects MainActivity to start and the guide to finish. The indicator is
 * read through reflection.
 */
package com.lanrilia.hhgtchinachessthree.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.lanrilia.hhgtchinachessthree.AppTestBase;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.GuideActivity;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.MainActivity;
import com.lanrilia.hhgtchinachessthree.ui.main.viewpage.Circle;

import org.junit.Test;

import java.lang.reflect.Field;

public class GuideActivityTest extends AppTestBase {

    @Test
    public void pagesSwipeWithTheCircleAndTheLastOneEntersMain() throws Exception {
        GuideActivity guide = start(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.viewPager);
        Circle circle = guide.findViewById(R.id.circle);
        // The indicator starts on the first dot, matching page 0.
        assertEquals(0, chosen(circle));

        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, chosen(circle));
        swipeLeft(pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, chosen(circle));

        // Filtering to the resumed fragment takes the button from the page on screen rather than
        // from any other page fragment the manager holds.
        Button enter = findButton(guide.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.isResumed()).findFirst().get().getView());
        assertEquals("立即体验", enter.getText().toString());
        enter.performClick();
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    private static void swipeLeft(ViewPager pager) {
        pager.beginFakeDrag();
        // Six moves of a tenth of the width each drag the page 60 percent of its width to the
        // left. The 16 ms idles space the moves like frames, so the drag has a time span as well
        // as a distance.
        for (int i = 0; i < 6; i++) {
            idleFor(16);
            pager.fakeDragBy(-pager.getWidth() * 0.1f);
        }
        pager.endFakeDrag();
        // Frames that would be drawn on a device carry the settle scroll to its end.
        for (int i = 0; i < 60; i++) {
            idleFor(16);
            pager.computeScroll();
        }
    }

    private static Button findButton(View view) {
        // Searches depth first and returns the first Button in child order, or null when the tree
        // holds none.
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) view).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** The dot drawn filled; the view exposes no getter. */
    private static int chosen(Circle circle) throws Exception {
        Field f = Circle.class.getDeclaredField("chosen");
        f.setAccessible(true);
        // Reads the private int field named chosen directly from this Circle instance.
        return f.getInt(circle);
    }
}

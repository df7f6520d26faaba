/*
 * Supplies the guide's pages as fragments built in code, each a coloured full-screen panel with
 * one centred line of text chosen by position. The activity passed to setForActivity is handed to
 * every fragment created afterwards, so the last page's button can start the main screen and
 * finish that activity. PAGE_COUNT also sizes the Circle indicator.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.viewpage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lanrilia.hhgtchinachessthree.ui.main.activity.MainActivity;

/**
 * The guide's pages. The last one has a "立即体验" button that opens MainActivity and closes the
 * guide.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    /**
     * TEXTS and COLORS are indexed by page position, so each must hold at least PAGE_COUNT
     * entries.
     */
    static final int PAGE_COUNT = 3;
    private static final String[] TEXTS = {"中国经典象棋", "名师视频 轻松入门", "人机对弈 乐在棋中"};
    private static final int[] COLORS = {0xFF8B3A2B, 0xFF5D4037, 0xFF2E4A3F};

    /**
     * Must be set before the pager first asks for pages; fragments created earlier keep null here.
     */
    private Activity forActivity;

    public MyPagerAdapter(FragmentManager fm) {
        // With this behaviour only the page on screen reaches the resumed state; the others stop
        // at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setForActivity(Activity activity) {
        forActivity = activity;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The fragment manager calls this only for positions it has no fragment for; a fragment
        // restored after recreation never passes through this method.
        GuidePageFragment page = new GuidePageFragment();
        Bundle args = new Bundle();
        args.putInt(GuidePageFragment.ARG_POSITION, position);
        page.setArguments(args);
        // This is a plain field, not an argument, so it is not carried over when the system
        // recreates the fragment.
        page.forActivity = forActivity;
        return page;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    /** Public with a no-arg constructor so the fragment manager can recreate it. */
    public static class GuidePageFragment extends Fragment {
        static final String ARG_POSITION = "position";
        Activity forActivity;

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // With no arguments, the fragment shows as page 0.
            int position = getArguments() == null ? 0 : getArguments().getInt(ARG_POSITION);
            FrameLayout root = new FrameLayout(inflater.getContext());
            root.setBackgroundColor(COLORS[position]);

            TextView text = new TextView(inflater.getContext());
            text.setText(TEXTS[position]);
            text.setTextColor(Color.WHITE);
            text.setTextSize(32);
            text.setGravity(Gravity.CENTER);
            root.addView(text, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Only the last page (position 2) gets the button.
            if (position == PAGE_COUNT - 1) {
                Button enter = new Button(inflater.getContext());
                enter.setText("立即体验");
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                // Places the button 96 dp above the bottom edge, for example 192 px at density 2.
                lp.bottomMargin = (int) (96 * getResources().getDisplayMetrics().density);
                root.addView(enter, lp);
                enter.setOnClickListener(v -> {
                    // After a recreation the adapter's activity is gone; the host is the same one.
                    Activity activity = forActivity != null ? forActivity : requireActivity();
                    // Finishing right after starting MainActivity removes the guide from the back
                    // stack, so Back from the main screen does not return here.
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    activity.finish();
                });
            }
            return root;
        }
    }
}

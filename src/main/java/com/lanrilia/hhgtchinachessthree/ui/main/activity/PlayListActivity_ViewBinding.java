/*
 * Butter Knife binding for PlayListActivity: the constructor fills each @BindView field from the
 * view tree and wires the back button to back(), and unbind later clears those fields and removes
 * the click listener.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrilia.hhgtchinachessthree.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class PlayListActivity_ViewBinding implements Unbinder {
  private PlayListActivity target;

  private View ivBack;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole screen.
   */
  public PlayListActivity_ViewBinding(PlayListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType throws if an id is absent or its view has another type, naming the
   * field in the message.
   */
  public PlayListActivity_ViewBinding(final PlayListActivity target, View source) {
    this.target = target;

    target.rvRectangle = Utils.findRequiredViewAsType(source, R.id.rv_activity_player_rectangle, "field 'rvRectangle'", RecyclerView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_activity_player, "field 'rvList'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_play_title, "field 'tvTitle'", TextView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_play_list_total_user, "field 'tvUser'", TextView.class);
    target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tv_play_list_total_collect, "field 'tvCollect'", TextView.class);
    target.gsyVideoPlayer = Utils.findRequiredViewAsType(source, R.id.nice_video_player, "field 'gsyVideoPlayer'", StandardGSYVideoPlayer.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout_activity, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    ivBack = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so back() is not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * target is cleared before the fields, so a second call fails on the null check instead of
   * nulling the fields again.
   */
  @Override
  public void unbind() {
    PlayListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRectangle = null;
    target.rvList = null;
    target.tvTitle = null;
    target.tvUser = null;
    target.tvCollect = null;
    target.gsyVideoPlayer = null;
    target.mSwipeRefreshLayout = null;

    ivBack.setOnClickListener(null);
    ivBack = null;
  }
}

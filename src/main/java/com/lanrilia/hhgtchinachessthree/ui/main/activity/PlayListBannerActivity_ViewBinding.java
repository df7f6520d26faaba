/*
 * Links PlayListBannerActivity's annotated fields to their views and its back button to back(),
 * then undoes both. The constructor looks up each id under the source view, fails if a view is
 * missing or has the wrong type, and assigns the fields. unbind clears the fields and the click
 * listener, and throws if called a second time.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrilia.hhgtchinachessthree.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class PlayListBannerActivity_ViewBinding implements Unbinder {
  private PlayListBannerActivity target;

  private View ivBackView;

  /**
   * Uses the window's decor view as the root for all lookups.
   */
  public PlayListBannerActivity_ViewBinding(PlayListBannerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlayListBannerActivity_ViewBinding(final PlayListBannerActivity target, View source) {
    this.target = target;

    target.rvRectangle = Utils.findRequiredViewAsType(source, R.id.rv_activity_player_rectangle, "field 'rvRectangle'", RecyclerView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_activity_player, "field 'rvList'", RecyclerView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_play_title, "field 'tvTitleName'", TextView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_play_list_total_user, "field 'tvUser'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_play_banner_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_play_banner_desc, "field 'tvDesc'", TextView.class);
    target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tv_play_list_total_collect, "field 'tvCollect'", TextView.class);
    target.gsyVideoPlayer = Utils.findRequiredViewAsType(source, R.id.nice_video_player, "field 'gsyVideoPlayer'", StandardGSYVideoPlayer.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    ivBackView = view;
    // The debouncing listener drops rapid repeat clicks, so back() runs only once for a quick
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    PlayListBannerActivity target = this.target;
    // The target is cleared on the first unbind, so a second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRectangle = null;
    target.rvList = null;
    target.tvTitleName = null;
    target.tvUser = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvCollect = null;
    target.gsyVideoPlayer = null;

    // Removing the listener drops the back view's reference to the activity through the anonymous
    // listener.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}

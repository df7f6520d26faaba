/*
 * Wires RankActivity to its layout. rvRank and tvDesc are found by id, and clicks on the back view
 * call clickBack through a debouncing listener. unbind nulls the two fields and detaches the click
 * listener, and it throws if the bindings were already cleared.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrilia.hhgtchinachessthree.R;

public class RankActivity_ViewBinding implements Unbinder {
  private RankActivity target;

  /**
   * Held so unbind can remove the click listener from this view.
   */
  private View view7f0a0197;

  public RankActivity_ViewBinding(RankActivity target) {
    // Searches the window's decor view when no source view is given.
    this(target, target.getWindow().getDecorView());
  }

  public RankActivity_ViewBinding(final RankActivity target, View source) {
    this.target = target;

    View view;
    target.rvRank = Utils.findRequiredViewAsType(source, R.id.rv_rank, "field 'rvRank'", RecyclerView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_rank_active_desc, "field 'tvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    view7f0a0197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    RankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRank = null;
    target.tvDesc = null;

    view7f0a0197.setOnClickListener(null);
    view7f0a0197 = null;
  }
}

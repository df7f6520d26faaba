/*
 * Connects PlayVerticalListActivity to its layout. The RecyclerView field is looked up by id, and
 * clicks on the back view call back() through a debouncing listener. unbind clears both and may
 * run only once; a second call throws.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrilia.hhgtchinachessthree.R;

public class PlayVerticalListActivity_ViewBinding implements Unbinder {
  private PlayVerticalListActivity target;

  /**
   * Kept so unbind can detach the click listener set on this view.
   */
  private View view7f0a0197;

  public PlayVerticalListActivity_ViewBinding(PlayVerticalListActivity target) {
    // With no explicit source view, the lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PlayVerticalListActivity_ViewBinding(final PlayVerticalListActivity target, View source) {
    this.target = target;

    View view;
    target.rvRectangle = Utils.findRequiredViewAsType(source, R.id.rv_activity_play_vertical_list, "field 'rvRectangle'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    view7f0a0197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    PlayVerticalListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRectangle = null;

    view7f0a0197.setOnClickListener(null);
    view7f0a0197 = null;
  }
}

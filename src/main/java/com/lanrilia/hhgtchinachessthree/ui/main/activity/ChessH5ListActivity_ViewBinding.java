/*
 * Binds ChessH5ListActivity's title text, tutorial RecyclerView and back button from the given
 * root view, using the decor view when none is passed. Back taps go through a debouncing listener
 * to clickBack. unbind clears the target first, so a second call throws; it then nulls both view
 * fields and detaches the back listener.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrilia.hhgtchinachessthree.R;

public class ChessH5ListActivity_ViewBinding implements Unbinder {
  private ChessH5ListActivity target;

  private View viewBack;

  @UiThread
  public ChessH5ListActivity_ViewBinding(ChessH5ListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChessH5ListActivity_ViewBinding(ChessH5ListActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_chess_h5_list_title, "field 'tvTitle'", TextView.class);
    target.rvSortRight = Utils.findRequiredViewAsType(source, R.id.rv_activity_chess_h5_list, "field 'rvSortRight'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    // The back view is held only so that unbind can remove its click listener; the activity itself
    // has no field for it.
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChessH5ListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvSortRight = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}

/*
 * Binds ChessPhotoTextActivity's grid and its history, collection and back buttons from a root
 * view, which is the decor view by default. Each button's click goes through a debouncing listener
 * to the matching activity method, and unbind undoes every binding.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrilia.hhgtchinachessthree.R;

public class ChessPhotoTextActivity_ViewBinding implements Unbinder {
  private ChessPhotoTextActivity target;

  private View viewHistory;

  private View viewCollect;

  private View viewBack;

  @UiThread
  public ChessPhotoTextActivity_ViewBinding(ChessPhotoTextActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChessPhotoTextActivity_ViewBinding(ChessPhotoTextActivity target, View source) {
    this.target = target;

    View view;
    target.rvSortRight = Utils.findRequiredViewAsType(source, R.id.rv_sort_right, "field 'rvSortRight'", RecyclerView.class);
    // One lookup serves both the field and the click method. The error text names both, so a
    // missing id is reported against each use.
    view = Utils.findRequiredView(source, R.id.btn_fragment_history_list, "field 'btnHistory' and method 'clickHistory'");
    // castView checks that the found view is a Button and throws with the field name otherwise.
    target.btnHistory = Utils.castView(view, R.id.btn_fragment_history_list, "field 'btnHistory'", Button.class);
    // Kept here, separate from the activity field, so unbind can still detach the listener after
    // that field is cleared.
    viewHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fragment_history_collect_list, "field 'btnCollect' and method 'clickCollect'");
    target.btnCollect = Utils.castView(view, R.id.btn_fragment_history_collect_list, "field 'btnCollect'", Button.class);
    viewCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCollect();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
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
    ChessPhotoTextActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSortRight = null;
    target.btnHistory = null;
    target.btnCollect = null;

    // Listeners are detached only after the activity's fields are nulled. The views are reached
    // through the binding's own references.
    viewHistory.setOnClickListener(null);
    viewHistory = null;
    viewCollect.setOnClickListener(null);
    viewCollect = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}

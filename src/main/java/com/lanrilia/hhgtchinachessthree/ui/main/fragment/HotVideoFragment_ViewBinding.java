/*
 * Wires each of the six category tiles in HotVideoFragment's layout to its click method, and
 * removes that wiring on unbind. The constructor looks up each view in source, keeps it in a
 * field, and attaches a debouncing listener that calls the matching clickType method on the
 * target. unbind clears the target and detaches all six listeners. It can succeed once only: a
 * second call throws IllegalStateException because target is already null.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrilia.hhgtchinachessthree.R;

public class HotVideoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Its nullness also records whether unbinding has
   * already happened.
   */
  private HotVideoFragment target;

  /**
   * Each view field keeps one bound tile so unbind can remove its listener later.
   */
  private View view7f0a0546;

  private View view7f0a0549;

  private View view7f0a0548;

  private View view7f0a0545;

  private View view7f0a0544;

  private View view7f0a0547;

  public HotVideoFragment_ViewBinding(final HotVideoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the layout lacks this id. The last argument names the bound method
    // in that failure's message.
    view = Utils.findRequiredView(source, R.id.rl_fragment_home_type_one, "method 'clickTypeOne'");
    view7f0a0546 = view;
    // The debouncing listener ignores further clicks until the current one has finished on the
    // main thread, so a rapid double tap starts the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTypeOne();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fragment_home_type_two, "method 'clickTypeTwo'");
    view7f0a0549 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTypeTwo();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fragment_home_type_three, "method 'clickTypeThree'");
    view7f0a0548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTypeThree();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fragment_home_type_four, "method 'clickTypeFour'");
    view7f0a0545 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTypeFour();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fragment_home_type_five, "method 'clickTypeFive'");
    view7f0a0544 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTypeFive();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fragment_home_type_six, "method 'clickTypeSix'");
    view7f0a0547 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTypeSix();
      }
    });
  }

  @Override
  public void unbind() {
    // Checked first so that a second unbind fails with a clear message instead of calling methods
    // on the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops the anonymous class's reference to the fragment, so the tile
    // views no longer keep it reachable.
    view7f0a0546.setOnClickListener(null);
    view7f0a0546 = null;
    view7f0a0549.setOnClickListener(null);
    view7f0a0549 = null;
    view7f0a0548.setOnClickListener(null);
    view7f0a0548 = null;
    view7f0a0545.setOnClickListener(null);
    view7f0a0545 = null;
    view7f0a0544.setOnClickListener(null);
    view7f0a0544 = null;
    view7f0a0547.setOnClickListener(null);
    view7f0a0547 = null;
  }
}

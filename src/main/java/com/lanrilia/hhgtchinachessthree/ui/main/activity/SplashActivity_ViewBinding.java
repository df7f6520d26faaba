/*
 * Looks up two required views by id in a given root and assigns them to the splash activity's
 * fields. unbind() clears those fields and the stored target.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrilia.hhgtchinachessthree.R;

/**
 * Wires the splash screen's two TextViews. There are no clicks; unbind() must run at most once.
 */
public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, when the id is absent or has a
    // different type.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_activity_splash_app_name, "field 'tvName'", TextView.class);
    target.tvCenterName = Utils.findRequiredViewAsType(source, R.id.tv_activity_splash_app_center_name, "field 'tvCenterName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind hits the exception above.
    this.target = null;

    target.tvName = null;
    target.tvCenterName = null;
  }
}

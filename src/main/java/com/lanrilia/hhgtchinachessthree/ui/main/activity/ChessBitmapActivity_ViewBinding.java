/*
 * Connects ChessBitmapActivity to its layout. The constructor looks up the image view and the back
 * button under the given root, which is the window's decor view by default. It stores the image
 * view in the activity's field and routes back-button clicks to clickBack, and unbind reverses all
 * of it.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrilia.hhgtchinachessthree.R;

public class ChessBitmapActivity_ViewBinding implements Unbinder {
  private ChessBitmapActivity target;

  private View viewBack;

  @UiThread
  public ChessBitmapActivity_ViewBinding(ChessBitmapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChessBitmapActivity_ViewBinding(ChessBitmapActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has another type, so a layout mismatch shows up at bind time.
    target.ivBitmap = Utils.findRequiredViewAsType(source, R.id.iv_activity_chess_bitmap, "field 'ivBitmap'", ImageView.class);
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
    ChessBitmapActivity target = this.target;
    // A second unbind() fails here rather than later on the already-cleared viewBack.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBitmap = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}

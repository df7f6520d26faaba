/*
 * Draws a row of small dots centred in the view, one per guide page, with the selected one in
 * solid white. Calling choose marks a dot as selected and redraws. The view's size comes from the
 * dot radius and gap, both scaled by screen density.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.viewpage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator of the guide: one dot per guide page, the chosen one filled.
 */
public class Circle extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Tied to the guide's page count, so adding a page adds a dot.
     */
    private final int count = MyPagerAdapter.PAGE_COUNT;
    private final float radius;
    private final float gap;
    /** Starts on page 0: the pager reports only later page changes. */
    private int chosen = 0;

    public Circle(Context context) {
        this(context, null);
    }

    public Circle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts dp to pixels; at density 2 the radius is 8 px and the gap is 24 px.
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        gap = 12 * density;
    }

    public void choose(int position) {
        chosen = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For three dots at density 2: 3*8*2 + 2*24 = 96 px, plus padding.
        int w = (int) (count * radius * 2 + (count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int h = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps this size unless the parent's spec caps or fixes it.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = count * radius * 2 + (count - 1) * gap;
        // This is the centre of the first dot; with a width of 200 and a total of 96, x = (200 -
        // 96) / 2 + 8 = 60. Centring uses the full width, not the padded area.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // Unchosen dots are half-transparent white; a position outside 0..count-1 leaves no
            // dot filled.
            paint.setColor(i == chosen ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + gap;
        }
    }
}

package com.calverex.smart.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The indicator line under a tab strip: a rounded bar from start to end (px along the strip),
 * as thick as the style gives, at the bottom of the view.
 */
public class ScrollableLine extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF line = new RectF();
    protected int thickness;
    private int radius;
    private float start;
    private float end;

    public ScrollableLine(Context context) {
        super(context);
    }

    public void setIndicatorStyle(int thickness, int radius) {
        this.thickness = thickness;
        this.radius = radius;
        invalidate();
    }

    public void updateScrollLineWidth(float start, float end, int color) {
        paint.setColor(color);
        this.start = start;
        this.end = end;
        invalidate();
    }

    protected void place(float start, float end) {
        line.set(start, getHeight() - thickness, end, getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        place(start, end);
        canvas.drawRoundRect(line, radius, radius, paint);
    }
}

/*
 * Paints a rounded bubble that fills the drawable's bounds, with the value and then the unit on
 * one baseline and the time on the line below. Callers set the colours, radius and texts, then the
 * bounds, and draw reads everything from those fields. setDataStatus switches the whole bubble
 * between opaque and half transparent.
 */
package com.calverex.sensor.charts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The bubble over the selected point of a chart: a rounded box with the value and its unit on
 * the first line and the time below. A point the device did not report (filled in) is drawn
 * faded.
 */
public class ThingMarkViewDrawable extends Drawable {
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private float radius;
    /**
     * The texts start empty so a draw before setBubbleText still has strings to pass to drawText.
     */
    private String value = "";
    private String unit = "";
    private String time = "";
    private int padding;
    private boolean realData = true;

    public ThingMarkViewDrawable(Context context) {
        valuePaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    public void setBackgroundColor(int color) {
        bubblePaint.setColor(color);
    }

    public void setBubbleRadius(float radius) {
        this.radius = radius;
    }

    public void setBubbleText(String value, String unit, String time, int valueTextSize, int textSize,
                              int valueColor, int textColor, int padding) {
        this.value = value;
        this.unit = unit;
        this.time = time;
        this.padding = padding;
        // Text sizes are in pixels, as Paint.setTextSize takes them.
        valuePaint.setTextSize(valueTextSize);
        valuePaint.setColor(valueColor);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
    }

    public void setDataStatus(boolean isRealData) {
        this.realData = isRealData;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        box.set(bounds);
        // Each draw sets the alpha of all three paints from realData, to 255 or 128, replacing the
        // alpha of their colours.
        int alpha = realData ? 255 : 128;
        bubblePaint.setAlpha(alpha);
        canvas.drawRoundRect(box, radius, radius, bubblePaint);
        valuePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        float x = bounds.left + padding;
        // ascent is negative, so subtracting it puts the top of the value's glyphs padding below
        // the top edge.
        float valueBaseline = bounds.top + padding - valuePaint.ascent();
        canvas.drawText(value, x, valueBaseline, valuePaint);
        // The unit starts where the value's measured width ends, on the same baseline but in the
        // text paint.
        canvas.drawText(unit, x + valuePaint.measureText(value), valueBaseline, textPaint);
        // The time's baseline sits below the value line by the value's descent plus the time
        // text's ascent height.
        canvas.drawText(time, x, valueBaseline + valuePaint.descent() - textPaint.ascent(), textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        bubblePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bubblePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

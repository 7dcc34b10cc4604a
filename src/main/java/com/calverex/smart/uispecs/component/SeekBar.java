/*
 * Wraps the platform seek bar: setOnProgressChangeListener adapts platform callbacks to this
 * class's listener and snaps user drags to multiples of step from min. The setters for step,
 * scale, progress type and unit feed getFloaterText, which onDraw paints above the thumb while the
 * floater is shown. Colour setters tint the thumb, tick marks and track through platform tint
 * lists.
 */
package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import com.calverex.smart.uispecs.component.util.PercentUtils;

/**
 * The kit's slider: the platform seek bar with a step, and a floater above the thumb that shows
 * the value (progress moved left by the scale's digits, as a percent for progress type 1, with
 * its unit).
 */
public class SeekBar extends android.widget.SeekBar {

    public interface OnProgressChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    private final Paint floaterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * setStep keeps this at 1 or more, so the snapping division never divides by zero.
     */
    private int step = 1;
    private int scale;
    private int progressType;
    private String unit = "";
    private boolean floaterShown;

    public SeekBar(Context context) {
        this(context, null);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        floaterPaint.setTextAlign(Paint.Align.CENTER);
        // 12 sp, so the floater text follows the user's font size setting.
        floaterPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnProgressChangeListener(final OnProgressChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                // Rounds to the nearest step from min: with min 0 and step 5, progress 13 gives
                // round(2.6) = 3 steps, 15.
                int stepped = getMin() + Math.round((progress - getMin()) / (float) step) * step;
                // An off-grid value from the user is replaced through setProgress and not
                // reported; the call that setProgress triggers arrives with fromUser false and is
                // reported. With max 14 the 15 above is past max, so 13 is reported unsnapped;
                // values set by code are never snapped.
                if (fromUser && stepped != progress && stepped <= getMax()) {
                    setProgress(stepped);
                    return;
                }
                // The listener is called without a null check, so it must not be null.
                listener.onProgressChanged(SeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
                listener.onStartTrackingTouch(SeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
                listener.onStopTrackingTouch(SeekBar.this);
            }
        });
    }

    public void setStep(int step) {
        this.step = Math.max(step, 1);
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    /** 0: the value as it is; 1: a percent of the range. */
    public void setProgressType(int progressType) {
        this.progressType = progressType;
        invalidate();
    }

    public void setUnit(String unit) {
        // Null becomes empty so the floater text never ends in "null".
        this.unit = unit == null ? "" : unit;
        invalidate();
    }

    /** The unit the value is shown in when it differs from the device's: shown in its place. */
    public void setTargetUnit(String targetUnit) {
        // A null target keeps the current unit.
        if (targetUnit != null) {
            setUnit(targetUnit);
        }
    }

    public void setIndicatorTextColor(@ColorInt int color) {
        floaterPaint.setColor(color);
        invalidate();
    }

    public void setThumbColor(@ColorInt int thumbColor, @ColorInt int tickMarkColor) {
        setThumbTintList(ColorStateList.valueOf(thumbColor));
        setTickMarkTintList(ColorStateList.valueOf(tickMarkColor));
    }

    public void setTrackColor(@ColorInt int trackColor) {
        setProgressTintList(ColorStateList.valueOf(trackColor));
    }

    public void showFloater() {
        floaterShown = true;
        invalidate();
    }

    public void hideFloater() {
        floaterShown = false;
        invalidate();
    }

    /** The floater's text, e.g. 255 of 10..1000 as a percent is "25%", with scale 1 "25.5" and its unit. */
    public String getFloaterText() {
        if (progressType == 1) {
            return PercentUtils.getPercent(getProgress(), getMin(), getMax());
        }
        return PercentUtils.subZeroAndDot(getProgress(), scale) + unit;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The thumb's bounds are relative to the padded area, hence the added left padding; the
        // text's baseline sits one text size below the view's top.
        if (floaterShown && getThumb() != null) {
            canvas.drawText(getFloaterText(), getPaddingLeft() + getThumb().getBounds().centerX(),
                    floaterPaint.getTextSize(), floaterPaint);
        }
    }
}

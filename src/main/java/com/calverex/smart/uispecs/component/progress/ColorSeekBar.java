/*
 * Wraps the platform SeekBar so a caller registers one two-method listener instead of the
 * three-method platform one. Every progress change and the end of each touch drag are forwarded,
 * and the start of a drag is dropped.
 */
package com.calverex.smart.uispecs.component.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** A seek bar whose track is a drawable set in code; it reports each change and the end of a drag. */
public class ColorSeekBar extends SeekBar {

    public ColorSeekBar(Context context) {
        super(context);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any listener set earlier through setOnSeekBarChangeListener, since the bar holds
     * only one. The listener must not be null, because it is called without a check.
     */
    public void setColorSeekBarListener(final ColorSeekBarListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for user drags and programmatic progress changes alike; fromUser is not
                // passed on.
                listener.onSeekChange(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onSeekStopTouch();
            }
        });
    }

    public interface ColorSeekBarListener {
        void onSeekChange(int progress);

        void onSeekStopTouch();
    }
}

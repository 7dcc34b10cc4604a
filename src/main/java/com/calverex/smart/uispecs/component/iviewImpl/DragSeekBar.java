/*
 * A value slider that holds three SeekBar variants in one inflated layout and shows one at a time,
 * as chosen by setSeekType. The chosen bar is kept in mCurrentSeekBar, and nearly every getter and
 * setter acts on that bar alone. Ranges, colors, units, values and listeners set before a later
 * setSeekType call therefore stay on the bar that was current when they were set. The two number
 * labels show the range ends, formatted through the optional formatter when setMinValue and
 * setMaxValue run.
 */
package com.calverex.smart.uispecs.component.iviewImpl;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.SeekBar;
import com.calverex.smart.uispecs.component.iview.IValueView;
import com.calverex.smart.uispecs.component.iview.UIFormatter;

public class DragSeekBar extends LinearLayout implements IValueView {
    /**
     * Type codes for setSeekType. Any other value leaves the current bar unchanged but still
     * resets its progress type to integer.
     */
    public static final int SEEKTYPE_COMMON = 0;
    public static final int SEEKTYPE_BRIGHT = 1;
    public static final int SEEKTYPE_TEMP = 2;

    private Context mContext;
    private UIFormatter mFormatter;
    private View mRl_brightness;
    private SeekBar mSeek_brightness;
    private View mRl_temp;
    private SeekBar mSeek_temp;
    private View mRl_num;
    private SeekBar mSeek_num;
    private TextView mTv_num_left;
    private TextView mTv_num_right;
    private SeekBar mCurrentSeekBar;

    public DragSeekBar(Context context) {
        super(context);
        initView(context, null);
    }

    public DragSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    @Override
    public String getFormatString() {
        return getFormatString(mCurrentSeekBar.getProgress());
    }

    /**
     * Turns a raw integer into display text: 40 becomes "40", then goes through the formatter if
     * one is set. Used for the current value and for both end labels.
     */
    private String getFormatString(int value) {
        String valueText = String.valueOf(value);
        if (mFormatter != null) valueText = mFormatter.format(String.valueOf(valueText));
        return valueText;
    }


    private void initView(Context context, AttributeSet attributeSet) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.uispecs_layout_ln_seekbar, this);
        mRl_temp = findViewById(R.id.rl_temp);
        mSeek_temp = findViewById(R.id.seek_temp);
        mRl_brightness = findViewById(R.id.rl_brightness);
        mSeek_brightness = findViewById(R.id.seek_brightness);
        mRl_num = findViewById(R.id.rl_num);
        mSeek_num = findViewById(R.id.seek_num);
        mTv_num_left = findViewById(R.id.tv_num_left);
        mTv_num_right = findViewById(R.id.tv_num_right);
        Typeface face= Typeface.createFromAsset(getContext().getAssets(),"fonts/UispecsSansCondensed-Bold.ttf");
        mTv_num_left.setTypeface(face);
        mTv_num_right.setTypeface(face);

        // Choosing the common type here makes mCurrentSeekBar non-null before any public method
        // can run.
        setSeekType(SEEKTYPE_COMMON);
    }

    @Override
    public int getCurrentValue() {
        return mCurrentSeekBar.getProgress();
    }

    public void hideFloater() {
        mCurrentSeekBar.hideFloater();
    }

    /**
     * Only switches the bar to percent. Passing false does not switch back; setSeekType is what
     * restores progress type 0.
     */
    public void isPercent(boolean isPercent) {
        // progress type 1: percent
        if (isPercent) mCurrentSeekBar.setProgressType(1);
    }

    @Override
    public void setCurrentValue(int value) {
        mCurrentSeekBar.setProgress(value);
    }

    @Override
    public void setFormatter(UIFormatter formatter) {
        this.mFormatter = formatter;
    }

    public void setIndicatorTextColor(@ColorInt int indicatorTextColor) {
        if (null != mCurrentSeekBar) mCurrentSeekBar.setIndicatorTextColor(indicatorTextColor);
    }

    @Override
    public void setMaxValue(int max) {
        mCurrentSeekBar.setMax(max);
        // The label is formatted at call time, so the formatter must be set before the range for
        // it to affect the labels.
        mTv_num_right.setText(getFormatString(max));
    }

    @Override
    public void setMinValue(int min) {
        mCurrentSeekBar.setMin(min);
        mTv_num_left.setText(getFormatString(min));

    }

    @Override
    public void setOnChangeListener(final OnChangeListener onChangeListener) {
        // The wrapper forwards every progress update, whether user-driven or not, because fromUser
        // is ignored; start and stop tracking events are dropped. It attaches to the current bar
        // only, so call it after setSeekType.
        mCurrentSeekBar.setOnProgressChangeListener(new SeekBar.OnProgressChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                onChangeListener.onChange(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setScale(int scale) {
        mCurrentSeekBar.setScale(scale);
    }

    /**
     * Each case makes one bar current and shows only that bar's container, hiding the other two.
     */
    public void setSeekType(int seekType) {
        switch (seekType) {
            case SEEKTYPE_BRIGHT:
                mCurrentSeekBar = mSeek_brightness;
                mRl_brightness.setVisibility(View.VISIBLE);
                mRl_temp.setVisibility(View.GONE);
                mRl_num.setVisibility(View.GONE);
                break;
            case SEEKTYPE_COMMON:
                mCurrentSeekBar = mSeek_num;
                mRl_brightness.setVisibility(View.GONE);
                mRl_temp.setVisibility(View.GONE);
                mRl_num.setVisibility(View.VISIBLE);
                break;
            case SEEKTYPE_TEMP:
                mCurrentSeekBar = mSeek_temp;
                mRl_temp.setVisibility(View.VISIBLE);
                mRl_num.setVisibility(View.GONE);
                mRl_brightness.setVisibility(View.GONE);
                break;
        }
        // progress type 0: integer
        mCurrentSeekBar.setProgressType(0);
    }

    @Override
    public void setStep(int step) {
        mCurrentSeekBar.setStep(step);
    }

    public void setTargetUinit(String targetUnit) {
        mCurrentSeekBar.setTargetUnit(targetUnit);
    }

    public void setThumbColor(@ColorInt int thumbColor, @ColorInt int tickMarkColor) {
        if (null != mCurrentSeekBar) mCurrentSeekBar.setThumbColor(thumbColor, tickMarkColor);
    }

    public void setTrackColor(@ColorInt int trackColor) {
        if (null != mCurrentSeekBar) mCurrentSeekBar.setTrackColor(trackColor);
    }

    public void setUnit(String unit) {
        mCurrentSeekBar.setUnit(unit);
    }

    public void showFloater() {
        mCurrentSeekBar.showFloater();
    }
}

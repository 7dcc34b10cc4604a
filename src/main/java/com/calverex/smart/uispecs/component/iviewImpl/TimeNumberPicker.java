/*
 * A time picker built from hour, minute and second wheels whose combined value is a count of
 * seconds, converted through TimeTransferUtils as arrays ordered hour, minute, second. setMaxValue
 * caps the hour wheel and installs listeners that narrow the minute and second wheels while the
 * earlier wheels sit at the maximum's own parts. setCurrentValue splits seconds across the wheels.
 * When the value equals the stored max, it narrows minute and second after the next layout.
 * setTimeType(HM) hides the second wheel and zeroes it.
 */
package com.calverex.smart.uispecs.component.iviewImpl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.NumberPicker;
import com.calverex.smart.uispecs.component.iview.IValueView;
import com.calverex.smart.uispecs.component.iview.UIFormatter;
import com.calverex.smart.uispecs.component.util.TimeTransferUtils;

import java.util.Arrays;
import java.util.Locale;

public class TimeNumberPicker extends RelativeLayout implements IValueView {
    public static final int HMS = 0;
    public static final int HM = 1;
    private Context mContext;
    private UIFormatter mFormatter;
    private NumberPicker mNp_hour;
    private NumberPicker mNp_minute;
    private View mRl_second;
    private NumberPicker mNp_second;
    private int mType;
    /**
     * Maximum in seconds; it stays 0 until setMaxValue runs, so setMaxValue must come before
     * setCurrentValue for the comparison there to work.
     */
    private int max = 0;

    public TimeNumberPicker(Context context) {
        super(context);
        initView(context, null);
    }

    public TimeNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attributeSet) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.uispecs_layout_np_choose_timer, this);

        mNp_hour = findViewById(R.id.np_hour);
        mNp_minute = findViewById(R.id.np_minute);
        mRl_second = findViewById(R.id.rl_second);
        mNp_second = findViewById(R.id.np_second);
        // Each wheel shows two digits under Locale.US, so 5 displays as 05 whatever the device
        // locale.
        mNp_hour.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        mNp_minute.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        mNp_second.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });

    }


    @Override
    public int getCurrentValue() {
        int hour = mNp_hour.getValue();
        int minute = mNp_minute.getValue();
        int second = mNp_second.getValue();
        // In HM mode the second wheel still contributes, but setTimeType holds it at 0.
        return TimeTransferUtils.hmsToS(new int[]{hour, minute, second});
    }

    @Override
    public void setCurrentValue(int value) {
        int[] hms = TimeTransferUtils.sToHms(value);
        int[] maxhms = TimeTransferUtils.sToHms(max);
        String s1 = Arrays.toString(maxhms);
        String s2 = Arrays.toString(hms);
        // The two splits are compared through their Arrays.toString text, which matches only when
        // hour, minute and second are all equal.
        if (TextUtils.equals(s1,s2)) {
            // at the maximum, limit minute and second once the pickers are laid out
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    mNp_minute.setMaxValue(hms[1]);
                    mNp_second.setMaxValue(hms[2]);
                    // Removing itself makes the narrowing run on one layout pass only.
                    removeOnLayoutChangeListener(this);
                }
            });
        }
        mNp_hour.setValue(hms[0]);
        mNp_minute.setValue(hms[1]);
        mNp_second.setValue(hms[2]);
    }

    @Override
    public void setFormatter(UIFormatter formatter) {
        this.mFormatter = formatter;
    }

    public void setMaxValue(int minuteOrSecondMax) {
        this.max = minuteOrSecondMax;
        int[] hms = TimeTransferUtils.sToHms(minuteOrSecondMax);
        mNp_hour.setMaxValue(hms[0]);
        // Minute and second start with the full 0..59 range and are narrowed only by the listeners
        // below.
        mNp_minute.setMaxValue(59);
        mNp_second.setMaxValue(59);

        mNp_hour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // If the maximum splits as h:m:s, landing on hour h caps minutes at m, and caps
                // seconds at s only if minutes already equal m. Any other hour restores 0..59 for
                // both wheels.
                if (newVal == hms[0]) {
                    mNp_minute.setMaxValue(hms[1]);
                    if (mNp_minute.getValue() == hms[1]) mNp_second.setMaxValue(hms[2]);
                } else {
                    mNp_minute.setMaxValue(59);
                    mNp_second.setMaxValue(59);
                }
            }
        });

        mNp_minute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Seconds are capped only while both hour and minute sit at the maximum's parts.
                if (mNp_hour.getValue() == hms[0] && newVal == hms[1]) {
                    mNp_second.setMaxValue(hms[2]);
                } else {
                    mNp_second.setMaxValue(59);
                }
            }
        });

    }

    @Override
    public void setMinValue(int minuteOrSecondMin) {
        // Every wheel's minimum is fixed at 0.
        mNp_hour.setMinValue(0);
        mNp_minute.setMinValue(0);
        mNp_second.setMinValue(0);
    }

    @Override
    public void setOnChangeListener(OnChangeListener onChangeListener) {

    }

    @Override
    public void setStep(int step) {

    }

    @Override
    public String getFormatString() {
        // The formatter receives the total seconds as a decimal string.
        return mFormatter != null ? mFormatter.format(String.valueOf(getCurrentValue())) : String.valueOf(getCurrentValue());
    }


    /**
     * Only HM changes anything here; passing HMS leaves visibility as it is.
     */
    public void setTimeType(int type) {
        this.mType = type;
        if(type == HM) {
            mRl_second.setVisibility(GONE);
            // Zeroing seconds keeps getCurrentValue a whole number of minutes while the wheel is
            // hidden.
            mNp_second.setValue(0);
        }
    }
}

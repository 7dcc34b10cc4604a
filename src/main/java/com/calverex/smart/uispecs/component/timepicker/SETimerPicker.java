/*
 * A start-and-end time-of-day picker built from an inflated layout: hour and minute NumberPickers
 * for each end, plus AM/PM pickers in 12-hour mode, mirrored into text labels and a day label. The
 * pickers stay unconfigured until setStartEndTime stores the input times and mode and runs
 * initView, which sets ranges and values and attaches listeners. Each listener rebuilds a
 * zero-padded "HH:mm" string from the current picker values and converts it to 24-hour form when
 * needed. It then stores the result in sStartTime or sEndTime, refreshes the day label through
 * TimeTransferUtils.judgeDay and reports both times to the OnTimePickerChangeListener.
 */
package com.calverex.smart.uispecs.component.timepicker;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.NumberPicker;
import com.calverex.smart.uispecs.component.util.TimeTransferUtils;
import com.calverex.smart.uispecs.component.util.Utils;
import com.calverex.smart.widget.timepicker.OnTimePickerChangeListener;

import java.util.Locale;

public class SETimerPicker extends LinearLayout {
    /**
     * Input times in 24-hour form, split on ":" into hour and minute, so they must look like
     * "HH:mm". They are also compared as strings with "12:00", which only orders correctly with
     * two-digit hours.
     */
    private String startTime, endTime;
    private Typeface typeface;
    private boolean isTimeMode12Hour = false;
    private OnTimePickerChangeListener listener;
    /**
     * The 24-hour times passed to the listener. They are seeded from the input, so the side the
     * user has not touched is reported unchanged.
     */
    private String sStartTime, sEndTime;
    private Context mContext;
    /**
     * Text of the AM/PM label each end currently shows. Listeners compare it with timeMode[0] to
     * pass period 0 (AM) or 1 (PM) to twelevTo24. It stays empty in 24-hour mode.
     */
    private String mStartMode = "";
    private String mEndMode = "";
    /**
     * Each end's time in the pickers' own hour format, 12-hour or 24-hour. It feeds judgeDay and
     * twelevTo24 whenever the other pickers of that end change.
     */
    private String startTimeing = "";
    private String endTimeing = "";


    public SETimerPicker(Context context) {
        super(context);
        mContext = context;
        init(context, this);
    }

    public SETimerPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, this);
    }

    /**
     * Children are attached directly to this view, which is what lets the findViewById calls in
     * initView locate them.
     */
    private void init(Context context, ViewGroup view) {
        LayoutInflater.from(context).inflate(R.layout.uispecs_effective_period, view);
    }

    /**
     * Runs on every setStartEndTime call. Each run resets ranges, values, margins and labels and
     * replaces every listener, so repeated calls do not stack handlers.
     */
    private void initView() {
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/UispecsSansCondensed-Bold.ttf");
        final TextView mStartHour = (TextView) findViewById(R.id.tv_start_hour);
        final TextView mStartMinute = (TextView) findViewById(R.id.tv_start_minute);
        final TextView mStartMh = (TextView) findViewById(R.id.tv_start_mh);
        mStartHour.setTypeface(typeface);
        mStartMinute.setTypeface(typeface);
        mStartMh.setTypeface(typeface);
        mStartMh.setText(":");
        final TextView mEndHour = (TextView) findViewById(R.id.tv_end_hour);
        final TextView mEndMinute = (TextView) findViewById(R.id.tv_end_minute);
        final TextView mEndMh = (TextView) findViewById(R.id.tv_end_mh);
        mEndHour.setTypeface(typeface);
        mEndMinute.setTypeface(typeface);
        mEndMh.setTypeface(typeface);
        mEndMh.setText(":");
        final TextView mDay = (TextView) findViewById(R.id.tv_day);
        final NumberPicker mStartHourNP = (NumberPicker) findViewById(R.id.start_hour);
        final NumberPicker mStartMinuteNP = (NumberPicker) findViewById(R.id.start_minute);
        final NumberPicker mStartTimeMode = (NumberPicker) findViewById(R.id.start_time_mode);
        final TextView mTvStartDayMode = (TextView) findViewById(R.id.tv_start_day_mode);
        final NumberPicker mEndHourNP = (NumberPicker) findViewById(R.id.end_hour);
        final NumberPicker mEndMinuteNP = (NumberPicker) findViewById(R.id.end_minute);
        final NumberPicker mEndTimeMode = (NumberPicker) findViewById(R.id.end_time_mode);
        final TextView mTvEndDayMode = (TextView) findViewById(R.id.tv_end_day_mode);
        // Index 0 is AM and index 1 is PM, matching the 0..1 range of the period pickers, so a
        // picker value can index this array directly.
        final String[] timeMode = {mContext.getString(R.string.timer_am), mContext.getString(R.string.timer_pm)};
        String[] startPeriodArr;
        String[] endPeriodArr;
        if (isTimeMode12Hour) {
            // The hour and minute parts here come from the 12-hour conversion, so the later
            // parseInt reads a 12-hour hour value for the 1..12 picker.
            startPeriodArr = TimeTransferUtils.twentyfourTo12OnlyTime(startTime).split(":");
            endPeriodArr = TimeTransferUtils.twentyfourTo12OnlyTime(endTime).split(":");
            mStartHour.setText(startPeriodArr[0]);
            mStartMinute.setText(startPeriodArr[1]);
            startTimeing = TimeTransferUtils.twentyfourTo12OnlyTime(startTime);
            mEndHour.setText(endPeriodArr[0]);
            mEndMinute.setText(endPeriodArr[1]);
            endTimeing = TimeTransferUtils.twentyfourTo12OnlyTime(endTime);
            mStartTimeMode.setVisibility(VISIBLE);
            mStartTimeMode.setMaxValue(1);
            mStartTimeMode.setMinValue(0);
            // Picks the period from the 24-hour input. For example, "13:45" and "12:00" compare at
            // or above "12:00" and give 1 (PM), while "11:59" gives 0 (AM).
            mStartTimeMode.setValue(startTime.compareTo("12:00") < 0 ? 0 : 1);
            mStartTimeMode.disableInput();
            mStartTimeMode.setDisplayedValues(timeMode);
            mTvStartDayMode.setText(startTime.compareTo("12:00") < 0 ? R.string.timer_am : R.string.timer_pm);
            mStartMode = mTvStartDayMode.getText().toString();
            mEndTimeMode.setVisibility(VISIBLE);
            mEndTimeMode.setMaxValue(1);
            mEndTimeMode.setMinValue(0);
            mEndTimeMode.disableInput();
            mEndTimeMode.setDisplayedValues(timeMode);
            mTvEndDayMode.setVisibility(VISIBLE);
            mEndTimeMode.setValue(endTime.compareTo("12:00") < 0 ? 0 : 1);
            mTvEndDayMode.setText(endTime.compareTo("12:00") < 0 ? R.string.timer_am : R.string.timer_pm);
            mEndMode = mTvEndDayMode.getText().toString();
            // Only in 12-hour mode: this clears the end hour picker's left margin and gives the
            // end minute picker a 25dp right margin. The 24-hour branch keeps the inflated
            // margins.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mEndHourNP.getLayoutParams();
            layoutParams.leftMargin = 0;
            mEndHourNP.setLayoutParams(layoutParams);
            layoutParams = (LinearLayout.LayoutParams) mEndMinuteNP.getLayoutParams();
            layoutParams.rightMargin = Utils.convertDpToPixel(getContext(), 25.0F);
            mEndMinuteNP.setLayoutParams(layoutParams);
            mStartTimeMode.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Guards the array index, since only values 0 and 1 have labels.
                    if (newVal < timeMode.length) {
                        mTvStartDayMode.setText(timeMode[newVal]);
                        mStartMode = timeMode[newVal];
                    }
                    if (isTimeMode12Hour) {
                        // Recomputes the 24-hour start from the stored 12-hour time and the newly
                        // chosen period. For example, "7:30" with PM calls twelevTo24(1, "7:30").
                        sStartTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mStartMode, timeMode[0]) ? 0 : 1, startTimeing);
                    }
                    if (listener != null)
                        listener.onChange(sStartTime, sEndTime);
                    // judgeDay receives the period picker values together with the times in picker
                    // format.
                    mDay.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, mStartTimeMode.getValue(), mEndTimeMode.getValue(), startTimeing, endTimeing));
                }
            });
            // Same flow as the start period listener, but it updates only the end label, mode and
            // sEndTime.
            mEndTimeMode.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (newVal < timeMode.length) {
                        mTvEndDayMode.setText(timeMode[newVal]);
                        mEndMode = timeMode[newVal];
                    }
                    if (isTimeMode12Hour) {
                        sEndTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mEndMode, timeMode[0]) ? 0 : 1, endTimeing);
                    }
                    if (listener != null)
                        listener.onChange(sStartTime, sEndTime);
                    mDay.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, mStartTimeMode.getValue(), mEndTimeMode.getValue(), startTimeing, endTimeing));
                }
            });
            // 12-hour hours run from 1 to 12. The 24-hour branch uses 0..23.
            mStartHourNP.setMaxValue(12);
            mStartHourNP.setMinValue(1);
            mEndHourNP.setMaxValue(12);
            mEndHourNP.setMinValue(1);
        } else {
            // In 24-hour mode the input strings are used as they are, and the period pickers are
            // not configured.
            startPeriodArr = startTime.split(":");
            endPeriodArr = endTime.split(":");
            mStartHourNP.setMaxValue(23);
            mStartHourNP.setMinValue(0);
            mEndHourNP.setMaxValue(23);
            mEndHourNP.setMinValue(0);
            startTimeing = startTime;
            endTimeing = endTime;
            mStartHour.setText(startPeriodArr[0]);
            mStartMinute.setText(startPeriodArr[1]);
            mEndHour.setText(endPeriodArr[0]);
            mEndMinute.setText(endPeriodArr[1]);
        }
        // The first day label uses the raw 24-hour inputs. Later updates pass startTimeing and
        // endTimeing instead.
        mDay.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, mStartTimeMode.getValue(), mEndTimeMode.getValue(), startTime, endTime));
        // The ranges are already set, so setValue works within them. A hour part that is not
        // numeric makes parseInt throw NumberFormatException.
        mStartHourNP.setValue(Integer.parseInt(startPeriodArr[0]));
        mEndHourNP.setValue(Integer.parseInt(endPeriodArr[0]));
        mStartHourNP.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // 12-hour hours show without padding ("7"). 24-hour hours are padded ("07").
                return isTimeMode12Hour ? String.valueOf(value) : String.format(Locale.US, "%02d", value);
            }
        });
        mStartHourNP.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Builds a zero-padded time from the new hour and the current minute. For example,
                // hour 7 with minute 5 gives "07:05". This also happens in 12-hour mode, so
                // startTimeing becomes padded after the first edit.
                String st = (newVal < 10 ? "0" + newVal : newVal) + ":" + (mStartMinuteNP.getValue() < 10 ? "0" + mStartMinuteNP.getValue() : mStartMinuteNP.getValue());
                startTimeing = st;
                mStartHour.setText(isTimeMode12Hour ? "" + newVal : (newVal < 10 ? "0" + newVal : newVal + ""));
                mStartMinute.setText(mStartMinuteNP.getValue() < 10 ? "0" + mStartMinuteNP.getValue() : mStartMinuteNP.getValue() + "");
                // The AM/PM label currently shown decides the period used for the 24-hour
                // conversion.
                if (isTimeMode12Hour)
                    sStartTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mStartMode, timeMode[0]) ? 0 : 1, st);
                else
                    sStartTime = st;
                mDay.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, mStartTimeMode.getValue(), mEndTimeMode.getValue(), st, endTimeing));
                // Both times are reported on every change, including the end time the user did not
                // edit.
                if (listener != null)
                    listener.onChange(sStartTime, sEndTime);
            }
        });
        // The minute range is fixed at 0..59 and set before the parsed input minute is applied.
        mStartMinuteNP.setMaxValue(59);
        mStartMinuteNP.setMinValue(0);
        mStartMinuteNP.setValue(Integer.parseInt(startPeriodArr[1]));
        mStartMinuteNP.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        mStartMinuteNP.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Same as the start hour listener, but driven by a new minute value, with the hour
                // read from its picker. For example, hour 12 and minute 0 give "12:00".
                String st = (mStartHourNP.getValue() < 10 ? "0" + mStartHourNP.getValue() : mStartHourNP.getValue()) + ":" + (newVal < 10 ? "0" + newVal : newVal);
                startTimeing = st;
                mStartHour.setText(isTimeMode12Hour ? "" + mStartHourNP.getValue() : (mStartHourNP.getValue() < 10 ? "0" + mStartHourNP.getValue() : mStartHourNP.getValue() + ""));
                mStartMinute.setText(newVal < 10 ? "0" + newVal : newVal + "");
                if (isTimeMode12Hour)
                    sStartTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mStartMode, timeMode[0]) ? 0 : 1, st);
                else
                    sStartTime = st;
                mDay.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, mStartTimeMode.getValue(), mEndTimeMode.getValue(), st, endTimeing));
                if (listener != null)
                    listener.onChange(sStartTime, sEndTime);
            }
        });
        mEndHourNP.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return isTimeMode12Hour ? String.valueOf(value) : String.format(Locale.US, "%02d", value);
            }
        });
        // Mirrors the start hour listener for the end: it updates endTimeing, sEndTime and the end
        // labels, and passes the current startTimeing to judgeDay.
        mEndHourNP.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                String et = (newVal < 10 ? "0" + newVal : newVal) + ":" + (mEndMinuteNP.getValue() < 10 ? "0" + mEndMinuteNP.getValue() : mEndMinuteNP.getValue());
                endTimeing = et;
                mEndHour.setText(isTimeMode12Hour ? "" + newVal : (newVal < 10 ? "0" + newVal : newVal + ""));
                mEndMinute.setText(mEndMinuteNP.getValue() < 10 ? "0" + mEndMinuteNP.getValue() : mEndMinuteNP.getValue() + "");
                if (isTimeMode12Hour)
                    sEndTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mEndMode, timeMode[0]) ? 0 : 1, et);
                else
                    sEndTime = et;
                mDay.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, mStartTimeMode.getValue(), mEndTimeMode.getValue(), startTimeing, et));
                if (listener != null)
                    listener.onChange(sStartTime, sEndTime);
            }
        });
        // The end minute is set up the same way as the start minute: range 0..59, then the parsed
        // input minute.
        mEndMinuteNP.setMaxValue(59);
        mEndMinuteNP.setMinValue(0);
        mEndMinuteNP.setValue(Integer.parseInt(endPeriodArr[1]));
        mEndMinuteNP.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        mEndMinuteNP.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Builds the end time from the end hour picker and the new minute, zero-padding
                // both parts.
                String et = (mEndHourNP.getValue() < 10 ? "0" + mEndHourNP.getValue() : mEndHourNP.getValue()) + ":" + (newVal < 10 ? "0" + newVal : newVal);
                endTimeing = et;
                mEndHour.setText(isTimeMode12Hour ? "" + mEndHourNP.getValue() : (mEndHourNP.getValue() < 10 ? "0" + mEndHourNP.getValue() : mEndHourNP.getValue() + ""));
                mEndMinute.setText(newVal < 10 ? "0" + newVal : newVal + "");
                if (isTimeMode12Hour)
                    sEndTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mEndMode, timeMode[0]) ? 0 : 1, et);
                else
                    sEndTime = et;
                mDay.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, mStartTimeMode.getValue(), mEndTimeMode.getValue(), startTimeing, et));
                if (listener != null)
                    listener.onChange(sStartTime, sEndTime);
            }
        });
    }

    /**
     * Listeners read this field each time they fire, so it can be set before or after
     * setStartEndTime. A null value stops the notifications.
     */
    public void setOnTimePickerChangeListener(OnTimePickerChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Defaults to 24-hour mode.
     */
    public void setStartEndTime(String starttime, String endtime) {
        setStartEndTime(false, starttime, endtime);
    }

    /**
     * The fields must be assigned before initView, because initView reads them. Resetting
     * sStartTime and sEndTime means the times reported to the listener start from this input and
     * not from an earlier call.
     */
    public void setStartEndTime(boolean isTimeMode12Hour, String starttime, String endtime) {
        this.startTime = starttime;
        this.endTime = endtime;
        this.isTimeMode12Hour = isTimeMode12Hour;
        sStartTime = startTime;
        sEndTime = endTime;
        initView();
    }
}

/*
 * Builds an effective-period picker: a start time and an end time, each with hour and minute
 * wheels and, in 12-hour mode, an AM/PM wheel, plus text labels that echo the chosen values and a
 * day label computed by TimeTransferUtils.judgeDay. setStartEndTime stores the 24-hour "HH:mm"
 * inputs and calls initView, which configures ranges, initial values, formatters and change
 * listeners on the already inflated pickers. Each listener rebuilds the wheel-format time
 * (startTimeing/endTimeing), derives a 24-hour value (sStartTime/sEndTime) and passes both values
 * to the registered OnTimePickerChangeListener. The theme ID must be set before setStartEndTime,
 * because initView reads it once when it styles the pickers.
 */
package com.calverex.smart.widget.timepicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.widget.ThingPicker;
import com.calverex.smart.uispecs.component.util.TimeTransferUtils;

import java.util.Locale;

public class TYSETimerPicker extends LinearLayout {
    /**
     * Raw end time from the last setStartEndTime call, expected as zero-padded 24-hour "HH:mm".
     */
    private String endTime;
    /**
     * Kept for the AM/PM string lookups in initView.
     */
    private Context mContext;
    private OnTimePickerChangeListener listener;
    private String startTime;
    /**
     * Read at event time by the formatters and listeners, so a later setStartEndTime call changes
     * how existing callbacks behave.
     */
    private boolean isTimeMode12Hour = false;
    /**
     * Text of the start AM/PM label; compared with timeMode[0] to choose 0 (AM) or 1 (PM) for
     * TimeTransferUtils.twelevTo24.
     */
    private String mStartMode = "";
    private String mEndMode = "";
    /**
     * Start time as it appears on the wheels, "hh:mm" built from the hour and minute wheels, so in
     * 12-hour mode the hour is 1 to 12.
     */
    private String startTimeing = "";
    private String endTimeing = "";
    /**
     * 24-hour start value sent to the listener; starts as the raw input and is rebuilt whenever a
     * start wheel moves.
     */
    private String sStartTime;
    private String sEndTime;
    /**
     * Applied to all six pickers inside initView, so a change after setStartEndTime does not
     * restyle the wheels until it runs again.
     */
    private String thingThemeID;

    /**
     * Leaves thingThemeID null unless setThingThemeID is called before setStartEndTime.
     */
    public TYSETimerPicker(Context context) {
        super(context);
        mContext = context;
        init(context, this);
    }

    /**
     * Both constructors store mContext and inflate the layout. initView uses mContext and the
     * inflated pickers.
     */
    public TYSETimerPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, this);
        setThingThemeID(ThingThemeUtil.getThingThemeID(context, attrs));
    }


    /**
     * Passing this view as the root attaches the inflated children directly to this LinearLayout,
     * which is why initView can find them with findViewById.
     */
    private void init(Context context, ViewGroup viewGroup) {
        LayoutInflater.from(context).inflate(R.layout.thing_base_ui_effective_period, viewGroup);
    }


    /**
     * Uses 24-hour mode, so no AM/PM wheel is configured.
     */
    public void setStartEndTime(String startTime, String endTime) {
        setStartEndTime(false, startTime, endTime);
    }

    /**
     * Both times are copied into sStartTime and sEndTime so the listener reports the inputs until
     * a wheel moves; nothing is wired until this runs, because initView is only called here.
     */
    public void setStartEndTime(boolean isTimeMode12Hour, String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.isTimeMode12Hour = isTimeMode12Hour;
        this.sStartTime = startTime;
        this.sEndTime = endTime;
        initView();
    }

    /**
     * Configures every picker from startTime and endTime and attaches the listeners; in each pass
     * a wheel's value is set before its listener is attached.
     */
    @SuppressLint("SetTextI18n")
    private void initView() {
        TextView tvStartHour = (TextView) findViewById(R.id.tv_start_hour);
        TextView tvStartMinute = (TextView) findViewById(R.id.tv_start_minute);
        TextView tv_start_mh = (TextView) findViewById(R.id.tv_start_mh);
        tv_start_mh.setText(":");
        TextView tvEndHour = (TextView) findViewById(R.id.tv_end_hour);
        TextView tvEndMinute = (TextView) findViewById(R.id.tv_end_minute);
        TextView tv_end_mh = (TextView) findViewById(R.id.tv_end_mh);
        tv_end_mh.setText(":");
        final TextView textView_setTime_content = (TextView) findViewById(R.id.tv_day);
        final ThingPicker tsHourNP = (ThingPicker) findViewById(R.id.start_hour);
        ThingPicker tsMinuteNP = (ThingPicker) findViewById(R.id.start_minute);
        ThingPicker tsTimeModeNP = (ThingPicker) findViewById(R.id.start_time_mode);
        TextView textView_setStartDayTime_content = (TextView) findViewById(R.id.tv_start_day_mode);
        final ThingPicker teHourNP = (ThingPicker) findViewById(R.id.end_hour);
        ThingPicker teMinuteNP = (ThingPicker) findViewById(R.id.end_minute);
        final ThingPicker teTimeModeNP = (ThingPicker) findViewById(R.id.end_time_mode);
        TextView textView_setEndDayTime_content = (TextView) findViewById(R.id.tv_end_day_mode);
        // Index 0 is AM and index 1 is PM, matching the mode wheel's 0..1 range and the first
        // argument given to twelevTo24.
        final String[] timeMode = new String[]{mContext.getString(R.string.thing_base_ui_timer_am),
                mContext.getString(R.string.thing_base_ui_timer_pm)};
        tsHourNP.setThingThemeID(thingThemeID);
        tsHourNP.setSelectLine(false);
        tsMinuteNP.setThingThemeID(thingThemeID);
        tsMinuteNP.setSelectLine(false);
        tsTimeModeNP.setThingThemeID(thingThemeID);
        tsTimeModeNP.setSelectLine(false);
        teHourNP.setThingThemeID(thingThemeID);
        teHourNP.setSelectLine(false);
        teMinuteNP.setThingThemeID(thingThemeID);
        teMinuteNP.setSelectLine(false);
        teTimeModeNP.setThingThemeID(thingThemeID);
        teTimeModeNP.setSelectLine(false);
        // Hour at index 0 and minute at index 1, in the format of the chosen mode; both are parsed
        // to ints later to position the wheels.
        String[] tsTime;
        String[] etTime;
        if (isTimeMode12Hour) {
            //设置数据
            tsTime = TimeTransferUtils.twentyfourTo12OnlyTime(startTime).split(":");
            etTime = TimeTransferUtils.twentyfourTo12OnlyTime(endTime).split(":");

            tvStartHour.setText(tsTime[0]);
            tvStartMinute.setText(tsTime[1]);

            // The 12-hour string becomes the wheel-format start time, so later rebuilds from the
            // wheels use the same 12-hour hour.
            startTimeing = TimeTransferUtils.twentyfourTo12OnlyTime(startTime);

            tvEndHour.setText(etTime[0]);
            tvEndMinute.setText(etTime[1]);

            endTimeing = TimeTransferUtils.twentyfourTo12OnlyTime(endTime);

            tsTimeModeNP.setVisibility(View.VISIBLE);
            tsTimeModeNP.setMaxValue(1);
            tsTimeModeNP.setMinValue(0);
            // The comparison is by characters, so it needs zero-padded hours: "09:30" sorts before
            // "12:00" and selects AM (0), while "12:00" and "23:15" select PM (1).
            tsTimeModeNP.setValue(startTime.compareTo("12:00") < 0 ? 0 : 1);
            tsTimeModeNP.setDisplayedValues(timeMode);

            textView_setStartDayTime_content.setText(startTime.compareTo("12:00") < 0 ? R.string.thing_base_ui_timer_am : R.string.thing_base_ui_timer_pm);

            mStartMode = textView_setStartDayTime_content.getText().toString();

            teTimeModeNP.setVisibility(View.VISIBLE);
            teTimeModeNP.setMaxValue(1);
            teTimeModeNP.setMinValue(0);
            teTimeModeNP.setDisplayedValues(timeMode);

            textView_setEndDayTime_content.setVisibility(View.VISIBLE);
            teTimeModeNP.setValue(endTime.compareTo("12:00") < 0 ? 0 : 1);
            textView_setEndDayTime_content.setText(endTime.compareTo("12:00") < 0 ? R.string.thing_base_ui_timer_am : R.string.thing_base_ui_timer_pm);
            mEndMode = textView_setEndDayTime_content.getText().toString();

            // In 12-hour mode the end AM/PM wheel takes up extra width, so the end hour loses its
            // left margin and the end minute gets a 25dp right margin.
            LayoutParams endHourParams = (LayoutParams) teHourNP.getLayoutParams();
            endHourParams.leftMargin = 0;
            teHourNP.setLayoutParams(endHourParams);

            LayoutParams endMinuteParams = (LayoutParams) teMinuteNP.getLayoutParams();
            endMinuteParams.rightMargin = ThingThemeUtil.dp2px(getContext(), 25);
            teMinuteNP.setLayoutParams(endMinuteParams);

            tsTimeModeNP.setOnValueChangedListener(new ThingPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(ThingPicker picker, int oldVal, int newVal) {
                    // Guards the array access in case the wheel ever reports a value outside 0..1.
                    if (newVal < timeMode.length) {
                        textView_setStartDayTime_content.setText((String) timeMode[newVal]);
                        mStartMode = timeMode[newVal];
                    }
                    if (isTimeMode12Hour) {
                        // Re-derives the 24-hour start from the unchanged wheel time and the new
                        // AM/PM choice, so flipping the mode alone updates what the listener
                        // receives.
                        sStartTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mStartMode, timeMode[0]) ? 0 : 1, startTimeing);
                    }
                    if (listener != null) {
                        listener.onChange(sStartTime, sEndTime);
                    }
                    // Recomputed from both mode wheels and both wheel-format times, so the label
                    // follows whichever side changed.
                    textView_setTime_content.setText(
                            TimeTransferUtils.judgeDay(getContext(),
                                    isTimeMode12Hour,
                                    tsTimeModeNP.getValue(),
                                    teTimeModeNP.getValue(),
                                    startTimeing,
                                    endTimeing));
                }
            });

            teTimeModeNP.setOnValueChangedListener(new ThingPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(ThingPicker picker, int oldVal, int newVal) {
                    if (newVal < timeMode.length) {
                        textView_setEndDayTime_content.setText((String) timeMode[newVal]);
                        mEndMode = timeMode[newVal];
                    }
                    if (isTimeMode12Hour) {
                        // Same as the start mode wheel, but for the end time; sStartTime is passed
                        // to the listener unchanged.
                        sEndTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mEndMode, timeMode[0]) ? 0 : 1, endTimeing);
                    }
                    if (listener != null) {
                        listener.onChange(sStartTime, sEndTime);
                    }
                    textView_setTime_content.setText(
                            TimeTransferUtils.judgeDay(getContext(),
                                    isTimeMode12Hour,
                                    tsTimeModeNP.getValue(),
                                    teTimeModeNP.getValue(),
                                    startTimeing,
                                    endTimeing));
                }
            });

            // Hour ranges are set before the wheels receive their parsed values further down, so
            // those values fall inside 1..12.
            tsHourNP.setMaxValue(12);

            tsHourNP.setMinValue(1);

            teHourNP.setMaxValue(12);

            teHourNP.setMinValue(1);
        } else {
            // In 24-hour mode the inputs already have the wheel format, so they are split directly
            // and become startTimeing and endTimeing unchanged.
            tsTime = startTime.split(":");
            etTime = endTime.split(":");
            tsHourNP.setMaxValue(23);
            tsHourNP.setMinValue(0);
            teHourNP.setMaxValue(23);
            teHourNP.setMinValue(0);
            startTimeing = this.startTime;
            endTimeing = endTime;
            tvStartHour.setText("" + tsTime[0]);
            // The check only guards the label; the minute wheel setup further down still reads
            // index 1, so the input must contain a colon.
            if (tsTime.length >= 2) tvStartMinute.setText("" + tsTime[1]);

            tvEndHour.setText("" + etTime[0]);
            if (etTime.length >= 2) tvEndMinute.setText("" + etTime[1]);
        }
        // The initial day label is worked out from the shown times, as the wheel listeners do
        // later.
        textView_setTime_content.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, tsTimeModeNP.getValue(), teTimeModeNP.getValue(), startTimeing, endTimeing));
        //设置滚轮
        tsHourNP.setValue(Integer.parseInt(tsTime[0]));
        teHourNP.setValue(Integer.parseInt(etTime[0]));
        //小时不足10时自动设置为 08
        tsHourNP.setFormatter(new ThingPicker.Formatter() {
            // In 12-hour mode the hour shows unpadded ("7"); in 24-hour mode it is padded ("07"),
            // and Locale.US keeps the digits ASCII.
            @Override
            public String format(int value) {
                if (isTimeMode12Hour) {
                    return String.valueOf(value);
                } else {
                    return String.format(Locale.US, "%02d", value);
                }
            }
        });

        tsHourNP.setOnValueChangedListener(new ThingPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(ThingPicker picker, int oldVal, int newVal) {
                // Rebuilds the start time from the new hour and the current minute wheel, padding
                // each part by hand; hour 7 with minute 5 gives "07:05".
                String time = (newVal < 10 ? "0" + newVal : newVal) + ":" +
                        (tsMinuteNP.getValue() < 10 ? "0" + tsMinuteNP.getValue() : tsMinuteNP.getValue());
                startTimeing = time;
                if (isTimeMode12Hour) {
                    tvStartHour.setText("" + newVal);
                } else {
                    tvStartHour.setText("" + (newVal < 10 ? "0" + newVal : "" + newVal));
                }
                tvStartMinute.setText("" + (tsMinuteNP.getValue() < 10 ? "0" + tsMinuteNP.getValue() : "" + tsMinuteNP.getValue()));
                if (isTimeMode12Hour) {
                    // In 12-hour mode the AM/PM label turns the wheel time into 24-hour form; in
                    // 24-hour mode the wheel time is already the reported value.
                    sStartTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mStartMode, timeMode[0]) ? 0 : 1, startTimeing);
                } else {
                    sStartTime = time;
                }
                // Gets the freshly built time directly, which equals startTimeing after the
                // assignment above.
                textView_setTime_content.setText(
                        TimeTransferUtils.judgeDay(
                                getContext(),
                                isTimeMode12Hour,
                                tsTimeModeNP.getValue(),
                                teTimeModeNP.getValue(),
                                time,
                                endTimeing));
                // The listener always receives both values, so an end value that has not changed
                // is sent again with the new start.
                if (listener != null) {
                    listener.onChange(sStartTime, sEndTime);
                }
            }
        });

        // The minute range is set before the wheel is positioned from index 1 of the split input.
        tsMinuteNP.setMaxValue(59);

        tsMinuteNP.setMinValue(0);
        //数值从0>>59
        tsMinuteNP.setValue(Integer.parseInt(tsTime[1]));
        //分钟不足10时自动设置为 08
        tsMinuteNP.setFormatter(new ThingPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });

        tsMinuteNP.setOnValueChangedListener(new ThingPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(ThingPicker picker, int oldVal, int newVal) {
                // Mirror of the start hour listener with the minute as the changed part; hour 12
                // with minute 0 gives "12:00".
                String time = (tsHourNP.getValue() < 10 ? "0" + tsHourNP.getValue() : tsHourNP.getValue()) + ":" + (newVal < 10 ? "0" + newVal : newVal);
                startTimeing = time;
                if (isTimeMode12Hour) {
                    tvStartHour.setText("" + tsHourNP.getValue());
                } else {
                    tvStartHour.setText("" + (tsHourNP.getValue() < 10 ? "0" + tsHourNP.getValue() : tsHourNP.getValue() + ""));
                }
                tvStartMinute.setText("" + (newVal < 10 ? "0" + newVal : newVal + ""));
                if (isTimeMode12Hour) {
                    sStartTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mStartMode, timeMode[0]) ? 0 : 1, startTimeing);
                } else {
                    sStartTime = time;
                }
                textView_setTime_content.setText(
                        TimeTransferUtils.judgeDay(
                                getContext(),
                                isTimeMode12Hour,
                                tsTimeModeNP.getValue(),
                                teTimeModeNP.getValue(),
                                time,
                                endTimeing));
                if (listener != null) {
                    listener.onChange(sStartTime, sEndTime);
                }

            }
        });

        //小时不足10时自动设置为 08
        teHourNP.setFormatter(new ThingPicker.Formatter() {
            @Override
            public String format(int value) {
                if (isTimeMode12Hour) {
                    return String.valueOf(value);
                } else {
                    return String.format(Locale.US, "%02d", value);
                }
            }
        });

        // Mirror of the start hour listener for the end side: it updates endTimeing, the end
        // labels and sEndTime, and leaves the start values alone.
        teHourNP.setOnValueChangedListener(new ThingPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(ThingPicker picker, int oldVal, int newVal) {
                String time = (newVal < 10 ? "0" + newVal : newVal) + ":" +
                        (teMinuteNP.getValue() < 10 ? "0" + teMinuteNP.getValue() : teMinuteNP.getValue());
                endTimeing = time;
                if (isTimeMode12Hour) {
                    tvEndHour.setText("" + newVal);
                } else {
                    tvEndHour.setText("" + (newVal < 10 ? "0" + newVal : "" + newVal));
                }
                tvEndMinute.setText("" + (teMinuteNP.getValue() < 10 ? "0" + teMinuteNP.getValue() : "" + teMinuteNP.getValue()));
                if (isTimeMode12Hour) {
                    // Uses the end AM/PM label, so the end time converts independently of the
                    // start mode.
                    sEndTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mEndMode, timeMode[0]) ? 0 : 1, endTimeing);
                } else {
                    sEndTime = time;
                }
                textView_setTime_content.setText(
                        TimeTransferUtils.judgeDay(
                                getContext(),
                                isTimeMode12Hour,
                                tsTimeModeNP.getValue(),
                                teTimeModeNP.getValue(),
                                startTimeing,
                                time));
                if (listener != null) {
                    listener.onChange(sStartTime, sEndTime);
                }

            }
        });

        // Same 0..59 range and positioning order as the start minute wheel, using index 1 of the
        // split end input.
        teMinuteNP.setMaxValue(59);

        teMinuteNP.setMinValue(0);
        //数值从0>>59
        teMinuteNP.setValue(Integer.parseInt(etTime[1]));
        //分钟不足10时自动设置为 08
        teMinuteNP.setFormatter(new ThingPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });

        teMinuteNP.setOnValueChangedListener(new ThingPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(ThingPicker picker, int oldVal, int newVal) {
                // Rebuilds the end time from the current end hour and the new minute; hour 9 with
                // minute 30 gives "09:30".
                String time = (teHourNP.getValue() < 10 ? "0" + teHourNP.getValue() : teHourNP.getValue()) + ":" + (newVal < 10 ? "0" + newVal : newVal);
                endTimeing = time;
                if (isTimeMode12Hour) {
                    tvEndHour.setText("" + teHourNP.getValue());
                } else {
                    tvEndHour.setText("" + (teHourNP.getValue() < 10 ? "0" + teHourNP.getValue() : teHourNP.getValue() + ""));
                }
                tvEndMinute.setText("" + (newVal < 10 ? "0" + newVal : newVal + ""));
                if (isTimeMode12Hour) {
                    // In 12-hour mode the end AM/PM label turns the wheel time into 24-hour form;
                    // in 24-hour mode the wheel time is reported as is.
                    sEndTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mEndMode, timeMode[0]) ? 0 : 1, endTimeing);
                } else {
                    sEndTime = time;
                }
                textView_setTime_content.setText(
                        TimeTransferUtils.judgeDay(
                                getContext(),
                                isTimeMode12Hour,
                                tsTimeModeNP.getValue(),
                                teTimeModeNP.getValue(),
                                startTimeing,
                                time));
                // As on the start side, both values are passed even when only the end side
                // changed.
                if (listener != null) {
                    listener.onChange(sStartTime, sEndTime);
                }

            }
        });
    }

    public String getThingThemeID() {
        return thingThemeID;
    }

    /**
     * Only takes effect on the pickers when initView next runs, through setStartEndTime.
     */
    public void setThingThemeID(String thingThemeID) {
        this.thingThemeID = thingThemeID;
    }

    /**
     * Replaces any earlier listener; a null listener is skipped by every callback.
     */
    public void setOnTimePickerChangeListener(OnTimePickerChangeListener listener) {
        this.listener = listener;
    }
}

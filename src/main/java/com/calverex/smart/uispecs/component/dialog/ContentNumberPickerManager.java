/*
 * Builds the body of a dialog that is either a single value picker or an hour/minute/second
 * countdown, choosing the mode from the ContentTypeEnum passed in. The constructor inflates one of
 * two layouts, initView binds the views and initData sets up the chosen mode. Picker modes map
 * each picker index to a bean value through min, step and scale. Countdown modes bound three
 * pickers by the bean's min and max seconds; starting swaps the picker row for a text row driven
 * by ContentCountDownTimer, and cancelling or finishing goes back through hideCountDown, which
 * rebuilds the pickers from the bean. getData reports the current selection, and listener hears
 * start and stop events only when it is a ConfirmReturnListener.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.NumberPicker;
import com.calverex.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeNumberPickerBean;
import com.calverex.smart.uispecs.component.util.EaaUtils;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.uispecs.component.util.TimeTransferUtils;

import java.util.Locale;

public class ContentNumberPickerManager extends IContentManager {

    /**
     * Default countdown bounds of 24:59:59 and 0:00:00, used when the bean's max or min time is
     * negative.
     */
    private static final int MAX_HOUR_24 = 24;

    private static final int MIN_HOUR_24 = 0;

    private static final int MAX_MINUTE = 59;

    private static final int MIN_MINUTE = 0;

    private static final int MAX_SECOND = 59;

    private static final int MIN_SECOND = 0;

    private NumberPicker npHour;
    private NumberPicker npMinute;
    private NumberPicker npSecond;
    private LinearLayout llNumberpicker;
    private LinearLayout llCountDown;
    private TextView tvHour;
    private TextView tvMinute;
    private TextView tvSecond;
    private TextView tvStart;
    /**
     * Shared bean whose runtime type follows type: ContentTypeNumberPickerBean for the two picker
     * modes and ContentTypeCountDownBean for every other mode; the casts throughout the class rely
     * on this pairing.
     */
    private AbsContentTypeViewBean mbean;
    private IDialogListener listener;
    /**
     * Timer for the running countdown; hideCountDown sets it back to null after cancelling it.
     */
    private CountDownTimer countDownTimer;
    private ContentTypeEnum type;
    /**
     * Holds 10 to the power of the bean's scale and is used only to divide picker labels;
     * initDpNumberPickData shows a worked example.
     */
    private double scale;
    private Typeface typeFace;
    private TextView mh1;
    private TextView mh2;
    private TextView unitHour;
    private NumberPicker mNp_formatter;
    /**
     * Optional label formatter, applied only in TYPE_FOMMATER_NUMBERPICKER mode and skipped when
     * null.
     */
    private NumberPicker.Formatter mFormatter;
    private RelativeLayout rlHour;
    private RelativeLayout rlMinute;
    private RelativeLayout rlSecond;
   private View  mRlHour;

    public ContentNumberPickerManager(Context context, AbsContentTypeViewBean bean, ContentTypeEnum type,
                                      IDialogListener listener) {
        this(context, bean, type, null, listener);
    }
    public ContentNumberPickerManager(Context context, AbsContentTypeViewBean bean, ContentTypeEnum type,NumberPicker.Formatter formatter,
                                      IDialogListener listener) {
        // Accessibility mode inflates a separate layout, so both layouts must provide every view
        // id that initView looks up.
        super(context, (EaaUtils.isAccessibilityModeEnabled() ? R.layout.uipsecs_layout_family_dialog_content_numberpicker_eaa : R.layout.uipsecs_layout_family_dialog_content_numberpicker), null);
        mbean =  bean;
        this.listener = listener;
        this.type = type;
        this.mFormatter = formatter;

        // The font is loaded before initView because initView applies it to the countdown text
        // views; reversing the order would pass a null typeface.
        typeFace =  Typeface.createFromAsset(context.getAssets(),"fonts/UispecsSansCondensed-Bold.ttf");
        initView();
        initData();
    }

    /**
     * Notifies onStop with zero seconds only while the bean is counting, then always resets the UI
     * through hideCountDown.
     */
    private void cancelCountDown(ContentTypeCountDownBean bean) {
        if (null != listener
                && listener instanceof FamilyDialogUtils.ConfirmReturnListener
                && bean.isCounting()) {
            int[] hms = new int[]{0, 0, 0};
            int second = TimeTransferUtils.hmsToS(hms);
            ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(bean.getPosition(), second);
        }
        hideCountDown();
    }

    /**
     * Sets each picker's range and value from the bean's seconds and installs listeners that keep
     * the minute and second ranges consistent with the hour. hideCountDown also calls it, so it
     * must be safe to run more than once.
     */
    private void initCountDowData(ContentTypeCountDownBean bean) {
        int[] maxHms;
        int[] minHms;
        int[] currentHms;
        if (bean.getMaxTime() > -1) {
            maxHms = TimeTransferUtils.sToHms(bean.getMaxTime());
        } else {
            maxHms = new int[]{MAX_HOUR_24, MAX_MINUTE, MAX_SECOND};
        }
        if (bean.getMinTime() > -1) {
            minHms = TimeTransferUtils.sToHms(bean.getMinTime());
        } else {
            minHms = new int[]{MIN_HOUR_24, MIN_MINUTE, MIN_SECOND};
        }
        if (bean.getTime() > -1) {
            currentHms = TimeTransferUtils.sToHms(bean.getTime());
        } else {
            // Without a stored time the pickers start at the minimum; this array is the same
            // object as minHms, and neither array is modified afterwards.
            currentHms = minHms;
        }
        npHour.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return String.format(Locale.US, "%02d", i);
            }
        });
        npMinute.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return String.format(Locale.US, "%02d", i);
            }
        });
        npSecond.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return String.format(Locale.US, "%02d", i);
            }
        });
        npHour.setMaxValue(maxHms[0]);
        npHour.setMinValue(minHms[0]);
        npHour.setValue(currentHms[0]);


        // Minutes are narrowed only when the hour is on a bound. For example, if max splits into
        // {1, 30, 0} and min is {0, 0, 0}, then hour 1 allows minutes 0..30 and hour 0 allows
        // 0..59.
        if (currentHms[0] == maxHms[0]) {
            npMinute.setMaxValue(maxHms[1]);
        } else {
            npMinute.setMaxValue(MAX_MINUTE);
        }
        if (currentHms[0] == minHms[0]) {
            npMinute.setMinValue(minHms[1]);
        } else {
            npMinute.setMinValue(MIN_MINUTE);
        }
        npMinute.setValue(currentHms[1]);

        // Seconds are narrowed only when both the hour and the minute equal the bound's hour and
        // minute.
        if (maxHms[0] == currentHms[0] && maxHms[1] == currentHms[1]) {
            npSecond.setMaxValue(maxHms[2]);
        } else {
            npSecond.setMaxValue(MAX_SECOND);
        }
        if (minHms[0] == currentHms[0] && minHms[1] == currentHms[1]) {
            npSecond.setMinValue(minHms[2]);
        } else {
            npSecond.setMinValue(MIN_SECOND);
        }
        npSecond.setValue(currentHms[2]);

        resetStartColor();

        final int[] finalMaxHms = maxHms;
        final int[] finalMinHms = minHms;
        // The bounds set above are correct only for the starting value, so scrolling the hour
        // recomputes the minute range and the second range; the second range also depends on the
        // current minute.
        npHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (finalMaxHms[0] == newVal) {
                    npMinute.setMaxValue(finalMaxHms[1]);
                    npSecond.setMaxValue(npMinute.getValue() == finalMaxHms[1] ? finalMaxHms[2] : MAX_SECOND);
                } else {
                    npMinute.setMaxValue(MAX_MINUTE);
                    npSecond.setMaxValue(MAX_SECOND);
                }
                if (finalMinHms[0] == newVal) {
                    npMinute.setMinValue(finalMinHms[1]);
                    npSecond.setMinValue(npMinute.getValue() == finalMinHms[1] ? finalMinHms[2] : MIN_SECOND);
                } else {
                    npMinute.setMinValue(MIN_MINUTE);
                    npSecond.setMinValue(MIN_SECOND);
                }
                resetStartColor();
            }
        });
        // Scrolling the minute recomputes only the second range, using the current hour.
        npMinute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (npHour.getValue() == finalMaxHms[0]
                        && newVal == finalMaxHms[1]) {
                    npSecond.setMaxValue(finalMaxHms[2]);
                } else {
                    npSecond.setMaxValue(MAX_SECOND);
                }

                if (npHour.getValue() == finalMinHms[0]
                        && newVal == finalMinHms[1]) {
                    npSecond.setMinValue(finalMinHms[2]);
                } else {
                    npSecond.setMinValue(MIN_SECOND);
                }

                resetStartColor();
            }
        });
        npSecond.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                resetStartColor();
            }
        });

        // A zero max hour hides the hour column, and if the max minute is also zero the minute
        // column is hidden as well, leaving only the columns that can hold a nonzero value.
        if(finalMaxHms[0] ==0){
            rlHour.setVisibility(View.GONE);
            if(finalMaxHms[1] ==0){
                rlMinute.setVisibility(View.GONE);
            }
        }
    }

    /**
     * currentBtn is the countdown length in seconds; a value of 0 or less means the length is
     * taken from the pickers, and the text row is filled right away.
     */
    private void initCountDown(long currentBtn) {


        if (currentBtn <= 0) {
            tvHour.setText(String.format(Locale.US,"%02d", npHour.getValue()));
            tvMinute.setText(String.format(Locale.US,"%02d", npMinute.getValue()));
            tvSecond.setText(String.format(Locale.US,"%02d", npSecond.getValue()));

            int[] HmsParams = new int[]{npHour.getValue(), npMinute.getValue(), npSecond.getValue()};


            currentBtn = TimeTransferUtils.hmsToS(HmsParams);
        }

        // Opens the upper bounds so that onTick can write any remaining minute or second into the
        // pickers, even after the starting hour was at its max.
        npMinute.setMaxValue(MAX_MINUTE);
        npSecond.setMaxValue(MAX_SECOND);
        // Converts to milliseconds and adds 100 ms, so the first tick still divides down to the
        // full length. For 90 s the timer gets 90100 ms, and 90100 / 1000 = 90 rather than 89.
        long totalSecond = currentBtn * 1000 + 100;
        countDownTimer = new ContentCountDownTimer(totalSecond, 1000).start();
    }

    /**
     * Counts down in one-second ticks. Each tick updates the text row and the pickers; at the end
     * the UI is reset and stop is reported.
     */
    public class ContentCountDownTimer extends CountDownTimer {
        public ContentCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // hideCountDown runs before the listener is called, so the bean already reads as not
            // counting when onStop arrives.
            hideCountDown();
            if (null != listener
                    && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                int[] hms = new int[]{0, 0, 0};
                int second = TimeTransferUtils.hmsToS(hms);
                ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(mbean.getPosition(), second);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining milliseconds are truncated to whole seconds before being split into hours,
            // minutes and seconds.
            int[] hms = TimeTransferUtils.sToHms((int) (millisUntilFinished / 1000));

            int h = hms[0];
            int m = hms[1];
            int s = hms[2];
            mh1.setText(":");
            mh2.setText(":");
            tvHour.setText(String.format(Locale.US,"%02d", h));
            tvMinute.setText(String.format(Locale.US,"%02d", m));
            tvSecond.setText(String.format(Locale.US,"%02d", s));
            // Mirrors the remaining time into the hidden pickers, so getData returns the remaining
            // seconds while the countdown runs.
            npHour.setValue(h);
            npMinute.setValue(m);
            npSecond.setValue(s);
        }
    }

    /**
     * Sets up one of three modes. The formatter picker and the plain picker both cast mbean to
     * ContentTypeNumberPickerBean; every other type is treated as a countdown and cast to
     * ContentTypeCountDownBean.
     */
    private void initData() {
        if(type == ContentTypeEnum.TYPE_FOMMATER_NUMBERPICKER) {
            ContentTypeNumberPickerBean numberPickerBean = (ContentTypeNumberPickerBean) mbean;
            tvStart.setVisibility(View.GONE);
            rlHour.setVisibility(View.GONE);
            rlMinute.setVisibility(View.GONE);
            rlSecond.setVisibility(View.GONE);
            tvHour.setVisibility(View.VISIBLE);
            mRlHour.setVisibility(View.VISIBLE);
            mNp_formatter.setInputTextVisible(0);

            initFormatterNumberPicker(numberPickerBean);
        }  else if (type == ContentTypeEnum.TYPE_NUMBERPICKER) {
            ContentTypeNumberPickerBean numberPickerBean = (ContentTypeNumberPickerBean) mbean;

            // Plain picker mode reuses npHour as its only picker and hides the other two columns;
            // unitHour shows the bean's unit next to it.
            tvStart.setVisibility(View.GONE);
            rlMinute.setVisibility(View.GONE);
            rlSecond.setVisibility(View.GONE);

            initDpNumberPickData(numberPickerBean);
            unitHour.setText(numberPickerBean.getUnit());
        } else {
            final ContentTypeCountDownBean countDownBean = (ContentTypeCountDownBean) mbean;
            tvStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same button starts and cancels: while counting it cancels, otherwise it
                    // stores the picked seconds in the bean, starts the timer from the pickers and
                    // reports onStartCount.
                    if (countDownBean.isCounting()) {
                        cancelCountDown((ContentTypeCountDownBean) mbean);
                    } else {
                        countDownBean.setTime((int) getData());
                        showCountDown(0);
                        if (null != listener
                                && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                            ((FamilyDialogUtils.ConfirmReturnListener) listener).onStartCount(countDownBean.getPosition(), getData());
                        }
                    }
                }
            });
            // Bounds are set after the click handler is attached and before the resume check
            // below, because showCountDown(0) reads the picker values set here.
            initCountDowData(countDownBean);


            if (type == ContentTypeEnum.TYPE_COUNT_DOWN_HM) {
                rlSecond.setVisibility(View.GONE);
            }

            // When the bean is already counting, the countdown resumes from the bean's stored
            // time, which initCountDowData has just placed into the pickers.
            if (countDownBean.isNeedStartCounting()) {
                tvStart.setVisibility(View.VISIBLE);
                if (countDownBean.isCounting()) {
                    showCountDown(0);
                }
            } else {
                tvStart.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The picker runs over indices 0..showMax, where an index stands for min + index * step. For
     * example, min 10, max 50, step 5 and current 25 give showMax 8 and showCurrent 3; with scale
     * 1 the factor is 10, so index 3 is labelled 2.5.
     */
    private void initDpNumberPickData(ContentTypeNumberPickerBean numberPickerBean) {


        int showMax = (numberPickerBean.getMax() - numberPickerBean.getMin()) / numberPickerBean.getStep();
        int showCurrent = (numberPickerBean.getCurrent() - numberPickerBean.getMin()) / numberPickerBean.getStep();

        int scaleInt = numberPickerBean.getScale();
        scale = (double) Math.pow(10.0, scaleInt);
        npHour.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // A factor of 1 means no decimals, so the label is an integer; otherwise it is
                // printed with scale digits after the point.
                if (scale == 1.0d) {
                    return (String.valueOf((int) getShowValue(numberPickerBean, value, scale)));
                } else {
                    return String.format("%." + numberPickerBean.getScale() + "f", getShowValue(numberPickerBean, value, scale));
                }
            }
        });

        npHour.setMaxValue(showMax);
        npHour.setMinValue(0);
        npHour.setValue(showCurrent);
        npHour.disableInput();
        npHour.setWrapSelectorWheel(numberPickerBean.isWrapSelectorWheel());
        npHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The current object is set only when the selection differs from the bean's first
                // value and is cleared to null when it matches.
                if (numberPickerBean.getFirst() != (int) getData()) {
                    mbean.setCurrentObject(getData());
                } else {
                    mbean.setCurrentObject(null);
                }
                // Stores the unscaled value (factor 1.0), so the bean's current value stays in the
                // same units as min, max and step.
                numberPickerBean.setCurrent((int) getShowValue(numberPickerBean, npHour.getValue(), 1.0));
            }
        });
    }


    /**
     * Uses the same index mapping and change handling as initDpNumberPickData, but on
     * mNp_formatter; labels come from the supplied formatter, and scale is not applied.
     */
    private void initFormatterNumberPicker(ContentTypeNumberPickerBean numberPickerBean) {

        int showMax = (numberPickerBean.getMax() - numberPickerBean.getMin()) / numberPickerBean.getStep();
        int showCurrent = (numberPickerBean.getCurrent() - numberPickerBean.getMin()) / numberPickerBean.getStep();

        if(mFormatter != null) {

            mNp_formatter.setFormatter(mFormatter);
        }

        mNp_formatter.setMaxValue(showMax);
        mNp_formatter.setMinValue(0);
        mNp_formatter.setValue(showCurrent);
        mNp_formatter.disableInput();
        mNp_formatter.setWrapSelectorWheel(numberPickerBean.isWrapSelectorWheel());
        mNp_formatter.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (numberPickerBean.getFirst() != (int) getData()) {
                    mbean.setCurrentObject(getData());
                } else {
                    mbean.setCurrentObject(null);
                }
                numberPickerBean.setCurrent((int) getShowValue(numberPickerBean, mNp_formatter.getValue(), 1.0));
            }
        });
    }


    /**
     * Looks up every view used by the modes. It runs before initData, and uses the typeface loaded
     * in the constructor.
     */
    private void initView() {
        unitHour = (TextView) mContentView.findViewById(R.id.tv_unit_hour);
        mNp_formatter = (NumberPicker)mContentView.findViewById(R.id.np_formatter);
        mRlHour = (View)mContentView.findViewById(R.id.rl_formatter);
        npHour = (NumberPicker) mContentView.findViewById(R.id.np_hour);
        rlHour = (RelativeLayout) mContentView.findViewById(R.id.rl_hour);
        npMinute = (NumberPicker) mContentView.findViewById(R.id.tv_np_minute);
        rlMinute = (RelativeLayout) mContentView.findViewById(R.id.rl_minute);
        npSecond = (NumberPicker) mContentView.findViewById(R.id.np_second);
        rlSecond = (RelativeLayout) mContentView.findViewById(R.id.rl_second);
        tvHour = (TextView) mContentView.findViewById(R.id.tvHour);
        tvMinute = (TextView) mContentView.findViewById(R.id.tvMinute);
        tvSecond = (TextView) mContentView.findViewById(R.id.tvSecond);
        llNumberpicker = (LinearLayout) mContentView.findViewById(R.id.ll_numberpicker);
        llCountDown = (LinearLayout) mContentView.findViewById(R.id.ll_countdown);
        tvStart = (TextView) mContentView.findViewById(R.id.tvStart);

        mh1 = (TextView) mContentView.findViewById(R.id.tv_mh_1);
        mh2 = (TextView) mContentView.findViewById(R.id.tv_mh_2);
        tvHour.setTypeface(typeFace);
        mh1.setTypeface(typeFace);
        tvMinute.setTypeface(typeFace);
        mh2.setTypeface(typeFace);
        tvSecond.setTypeface(typeFace);
    }

    /**
     * The start button is grey and not clickable while all three pickers show zero, so a
     * zero-length countdown cannot be started. It is called after every picker change.
     */
    private void resetStartColor() {
        if (npHour.getValue() == 0
                && npMinute.getValue() == 0
                && npSecond.getValue() == 0) {
            tvStart.setTextColor(activityWeakReference.get().getResources().getColor(R.color.uispecs_text_color_disabled));
            tvStart.setClickable(false);
        } else {
            tvStart.setTextColor(activityWeakReference.get().getResources().getColor(R.color.uispecs_text_color_title_second));
            tvStart.setClickable(true);
        }
    }

    /**
     * Picker modes return the unscaled Integer value of the selection. Countdown modes return the
     * picked time in seconds.
     */
    @Override
    public Object getData() {
        int hms[] = new int[]{0, 0, 0};
        switch (type) {
            case TYPE_NUMBERPICKER:
                return (int) getShowValue((ContentTypeNumberPickerBean) mbean, npHour.getValue(), 1);
            case TYPE_FOMMATER_NUMBERPICKER:
                return (int) getShowValue((ContentTypeNumberPickerBean) mbean, mNp_formatter.getValue(), 1);
            case TYPE_COUNT_DOWN:
                hms[0] = npHour.getValue();
                hms[1] = npMinute.getValue();
                hms[2] = npSecond.getValue();
                return TimeTransferUtils.hmsToS(hms);
            case TYPE_COUNT_DOWN_HM:
                hms[0] = npHour.getValue();
                hms[1] = npMinute.getValue();
                // Hour-minute mode ignores the second picker and counts its seconds as zero.
                hms[2] = 0;
                return TimeTransferUtils.hmsToS(hms);
            default:

                break;
        }
        // Any other type yields null.
        return null;
    }

    /**
     * Maps a picker index to a value: (position * step + min) / scale, with results above the
     * bean's max clamped to max. For example, min 10, step 5, position 3 and scale 1 give 25.
     */
    public double getShowValue(ContentTypeNumberPickerBean bean, double position, double scale) {
        double minValue = bean.getMin();
        double currentValue = (position * bean.getStep() + minValue) / scale;
        if (currentValue > bean.getMax()) {
            return bean.getMax();
        }
        return currentValue;
    }

    /**
     * Marks the bean as not counting and stops any timer. It then rebuilds the pickers from the
     * bean's stored time, restores the start button, and shows the picker row instead of the
     * countdown row.
     */
    public void hideCountDown() {
        ((ContentTypeCountDownBean) mbean).setIsCounting(false);
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Rebuilding here puts back the ranges that initCountDown widened and drops the values
        // that onTick wrote into the pickers.
        initCountDowData((ContentTypeCountDownBean) mbean);
        tvStart.setText(activityWeakReference.get().getResources().getString(R.string.thing_countdown_start));
        tvStart.setBackground(activityWeakReference.get().getResources().getDrawable(R.drawable.uispecs_selector_countdown_start));
        tvStart.setTextColor(activityWeakReference.get().getResources().getColor(R.color.uispecs_text_color_title_second));
        resetStartColor();

        llCountDown.setVisibility(View.GONE);
        llNumberpicker.setVisibility(View.VISIBLE);
    }

    /**
     * Switches the button and rows to the counting state without starting a timer, so the text row
     * is not updated until a countdown is started.
     */
    public void reShowCountDown() {
        ((ContentTypeCountDownBean) mbean).setIsCounting(true);
        tvStart.setText(activityWeakReference.get().getResources().getString(R.string.thing_cancel));
        tvStart.setBackground(activityWeakReference.get().getResources().getDrawable(R.drawable.uispecs_selector_countdown_cancel));
        tvStart.setTextColor(activityWeakReference.get().getResources().getColor(R.color.white));
        tvStart.setClickable(true);

        llNumberpicker.setVisibility(View.GONE);
        llCountDown.setVisibility(View.VISIBLE);
    }

    /**
     * A positive time cancels any running timer and restarts from that many seconds, which are
     * also saved in the bean. Zero or less stops the countdown and resets the UI.
     */
    public void resetCountDown(int time) {
        ContentTypeCountDownBean bean = (ContentTypeCountDownBean) mbean;
        if (time > 0) {
            if (null != countDownTimer) {
                countDownTimer.cancel();
            }
            bean.setTime(time);
            showCountDown(time);
        } else {
            hideCountDown();
        }
    }

    /**
     * Marks the bean as counting, turns the start button into a cancel button, shows the countdown
     * row and starts the timer. A currentBtn of 0 or less means the length comes from the pickers.
     */
    public void showCountDown(long currentBtn) {

        ((ContentTypeCountDownBean) mbean).setIsCounting(true);
        tvStart.setText(activityWeakReference.get().getResources().getString(R.string.thing_cancel));
        tvStart.setBackground(activityWeakReference.get().getResources().getDrawable(R.drawable.uispecs_selector_countdown_cancel));
        tvStart.setTextColor(activityWeakReference.get().getResources().getColor(R.color.white));
        tvStart.setClickable(true);

        llNumberpicker.setVisibility(View.GONE);
        llCountDown.setVisibility(View.VISIBLE);
        initCountDown(currentBtn);
    }
}

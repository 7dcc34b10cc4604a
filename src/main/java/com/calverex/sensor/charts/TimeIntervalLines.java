/*
 * Computes tick marks, each a timestamp and an x pixel, for a horizontal time axis and keeps them
 * in step with drags, pinch zooms, resets and interval type changes. The state is a right-edge
 * timestamp, a middle timestamp and a pixel spacing per tick for the current ThingIntervalType;
 * pixels per minute is that spacing divided by the type's minute step. initTimeInterval must run
 * first to fill the static pixel tables and set the spacing. Drags and resets rebuild ticks
 * leftward from the right edge, zooms rebuild them both ways from the middle, and endMove and
 * onScaleEnd reconcile the two timestamps.
 */
package com.calverex.sensor.charts;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.calverex.sensor.charts.callback.ChartListener;
import com.calverex.sensor.charts.util.TimeFormat;
import com.calverex.sensor.charts.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TimeIntervalLines {

    private final static String TAG = "TimeIntervalLines";

    /**
     * Maps each type ordinal to the LineInterval whose min and max pixel spacing bound zooming.
     * initTimeInterval fills it from the chart width, and all instances share it because it is
     * static.
     */
    private static final SparseArray<LineInterval> TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY = new SparseArray<>();

    //每种时间类型对应的具体px数，用于不同时间类型刻度间距跳转
    private static final SparseIntArray mIntervalTypeIntSparseArr = new SparseIntArray();
    /**
     * Minutes between adjacent ticks for each type, for example 60 for hour_1_hour; dividing the
     * pixel spacing by this value gives pixels per minute.
     */
    private static final SparseIntArray mIntervalTypeMinuteArray = new SparseIntArray();
    /**
     * The five types whose starting spacing comes from mIntervalTypeIntSparseArr when
     * setMaxTimeIntervalWidth is called with saveState true; other types start at their maximum
     * spacing.
     */
    private static final List<ThingIntervalType> M_THING_INTERVAL_TYPE_LIST = new ArrayList<>();

    /**
     * Set by the first initTimeInterval call; it makes later calls no-ops and lets
     * switchTimeIntervalType reset the spacing.
     */
    private boolean isInit;
    /**
     * While either flag is set, getTimeLineList returns the cached list without rebuilding it;
     * endMove and onScaleEnd clear both flags.
     */
    private boolean isMoving;
    private boolean isScale;


    /**
     * Result array of getVisibleBoundTime, reused so that each call overwrites the previous
     * result.
     */
    private final long[] tempTimes = new long[2];
    /**
     * Current pixel distance between adjacent ticks; it stays 0 until initTimeInterval runs.
     */
    private int mTimeIntervalPx;
    /**
     * Baseline spacing that onScale multiplies by the gesture span. Only setTimeIntervalWidth
     * refreshes it, so a gesture scales from the spacing at its start or at the last type switch.
     */
    private int timeIntervalWidth;

    private int mChartWidth;
    /**
     * Timestamp at the right edge (x equals the chart width), used as the anchor for drags and
     * resets; 0 means not set.
     */
    private long visibleEndTimestamp;
    /**
     * Timestamp at the chart middle, used as the anchor for pinch zooms.
     */
    private long visibleCenterTimestamp;

    private ThingIntervalType mThingIntervalType;
    private final TimeLineComparator mTimeLineComparator = new TimeLineComparator();

    /**
     * Ticks sorted by ascending timestamp; the list is rebuilt in place and getTimeLineList
     * returns it as is.
     */
    private final List<ThingTimeLine> mThingTimeLineList = new ArrayList<>();

    public TimeIntervalLines(ThingIntervalType thingIntervalType) {
        this.mThingIntervalType = thingIntervalType;
    }

    static {
        ThingIntervalType hour_15_min = ThingIntervalType.hour_15_min;

        ThingIntervalType day_8_hour = ThingIntervalType.day_8_hour;

        ThingIntervalType week_1_day = ThingIntervalType.week_1_day;

        ThingIntervalType month_5_day = ThingIntervalType.month_5_day;

        ThingIntervalType year_1_month = ThingIntervalType.year_1_month;

        //标记每种时间类型的时间间隔，单位为分钟
        mIntervalTypeMinuteArray.put(hour_15_min.ordinal(), 15);
        mIntervalTypeMinuteArray.put(ThingIntervalType.hour_30_min.ordinal(), 30);
        mIntervalTypeMinuteArray.put(ThingIntervalType.hour_1_hour.ordinal(), 60);
        mIntervalTypeMinuteArray.put(ThingIntervalType.hour_2_hour.ordinal(), 120);
        mIntervalTypeMinuteArray.put(ThingIntervalType.hour_4_hour.ordinal(), 240);
        mIntervalTypeMinuteArray.put(day_8_hour.ordinal(), 480);
        mIntervalTypeMinuteArray.put(week_1_day.ordinal(), 24 * 60);
        mIntervalTypeMinuteArray.put(ThingIntervalType.week_2_day.ordinal(), 24 * 60 * 2);
        mIntervalTypeMinuteArray.put(month_5_day.ordinal(), 24 * 60 * 6);
        mIntervalTypeMinuteArray.put(ThingIntervalType.month_15_day.ordinal(), 24 * 60 * 15);
        mIntervalTypeMinuteArray.put(year_1_month.ordinal(), 24 * 60 * 30);

        //需要保存状态的时间刻度类型
        M_THING_INTERVAL_TYPE_LIST.add(hour_15_min);
        M_THING_INTERVAL_TYPE_LIST.add(day_8_hour);
        M_THING_INTERVAL_TYPE_LIST.add(week_1_day);
        M_THING_INTERVAL_TYPE_LIST.add(month_5_day);
        M_THING_INTERVAL_TYPE_LIST.add(year_1_month);
    }

    /**
     * Appends ticks leftward from a starting tick at pixel widthPx, which the caller adds itself,
     * and stops before x drops below 0. Fixed-step types move back widthMinute minutes and
     * widthMinute * factor pixels per step; for example, 60 minutes at 2 px per minute gives 120
     * px. For month_15_day and year_1_month, TimeUtil supplies each previous tick, so steps can
     * differ in length and widthMinute is unused.
     */
    private void addTimeLine(List<ThingTimeLine> thingTimeLines, ThingIntervalType thingIntervalType, int widthMinute, float factor, long currentTimestamp, int widthPx) {


        if (ThingIntervalType.month_15_day.equals(thingIntervalType)) {
            while (widthPx >= 0) {
                // 获取下一个时间轴点
                long timeLineTsByMonth15DayDesc =
                        TimeUtil.getTimeLineTsByMonth15DayDesc(currentTimestamp);
                // 计算下一个时间轴点的绘制位置
                int increment = (int) (TimeFormat.getMinuteCount(currentTimestamp - timeLineTsByMonth15DayDesc) *
                        factor);
                // 处理间隔过小的异常情况
                if (increment <= 0) {
                    break;
                }
                // 累加偏移量
                widthPx -= increment;
                if (widthPx < 0) break;
                // 添加绘制轴点
                thingTimeLines.add(new ThingTimeLine(timeLineTsByMonth15DayDesc, widthPx));
                currentTimestamp = timeLineTsByMonth15DayDesc;
            }
        } else if (ThingIntervalType.year_1_month.equals(thingIntervalType)) {
            while (widthPx >= 0) {
                // 获取下一个时间轴点
                long timeLineTsByYear1MonthDesc =
                        TimeUtil.getTimeLineTsByYear1MonthDesc(currentTimestamp);
                // 计算下一个时间轴点的绘制位置
                int increment = (int) (TimeFormat.getMinuteCount(currentTimestamp - timeLineTsByYear1MonthDesc)
                        * factor);
                // 处理间隔过小的异常情况
                if (increment <= 0) {
                    break;
                }
                // 累加偏移量
                widthPx -= increment;
                if (widthPx < 0) break;
                // 添加绘制轴点
                thingTimeLines.add(new ThingTimeLine(timeLineTsByYear1MonthDesc, widthPx));
                currentTimestamp = timeLineTsByYear1MonthDesc;
            }
        } else {
            while (widthPx >= 0) {
                // 计算下一个时间轴点
                int minuteCount = widthMinute;
                currentTimestamp -= TimeFormat.minuteCountToTimestamp(minuteCount);

                // 计算下一个时间轴点的绘制位置
                int increment = (int) (minuteCount * factor);

                // 处理间隔过小的异常情况
                if (increment <= 0) {
                    // A step that truncates to 0 px would never move x, so without this the loop
                    // could not end.
                    break;
                }

                // 累加偏移量
                widthPx -= increment;
                if (widthPx < 0) {
                    break;
                }

                // 添加绘制轴点
                thingTimeLines.add(new ThingTimeLine(currentTimestamp, widthPx));
            }

        }

    }

    /**
     * Mirror of addTimeLine that walks rightward, adding ticks up to x equal to mChartWidth. It
     * runs only while the starting pixel lies between 0 and mChartWidth, so a starting tick left
     * of the chart adds nothing on this side.
     */
    private void addTimeLineOnScale(List<ThingTimeLine> thingTimeLines, ThingIntervalType thingIntervalType, int widthMinute, float factor, long currentTimestamp,
                                    int widthPx) {
        if (ThingIntervalType.month_15_day.equals(thingIntervalType)) {
            while (widthPx <= mChartWidth && widthPx >= 0) {
                long timeLineTsByMonth15DayAsc = TimeUtil.getTimeLineTsByMonth15DayAsc(currentTimestamp);
                int increment = (int) (TimeFormat.getMinuteCount(timeLineTsByMonth15DayAsc - currentTimestamp) * factor);
                if (increment <= 0) {
                    break;
                }
                widthPx += increment;
                if (widthPx > mChartWidth) break;
                thingTimeLines.add(new ThingTimeLine(timeLineTsByMonth15DayAsc, widthPx));
                currentTimestamp = timeLineTsByMonth15DayAsc;
            }
        } else if (ThingIntervalType.year_1_month.equals(thingIntervalType)) {
            while (widthPx <= mChartWidth && widthPx >= 0) {
                long timeLineTsByYear1MonthAsc = TimeUtil.getTimeLineTsByYear1MonthAsc(currentTimestamp);
                int increment = (int) (TimeFormat.getMinuteCount(timeLineTsByYear1MonthAsc - currentTimestamp) *
                        factor);
                if (increment <= 0) {
                    break;
                }

                // 累加偏移量
                widthPx += increment;
                if (widthPx > mChartWidth) {
                    break;
                }
                // 添加绘制轴点
                thingTimeLines.add(new ThingTimeLine(timeLineTsByYear1MonthAsc, widthPx));
                currentTimestamp = timeLineTsByYear1MonthAsc;
            }
        } else {
            while (widthPx <= mChartWidth && widthPx >= 0) {
                // 计算下一个时间轴点
                int minuteCount = widthMinute;
                currentTimestamp += TimeFormat.minuteCountToTimestamp(minuteCount);
                // 计算下一个时间轴点的绘制位置
                int increment = (int) (minuteCount * factor);
                if (increment <= 0) {
                    break;
                }

                // 累加偏移量
                widthPx += increment;
                if (widthPx > mChartWidth) {
                    break;
                }

                // 添加绘制轴点
                thingTimeLines.add(new ThingTimeLine(currentTimestamp, widthPx));
            }
        }
    }

    private int getTimeIntervalWidth() {
        return timeIntervalWidth;
    }

    /**
     * Rebuilds the ticks with the right edge as anchor. The tick for visibleEndTimestamp sits left
     * of the edge by its minute offset times pixels per minute, then addTimeLine fills leftward.
     * For example, at 1080 px wide with 120 px per 60-minute tick (2 px per minute), a tick 20
     * minutes before the end sits at 1040, then 920, 800 and down to 80. The center timestamp is
     * then recomputed from the end.
     */
    private void getTimeLineListByMoveOrReset() {
        ArrayList<ThingTimeLine> thingTimeLineList = new ArrayList<>();

        long lastTimestamp = this.visibleEndTimestamp;
        long timeLineTs = TimeUtil.getTimeLineTsByTimestamp(lastTimestamp, mThingIntervalType);
        int minutes = (int) TimeUtil.ms2Minute(lastTimestamp - timeLineTs);

        int mIntervalMinute = this.getIntervalMinuteByType();
        float factor = mTimeIntervalPx / (float) mIntervalMinute;
        int endWidthPx = (int) (mChartWidth - minutes * factor);
        thingTimeLineList.add(new ThingTimeLine(timeLineTs, endWidthPx));
        addTimeLine(thingTimeLineList, mThingIntervalType, mIntervalMinute, factor, timeLineTs, endWidthPx);
        mThingTimeLineList.clear();
        mThingTimeLineList.addAll(thingTimeLineList);

        // Sorting turns the leftward-built ticks into ascending time order.
        Collections.sort(mThingTimeLineList, mTimeLineComparator);
        float indexPerPx = mIntervalMinute / (float) mTimeIntervalPx;
        float width = (mChartWidth / 2.0f) * indexPerPx;
        long timeMs = TimeUtil.floatFormatToMs(width);
        visibleCenterTimestamp = visibleEndTimestamp - timeMs;
    }

    /**
     * Rebuilds the ticks around visibleCenterTimestamp, walking both left and right from the tick
     * at the middle, because a zoom keeps the middle fixed. visibleEndTimestamp stays unchanged
     * until onScaleEnd.
     */
    private void getTimeLineListByScale() {
        ArrayList<ThingTimeLine> thingTimeLineList = new ArrayList<>();

        long currentTimestamp = this.visibleCenterTimestamp;
        long timeLineTs = TimeUtil.getTimeLineTsByTimestamp(currentTimestamp, mThingIntervalType);
        int minutes = (int) TimeUtil.ms2Minute(currentTimestamp - timeLineTs);

        int mIntervalMinute = this.getIntervalMinuteByType();
        float factor = mTimeIntervalPx / (float) mIntervalMinute;

        int centerWidthPx = (int) (mChartWidth / 2.0f - minutes * factor);

        thingTimeLineList.add(new ThingTimeLine(timeLineTs, centerWidthPx));

        addTimeLine(thingTimeLineList, mThingIntervalType, mIntervalMinute, factor, timeLineTs, centerWidthPx);

        addTimeLineOnScale(thingTimeLineList, mThingIntervalType, mIntervalMinute, factor, timeLineTs, centerWidthPx);

        mThingTimeLineList.clear();
        mThingTimeLineList.addAll(thingTimeLineList);

        Collections.sort(mThingTimeLineList, mTimeLineComparator);

    }

    /**
     * With saveState true and a type from M_THING_INTERVAL_TYPE_LIST, the spacing is that type's
     * default, for example chartWidth / 4 for hour_15_min. Otherwise it is the type's maximum from
     * the LineInterval table. In both cases the scaling baseline is updated too.
     */
    private void setMaxTimeIntervalWidth(boolean saveState) {
        if (saveState && M_THING_INTERVAL_TYPE_LIST.contains(mThingIntervalType)) {
            mTimeIntervalPx = mIntervalTypeIntSparseArr.get(mThingIntervalType.ordinal());
        } else {
            mTimeIntervalPx = TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.get(mThingIntervalType.ordinal()).getMaxIntervalPx();
        }
        setTimeIntervalWidth();
    }

    /**
     * Used when zooming switches to the previous type, which then starts at its smallest spacing.
     */
    private void setMinTimeIntervalWidth() {
        mTimeIntervalPx = TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.get(mThingIntervalType.ordinal()).getMinIntervalPx();
        setTimeIntervalWidth();
    }

    private void setTimeIntervalWidth() {
        timeIntervalWidth = mTimeIntervalPx;
    }

    /**
     * Finishes a drag: the center is derived again from the end timestamp, half a chart width of
     * minutes earlier. Both gesture flags are cleared so the next getTimeLineList may rebuild.
     */
    public void endMove() {
        float indexPerPx = getCurrentTypeHowManyMinutePerPx();
        float width = (mChartWidth / 2.0f) * indexPerPx;
        this.visibleCenterTimestamp = this.visibleEndTimestamp - TimeUtil.floatFormatToMs(width);
        isMoving = false;
        isScale = false;
    }

    /**
     * Minutes per pixel, the inverse of the factor used when placing ticks; for example, 60
     * minutes over 120 px gives 0.5.
     */
    public float getCurrentTypeHowManyMinutePerPx() {
        return getIntervalMinuteByType() / (float) mTimeIntervalPx;
    }

    public ThingIntervalType getInterValType() {
        return mThingIntervalType;
    }

    public int getIntervalMinuteByType() {
        return mIntervalTypeMinuteArray.get(mThingIntervalType.ordinal());
    }

    /**
     * Returns an empty list until both an end timestamp and a spacing exist. During a drag or zoom
     * it returns the list those gestures last built. Otherwise it builds from the end timestamp
     * only when the list is empty, for example after switchTimeIntervalType cleared it.
     */
    public synchronized List<ThingTimeLine> getTimeLineList() {
        if (visibleEndTimestamp == 0) {
            return Collections.emptyList();
        }
        if (mTimeIntervalPx == 0) {
            return Collections.emptyList();
        }
        if (isMoving || isScale) {
            return mThingTimeLineList;
        }
        if (mThingTimeLineList.isEmpty()) {
            getTimeLineListByMoveOrReset();
        }

        return mThingTimeLineList;
    }

    /**
     * While zooming, the bounds are the center plus and minus half a chart width of time, with the
     * end rounded by formatTimeToMinuteTs. Otherwise they are the end timestamp and one full chart
     * width before it. Both values pass through getStandardMinute into tempTimes, which later
     * calls overwrite.
     */
    public long[] getVisibleBoundTime() {
        float indexPerPx = this.getCurrentTypeHowManyMinutePerPx();

        long startTS;

        long endTS;

        if (isScale) {
            float scaleWidthTs = indexPerPx * (mChartWidth / 2.0f);
            endTS = this.visibleCenterTimestamp + TimeUtil.floatFormatToMs(scaleWidthTs);
            startTS = this.visibleCenterTimestamp - TimeUtil.floatFormatToMs(scaleWidthTs);
            endTS = TimeFormat.formatTimeToMinuteTs(endTS);
        } else {
            endTS = this.visibleEndTimestamp;
            startTS = endTS - TimeUtil.floatFormatToMs(this.mChartWidth * indexPerPx);
        }

        tempTimes[0] = TimeUtil.getStandardMinute(startTS);
        tempTimes[1] = TimeUtil.getStandardMinute(endTS);
        return tempTimes;
    }

    /**
     * Only the first call takes effect, so a later change in chart width is ignored. It refills
     * the static tables from chartWidth, replacing whatever another instance stored there, and
     * sets the spacing for the current type; for example, a width of 1080 with year_1_month gives
     * 1080 / 12 = 90 px.
     */
    public void initTimeInterval(int chartWidth) {
        LogUtil.i("TimeIntervalLines--initTimeInterval  chartWidth=" + chartWidth);
        if (!this.isInit) {
            this.isInit = true;
            this.mChartWidth = chartWidth;

            TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.clear();

            ThingIntervalType hour_15_min = ThingIntervalType.hour_15_min;
            TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.put(hour_15_min.ordinal(), new LineInterval(chartWidth, 4, 6));
            TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.put(ThingIntervalType.hour_30_min.ordinal(), new LineInterval(chartWidth, 4, 6));
            TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.put(ThingIntervalType.hour_1_hour.ordinal(), new LineInterval(chartWidth, 3, 5));
            TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.put(ThingIntervalType.hour_2_hour.ordinal(), new LineInterval(chartWidth, 3, 5));
            //四小时
            TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.put(ThingIntervalType.hour_4_hour.ordinal(), new LineInterval(chartWidth, 4, 6));

            ThingIntervalType day_8_hour = ThingIntervalType.day_8_hour;
            TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.put(day_8_hour.ordinal(), new LineInterval(chartWidth, 3, 6));
            ThingIntervalType week_1_day = ThingIntervalType.week_1_day;
            TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.put(week_1_day.ordinal(), new LineInterval(chartWidth, 2, 7));

            TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.put(ThingIntervalType.week_2_day.ordinal(), new LineInterval(chartWidth, 4, 7));
            ThingIntervalType month_5_day = ThingIntervalType.month_5_day;
            TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.put(month_5_day.ordinal(), new LineInterval(chartWidth, 2, 6));
            TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.put(ThingIntervalType.month_15_day.ordinal(), new LineInterval(chartWidth, 3, 6));

            ThingIntervalType year_1_month = ThingIntervalType.year_1_month;
            TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.put(year_1_month.ordinal(), new LineInterval(chartWidth, 4, 12));
            mIntervalTypeIntSparseArr.clear();
            mIntervalTypeIntSparseArr.put(hour_15_min.ordinal(), chartWidth / 4);
            mIntervalTypeIntSparseArr.put(day_8_hour.ordinal(), chartWidth / 3);
            mIntervalTypeIntSparseArr.put(week_1_day.ordinal(), chartWidth / 7);
            mIntervalTypeIntSparseArr.put(month_5_day.ordinal(), chartWidth / 5);
            mIntervalTypeIntSparseArr.put(year_1_month.ordinal(), chartWidth / 12);


            setMaxTimeIntervalWidth(true);
        }

    }

    /**
     * Shifts the window by disX pixels: the end moves disX times minutes-per-pixel earlier, so a
     * positive disX shows older time; for example, 100 px at 0.5 minutes per pixel is 50 minutes.
     * The call does nothing until a tick list exists, and isMoving stays set until endMove.
     */
    public void moveDistance(int disX) {
        if (mThingTimeLineList.isEmpty()) {
            return;
        }
        isMoving = true;

        float indexPerPx = this.getCurrentTypeHowManyMinutePerPx();
        long timeDuration = TimeUtil.floatFormatToMs(disX * indexPerPx);

        this.visibleEndTimestamp = this.visibleEndTimestamp - timeDuration;
        float width = (mChartWidth / 2.0f) * indexPerPx;
        this.visibleCenterTimestamp = this.visibleEndTimestamp - TimeUtil.floatFormatToMs(width);
        getTimeLineListByMoveOrReset();
    }

    public void notifyBeScale(ChartListener chartListener) {
        if (chartListener != null) {
            chartListener.beScale();
        }
    }

    /**
     * Applies one pinch step and returns true when the interval type changed, and also when no
     * ticks exist yet, in which case nothing else happens. The candidate spacing is the baseline
     * times currentSpan; for example, baseline 270 and span 0.8 give 216. A span of exactly 1
     * changes nothing. Within the type's limits the candidate is used; beyond them the type
     * switches to getNextType at its maximum or to getThingPreType at its minimum, or is clamped
     * if no such type exists.
     */
    public boolean onScale(float currentSpan, ChartListener chartListener) {
        // Set even when the list is empty, so getTimeLineList serves the cached list until
        // onScaleEnd.
        isScale = true;
        if (mThingTimeLineList.size() < 1) {
            return true;
        }
        boolean shouldSwitchTimeType = false;

        boolean isScaleSmall = false;

        if (currentSpan <= 1.0f) {
            isScaleSmall = true;
        }
        LineInterval timeLineMinMax = TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.get(mThingIntervalType.ordinal());
        final int maxInterval = timeLineMinMax.getMaxIntervalPx();
        final int minInterval = timeLineMinMax.getMinIntervalPx();

        final int currentInterval = (int) (getTimeIntervalWidth() * currentSpan);
        LogUtil.i("TimeIntervalLines--" + "maxInterval=" + maxInterval + ",minInterval=" + minInterval + ",scalePx=" + currentInterval);
        if (currentSpan == 1.0f) return shouldSwitchTimeType;
        if (isScaleSmall) {
            if (currentInterval > minInterval) {
                notifyBeScale(chartListener);
                mTimeIntervalPx = currentInterval;
                getTimeLineListByScale();
            } else {
                ThingIntervalType nextType = ThingIntervalType.getNextType(mThingIntervalType);
                LogUtil.i("TimeIntervalLines--onScale  nextType=" + nextType);
                if (nextType != null) {
                    notifyBeScale(chartListener);
                    shouldSwitchTimeType = true;
                    this.mThingIntervalType = nextType;
                    // The new type starts at its widest spacing rather than its saved default.
                    setMaxTimeIntervalWidth(false);
                    getTimeLineListByScale();
                } else {
                    mTimeIntervalPx = minInterval;
                    getTimeLineListByScale();
                }
            }
        } else {
            if (currentInterval < maxInterval) {
                notifyBeScale(chartListener);
                mTimeIntervalPx = currentInterval;
                getTimeLineListByScale();
            } else {
                ThingIntervalType TYPE = ThingIntervalType.getThingPreType(mThingIntervalType);
                if (TYPE != null) {
                    notifyBeScale(chartListener);
                    shouldSwitchTimeType = true;
                    this.mThingIntervalType = TYPE;
                    setMinTimeIntervalWidth();
                    getTimeLineListByScale();
                } else {
                    mTimeIntervalPx = maxInterval;
                    getTimeLineListByScale();
                }
            }
        }

        return shouldSwitchTimeType;
    }

    /**
     * Ends a zoom: the right edge is recomputed from the center using the final spacing, and the
     * flags are cleared. The final spacing then becomes the baseline for the next gesture's spans.
     */
    public void onScaleEnd() {
        float indexPerPx = getCurrentTypeHowManyMinutePerPx();
        float width = (mChartWidth / 2.0f) * indexPerPx;

        this.visibleEndTimestamp = this.visibleCenterTimestamp + TimeUtil.floatFormatToMs(width);
        isScale = false;
        isMoving = false;
        setTimeIntervalWidth();
    }

    /**
     * Rounds the timestamp with formatTimeToMinuteTs and makes it the right edge. A result of 0
     * skips the rebuild, and getTimeLineList then returns an empty list.
     */
    public void resetVisibleEndTimeByTS(long timestamp) {
        long standardTimestamp = TimeFormat.formatTimeToMinuteTs(timestamp);
        LogUtil.i("TimeIntervalLines--resetVisibleEndTimeByTS  timestamp=" + timestamp + ",standardTimestamp=" + standardTimestamp);
        this.visibleEndTimestamp = standardTimestamp;
        if (standardTimestamp != 0) {
            getTimeLineListByMoveOrReset();
        }
    }

    /**
     * Before initTimeInterval, only the type is stored and init later sets its spacing. After
     * init, the spacing resets to the type's default or maximum and the list is cleared, so the
     * next getTimeLineList rebuilds it from the current end.
     */
    public void switchTimeIntervalType(ThingIntervalType intervalType) {
        LogUtil.i("TimeIntervalLines--setIntervalType  intervalType=" + intervalType.name());
        this.mThingIntervalType = intervalType;
        if (isInit) {
            setMaxTimeIntervalWidth(true);
            mThingTimeLineList.clear();
        }
    }

    /**
     * Orders ticks by ascending timestamp, with ties comparing equal; the private constructor
     * limits creation to this class.
     */
    public static class TimeLineComparator implements Comparator<ThingTimeLine> {

        private TimeLineComparator() {
        }

        @Override
        public int compare(ThingTimeLine o1, ThingTimeLine o2) {

            long time1 = o1.getCurrentTimestamp();
            long time2 = o2.getCurrentTimestamp();

            return Long.compare(time1, time2);
        }
    }


}

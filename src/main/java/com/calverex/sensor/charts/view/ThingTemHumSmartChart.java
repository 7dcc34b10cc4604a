/*
 * Draws a temperature or humidity trend chart as a custom Android View: dashed top and bottom
 * baselines, time labels, a smoothed curve coloured by warning limits, an average band with its
 * label, max and min labels, and a bubble with a vertical line for the selected point. An IChart
 * passed to setChart holds the data and handles touch. On each draw, onDraw first gives it the
 * curve area's width, height and top offset, then draws the layers in a fixed order. The sensor
 * type, Fahrenheit flag, calibration offset, decimal count and warning limits are plain fields
 * that the draw methods read every frame. Scratch objects (path, control points, rects, value and
 * warning arrays) are reused on every draw.
 */
package com.calverex.sensor.charts.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calverex.sensor.ChartSensorType;
import com.calverex.sensor.ThingTemHum;
import com.calverex.sensor.charts.LogUtil;
import com.calverex.sensor.charts.ThingIntervalType;
import com.calverex.sensor.charts.ThingMarkViewWarnArea;
import com.calverex.sensor.charts.ThingTimeLine;
import com.calverex.sensor.charts.bean.AvgLineType;
import com.calverex.sensor.charts.bean.WarnType;
import com.calverex.sensor.charts.core.IChart;
import com.calverex.sensor.charts.util.NumberUtil;
import com.calverex.sensor.charts.util.TimeUtil;
import com.calverex.smart.base.R;

import java.util.List;

/**
 * View whose layout is fixed by text metrics: the top baseline sits below room reserved for the
 * bubble, and the bottom baseline sits above room for the time labels.
 */
public class ThingTemHumSmartChart extends View {
    private static final String TAG = "ThingTemHumSmartChart";
    /**
     * When true, temperatures are passed through NumberUtil.cen2Fah after calibration, and warning
     * limits are formatted for Fahrenheit; set by switchTemUnit.
     */
    private boolean mIsFahOpen;
    //最大值与最小值之间可显示的曲线高度
    private int mChartCurveDrawViewHeight;
    /**
     * Offset worked out in initPaint from the font metrics and added to label baselines, so text
     * lands where the layout arithmetic expects it.
     */
    private int desPadding;
    /**
     * Full line height (bottom minus top) of the description font; it sets how far labels sit from
     * the baselines and how much room sits under the bottom baseline.
     */
    private int mDesTextHeight;
    /**
     * Added under the bubble's reserved height when initPaint places the top baseline.
     */
    public static final int MARK_VIEW_ARROW_HEIGHT = 10;
    /**
     * Used four times in the bubble height that initPaint reserves above the top baseline.
     */
    public static final int MARK_VIEW_ARROW_WIDTH = 20;

    /**
     * 告警线与曲线区域之间的间距
     */
    private static final int WARNING_PADDING = 6;
    /**
     * Written by getAvgTop: true when max, min and average are equal; drawCurvePathPoints then
     * moves every point onto the chart centre line.
     */
    private boolean mSensorDataIsChanged;
    private String mUnitStr;

    /**
     * Dashed paint shared by both baselines; drawBottomBaseLineY changes its xfermode and stroke
     * width for one pass and then puts them back.
     */
    private Paint mBaseLinePaint;
    /**
     * 基准线离顶部的距离
     */
    private int mTopBaseLineY;

    private int mBaseLineColor;

    private int mBaseLineWidth;

    /**
     * Paint for the max, min and average labels.
     */
    private Paint mDesTextPoint;

    private int mDesTextColor;

    private int mDesTextSize;

    private Paint mCurveLinePaint;

    private int curveLineColor;

    private int curveLineWidth;

    private int warningHeightCurveLineColor;

    private int warningLowerCurveLineColor;

    /**
     * Comes from the avgLineDrawable attribute or setAverageDrawable; drawAvgLine stretches it
     * across the full width as a 5 px band.
     */
    private Drawable mAvgLineDrawable;

    /**
     * Paint for the vertical line from the bubble down to the bottom baseline; setMarkViewColor
     * also updates its colour.
     */
    private Paint timeIntervalLinePaint;

    /**
     * Holds the chart data and touch logic; it stays null until setChart, and onDraw returns early
     * while it is null.
     */
    private IChart mIChart;

    //基本线文字离顶部的高度
    private int topDesTextVerticalSpace;

    //趋势图默认无数据
    private String mDefTextStr;

    private String mMaxPrefixString;
    private String mMinPrefixString;
    private String mAvgPrefixString;


    //时间轴文字颜色
    private int mTimeLineTextColor;

    //参数的Mark 气泡
    private Paint mMarkViewPaint;

    //气泡虚线
    private int mIntervalLineColor;

    private int intervalAndBubbleLineWidth;
    /**
     * Set by getValueStr and read by getPointInTimeColor, so the value must be looked up before
     * the bubble colour is chosen.
     */
    private ThingMarkViewWarnArea mThingMarkViewWarnArea;

    //时间文字离数据文字的间隔
    private int intervalTextVerticalSpace;

    private int defaultMarkViewBg;

    /**
     * Bubble drawable built in initPaint and given new text, colours and bounds on every
     * drawThingMarkView.
     */
    private ThingMarkViewDrawable mThingMarkViewDrawable;
    /**
     * Bubble corner radius, read from a dimension resource in the constructor.
     */
    public float MARK_VIEW_RADIUS;
    private Paint mMarkViewValuePaint;

    private int mMarkViewValueTextColor;
    private int mMarkViewDefaultTextColor;
    private int mMarkViewValueTextSize;
    private int mMarkViewDefaultTextSize;

    //一项数据的MarkViewTextPadding
    private int mMarkViewTextPadding;
    private Paint mMarkViewDefaultPaint;
    //两行文字的高度
    private int mMarkViewTextHeight;
    /**
     * Timestamp of the selected point; 0 means nothing is selected, and drawThingMarkView sets it
     * back to 0 when it cannot show a bubble.
     */
    private long mPointTimeStamp;
    /**
     * Raw warning limits, converted to display units on each use; they hold these defaults until
     * setSensorMinMaxValue is called.
     */
    private float mSensorWarnMinValue = -1000;
    private float mSensorWarnMaxValue = 1000;
    //曲线路径
    private final Path mCurvePath = new Path();
    private Context mContext;

    public ThingTemHumSmartChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThingTemHumSmartChart(Context context) {
        this(context, null);
    }


    /**
     * The defaults set here are replaced by XML attributes in init, and initPaint then builds the
     * paints from the final values, so init has to run before initPaint.
     */
    public ThingTemHumSmartChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LogUtil.i("ThingTemHumSmartChart--TemHumTrendChart");
        mContext = context;
        MARK_VIEW_RADIUS = getResources().getDimension(R.dimen.thing_dp_10);
        //默认值，随后由属性覆盖
        mBaseLineColor = Color.BLACK;
        mBaseLineWidth = 1;
        topDesTextVerticalSpace = 4;
        mDesTextColor = Color.GRAY;
        mTimeLineTextColor = Color.GRAY;
        mDesTextSize = 12;
        mUnitStr = "";
        mDefTextStr = "";
        defaultMarkViewBg = context.getColor(com.calverex.sensor.charts.plus.R.color.default_mark_view_bg);
        curveLineColor = Color.WHITE;
        curveLineWidth = 4;
        warningHeightCurveLineColor = Color.RED;
        warningLowerCurveLineColor = Color.RED;
        intervalAndBubbleLineWidth = 1;
        mIntervalLineColor = Color.CYAN;
        intervalTextVerticalSpace = 4;
        mMarkViewValueTextColor = Color.WHITE;
        mMarkViewValueTextSize = 30;
        mMarkViewDefaultTextColor = com.calverex.sensor.charts.plus.R.color.default_desc_text_color;
        mMarkViewDefaultTextSize = 12;
        mMarkViewTextPadding = 8;
        // Draws this view on a software layer; drawBottomBaseLineY and drawCurvePathPoints draw
        // with PorterDuff CLEAR and DST_OUT on it.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        init(attrs);
        initPaint();
    }

    /**
     * 检查数值所处的告警区间
     *
     * @param pointPX 当前点的数值
     */
    private ThingMarkViewWarnArea checkPointValueInWarnArea(float pointPX) {
        int warnMinValue;
        int warnMaxValue;
        float sensorMinValue, sensorMaxValue;
        // Temperature uses ±Integer.MAX_VALUE as valueCali bounds; humidity uses 0 and 100.
        if (ChartSensorType.tem.equals(mTemHumType)) {
            sensorMinValue = NumberUtil.formatTemSensorValue(mIsFahOpen, mSensorWarnMinValue, true);
            sensorMaxValue = NumberUtil.formatTemSensorValue(mIsFahOpen, mSensorWarnMaxValue, false);
            warnMinValue = -Integer.MAX_VALUE;
            warnMaxValue = Integer.MAX_VALUE;
        } else {
            sensorMinValue = NumberUtil.formatHumSensorValue(mSensorWarnMinValue, true);
            sensorMaxValue = NumberUtil.formatHumSensorValue(mSensorWarnMaxValue, false);
            warnMinValue = 0;
            warnMaxValue = 100;
        }

        float warnMinTranslate = NumberUtil.valueCali(sensorMinValue, warnMinValue, warnMaxValue);
        float warnMaxTranslate = NumberUtil.valueCali(sensorMaxValue, warnMinValue, warnMaxValue);
        // maxWarnNum holds the point's own value; all three numbers are rounded the same way, so
        // the comparisons match the digits the bubble shows.
        float maxWarnNum = NumberUtil.getFormatValue(pointPX, mDeviceValuePoint);
        float minWarnNum = NumberUtil.getFormatValue(warnMinTranslate, mDeviceValuePoint);
        float maxWarnHeight = NumberUtil.getFormatValue(warnMaxTranslate, mDeviceValuePoint);

        // The low limit is tested first, so if both limits are reached the point counts as low.
        if (maxWarnNum <= minWarnNum) {
            //低温
            return ThingMarkViewWarnArea.WARN_LOW;
        } else if (maxWarnNum >= maxWarnHeight) {
            //高温
            return ThingMarkViewWarnArea.WARN_HIGH;
        } else {
            return ThingMarkViewWarnArea.NO_WARN;
        }
    }

    /**
     * Count of cubic segments added in the latest doDrawCurvePath call; it is reset at the start
     * of each call.
     */
    int drawPointSize = 0;

    /**
     * 具体绘制曲线的方法
     *
     * @param canvas 画布
     * @param path   未处理的原数据集合
     * @param color  曲线是什么颜色
     */
    private void doDrawCurvePath(Canvas canvas, List<Point> path, int color) {
        drawPointSize = 0;
        mCurvePath.reset();
        int size = path.size();
        for (int i = 0; i < size; i++) {
            Point point = path.get(i);
            if (point.y != -1) {
                if (i != size - 1) {
                    //第一点有值并且不是最后一点
                    Point nextPoint = path.get(i + 1);
                    if (nextPoint.y != -1) {
                        drawPointSize++;
                        int controlX = (nextPoint.x + point.x) / 2;
                        // Reuses two member Points instead of allocating new ones for every
                        // segment.
                        Point firstControlPoint = mCubicPointOne;
                        Point secControlPoint = mCubicPointTwo;
                        firstControlPoint.x = controlX;
                        firstControlPoint.y = point.y;
                        secControlPoint.x = controlX;
                        secControlPoint.y = nextPoint.y;
                        // Each segment starts with its own moveTo, so gaps never get joined by a
                        // straight line.
                        mCurvePath.moveTo(point.x, point.y);
                        mCurvePath.cubicTo(firstControlPoint.x, firstControlPoint.y, secControlPoint.x, secControlPoint.y, nextPoint.x, nextPoint.y);
                    } else {
                        //第一点有值最后一点没有值
                        mCurvePath.moveTo(point.x, point.y);
                        // The next point is a gap, so this point is drawn as a dot.
                        mCurvePath.addCircle(point.x, point.y, 0.5f, Path.Direction.CW);
                    }
                } else {
                    //第一点有值并且是最后一点
                    mCurvePath.moveTo(point.x, point.y);
                    mCurvePath.addCircle(point.x, point.y, 0.5f, Path.Direction.CW);
                }
            }
        }
        // Style is forced to STROKE because the masking passes in drawCurvePathPoints leave the
        // shared paint set to FILL.
        mCurveLinePaint.setColor(color);
        mCurveLinePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(mCurvePath, mCurveLinePaint);
    }

    /**
     * Draws the average band and its label only when the data is prepared and real. The band is 5
     * px tall at getAvgTop and is pushed up so it never goes below the bottom baseline. Example:
     * bottom baseline 300 and average top 298 give a bottom of 303, so the band moves to 295..300.
     */
    private void drawAvgLine(Canvas canvas) {
        if (mIChart.dataPrepared() && !mIChart.noRealData()) {
            int avg = getAvgTop();
            int width = getWidth();
            int avgTop = avg;
            int avgBottom = avgTop + 5;
            int bottomY = getBottomBaselineY();
            // 当bottom大于底部基准线
            if (avgBottom > bottomY) {
                avgTop = bottomY - 5;
                avgBottom = bottomY;
            }
            mAvgLineDrawable.setBounds(0, avgTop, width, avgBottom);
            mAvgLineDrawable.draw(canvas);

            String avgStr = getAvgStr();
            // Uses the clamped top, so a band pushed up from the bottom is still classed by where
            // it is drawn.
            AvgLineType avgLineType = getAvgLineType(avgTop);
            int y = 0;
            if (AvgLineType.nearMax.equals(avgLineType)) {
                // 平均线的下方
                y = avgTop + mDesTextHeight + topDesTextVerticalSpace + intervalTextVerticalSpace + 5;
                canvas.drawText(avgStr, 0, y - desPadding, mDesTextPoint);
            } else if (AvgLineType.nearMin.equals(avgLineType)) {
                // 平均线的上方
                y = avgTop - (mDesTextHeight * 2) - topDesTextVerticalSpace - intervalTextVerticalSpace + desPadding;
                canvas.drawText(avgStr, 0, y, mDesTextPoint);
            } else {
                y = avgTop - mDesTextHeight + desPadding;
                canvas.drawText(avgStr, 0, y - topDesTextVerticalSpace, mDesTextPoint);
            }
        }
    }

    /**
     * Drawn last in onDraw. First a CLEAR stroke 2 px wider than the curve wipes whatever lies on
     * the baseline row, such as a curve or marker line ending there. Then the dashed line is drawn
     * at its normal width.
     */
    private void drawBottomBaseLineY(Canvas canvas) {
        int bottomY = getBottomBaselineY();
        mBaseLinePaint.setXfermode(mClearXfermode);
        mBaseLinePaint.setStrokeWidth(curveLineWidth + 2);
        canvas.drawLine(0, bottomY, getWidth(), bottomY, mBaseLinePaint);
        // Puts the shared paint back, because drawTopBaseLineY uses it with no xfermode and the
        // base width.
        mBaseLinePaint.setXfermode(null);
        mBaseLinePaint.setStrokeWidth(mBaseLineWidth);
        canvas.drawLine(0, bottomY, getWidth(), bottomY, mBaseLinePaint);
    }

    /**
     * Draws the data curve. It returns early when the data is not prepared, when there is neither
     * real nor offset data, or when there are no points. The colour comes from getWarningTop: the
     * whole curve in one colour for the no-warning, all-high and all-low states; otherwise a
     * normal pass plus two masked passes for the high and low parts.
     */
    private void drawCurvePathPoints(Canvas canvas) {
        Paint paint = mCurveLinePaint;
        paint.setColor(curveLineColor);
        if (!mIChart.dataPrepared()) {
            return;
        }
        if (mIChart.noRealData() && !mIChart.hasOffsetData()) {
            return;
        }

        // The loop below changes y on the Point objects in this returned list.
        List<Point> path = mIChart.getCurvePathPoints(mTemHumType);
        if (path == null || path.isEmpty()) {
            return;
        }
        // getAvgTop sets this flag, so it is called here first and the value read here comes from
        // the current data. When set, every point is moved to the chart centre line, which gives
        // flat data a level curve.
        getAvgTop();
        if (mSensorDataIsChanged) {
            int mCenterY = mIChart.getCenterCurveY();
            for (Point point : path) {
                point.y = mCenterY;
            }
        }
        // Slot 0 is the y of the high-warning boundary and slot 1 the y of the low-warning
        // boundary, or both hold the same WARN_* code for a whole-curve state.
        int[] warningTop = getWarningTop();
        int warningHeightTop = warningTop[0];
        int warningLowerTop = warningTop[1];
        if (warningHeightTop == -1 && warningLowerTop == -1) {
            // 正常区间
            mCurveLinePaint.setStyle(Paint.Style.STROKE);
            doDrawCurvePath(canvas, path, curveLineColor);
        } else if (warningHeightTop == -2 && warningLowerTop == -2) {
            // 高温
            mCurveLinePaint.setStyle(Paint.Style.STROKE);
            doDrawCurvePath(canvas, path, warningHeightCurveLineColor);
        } else if (warningHeightTop == -3 && warningLowerTop == -3) {
            // 低温
            mCurveLinePaint.setStyle(Paint.Style.STROKE);
            doDrawCurvePath(canvas, path, warningLowerCurveLineColor);
        } else {
            // With only a low line present, the top baseline stands in for the high boundary, so
            // no part of the curve gets the high colour.
            if (warningHeightTop == -1) {
                // 无高温数据
                warningHeightTop = getTopBaselineY();
            }
            if (warningLowerTop == -1) {
                // 无低温数据
                warningLowerTop = getBottomBaselineY();
            }
            // 截取 path 中的一部分，区分高温的点和其他点
            mSensorNormalValueRect.set(0, warningHeightTop, getWidth(), warningLowerTop);
            // Covers everything from the top edge down to the low-warning line (the high y plus
            // the normal height equals the low y). Example: boundaries 80 and 200 give a normal
            // rect of 80..200 and this rect 0..200.
            mSensorNormalAndHighValueRect.set(0, 0, getWidth(), warningHeightTop + mSensorNormalValueRect.height());
            mSensorLowValueRect.set(0, warningLowerTop, getWidth(), getHeight());
            // 1.用正常颜色绘制整条曲线
            mCurveLinePaint.setStyle(Paint.Style.STROKE);
            doDrawCurvePath(canvas, path, curveLineColor);
            //2.根据画布的位置，截图正常区域的path（高温白底），然后与主体path做运算，生成高温曲线区域
            int srcBitLayer = 0;
            // From API 28 the overload without save flags is used; older versions pass
            // ALL_SAVE_FLAG. The layer keeps the DST_OUT erase from touching the normal curve
            // drawn underneath.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                srcBitLayer = canvas.saveLayer(0, 0, getWidth(), getHeight(), mCurveLinePaint);
            } else {
                srcBitLayer = canvas.saveLayer(0, 0, getWidth(), getHeight(), mCurveLinePaint, Canvas.ALL_SAVE_FLAG);
            }
            // Draws the whole curve in the high colour inside the layer, then erases the normal
            // band, so only the parts above the high boundary are left when the layer is merged
            // back.
            doDrawCurvePath(canvas, path, warningHeightCurveLineColor);
            mCurveLinePaint.setXfermode(mPorterDuffXfermode);
            mCurveLinePaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(mSensorNormalValueRect, mCurveLinePaint);
            mCurveLinePaint.setXfermode(null);
            // Merges the layer, laying the high-coloured pieces over the normal curve.
            canvas.restoreToCount(srcBitLayer);
            //3.根据画布的位置，截图正常区域的path（低温白底），然后与主体path做运算，生成低温曲线区域
            {
                // Same method for the low part: draw the whole curve in the low colour, then erase
                // everything above the low line.
                mCurveLinePaint.setXfermode(null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    srcBitLayer = canvas.saveLayer(0, 0, getWidth(), getHeight(), mCurveLinePaint);
                } else {
                    srcBitLayer = canvas.saveLayer(0, 0, getWidth(), getHeight(), mCurveLinePaint, Canvas.ALL_SAVE_FLAG);
                }
                doDrawCurvePath(canvas, path, warningLowerCurveLineColor);
                mCurveLinePaint.setXfermode(mPorterDuffXfermode);
                mCurveLinePaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(mSensorNormalAndHighValueRect, mCurveLinePaint);
                mCurveLinePaint.setXfermode(null);
                canvas.restoreToCount(srcBitLayer);
            }
        }
    }


    /**
     * Used by drawBottomBaseLineY to wipe a strip along the bottom baseline.
     */
    private final Xfermode mClearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    /**
     * DST_OUT removes the existing pixels wherever the source is drawn; drawing a filled rect with
     * it cuts that area out of the layer.
     */
    private final Xfermode mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    /**
     * Masking rects, reset on every curve draw.
     */
    private final Rect mSensorNormalValueRect = new Rect();
    private final Rect mSensorNormalAndHighValueRect = new Rect();
    private final Rect mSensorLowValueRect = new Rect();
    /**
     * Control points shared by every Bézier segment in doDrawCurvePath.
     */
    private final Point mCubicPointOne = new Point();
    private final Point mCubicPointTwo = new Point();

    /**
     * Without prepared real data, both labels show the prefix with the default text and unit
     * instead of numbers.
     */
    private void drawMaxAndMinText(Canvas canvas) {
        boolean b = mIChart.noRealData() || !mIChart.dataPrepared();

        canvas.drawText(!b ? getMaxStr() : getMaxStrDefault(), 0,
                getTopBaselineY() - mDesTextHeight + desPadding - topDesTextVerticalSpace,
                mDesTextPoint);

        // Places the min label above the bottom baseline, leaving room for the warning padding,
        // two text lines, the label spacing and the baseline width.
        canvas.drawText(!b ? getMinStr() : getMinStrDefault(),
                0,
                getHeight() - WARNING_PADDING - mDesTextHeight * 2 - intervalTextVerticalSpace - mBaseLineWidth + desPadding,
                mDesTextPoint);
    }

    /**
     * Draws one time label per IChart time line, centred on its x, in a row just under the bottom
     * baseline; it draws nothing when the set is null or empty.
     */
    private void drawTimeLineSets(Canvas canvas) {
        List<ThingTimeLine> timeLineSet = mIChart.getTimeLineSet();
        if (null == timeLineSet || timeLineSet.isEmpty()) {
            return;
        }

        int topY = getTopBaselineY();
        // The baseline for every label in the row, below the bottom baseline by the text padding
        // plus the label spacing.
        int y = getBottomBaselineY() + desPadding + intervalTextVerticalSpace;

        Paint paint = timeIntervalLinePaint;
        paint.setColor(mIntervalLineColor);

        for (ThingTimeLine timeLine : timeLineSet) {
            int px = timeLine.getPx();
            String textStr = getTimeLineTextStr(timeLine.getCurrentTimestamp());
            float textStrWidth = mTimeLineTextPoint.measureText(textStr);
            canvas.drawText(textStr, (int) (px - textStrWidth / 2), y, mTimeLineTextPoint);
        }
    }

    private Paint mTimeLineTextPoint;

    private void drawTopBaseLineY(Canvas canvas) {
        float topY = getTopBaselineY();
        canvas.drawLine(0, topY, getWidth(), topY, mBaseLinePaint);
    }

    /**
     * 获取平均值线的类型
     */
    private AvgLineType getAvgLineType(int averageTop) {
        int space = mDesTextHeight + topDesTextVerticalSpace + intervalTextVerticalSpace;
        int topY = getTopBaselineY();
        int bottomY = getBottomBaselineY();
        if (Math.abs(topY - averageTop) < space) {
            // 接近最大值
            return AvgLineType.nearMax;
        } else if (Math.abs(bottomY - averageTop) < space) {
            // 接近最小值
            return AvgLineType.nearMin;
        }
        return AvgLineType.normal;
    }

    /**
     * 获取平均值的字符串值
     */
    private String getAvgStr() {
        // Labels read getRealShowValue, while getAvgTop and getWarningTop read getAllShowValue;
        // both fill the shared scratch array in the order max, min, average.
        float[] max_min_avg = mIChart.getRealShowValue(mTemHumType, mTempValueArray);
        float avg = NumberUtil.formatValueTwoDecimals(max_min_avg[2] + NumberUtil.valueToFloat(mDeviceCali));
        if (ChartSensorType.hum.equals(mTemHumType)) {
            avg = NumberUtil.getHumFormatValue(avg, 0);
        }
        if (mIsFahOpen) {
            avg = NumberUtil.cen2Fah(avg);
        }
        if (mDeviceValuePoint == 0) {
            return mAvgPrefixString + (int) avg + mUnitStr;
        } else {
            return mAvgPrefixString + NumberUtil.getFormatValue(avg, mDeviceValuePoint) + mUnitStr;
        }
    }

    /**
     * 获取平均线的Y坐标
     */
    private int getAvgTop() {
        float[] max_min_avg = mIChart.getAllShowValue(mTemHumType, mTempValueArray);
        float max = max_min_avg[0];
        float min = max_min_avg[1];
        float avg = max_min_avg[2];
        float factor;

        // With max, min and average all equal, the range is zero, so the band goes to the middle
        // and the flat-data flag is set for drawCurvePathPoints.
        if (NumberUtil.checkFloatIsEq(max, min) && NumberUtil.checkFloatIsEq(max, avg)) {
            factor = 0.5f;
            mSensorDataIsChanged = true;
        } else {
            factor = Math.min(1.0f, Math.abs(max - avg) / Math.abs(max - min));
            mSensorDataIsChanged = false;
        }
        return (int) (factor * mChartCurveDrawViewHeight) + getTopBaselineY();
    }

    /**
     * Picks the label format from the IChart interval: hour and minute for intervals up to eight
     * hours, TimeUtil.getMonth for day, week and month intervals, TimeUtil.getYear for yearly.
     */
    private String getTimeLineTextStr(long timestamp) {
        String hourMine = TimeUtil.getHourMine(timestamp);
        ThingIntervalType intervalType = mIChart.getIntervalType();
        switch (intervalType) {
            case hour_15_min:
            case hour_30_min:
            case hour_1_hour:
            case hour_2_hour:
            case hour_4_hour:
            case day_8_hour:
                return TimeUtil.getHourMine(timestamp);
            case week_1_day:
                return TimeUtil.getMonth(timestamp);
            case week_2_day:
            case month_5_day:
            case month_15_day:
                return TimeUtil.getMonth(timestamp);
            case year_1_month:
                return TimeUtil.getYear(timestamp);
            default:
                return hourMine;
        }
    }

    private int getTopBaselineY() {
        return mTopBaseLineY;
    }

    /**
     * Codes put in both warning slots when the whole curve shares one state; drawCurvePathPoints
     * tests both slots together to spot them.
     */
    public static final int WARN_NO_IN = -1;
    public static final int WARN_HEIGHT_ALL_IN = -2;
    public static final int WARN_LOWER_ALL_IN = -3;

    // [0] 高温告警线的Y坐标，[1] 低温告警线的Y坐标；-1 表示该侧无告警线，两项同为 WARN_* 时表示整体状态
    private final int[] mTempWaringArray = new int[2];

    /**
     * Turns the warning limits into y positions. The calibrated data extremes and the limits are
     * brought to the same units (Fahrenheit only for temperature) and getWarnType classifies them.
     * For partial cases each limit's y is its distance from the data max divided by the data
     * range, times the curve height, plus the top baseline. Example: data 30..10, height 200, top
     * 150: a max limit of 25 gives 0.25, so y = 206 after adding the 6 px padding; a min limit of
     * 15 gives 0.75, so y = 294 after subtracting it.
     */
    private int[] getWarningTop() {
        float[] max_min_avg = mIChart.getAllShowValue(mTemHumType, mTempValueArray);
        float max = max_min_avg[0];
        float min = max_min_avg[1];
        float warningHeightTop, warningLowerTop;
        int warnMaxValue, warnMinValue;
        float sensorMinValue, sensorMaxValue, dataMinValue, dataMaxValue;
        float deviceCali = NumberUtil.valueToFloat(mDeviceCali);
        if (ChartSensorType.tem.equals(mTemHumType)) {
            warnMinValue = -Integer.MAX_VALUE;
            warnMaxValue = Integer.MAX_VALUE;
            sensorMinValue = NumberUtil.formatTemSensorValue(mIsFahOpen, mSensorWarnMinValue, true);
            sensorMaxValue = NumberUtil.formatTemSensorValue(mIsFahOpen, mSensorWarnMaxValue, false);
            // dataMinValue is computed from the data max and dataMaxValue from the data min;
            // getWarnType receives them in that order.
            dataMinValue = NumberUtil.formatValueTwoDecimals((max + deviceCali));
            if (mIsFahOpen) {
                dataMinValue = NumberUtil.cen2Fah(dataMinValue);
            }
            dataMaxValue = NumberUtil.formatValueTwoDecimals((min + deviceCali));
            if (mIsFahOpen) {
                dataMaxValue = NumberUtil.cen2Fah(dataMaxValue);
            }
        } else {
            // 范围[0-100]
            warnMinValue = 0;
            warnMaxValue = 100;
            sensorMinValue = NumberUtil.formatHumSensorValue(mSensorWarnMinValue, true);
            sensorMaxValue = NumberUtil.formatHumSensorValue(mSensorWarnMaxValue, false);
            dataMinValue = NumberUtil.formatValueTwoDecimals((max + deviceCali));
            dataMaxValue = NumberUtil.formatValueTwoDecimals((min + deviceCali));
        }

        // warningHeightTop holds the converted min limit and warningLowerTop the converted max
        // limit.
        warningHeightTop = NumberUtil.valueCali(sensorMinValue, warnMinValue, warnMaxValue);
        warningLowerTop = NumberUtil.valueCali(sensorMaxValue, warnMinValue, warnMaxValue);

        WarnType warnType = getWarnType(dataMinValue, dataMaxValue, warningHeightTop, warningLowerTop);
        if (WarnType.WarnAllHigh.equals(warnType)) {
            mTempWaringArray[0] = WARN_HEIGHT_ALL_IN;
            mTempWaringArray[1] = WARN_HEIGHT_ALL_IN;
            return mTempWaringArray;
        } else if (WarnType.WarnAllLow.equals(warnType)) {
            mTempWaringArray[0] = WARN_LOWER_ALL_IN;
            mTempWaringArray[1] = WARN_LOWER_ALL_IN;
            return mTempWaringArray;
        } else if (WarnType.WarnHighLowNoIn.equals(warnType)) {
            mTempWaringArray[0] = WARN_NO_IN;
            mTempWaringArray[1] = WARN_NO_IN;
            return mTempWaringArray;
        } else {
            // factorOne places the min limit and factorTwo the max limit, both measured down from
            // the data max.
            float height = Math.abs(dataMinValue - dataMaxValue);
            float factorOne = Math.abs(dataMinValue - warningHeightTop) / height;
            float factorTwo = Math.abs(dataMinValue - warningLowerTop) / height;
            if (WarnType.WarnHighLowIn.equals(warnType)) {
                float space = WARNING_PADDING;
                // The high boundary moves down and the low boundary up by the padding, so each
                // coloured part overlaps the normal band a little.
                mTempWaringArray[0] = (int) (factorTwo * mChartCurveDrawViewHeight) + getTopBaselineY() + (int) space;
                mTempWaringArray[1] = (int) (factorOne * mChartCurveDrawViewHeight) + getTopBaselineY() - (int) space;
                return mTempWaringArray;
            } else if (WarnType.WarnLowIn.equals(warnType)) {
                float space = WARNING_PADDING;
                mTempWaringArray[0] = -1;
                mTempWaringArray[1] = (int) (factorOne * mChartCurveDrawViewHeight) + getTopBaselineY() - (int) space;
                return mTempWaringArray;
            } else if (WarnType.WarnHighIn.equals(warnType)) {
                float space = WARNING_PADDING;
                mTempWaringArray[0] = (int) (factorTwo * mChartCurveDrawViewHeight) + getTopBaselineY() + (int) space;
                mTempWaringArray[1] = -1;
                return mTempWaringArray;
            }
        }

        // Reached when getWarnType returns null; this is treated as no warning.
        mTempWaringArray[0] = WARN_NO_IN;
        mTempWaringArray[1] = WARN_NO_IN;
        return mTempWaringArray;
    }

    /**
     * 获取告警区间的类型
     */
    private WarnType getWarnType(float max, float min, float warnHeightTop, float warnLowerTop) {
        // maxIn means the data max reaches the high limit; minIn means the data min reaches the
        // low limit.
        boolean maxIn = Float.compare(warnLowerTop, max) <= 0;
        boolean minIn = Float.compare(warnHeightTop, min) >= 0;
        if (!maxIn && !minIn) {
            return WarnType.WarnHighLowNoIn;
        } else if (maxIn && minIn) {
            return WarnType.WarnHighLowIn;
        } else if (!maxIn && warnHeightTop < max && warnHeightTop >= min) {
            return WarnType.WarnLowIn;
        } else if (maxIn && warnLowerTop > min && warnHeightTop <= min) {
            return WarnType.WarnHighIn;
        } else {
            if (warnLowerTop <= min) {
                return WarnType.WarnAllHigh;
            } else if (warnHeightTop >= max) {
                return WarnType.WarnAllLow;
            }
        }
        return null;
    }


    /**
     * Integer calibration offset; labels convert it with NumberUtil.valueToFloat before adding it,
     * and the bubble passes it straight to the NumberUtil format helpers.
     */
    private int mDeviceCali;
    /**
     * Scratch array of length 3 filled by IChart with max, min and average.
     */
    private final float[] mTempValueArray = new float[3];

    /**
     * Reads the XML attributes, each falling back to the default set in the constructor, then
     * recycles the TypedArray.
     */
    private void init(AttributeSet attrs) {

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.calverex.sensor.charts.plus.R.styleable.ThingSmartChart);
        mBaseLineColor = typedArray.getColor(com.calverex.sensor.charts.plus.R.styleable.ThingSmartChart_thing_baseLineColor, mBaseLineColor);
        mBaseLineWidth = typedArray.getDimensionPixelSize(com.calverex.sensor.charts.plus.R.styleable.ThingSmartChart_thing_baseLineWidth, mBaseLineWidth);

        curveLineColor = typedArray.getColor(com.calverex.sensor.charts.plus.R.styleable.ThingSmartChart_thing_curveLineColor, curveLineColor);
        curveLineWidth = typedArray.getDimensionPixelSize(com.calverex.sensor.charts.plus.R.styleable.ThingSmartChart_thing_curveLineWidth, curveLineWidth);
        warningHeightCurveLineColor = typedArray.getColor(com.calverex.sensor.charts.plus.R.styleable.ThingSmartChart_thing_warningHighCurveLineColor, warningHeightCurveLineColor);
        warningLowerCurveLineColor = typedArray.getColor(com.calverex.sensor.charts.plus.R.styleable.ThingSmartChart_thing_warningLowCurveLineColor, warningLowerCurveLineColor);

        mDesTextColor = typedArray.getColor(com.calverex.sensor.charts.plus.R.styleable.ThingSmartChart_thing_desTextColor, mDesTextColor);

        // Time label colour reads the same attribute as the description colour, so the two start
        // the same until setBaseThemeColor separates them.
        mTimeLineTextColor = typedArray.getColor(com.calverex.sensor.charts.plus.R.styleable.ThingSmartChart_thing_desTextColor, mTimeLineTextColor);

        mDesTextSize = typedArray.getDimensionPixelSize(com.calverex.sensor.charts.plus.R.styleable.ThingSmartChart_thing_desTextSize, mDesTextSize);
        CharSequence textSuffix = typedArray.getText(com.calverex.sensor.charts.plus.R.styleable.ThingSmartChart_thing_textSuffix);
        if (null != textSuffix) {
            mUnitStr = textSuffix.toString();
        } else {
            mUnitStr = "";
        }
        CharSequence thingTemHumSmartCharDefText = typedArray.getText(com.calverex.sensor.charts.plus.R.styleable.ThingSmartChart_thing_sensorDataDefText);
        if (null != thingTemHumSmartCharDefText) {
            mDefTextStr = thingTemHumSmartCharDefText.toString();
        }
        mIntervalLineColor = typedArray.getColor(com.calverex.sensor.charts.plus.R.styleable.ThingSmartChart_thing_intervalLineColor, mIntervalLineColor);
        intervalAndBubbleLineWidth = typedArray.getDimensionPixelSize(com.calverex.sensor.charts.plus.R.styleable.ThingSmartChart_thing_intervalLineWidth, intervalAndBubbleLineWidth);
        intervalTextVerticalSpace = typedArray.getDimensionPixelSize(com.calverex.sensor.charts.plus.R.styleable.ThingSmartChart_thing_intervalTextVerticalSpace, intervalTextVerticalSpace);
        topDesTextVerticalSpace = typedArray.getDimensionPixelSize(com.calverex.sensor.charts.plus.R.styleable.ThingSmartChart_thing_topDesTextVerticalSpace, topDesTextVerticalSpace);
        mMarkViewValueTextColor = typedArray.getColor(com.calverex.sensor.charts.plus.R.styleable.ThingSmartChart_thing_markView_value_TextColor, mMarkViewValueTextColor);
        mMarkViewDefaultTextColor = typedArray.getColor(com.calverex.sensor.charts.plus.R.styleable.ThingSmartChart_thing_markView_default_TextColor, mMarkViewDefaultTextColor);
        mMarkViewValueTextSize = typedArray.getDimensionPixelSize(com.calverex.sensor.charts.plus.R.styleable.ThingSmartChart_thing_markView_value_TextSize, mMarkViewValueTextSize);
        mMarkViewDefaultTextSize = typedArray.getDimensionPixelSize(com.calverex.sensor.charts.plus.R.styleable.ThingSmartChart_thing_markView_default_TextSize, mMarkViewDefaultTextSize);
        mMarkViewTextPadding = typedArray.getDimensionPixelSize(com.calverex.sensor.charts.plus.R.styleable.ThingSmartChart_thing_mark_view_text_Padding, mMarkViewTextPadding);
        mAvgLineDrawable = typedArray.getDrawable(com.calverex.sensor.charts.plus.R.styleable.ThingSmartChart_thing_avgLineDrawable);
        int temHumTrendChartTypeId = typedArray.getInt(com.calverex.sensor.charts.plus.R.styleable.ThingSmartChart_thing_chart_type, 0);
        // The integer attribute is used as an ordinal into ChartSensorType.values(); when it is
        // absent, 0 picks the first constant.
        mTemHumType = ChartSensorType.values()[temHumTrendChartTypeId];

        typedArray.recycle();
    }


    /**
     * Builds every paint from the final attribute values, then works out text heights, the label
     * offset and the top baseline position from the font metrics.
     */
    private void initPaint() {
        mBaseLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mBaseLinePaint.setColor(mBaseLineColor);

        mBaseLinePaint.setStrokeWidth(mBaseLineWidth);

        // The dash and gap lengths come from dimension resources, so both baselines draw dashed.
        mBaseLinePaint.setPathEffect(new DashPathEffect(new float[]{getResources().getDimension(R.dimen.thing_dp_3), getResources().getDimension(R.dimen.thing_dp_2)}, 0));

        mDesTextPoint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mDesTextPoint.setColor(mDesTextColor);

        mDesTextPoint.setTextSize(mDesTextSize);

        mCurveLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCurveLinePaint.setStyle(Paint.Style.STROKE);
        mCurveLinePaint.setColor(curveLineColor);

        mCurveLinePaint.setStrokeWidth(curveLineWidth);

        timeIntervalLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timeIntervalLinePaint.setStrokeWidth(intervalAndBubbleLineWidth);
        timeIntervalLinePaint.setColor(mIntervalLineColor);

        mTimeLineTextPoint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mTimeLineTextPoint.setColor(mTimeLineTextColor);

        mTimeLineTextPoint.setTextSize(mDesTextSize);

        mMarkViewValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMarkViewValuePaint.setColor(mMarkViewValueTextColor);

        mMarkViewValuePaint.setTextSize(mMarkViewValueTextSize);

        mMarkViewValuePaint.setTypeface(Typeface.DEFAULT_BOLD);

        mMarkViewDefaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMarkViewDefaultPaint.setTextSize(mMarkViewDefaultTextSize);
        mMarkViewDefaultPaint.setTypeface(Typeface.DEFAULT_BOLD);

        Paint.FontMetrics desTextPointFontMetrics = mDesTextPoint.getFontMetrics();
        float desTextBottom = desTextPointFontMetrics.bottom;
        float desTextTop = desTextPointFontMetrics.top;
        float desTextDescent = desTextPointFontMetrics.descent;
        float desTextAscent = desTextPointFontMetrics.ascent;
        mDesTextHeight = (int) (desTextBottom - desTextTop);
        // Example metrics: top -14, ascent -12, descent 3, bottom 4 give a height of 18 and
        // desPadding = (int)(9 + 7.5 - 4) = 12.
        desPadding = (int) (mDesTextHeight / 2 + (desTextDescent - desTextAscent) / 2 - desTextBottom);
        LogUtil.i(TAG + "--initPaint  desTextBottom=" + desTextBottom + ",desTextTop=" + desTextTop + ",desTextHeight=" + mDesTextHeight + ",desPadding=" + desPadding + ",desTextHeight=" + mDesTextHeight + ",desTextAscent=" + desTextAscent + ",desTextDescent=" + desTextDescent);
        Paint.FontMetrics mMarkViewValuePaintFontMetrics = mMarkViewValuePaint.getFontMetrics();
        Paint.FontMetrics mMarkViewDefaultPaintFontMetrics = mMarkViewDefaultPaint.getFontMetrics();

        // These locals hide the fields of the same name and hold line heights (descent minus
        // ascent); the fields keep the text sizes used in drawThingMarkView.
        int mMarkViewValueTextSize = (int) (mMarkViewValuePaintFontMetrics.descent - mMarkViewValuePaintFontMetrics.ascent);
        int mMarkViewDefaultTextSize = (int) (mMarkViewDefaultPaintFontMetrics.descent - mMarkViewDefaultPaintFontMetrics.ascent);
        mMarkViewTextHeight = mMarkViewValueTextSize + mMarkViewDefaultTextSize;

        mThingMarkViewDrawable = new ThingMarkViewDrawable(getContext());

        int mMarkViewHeight = MARK_VIEW_ARROW_WIDTH * 4 + mMarkViewTextPadding * 2 + mMarkViewTextHeight;

        mTopBaseLineY = mMarkViewHeight + MARK_VIEW_ARROW_HEIGHT + (mBaseLineWidth / 2);

        LogUtil.i(TAG + "--initPaint  mTopBaseLineY=" + mTopBaseLineY + ",mMarkViewTextBottomPadding=" + mMarkViewTextPadding + ",mMarkViewTextHeight=" + mMarkViewTextHeight);
        // Each prefix gets a trailing space so the number or default text is set apart from it.
        mMaxPrefixString = getContext().getString(com.calverex.sensor.charts.plus.R.string.thing_max_prefix) + " ";
        mMinPrefixString = getContext().getString(com.calverex.sensor.charts.plus.R.string.thing_min_prefix) + " ";
        mAvgPrefixString = getContext().getString(com.calverex.sensor.charts.plus.R.string.thing_avg_prefix) + " ";
    }

    /**
     * 绘制选中点的气泡和竖线
     */
    public void drawThingMarkView(Canvas canvas) {
        // getValueStr also updates the warning area that getPointInTimeColor reads below, so it
        // must run first.
        float value = getValueStr();
        String sensorValue = getMarkViewSensorValue(value);

        String timeStr = getMarkViewTimeStr();
        // With no selection getValueStr gives -1, which still formats as a non-empty string; the
        // empty time string is what catches that case.
        if (TextUtils.isEmpty(sensorValue) || TextUtils.isEmpty(timeStr)) {
            setPointTimestamp(0);
            return;
        }
        int mIntervalLineX = mIChart.getPointInTimeX(mPointTimeStamp);
        // A non-empty time string means getPointValue returned a point for this timestamp.
        ThingTemHum pointValue = mIChart.getPointValue(mPointTimeStamp);
        boolean isRealData = pointValue.isRealData();

        //选中点不在屏幕内
        if (mIntervalLineX < 0 || mIntervalLineX > getWidth()) {
            setPointTimestamp(0);
            return;
        }
        LogUtil.i("ThingTemHumSmartChart--drawThingMarkView  init");
        int textWidth = (int) mMarkViewValuePaint.measureText(sensorValue) + (int) mMarkViewDefaultPaint.measureText(mUnitStr);
        int timeWidth = (int) mMarkViewDefaultPaint.measureText(timeStr);

        int markViewWidth = Math.max(textWidth, timeWidth) + mMarkViewTextPadding * 2;
        int markViewHeight = mMarkViewTextHeight + mMarkViewTextPadding * 2;
        int halfMarkViewW = markViewWidth / 2;
        int markViewArrowWidth = markViewWidth - MARK_VIEW_ARROW_WIDTH;
        int midVerticalLineX = halfMarkViewW - MARK_VIEW_ARROW_WIDTH / 2;
        int markViewTextColor;
        markViewTextColor = getPointInTimeColor();

        mThingMarkViewDrawable.setBackgroundColor(defaultMarkViewBg);
        mThingMarkViewDrawable.setBubbleRadius(MARK_VIEW_RADIUS);
        int arrowLeft = 0;

        // Example: bubble width 100 at x = 30 gives left = -20, which is clamped to 0; near the
        // right edge, left is clamped to width minus bubble width.
        int left = mIntervalLineX - halfMarkViewW;
        if (left <= 0) {
            left = 0;
            arrowLeft = Math.max(0, midVerticalLineX - Math.abs(mIntervalLineX - halfMarkViewW));
        } else if (left >= getWidth() - markViewWidth) {
            left = getWidth() - markViewWidth;
            arrowLeft = Math.min(markViewArrowWidth, midVerticalLineX + Math.abs(mIntervalLineX - left - halfMarkViewW));
        }

        int top = 0;
        int right = left + markViewWidth;
        int bottom = markViewHeight;
        int intervalLineWidthHalf = intervalAndBubbleLineWidth;
        // Keeps the vertical line at least one line width inside each edge so it is not clipped.
        int intervalLineRealX = Math.min(getWidth() - intervalLineWidthHalf, Math.max(intervalLineWidthHalf, mIntervalLineX));
        mThingMarkViewDrawable.setBubbleText(sensorValue, mUnitStr, timeStr,
                mMarkViewValueTextSize, mMarkViewDefaultTextSize, markViewTextColor, markViewTextColor, mMarkViewTextPadding);
        mThingMarkViewDrawable.setDataStatus(isRealData);
        mThingMarkViewDrawable.setBounds(left, top, right, bottom);
        mThingMarkViewDrawable.draw(canvas);

        int bottomBaselineY = getBottomBaselineY();
        canvas.drawLine(intervalLineRealX, bottom, intervalLineRealX, bottomBaselineY, timeIntervalLinePaint);

    }

    /**
     * Leaves room under the bottom baseline for one line of time labels, their spacing and 3 px;
     * it depends on getHeight, so it only means something after layout.
     */
    private int getBottomBaselineY() {
        return getHeight() - mDesTextHeight - intervalTextVerticalSpace - 3;
    }

    /**
     * 获取展示MarkView的Value
     */
    private String getMarkViewSensorValue(float value) {
        if (mDeviceValuePoint == 0) {
            return (int) value + "";
        }
        return NumberUtil.getFormatValue(value, mDeviceValuePoint) + "";
    }

    /**
     * 获取展示MarkView的时间
     */
    public String getMarkViewTimeStr() {
        ThingTemHum pointValue = mIChart.getPointValue(mPointTimeStamp);
        if (mPointTimeStamp == 0 || pointValue == null) {
            return "";
        }
        return TimeUtil.showMarkerViewTimeFormat(pointValue.getTimeStamp());
    }

    /**
     * 获取展示MarkView的字体颜色
     */
    private int getPointInTimeColor() {
        int markViewTextColor;
        switch (mThingMarkViewWarnArea) {
            case WARN_HIGH:
                markViewTextColor = warningHeightCurveLineColor;
                break;
            case WARN_LOW:
                markViewTextColor = warningLowerCurveLineColor;
                break;
            default:
                markViewTextColor = mMarkViewValueTextColor;
                break;
        }
        return markViewTextColor;
    }

    /**
     * MarkView弹出后的数据
     */
    public float getValueStr() {
        float value = -1;
        ThingTemHum pointValue = mIChart.getPointValue(mPointTimeStamp);
        if (mPointTimeStamp == 0 || pointValue == null) {
            return value;
        }
        value = pointValue.getValue(mTemHumType);
        if (ChartSensorType.tem.equals(mTemHumType)) {
            value = NumberUtil.getTemFormatValue(mIsFahOpen, value, mDeviceCali);
        } else {
            value = NumberUtil.getHumFormatValue(value, mDeviceCali);
        }

        mThingMarkViewWarnArea = checkPointValueInWarnArea(value);
        return value;
    }

    /**
     * Real min plus calibration; humidity is clamped to 0..100 before any unit change, and 0
     * decimals truncate to an int.
     */
    private String getMinStr() {
        ChartSensorType sensorType = mTemHumType;
        float[] max_min_avg = mIChart.getRealShowValue(sensorType, mTempValueArray);
        float min = NumberUtil.formatValueTwoDecimals(max_min_avg[1] + NumberUtil.valueToFloat(mDeviceCali));
        if (ChartSensorType.hum.equals(sensorType)) {
            min = Math.min(Math.max(0, min), 100);
        }
        if (mIsFahOpen) {
            min = NumberUtil.cen2Fah(min);
        }
        if (mDeviceValuePoint == 0) {
            return mMinPrefixString + (int) min + mUnitStr;
        } else {
            return mMinPrefixString + NumberUtil.getFormatValue(min, mDeviceValuePoint) + mUnitStr;
        }
    }

    private String getMinStrDefault() {
        return mMinPrefixString + mDefTextStr + mUnitStr;
    }

    /**
     * Only the upper end is clamped for humidity here, at 100.
     */
    private String getMaxStr() {
        ChartSensorType sensorType = mTemHumType;
        float[] max_min_avg = mIChart.getRealShowValue(sensorType, mTempValueArray);
        float max = NumberUtil.formatValueTwoDecimals(max_min_avg[0] + NumberUtil.valueToFloat(mDeviceCali));


        if (ChartSensorType.hum.equals(sensorType)) {
            max = Math.min(100, max);
        }
        if (mIsFahOpen) {
            max = NumberUtil.cen2Fah(max);
        }
        if (mDeviceValuePoint == 0) {
            return mMaxPrefixString + (int) max + mUnitStr;
        } else {
            return mMaxPrefixString + NumberUtil.getFormatValue(max, mDeviceValuePoint) + mUnitStr;
        }
    }

    private String getMaxStrDefault() {
        return mMaxPrefixString + mDefTextStr + mUnitStr;
    }


    /**
     * Set from the chart_type attribute in init and replaced by setChartType.
     */
    private ChartSensorType mTemHumType;

    /**
     * Also forwards the type to IChart, so setChart must be called first.
     */
    public void setChartType(ChartSensorType type) {
        mTemHumType = type;
        mIChart.setChartType(mTemHumType);
    }

    private String getSensorValueAndUnit(float value) {
        return NumberUtil.getFormatValue(value, mDeviceValuePoint) + mUnitStr;
    }

    public void setChartUnit(String tmpHumUnit) {
        mUnitStr = tmpHumUnit;
    }

    public IChart getChartControl() {
        return mIChart;
    }

    /**
     * Binds this view to the chart; it must come before touch events, setChartType and
     * getChartControl use.
     */
    public void setChart(IChart chart) {
        mIChart = chart;
        mIChart.bindView(this);
    }

    /**
     * Works out the curve height from the current size every frame. IChart gets that height minus
     * WARNING_PADDING on both sides, so curve points stay clear of the baselines. The bottom
     * baseline is drawn last so its clearing strip trims anything lying on it.
     */
    @Override
    public void onDraw(Canvas canvas) {
        LogUtil.e("ThingTemHumSmartChart--onDraw");
        super.onDraw(canvas);
        mChartCurveDrawViewHeight = getBottomBaselineY() - getTopBaselineY();
        LogUtil.i("ThingTemHumSmartChart--onDraw  mChartCurveDrawViewHeight=" + mChartCurveDrawViewHeight);
        if (mIChart == null)
            return;
        mIChart.initChartWidth(getWidth(), mChartCurveDrawViewHeight - WARNING_PADDING * 2, getTopBaselineY() + WARNING_PADDING);
        drawTopBaseLineY(canvas);
        drawTimeLineSets(canvas);
        drawCurvePathPoints(canvas);
        drawAvgLine(canvas);
        drawMaxAndMinText(canvas);
        drawThingMarkView(canvas);
        drawBottomBaseLineY(canvas);
    }


    /**
     * 交给 IChart 处理
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mIChart.onTouchEvent(this, ev)) {
            return true;
        }
        getParent().requestDisallowInterceptTouchEvent(false);
        return super.onTouchEvent(ev);
    }

    public String getChartUnit() {
        return mUnitStr;
    }

    /**
     * 更换温度单位
     */
    public void switchTemUnit(boolean isFah, String tmpHumUnit) {
        this.mIsFahOpen = isFah;
        this.mUnitStr = tmpHumUnit;
        invalidate();
    }


    /**
     * Takes effect on the next draw; no redraw is requested.
     */
    public void setAverageDrawable(Drawable averageDrawable) {
        this.mAvgLineDrawable = averageDrawable;
    }

    /**
     * Integer offset added to every displayed value and to the data extremes used for the warning
     * lines.
     */
    public void setDeviceCali(int mDeviceCali) {
        this.mDeviceCali = mDeviceCali;
    }


    /**
     * Number of decimals for labels and the bubble; 0 switches to integer truncation.
     */
    public void setDevicePoint(int mDeviceValuePoint) {
        this.mDeviceValuePoint = mDeviceValuePoint;
    }

    private int mDeviceValuePoint;

    /**
     * Updates the stored colours and the two paints that keep a copy of them; the bubble
     * background is read on each draw, and no redraw is requested.
     */
    public void setMarkViewColor(int defaultMarkViewBg, int mMarkViewValueTextColor, int markViewDefaultColor, int mIntervalLineColor) {
        this.mIntervalLineColor = mIntervalLineColor;
        this.defaultMarkViewBg = defaultMarkViewBg;
        this.mMarkViewValueTextColor = mMarkViewValueTextColor;
        this.mMarkViewDefaultTextColor = markViewDefaultColor;
        timeIntervalLinePaint.setColor(mIntervalLineColor);
        mMarkViewValuePaint.setColor(this.mMarkViewValueTextColor);
    }

    /**
     * A main colour of -1 picks the temperature or humidity curve colour resource; curve colours
     * are read at draw time, so no paint needs updating.
     */
    public void setCurveColor(ChartSensorType chartSensorType, int mainCurveColor, int warningHeightCurveLineColor, int warningLowerCurveLineColor) {
        if (mainCurveColor == -1) {
            if (ChartSensorType.tem == chartSensorType) {
                this.curveLineColor = mContext.getColor(com.calverex.sensor.charts.plus.R.color.tem_curve_color);
            } else {
                this.curveLineColor = mContext.getColor(com.calverex.sensor.charts.plus.R.color.hum_curve_color);
            }
        } else {
            this.curveLineColor = mainCurveColor;
        }
        this.warningHeightCurveLineColor = warningHeightCurveLineColor;
        this.warningLowerCurveLineColor = warningLowerCurveLineColor;
    }

    public void setCurveNormalLineColor(int color) {
    }

    /**
     * 设置基线与文字颜色
     */
    public void setBaseThemeColor(int baseLineColor, int baseTextColor, int timeTextColor) {
        this.mBaseLineColor = baseLineColor;
        this.mDesTextColor = baseTextColor;
        this.mTimeLineTextColor = timeTextColor;
        mBaseLinePaint.setColor(baseLineColor);
        mDesTextPoint.setColor(mDesTextColor);
        mTimeLineTextPoint.setColor(mTimeLineTextColor);
    }

    public long getPointTimestamp() {
        return mPointTimeStamp;
    }

    /**
     * Pass 0 to clear the selection; the caller must request a redraw.
     */
    public void setPointTimestamp(long pointTimeStamp) {
        LogUtil.i(TAG + "--setPointTimestamp  pointTimeStamp=" + pointTimeStamp);
        this.mPointTimeStamp = pointTimeStamp;

    }

    /**
     * 更新当前告警温度值
     *
     * @param minValue 最小值
     * @param maxValue 最大值
     */
    public void setSensorMinMaxValue(float minValue, float maxValue) {
        mSensorWarnMinValue = minValue;
        mSensorWarnMaxValue = maxValue;
        invalidate();
    }

    public ChartSensorType getCurrentType() {
        return mTemHumType;
    }

    public int getCurveLineColor() {
        return curveLineColor;
    }
}

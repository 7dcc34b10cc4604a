/*
 * Draws a line chart of numeric string values as a smooth curve over x-axis labels, scaled by a y
 * range that is given as label strings. Callers fill it through the setters (setYItem, setXItem,
 * setPoints and the styling setters). onMeasure then fixes the view size and the plot height.
 * onDraw maps each value to a y position and chains cubic Bézier segments, whose control points
 * calControlPoints leaves in the ctrl fields. It then marks points in a color picked by the
 * threshold band they fall in. The thresholds are public static, so YAxisView paints the same
 * bands.
 */
package com.calverex.smart.rnplugin.trctcurvechartview.curveLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kotlin.time.ThrowHelper;

public class CurveLineChart extends View {
    /**
     * Sizes in dp, turned into pixels by dip2px at draw time.
     */
    private static final float mStrokeWidth = 2.0f;
    private static final float mPointRadius = 4.0f;
    private static final String mNoDataMsg = "no data";
    private Context mContext;
    private int mWidth;
    private int mHeight;
    private int mYAxisHeight;
    /**
     * Height in dp kept free under the plot for the x labels; onMeasure subtracts it from the view
     * height to get mYAxisHeight.
     */
    private static final int mBottomHeight = 40;
    private int mOutsideWidth;
    private int mOutsideHeight;
    /**
     * Label step: only indices that are multiples of it get an x label, a point marker and point
     * text; 0 turns all three off, but the curve is still drawn.
     */
    private int xIntervalNum;
    private String[] mYAxis = new String[]{};
    /**
     * Set together in setYItem: the top label value, the step between labels, and the value span
     * that the full plot height stands for (step times label count).
     */
    private float mYAxisMax;
    private float myAxisInterval;
    private float myAxisDistance;
    private float mYAxisFontSize = 14f;
    private String[] mXAxis = new String[]{};
    private int mXAxisTextColor = Color.parseColor("#8E9091");
    private float mXAxisFontSize = 14f;
    private int mPointColor = Color.parseColor("#8E9091");
    private String[] mPoints = new String[]{};
    private int mPointNormalTextColor = Color.parseColor("#09D672");
    private int mPointLowFeverTextColor = Color.parseColor("#FFBD4F");
    private int mPointHighFeverTextColor = Color.parseColor("#ED5657");
    private int mPointOtherTextColor = Color.BLACK;
    /**
     * Celsius bounds: values below the second are "other", up to the third are normal, up to the
     * fourth low fever, up to the fifth high fever.
     */
    public static float C_TEMP_1 = 35.0f;
    public static float C_TEMP_2 = 35.8f;
    public static float C_TEMP_3 = 37.4f;
    public static float C_TEMP_4 = 38.5f;
    public static float C_TEMP_5 = 42.2f;
    /**
     * Fahrenheit bounds with the same roles, used when isCentigrade is false.
     */
    public static float F_TEMP_1 = 95.0f;
    public static float F_TEMP_2 = 96.4f;
    public static float F_TEMP_3 = 99.4f;
    public static float F_TEMP_4 = 101.3f;
    public static float F_TEMP_5 = 108.2f;
    private boolean isCentigrade;
    private float mPointFontSize = 14f;
    private Paint mXAxisPaint = new Paint();
    /**
     * Rebuilt on every draw from mPoints, with the first point stored twice and the last three
     * times, so the end points have neighbours for calControlPoints.
     */
    private List<PointF> mPointFs = new ArrayList<>();
    /**
     * Output of calControlPoints, read right away by the cubicTo in onDraw; they only hold the
     * latest segment.
     */
    private float ctrlX1;
    private float ctrlY1;
    private float ctrlX2;
    private float ctrlY2;
    private Paint mLinePaint = new Paint();
    private Paint mPointPaint = new Paint();
    private Paint mPointPaint1 = new Paint();
    private Paint mLineTextPaint = new Paint();


    public CurveLineChart(Context context) {
        this(context, null);
    }

    public CurveLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CurveLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * 控制点算法
     */
    private void calControlPoints(PointF p1, PointF p2, PointF p3, PointF p4) {

        // Finds the two control points for the segment from p2 to p3, using p1 and p4 as
        // neighbours. It takes the midpoints of the three segments and moves along the line
        // between neighbouring midpoints in proportion to segment length. It then shifts that
        // point so it hangs off p2 or p3.
        float x0 = p1.getPointX();
        float y0 = p1.getPointY();
        float x1 = p2.getPointX();
        float y1 = p2.getPointY();
        float x2 = p3.getPointX();
        float y2 = p3.getPointY();
        float x3 = p4.getPointX();
        float y3 = p4.getPointY();

        // midpoints of the three segments
        float xc1 = (x0 + x1) / 2.0f;
        float yc1 = (y0 + y1) / 2.0f;
        float xc2 = (x1 + x2) / 2.0f;
        float yc2 = (y1 + y2) / 2.0f;
        float xc3 = (x2 + x3) / 2.0f;
        float yc3 = (y2 + y3) / 2.0f;

        float len1 = (float) Math.sqrt((float) (Math.pow(x1 - x0, 2.0) + Math.pow(y1 - y0, 2.0)));
        float len2 = (float) Math.sqrt((float) (Math.pow(x2 - x1, 2.0) + Math.pow(y2 - y1, 2.0)));
        float len3 = (float) Math.sqrt((float) (Math.pow(x3 - x2, 2.0) + Math.pow(y3 - y2, 2.0)));

        // If p1 equals p2 (the doubled first point), len1 is 0, so k1 is 0 and xm1 lands on xc1,
        // which then equals p2.
        float k1 = len1 / (len1 + len2);
        float k2 = len2 / (len2 + len3);

        // xm1 lies between midpoints c1 and c2, split in the ratio of the lengths of the first two
        // segments; xm2 does the same for c2 and c3.
        float xm1 = xc1 + (xc2 - xc1) * k1;
        float ym1 = yc1 + (yc2 - yc1) * k1;

        float xm2 = xc2 + (xc3 - xc2) * k2;
        float ym2 = yc2 + (yc3 - yc2) * k2;

        // Resulting control points; smooth_value is the smoothing
        // coefficient, in range [0...1].
        double smooth_value = 0.5;

        // The point is moved halfway from xm toward xc2, then translated by (p2 - xm1), and ceil
        // rounds it up to a whole pixel. For the points x = 0, 10, 20, 30 on one line: xc = 5, 15,
        // 25; k = 0.5; xm1 = 10 gives ctrlX1 = ceil(12.5) = 13, and xm2 = 20 gives ctrlX2 =
        // ceil(17.5) = 18.
        ctrlX1 = (float) Math.ceil(xm1 + (xc2 - xm1) * smooth_value + x1 - xm1);
        ctrlY1 = (float) Math.ceil(ym1 + (yc2 - ym1) * smooth_value + y1 - ym1);

        ctrlX2 = (float) Math.ceil(xm2 + (xc2 - xm2) * smooth_value + x2 - xm2);
        ctrlY2 = (float) Math.ceil(ym2 + (yc2 - ym2) * smooth_value + y2 - ym2);
    }


    /**
     * Converts dp to pixels, rounding half up: 5 dp at density 1.5 is 7.5 + 0.5, giving 8 px.
     */
    private int dip2px(float dpValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Three checks in turn draw a centred "no data" message: no Y labels, no X labels, then no
        // points.
        if (mYAxis.length == 0) {
            //没有数据
            int msgWidth = (int) mXAxisPaint.measureText(mNoDataMsg);
            canvas.drawText(mNoDataMsg, mWidth / 2 - msgWidth / 2, mHeight / 2, mXAxisPaint);
        } else {
            mXAxisPaint.setTextSize(dip2px(mXAxisFontSize));
            mXAxisPaint.setColor(mXAxisTextColor);
            mXAxisPaint.setAntiAlias(true);
            // The value mapped to y = 0 sits one step above the top label. For Y labels 42, 40,
            // 38, 36 the step is 2, the span 8 and the top 44, so a value of 40 maps to (44 - 40)
            // / 8 * H = H/2, and 36 maps to H.
            float yAxisMax = mYAxisMax + myAxisInterval;

            float NTEMP_2;
            float NTEMP_3;
            float NTEMP_4;
            float NTEMP_5;
            // Picks the Celsius or Fahrenheit band bounds used for the point colors below.
            if (isCentigrade) {
                NTEMP_2 = C_TEMP_2;
                NTEMP_3 = C_TEMP_3;

                NTEMP_4 = C_TEMP_4;
                NTEMP_5 = C_TEMP_5;
            } else {
                NTEMP_2 = F_TEMP_2;
                NTEMP_3 = F_TEMP_3;
                NTEMP_4 = F_TEMP_4;
                NTEMP_5 = F_TEMP_5;
            }
            if (mXAxis.length == 0) {
                int msgWidth = (int) mXAxisPaint.measureText(mNoDataMsg);
                canvas.drawText(mNoDataMsg, mWidth / 2 - msgWidth / 2, mHeight / 2, mXAxisPaint);
            } else {
                //绘制x轴文字
                int[] XMiddlePoint = new int[mXAxis.length];
                // Slots start after the width of the first Y label. With mWidth 1000, marginLeft
                // 10, a label width of 40 and 10 items, each slot is (1000 - 10 - 60) / 10 = 93 px
                // (integer division), so label 2 starts at 40 + 186 + 10 = 236.
                int xBaseSpace = (int) (mXAxisPaint.measureText(mYAxis[0]));
                int marginLeft = dip2px(5);
                int intervalSpace = (mWidth - marginLeft - (xBaseSpace * 3 / 2)) / mXAxis.length;
                // Baseline halfway down the bottom band, measured with the Y font size, below the
                // plot height.
                int y = (dip2px(mBottomHeight) + dip2px(mYAxisFontSize)) / 2 + mYAxisHeight;
                for (int i = 0; i < mXAxis.length; i++) {
                    if (xIntervalNum != 0 && i % xIntervalNum == 0) {
                        canvas.drawText(mXAxis[i], xBaseSpace + intervalSpace * i + marginLeft, y, mXAxisPaint);
                    }
                    // The x of a point is the middle of its label plus 10 px. It is filled for
                    // every index, so points without a label still get an x.
                    XMiddlePoint[i] = (int) (xBaseSpace + intervalSpace * i + (mXAxisPaint.measureText(mXAxis[i]) / 2) + marginLeft + 10);

                }

                // setPoints may store null, which is drawn as "no data" here.
                if (mPoints == null || mPoints.length == 0) {
                    int msgWidth = (int) mXAxisPaint.measureText(mNoDataMsg);
                    canvas.drawText(mNoDataMsg, mWidth / 2 - msgWidth / 2, mHeight / 2, mXAxisPaint);

                } else {
                    //折线
                    mLinePaint.reset();
                    mLinePaint.setColor(mPointColor);
                    mLinePaint.setAntiAlias(true);
                    mLinePaint.setStrokeWidth(dip2px(mStrokeWidth));


                    Path mPath = new Path();
                    mPointFs.clear();
                    // Each point takes its x from XMiddlePoint, so mPoints must have no more
                    // entries than mXAxis. Float.valueOf throws NumberFormatException on text that
                    // is not a number.
                    for (int i = 0; i < mPoints.length; i++) {
                        float yCurrentValue = (yAxisMax - Float.valueOf(mPoints[i])) / myAxisDistance * mYAxisHeight;
                        mPointFs.add(new PointF(XMiddlePoint[i], yCurrentValue));
                        // Padding gives n points n + 3 entries: [P0, P0, P1 … Pn-1, Pn-1, Pn-1].
                        if (i == 0) mPointFs.add(new PointF(XMiddlePoint[i], yCurrentValue));
                        if (i == mPoints.length - 1) {
                            mPointFs.add(new PointF(XMiddlePoint[i], yCurrentValue));
                            mPointFs.add(new PointF(XMiddlePoint[i], yCurrentValue));
                        }

                    }

                    mPath.moveTo(mPointFs.get(0).getPointX(), mPointFs.get(0).getPointY());
                    int mPointFslen = mPointFs.size();
                    // With n points the loop runs n - 1 times. Segment i ends at entry i + 2,
                    // which is P(i+1), so the path goes P0 → P1 → … → Pn-1. A single point gives
                    // no segment.
                    for (int i = 0; i < mPointFslen - 4; i++) {
                        PointF p1 = mPointFs.get(i);
                        PointF p2 = mPointFs.get(i + 1);
                        PointF p3 = mPointFs.get(i + 2);
                        PointF p4 = mPointFs.get(i + 3);
                        calControlPoints(p1, p2, p3, p4);
                        mPath.cubicTo(ctrlX1, ctrlY1, ctrlX2, ctrlY2, mPointFs.get(i + 2).getPointX(), mPointFs.get(i + 2).getPointY());
                    }

                    mLinePaint.setStyle(Paint.Style.STROKE);
                    canvas.drawPath(mPath, mLinePaint);
                    //点
                    mPointPaint.reset();
                    mPointPaint.setColor(Color.WHITE);
                    mPointPaint.setAntiAlias(true);

                    mPointPaint1.reset();
                    mPointPaint1.setColor(mPointColor);
                    mPointPaint1.setAntiAlias(true);

                    //点文字
                    mLineTextPaint.reset();
                    mLineTextPaint.setTextSize(dip2px(mPointFontSize));
                    mLineTextPaint.setAntiAlias(true);
                    // Second pass: colors and draws markers and value text, using the same y
                    // mapping as the curve.
                    for (int i = 0; i < mPoints.length; i++) {
                        String point = mPoints[i];
                        float yCurrentValue = (yAxisMax - Float.valueOf(point)) / myAxisDistance * mYAxisHeight;

                        mPath.lineTo(XMiddlePoint[i], yCurrentValue);
                        // Band checks in order. A value above the fifth bound matches no branch
                        // and keeps the colors of the previous point, or the reset defaults for
                        // the first point.
                        if (Float.valueOf(point) < NTEMP_2) {
                            mLineTextPaint.setColor(mPointOtherTextColor);
                            mPointPaint1.setColor(mPointOtherTextColor);
                        } else if (Float.valueOf(point) >= NTEMP_2 && Float.valueOf(point) <= NTEMP_3) {
                            mLineTextPaint.setColor(mPointNormalTextColor);
                            mPointPaint1.setColor(mPointNormalTextColor);

                        } else if (Float.valueOf(point) > NTEMP_3 && Float.valueOf(point) <= NTEMP_4) {
                            mLineTextPaint.setColor(mPointLowFeverTextColor);
                            mPointPaint1.setColor(mPointLowFeverTextColor);
                        } else if (Float.valueOf(point) > NTEMP_4 && Float.valueOf(point) <= NTEMP_5) {
                            mLineTextPaint.setColor(mPointHighFeverTextColor);
                            mPointPaint1.setColor(mPointHighFeverTextColor);
                        }

                        // White 4 dp disc under a 2 dp dot in the band color, with the value text
                        // 10 dp left of and 10 dp above the point.
                        if (xIntervalNum != 0 && i % xIntervalNum == 0) {

                            canvas.drawCircle(XMiddlePoint[i], yCurrentValue, dip2px(mPointRadius), mPointPaint);
                            canvas.drawCircle(XMiddlePoint[i], yCurrentValue, dip2px(2), mPointPaint1);
                            canvas.drawText(point, XMiddlePoint[i] - dip2px(10), yCurrentValue - dip2px(10), mLineTextPaint);
                        }
                    }
                }

            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // EXACTLY takes the spec size. AT_MOST calls ThrowHelper.throwIllegalArgument with a
        // message asking for an exact size. UNSPECIFIED keeps the previous mWidth or mHeight,
        // which starts at 0.
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        //获取布局设置的width
        if (wMode == MeasureSpec.EXACTLY) {
            mWidth = wSize;
        } else if (wMode == MeasureSpec.AT_MOST) {
            ThrowHelper.throwIllegalArgument("width must be EXACTLY,you should set like android:width=\"200dp\"");
            mWidth = wSize;
        }
        //获取布局设置的height
        if (hMode == MeasureSpec.EXACTLY) {
            mHeight = hSize;
        } else if (hMode == MeasureSpec.AT_MOST) {
            ThrowHelper.throwIllegalArgument("height must be EXACTLY,you should set like android:height=\"200dp\"");
            mHeight = hSize;
        }
        // A positive dp size from setWidth or setHeight overrides the layout size.
        if (mOutsideWidth > 0) {
            mWidth = dip2px(mOutsideWidth);
        }
        if (mOutsideHeight > 0) {
            mHeight = dip2px(mOutsideHeight);
        }
        // A nonzero label step divides the width, e.g. 900 px with step 3 measures as 300 px.
        if (xIntervalNum != 0) {
            mWidth = (int) (mWidth / xIntervalNum);
        }
        //最低温度以下空出底部，用于x轴文字
        mYAxisHeight = (mHeight - dip2px(mBottomHeight));
        setMeasuredDimension(mWidth, mHeight);
    }


    /**
     * Stores a height in dp for onMeasure. Like the other setters it only stores the value, and
     * the change shows at the next measure or draw.
     */
    public void setHeight(int height) {
        mOutsideHeight = height;
    }

    public void setIsCentigrade(boolean isCentigrade) {
        this.isCentigrade = isCentigrade;
    }

    public void setPointColor(int pointColor) {
        mPointColor = pointColor;
    }

    public void setPointFontSize(float pointFontSize) {
        mPointFontSize = pointFontSize;
    }

    public void setPoints(String[] points) {
        mPoints = points;
    }

    public void setWidth(int width) {
        mOutsideWidth = width;
    }

    public void setXAxisFontSize(float XAxisFontSize) {
        mXAxisFontSize = XAxisFontSize;
    }

    public void setXAxisTextColor(int XAxisTextColor) {
        mXAxisTextColor = XAxisTextColor;
    }

    public void setXItem(String[] XAxis) {
        mXAxis = XAxis;
    }


    public void setYAxisFontSize(float YAxisFontSize) {
        mYAxisFontSize = YAxisFontSize;
    }

    /**
     * Needs at least two numeric entries, with the top value first. An empty array throws on
     * YAxis[0], and a single entry gives 0f/0, which is NaN. Example: 42, 40, 38, 36 give a step
     * of 2, a span of 8 and a maximum of 42.
     */
    public void setYItem(String[] YAxis) {

        int YAxisCount = YAxis.length;
        myAxisInterval = (Float.valueOf(YAxis[0]) - Float.valueOf(YAxis[YAxisCount - 1])) / (YAxisCount - 1);
        myAxisDistance = myAxisInterval * YAxisCount;
        mYAxis = YAxis;
        mYAxisMax = Float.valueOf(YAxis[0]);
    }

    public void setmPointHighFeverTextColor(int mPointHighFeverTextColor) {
        this.mPointHighFeverTextColor = mPointHighFeverTextColor;
    }

    public void setmPointLowFeverTextColor(int mPointLowFeverTextColor) {
        this.mPointLowFeverTextColor = mPointLowFeverTextColor;
    }

    public void setmPointNormalTextColor(int mPointNormalTextColor) {
        this.mPointNormalTextColor = mPointNormalTextColor;
    }

    public void setmPointOtherTextColor(int mPointOtherTextColor) {
        this.mPointOtherTextColor = mPointOtherTextColor;
    }

    public void setxIntervalNum(int xIntervalNum) {
        this.xIntervalNum = xIntervalNum;
    }
}

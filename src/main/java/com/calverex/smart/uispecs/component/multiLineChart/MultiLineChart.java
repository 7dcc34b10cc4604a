/*
 * Draws several data series as colored polylines over a shared X axis, with optional grid lines
 * and a tips box for the touched column. Measuring runs initPaint and initData, which size the
 * chart from the X step and the outside width; the setters only store values, so changes show
 * after the next measure. Each draw lays out mXPoints and finds the touched grid line first, then
 * draws horizontal lines, series and tips from those results. onDraw replaces the parent's onDraw
 * without calling it, so no Y labels or vertical axis are drawn here.
 */
package com.calverex.smart.uispecs.component.multiLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class MultiLineChart extends YAxisView {

    // 文字颜色
    private int mXAxisTextColor;
    // X 轴画笔
    private Paint mXAxisPaint;
    // 网格画笔
    private Paint mGridPaint;
    // 网格颜色
    private int mGridColor;
    // 线画笔
    private Paint mLinePaint;
    // 是否显示网格
    private boolean mIsShowGrid;
    // 每个项目的宽度
    private int mXAxisPerWidth;
    // 显示内容
    private Map<String, String[]> mPointsMap;
    // 单位
    private String mYAxisUnit;
    // 间隔
    private int mXAxisInterval;
    // 是否显示提示框
    private boolean mIsShowTips;
    // 提示框显示文字画笔
    private Paint mTipsPaint;
    // 提示框阴影画笔
    private Paint mTipsShadowPaint;
    // 垂直线阴影画笔
    private Paint mYTipsShadowPaint;
    // 提示的点画笔
    private Paint mTipsPointPaint;
    // 颜色
    private Map<String, String> mPointsColorMap;
    // 线颜色
    private static String mDefaultLineColor = "#58C7ED";
    // 是否已显示提示框
    private boolean mIsTipsShow;
    // 提示框对应的 X 轴下标
    private int mTouchRealIndex;
    // 阴影范围
    private float mXShowInterval;
    // 手指实际坐标，不一定提示线坐标
    private float mTouchX;
    // 提示线所在的网格线坐标
    private float mTouchRealX;

    private static final String mNoDataMsg = "no data";
    // 直线粗细
    private static final float mLineStrokeWidth = 2;
    private static final float mGridStrokeWidth = 1;
    /**
     * Number of X positions laid out; set by initData only when the outside width is positive, and
     * it may exceed the label count so the lines fill that width.
     */
    private int mXAxisNum;

    public MultiLineChart(Context context) {
        this(context, null);
    }

    public MultiLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 默认 Y 轴的单位
        mYAxisUnit = "";
        // X 轴字体颜色
        mXAxisTextColor = Color.parseColor("#8E9091");
        // X 轴分布
        mXAxisInterval = 1;
        // 默认不显示提示框
        mIsShowTips = false;
        // 默认没有显示提示框
        mIsTipsShow = false;

        mPointsColorMap = new HashMap<>();

        mPointsMap = new HashMap<>();
        // 网格颜色
        mGridColor = Color.parseColor("#58C7ED");
        // X 坐标画笔
        mXAxisPaint = new Paint();
        // 网格画笔
        mGridPaint = new Paint();
        // 线画笔
        mLinePaint = new Paint();
        mTipsPaint = new Paint();
        mTipsShadowPaint = new Paint();
        mYTipsShadowPaint = new Paint();
        mTipsPointPaint = new Paint();

    }

    @Override
    public void initData() {
        super.initData();
        // mXAxisPerWidth is held in dp until this point, where it becomes pixels.
        mXAxisPerWidth = dip2px(mXAxisPerWidth);
        // Half the span between labelled grid lines, used as the touch band and the highlight
        // half-width; a 40px step with interval 2 gives 40px.
        mXShowInterval = mXAxisPerWidth * mXAxisInterval / 2f;
        // 更新控件宽度
        if (mOutsideWidth > 0) {
            // Ceiling of the outside width over the step: 1000px at 120px per step is 8 remainder
            // 40, so 9.
            int xWidth = mOutsideWidth / mXAxisPerWidth + ((mOutsideWidth % mXAxisPerWidth == 0) ? 0 : 1);
            // With too few labels to fill the width, positions are added up to that count and the
            // last is stretched to the right edge; otherwise the width is one step per gap between
            // labels, e.g. 12 labels at 120px give 1320px.
            if (xWidth + 1 > mXAxis.length) {
                mXAxisNum = xWidth + 1;
                // 可变宽度
                mWidth = mOutsideWidth - mYAxisPaddingLeft - mYItemMaxWidth;
            } else {
                mXAxisNum = mXAxis.length;
                mWidth = (mXAxisNum - 1) * mXAxisPerWidth;
            }
        }
        // setOnTouchListener replaces any earlier listener, so re-running this on every measure
        // keeps a single one.
        setOnTouchClick();
    }

    @Override
    public void initPaint() {
        super.initPaint();
        mXAxisPaint.setTextSize(dip2px(mXAxisFontSize));
        mXAxisPaint.setColor(mXAxisTextColor);
        mXAxisPaint.setAntiAlias(true);

        // Grid and tips paints are set up only when enabled at measure time, so setIsShowGrid and
        // setIsShowTips need a later measure to take effect.
        if (mIsShowGrid) {
            mGridPaint.setColor(mGridColor);
            mGridPaint.setStrokeWidth(dip2px(mGridStrokeWidth));
            mGridPaint.setAntiAlias(true);
            mGridPaint.setStyle(Paint.Style.STROKE);
        }

        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(dip2px(mLineStrokeWidth));

        if (mIsShowTips) {
            mTipsShadowPaint.setColor(Color.parseColor("#FFFFFF"));
            mTipsShadowPaint.setStyle(Paint.Style.FILL);
            mTipsShadowPaint.setAntiAlias(true);
            mTipsShadowPaint.setAlpha(230);

            mYTipsShadowPaint.setColor(Color.parseColor("#FFFFFF"));
            mYTipsShadowPaint.setStyle(Paint.Style.FILL);
            mYTipsShadowPaint.setAntiAlias(true);
            mYTipsShadowPaint.setAlpha(51);

            mTipsPaint.setTextSize(dip2px(12));
            mTipsPaint.setColor(Color.parseColor("#4A4A4A"));
            mTipsPaint.setAntiAlias(true);

            mTipsPointPaint.setAntiAlias(true);
        }
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // Any empty input draws only the message, centred on mWidth and mHeight.
        if (mXAxis.length == 0 || mYAxis.length == 0 || mPointsMap.isEmpty()) {
            int nw = (int) mXAxisPaint.measureText(mNoDataMsg);
            canvas.drawText(mNoDataMsg, mWidth / 2f - nw / 2f, mHeight / 2f, mXAxisPaint);
            return;
        }
        // 画 X 轴文字和纵向网格
        drawXTextAndYAxis(canvas);
        // 画 X 轴和横向网格
        drawYTextAndXAxis(canvas);
        // 划线
        drawLine(canvas);
        // 显示浮框
        drawTips(canvas);
    }

    private void drawLine(Canvas canvas) {
        // 最小值
        float m1 = Float.valueOf(mYAxis[0]);
        // 最大值
        float m2 = Float.valueOf(mYAxis[mYAxis.length - 1]);
        // 所有值的区间
        float all = m2 - m1;
        for (Map.Entry<String, String[]> m : mPointsMap.entrySet()) {
            String key = m.getKey();
            String[] value = m.getValue();
            // A missing or empty color falls back to the default, and a non-empty one must be a
            // string Color.parseColor accepts; series are drawn in the map's iteration order.
            final String lineColor = TextUtils.isEmpty(mPointsColorMap.get(key)) ? mDefaultLineColor : mPointsColorMap.get(key);
            mLinePaint.setColor(Color.parseColor(lineColor));
            mPath.reset();
            // Each value is placed at mXPoints[i], so a series may hold at most mXAxisNum values.
            for (int i = 0; i < value.length; i++) {
                float thisValue = Float.valueOf(value[i]);
                // 从上往下的百分比
                float per = (all - (thisValue - m1)) / all;
                float y = per * (mYAxisHeight - mPaddingTop) + mPaddingTop;
                if (0 == i) {
                    mPath.moveTo(mXPoints[i], y);
                } else {
                    mPath.lineTo(mXPoints[i], y);
                }
            }
            canvas.drawPath(mPath, mLinePaint);
        }
    }

    /**
     * 画显示小框内容
     */
    private void drawTips(Canvas canvas) {
        // The flag makes the box alternate: the draw after one that showed it clears the flag and
        // draws nothing, so successive touches show and then hide it.
        if (mIsTipsShow) {
            mIsTipsShow = false;
            return;
        }
        // No box when this pass matched no grid line or the column has no X label.
        if (mTouchRealX < 0 || mXAxis.length <= mTouchRealIndex) {
            return;
        }
        mIsTipsShow = true;
        // 显示垂直阴影
        canvas.drawRect(mTouchRealX - mXShowInterval, 0, mTouchRealX + mXShowInterval, mYAxisHeight, mYTipsShadowPaint);
        // 至少有一个
        int size = mPointsMap.size() + 1;
        float textSize = mTipsPaint.getTextSize();
        // For two series size is 3, giving three text heights plus 28dp of spacing.
        float height = textSize * size + dip2px(24 + (size - 2) * 4);
        // The box is 80dp wide, placed 4dp right of the line when line + 84dp stays inside mWidth,
        // otherwise mirrored to the left side.
        float left = mTouchRealX + dip2px(84) < mWidth ? mTouchRealX + dip2px(4) : mTouchRealX - dip2px(84);
        float right = mTouchRealX + dip2px(84) < mWidth ? mTouchRealX + dip2px(84) : mTouchRealX - dip2px(4);
        float top = (mYAxisHeight - height) / 2;
        float bottom = (mYAxisHeight + height) / 2;
        RectF rectF = new RectF(left, top, right, bottom);
        // 提示框背景
        canvas.drawRoundRect(rectF, 4, 4, mTipsShadowPaint);
        // 绘制 X 轴的 text
        canvas.drawText(mXAxis[mTouchRealIndex], left + dip2px(8), top + dip2px(20), mTipsPaint);
        int i = 0;
        for (Map.Entry<String, String[]> m : mPointsMap.entrySet()) {
            String key = m.getKey();
            String[] value = m.getValue();

            final String lineColor = TextUtils.isEmpty(mPointsColorMap.get(key)) ? mDefaultLineColor : mPointsColorMap.get(key);
            mTipsPointPaint.setColor(Color.parseColor(lineColor));
            // Row i puts a colored dot at top + 36dp + 16dp × i and the value with its unit 4dp
            // lower, so each series needs a value at mTouchRealIndex; rows follow the same map
            // order as drawLine.
            canvas.drawCircle(left + dip2px(8), top + dip2px(36) + dip2px(16) * i, dip2px(2), mTipsPointPaint);
            canvas.drawText(value[mTouchRealIndex] + mYAxisUnit, left + dip2px(16), top + dip2px(40) + dip2px(16) * i, mTipsPaint);
            i++;
        }
    }

    // 画 X 轴文字和纵向网格
    private void drawXTextAndYAxis(Canvas canvas) {
        // Replaces the array the parent builds, now with one entry per laid-out position.
        mXPoints = new int[mXAxisNum];
        int num = mXAxisNum - 1;
        // X 轴文字 baseline
        int baseLine = mYAxisHeight + (mPaddingBottom + dip2px(mXAxisFontSize)) / 2;
        // Reset on each draw so a touch outside every band leaves no tip from an earlier draw.
        mTouchRealX = -1;
        for (int i = 0; i < mXAxisNum; i++) {
            // The last position is pinned to mWidth, which can differ from num × step when the
            // width was stretched.
            int x = i == num ? mWidth : i * mXAxisPerWidth;
            mXPoints[i] = x;
            boolean isAxis = i % mXAxisInterval == 0;
            // Labels skip the first and last entries and follow the interval, e.g. interval 2
            // labels indices 2, 4, 6.
            if (0 != i && i < mXAxis.length - 1 && isAxis) {
                String content = mXAxis[i];
                canvas.drawText(content, x - mXAxisPaint.measureText(content) / 2f, baseLine, mXAxisPaint);
            }
            // 画每一竖行，不显示最后一个
            int pointX = mXPoints[i];
            // False for a stretched last position, so no grid line is drawn at the right edge
            // unless it falls exactly on a step.
            boolean ismPointX = pointX == i * mXAxisPerWidth;
            if (0 != i && mIsShowGrid && ismPointX && isAxis) {
                mPath.reset();
                mPath.moveTo(mXPoints[i], mPaddingTop);
                mPath.lineTo(mXPoints[i], mYAxisHeight);
                canvas.drawPath(mPath, mGridPaint);
                // touch 范围判断
                if (mIsShowTips && i != mXAxis.length - 1) {
                    if (pointX + mXShowInterval > mTouchX && pointX - mXShowInterval < mTouchX) {
                        mTouchRealX = pointX;
                        mTouchRealIndex = i;
                    }
                }
            }
        }
    }

    // 画 X 轴和横向网格
    private void drawYTextAndXAxis(Canvas canvas) {
        // Y 轴分成 mYAxis.length - 1 块
        int perHeight = mYAxis.length > 1 ? (mYAxisHeight - mPaddingTop) / (mYAxis.length - 1) : 0;

        for (int i = 0; i < mYAxis.length; i++) {
            float y = mYAxisHeight - i * perHeight;
            mPath.reset();
            // Starts half an axis stroke left of the first position so the line covers the corner.
            mPath.moveTo(mXPoints[0] - dip2px(mAxisStrokeWidth) / 2, y);
            mPath.lineTo(mXPoints[mXAxisNum - 1], y);

            // Row 0 is the X axis drawn with the axis paint; middle rows are grid lines and the
            // top row gets no line.
            if (0 == i) {
                canvas.drawPath(mPath, mAxisPaint);
            } else {
                if (mIsShowGrid && i != mYAxis.length - 1) {
                    canvas.drawPath(mPath, mGridPaint);
                }
            }
        }
        
    }

    /**
     * 设置点击监听
     */
    private void setOnTouchClick() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!mIsShowTips) {
                    // 未开启直接返回
                    return false;
                }
                // Only x is stored; drawXTextAndYAxis turns it into a column on the redraw, and
                // returning false leaves the event unconsumed by this listener.
                mTouchX = event.getX();
                invalidate();
                return false;
            }
        });
    }

    public void setXAxisTextColor(int xAxisTextColor) {
        mXAxisTextColor = xAxisTextColor;
    }

    public void setXAxisInterval(int xAxisInterval) {
        // Used with % in drawXTextAndYAxis, so it must be at least 1; initData also reads it for
        // the touch band.
        mXAxisInterval = xAxisInterval;
    }

    public void setGridColor(int gridColor) {
        mGridColor = gridColor;
    }

    public void setIsShowTips(boolean isShowTips) {
        mIsShowTips = isShowTips;
    }

    public void setIsShowGrid(boolean isShowGrid) {
        mIsShowGrid = isShowGrid;
    }

    public void setYAxisUnit(String yAxisUnit) {
        mYAxisUnit = yAxisUnit;
    }

    public void setXAxisPerWidth(float perWidth) {
        // Truncated to int and treated as dp; initData converts it to pixels.
        mXAxisPerWidth = (int) perWidth;
    }
    
    public void setPointsMap(Map<String, String[]> pointsMap) {
        mPointsMap = pointsMap;
    }

    public void setPointsColorMap(Map<String, String> pointsColorMap) {
        mPointsColorMap = pointsColorMap;
    }

}

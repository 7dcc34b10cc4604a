/*
 * Draws a Y label column with its vertical axis line, and holds the layout state MultiLineChart
 * builds on: X labels, paddings, the shared Path and mXPoints. onMeasure runs initPaint then
 * initData, which derive paddings, the plot height and a width just wide enough for the label
 * column. onDraw re-applies the paints and draws the axis and labels only when both label arrays
 * are non-empty.
 */
package com.calverex.smart.uispecs.component.multiLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

public class YAxisView extends com.calverex.smart.uispecs.component.simpleLineChart.YAxisView {


    /**
     * In dp; every use passes it through dip2px.
     */
    protected static final float mAxisStrokeWidth = 1;
    // X 轴内容
    protected String[] mXAxis;
    // X 轴坐标
    protected int[] mXPoints;
    protected float mXAxisFontSize = 12f;
    protected Paint mAxisPaint;
    protected int mAxisLineColor;
    /**
     * 表格上下边距
     */
    protected int mPaddingTop;
    protected int mPaddingBottom;
    /**
     * left 内部边距
     */
    protected int mYAxisPaddingLeft;

    protected Path mPath;
    protected int mYItemMaxWidth;

    public YAxisView(Context context) {
        this(context, null);
    }

    public YAxisView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YAxisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mAxisPaint = new Paint();
        mXAxis = new String[0];
        mAxisLineColor = Color.parseColor("#58C7ED");
        mPath = new Path();

    }


    public void initData() {
        // 更新控件高度
        if (mOutsideHeight > 0) {
            mHeight = mOutsideHeight;
        }
        // The top row line sits this far down, half the Y font size plus 1dp in dp terms.
        mPaddingTop = dip2px(mYAxisFontSize + 2) / 2;
        mPaddingBottom = dip2px(mXAxisFontSize + 9);
        // 内部左边距
        mYAxisPaddingLeft = dip2px(10);
        // Y of the X axis; the bottom band of mPaddingBottom holds the X labels.
        mYAxisHeight = mHeight - mPaddingBottom;
        // Y 轴文字所占最大宽度
        mYItemMaxWidth = mYAxis.length > 0 ? (int) mYAxisPaint.measureText(mYAxis[mYAxis.length - 1]) : 0;
        if (mYItemMaxWidth > 0) {
            // Width just covers the label column and half the axis stroke; subclasses may widen it
            // afterwards.
            mWidth = mYAxisPaddingLeft + mYItemMaxWidth + dip2px(mAxisStrokeWidth) / 2;
        }
    }

    public void initPaint() {
        mYAxisPaint.setTextSize(dip2px(mYAxisFontSize));
        mYAxisPaint.setColor(mYAxisTextColor);
        mYAxisPaint.setAntiAlias(true);

        mAxisPaint.setColor(mAxisLineColor);
        mAxisPaint.setStrokeWidth(dip2px(mAxisStrokeWidth));
        mAxisPaint.setAntiAlias(true);
        mAxisPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Paints are re-applied on every draw, so setAxisLineColor shows on the next redraw, while
        // label and size changes need a new measure for initData.
        initPaint();
        if (mXAxis.length == 0 || mYAxis.length == 0) {
            return;
        }
        // 画 Y 轴文字和轴
        drawYAxis(canvas);
        drawYText(canvas);
    }

    private void drawYAxis(Canvas canvas) {
        // 初始化 X 轴
        mXPoints = new int[mXAxis.length];
        // Only the first position is set, at the right edge of the label column.
        mXPoints[0] = mYAxisPaddingLeft + mYItemMaxWidth;

        // 最顶最底取边界中值
        mPath.reset();
        mPath.moveTo(mXPoints[0], mPaddingTop);
        // Extends half a stroke below the plot bottom so it meets the X axis line.
        mPath.lineTo(mXPoints[0], mYAxisHeight + dip2px(mAxisStrokeWidth) / 2);
        canvas.drawPath(mPath, mAxisPaint);
    }

    private void drawYText(Canvas canvas) {
        final int size = mYAxis.length;
        // Y 轴分成 size - 1 块
        int perHeight = size > 1 ? (mYAxisHeight - mPaddingTop) / (size - 1) : 0;
        for (int i = 0; i < mYAxis.length; i++) {
            float y = mYAxisHeight - i * perHeight;
            mPath.reset();
            mPath.moveTo(mXPoints[0] - dip2px(mAxisStrokeWidth) / 2, y);
            mPath.lineTo(mWidth, y);

            String content = mYAxis[i];
            // Centres each label in the column: a 40px column and 20px text give dx 10.
            float dx = (mYItemMaxWidth + mYAxisPaddingLeft - mYAxisPaint.measureText(content)) / 2;
            canvas.drawText(content, dx, y + dip2px(4), mYAxisPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // initPaint must come first because initData measures label text with mYAxisPaint's size.
        initPaint();
        initData();
    }

    public void setXItem(String[] xAxis) {
        mXAxis = xAxis;
    }

    public void setYItem(String[] yAxis) {
        mYAxis = yAxis;
    }

    public void setAxisLineColor(int axisLineColor) {
        mAxisLineColor = axisLineColor;
    }

    public void setXAxisFontSize(float xAxisFontSize) {
        mXAxisFontSize = xAxisFontSize;
    }

}

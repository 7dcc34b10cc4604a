package com.calverex.smart.uispecs.component.simpleLineChart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The base of the line charts: the Y axis labels, their font and paint, and the size the chart
 * draws in (the measured one, or the outside size when one is given).
 */
public class YAxisView extends View {
    protected String[] mYAxis = new String[0];
    protected float mYAxisFontSize = 12f;
    protected int mYAxisTextColor = Color.parseColor("#999999");
    protected Paint mYAxisPaint = new Paint();
    protected int mYAxisHeight;
    protected int mWidth;
    protected int mHeight;
    protected int mOutsideWidth;
    protected int mOutsideHeight;

    public YAxisView(Context context) {
        this(context, null);
    }

    public YAxisView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YAxisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected int dip2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }
}

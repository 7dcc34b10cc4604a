/*
 * Draws the y axis of the same chart: dashed grid lines with labels, a ℃ or ℉ mark, and
 * translucent bands for the normal, low-fever and high-fever ranges taken from CurveLineChart's
 * thresholds. setYItem keeps its own copy of the y range using the same math as CurveLineChart.
 * onMeasure follows the same rules apart from the x step. So with the same Y items and height, its
 * lines and bands line up with the curve's scale.
 */
package com.calverex.smart.rnplugin.trctcurvechartview.curveLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import kotlin.time.ThrowHelper;

public class YAxisView extends View {
    private  Context mContext;
    private  int mWidth;
    private  int mHeight;
    private  int mYAxisHeight;
    /**
     * Same 40 dp bottom band as CurveLineChart, so both views get the same plot height.
     */
    private  static final int mBottomHeight = 40;
    private  int mOutsideWidth;
    private  int mOutsideHeight;

    private  String[] mYAxis = new String[]{};
    private  float mYAxisMax;
    private  float myAxisInterval;
    private  float myAxisDistance;
    private  float mYAxisFontSize = 14f;
    private  int mYAxisTextColor = Color.parseColor("#8E9091");
    private boolean isCentigrade;

    private  Paint mDottedPaint = new Paint();
    /**
     * Band colors, each with an opacity from 0 to 1 that onDraw turns into an alpha of 0–255.
     */
    private  int normalTempAreaColor = Color.parseColor("#7ED321");
    private  float normalTempColorOpacity = 0.1f;
    private  int lowFeverTempAreaColor = Color.parseColor("#f5a623");
    private  float lowFeverColorOpacity = 0.15f;
    private  int highFeverTempAreaColor = Color.parseColor("#FF0002");
    private  float highFeverColorOpacity = 0.15f;

    private  Paint mRectPaint=new Paint();
    /**
     * Dashes of 20 px on and 20 px off, starting 1 px into the pattern.
     */
    private  DashPathEffect mEffect = new DashPathEffect(new float[]{20, 20}, 1);

    private  Paint mYAxisPaint = new Paint();

    public YAxisView(Context context) {
        this(context,null);

    }

    public YAxisView(Context context, AttributeSet attrs) {
        this(context, attrs,0);

    }

    public YAxisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext=context;
    }
    /**
     * Same half-up dp-to-pixel rounding as CurveLineChart.
     */
    private int dip2px(float dpValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    @Override
    public void onDraw(Canvas canvas) {
        // Unlike the chart, no Y labels gives no "no data" text here;
        // ThrowHelper.throwIllegalArgument is called instead.
        if (mYAxis.length==0){
            ThrowHelper.throwIllegalArgument("X or Y items is null");
        }else {
            mYAxisPaint.setTextSize(dip2px(mYAxisFontSize));
            mYAxisPaint.setColor(mYAxisTextColor);
            mYAxisPaint.setAntiAlias(true);
            mDottedPaint.setColor(Color.parseColor("#7A8FAC"));
            mDottedPaint.setStrokeWidth(dip2px(1));
            mDottedPaint.setStyle(Paint.Style.STROKE);
            mDottedPaint.setPathEffect(mEffect);
            // Integer math gives 255 * 15 / 100 = 38. It is set after setColor, because setColor
            // resets the alpha.
            mDottedPaint.setAlpha(255*15/100);
            Path mPath=new Path();
            // Label i sits on the line at (i + 1) * intervalHeight. With a plot height of 400 and
            // 4 labels, lines fall at 100, 200, 300 and 400. This matches the chart's mapping,
            // where the top label 42 maps to (44 - 42) / 8 * 400 = 100.
            int intervalHeight=mYAxisHeight/mYAxis.length;
            for (int i=0;i<mYAxis.length;i++){
                float intervalY=(i+1)*intervalHeight;
                mPath.reset();
                mPath.moveTo(0f,(float)intervalY);
                mPath.lineTo(mWidth,(float)intervalY);
                // Label text sits 10 dp from the left and 6 dp above its line.
                canvas.drawText(mYAxis[i],dip2px(10f),intervalY-dip2px(6),mYAxisPaint);
                canvas.drawPath(mPath,mDottedPaint);
            }
            if (isCentigrade){
                // The unit mark goes in the empty first band, above the top grid line.
                canvas.drawText("℃",dip2px(10f),(intervalHeight-dip2px(6))/2,mYAxisPaint);
            }else {
                canvas.drawText("℉",dip2px(10f),(intervalHeight-dip2px(6))/2,mYAxisPaint);
            }

            // Same mapping as CurveLineChart.onDraw, so the bands fall on the matching values of
            // the curve.
            float yAxisMax=mYAxisMax+myAxisInterval;
            float NTEMP_2;
            float NTEMP_3;
            float NTEMP_4;
            float NTEMP_5;
            if (isCentigrade){
                NTEMP_2=CurveLineChart.C_TEMP_2;

                NTEMP_3=CurveLineChart.C_TEMP_3;

                NTEMP_4=CurveLineChart.C_TEMP_4;

                NTEMP_5=CurveLineChart.C_TEMP_5;
            }else {
                NTEMP_2=CurveLineChart.F_TEMP_2;

                NTEMP_3=CurveLineChart.F_TEMP_3;

                NTEMP_4=CurveLineChart.F_TEMP_4;

                NTEMP_5=CurveLineChart.F_TEMP_5;
            }
            mRectPaint.reset();
            mRectPaint.setStyle(Paint.Style.FILL);
            // A higher temperature gives a smaller y, so each band runs from its upper bound's y
            // (top) to its lower bound's y (bottom). The bands stack normal, low fever, high fever
            // going up.
            float rectLowY=(yAxisMax-NTEMP_2)/myAxisDistance*mYAxisHeight;
            float rectHighY=(yAxisMax-NTEMP_3)/myAxisDistance*mYAxisHeight;
            mRectPaint.setColor(normalTempAreaColor);
            // Alpha is set after setColor because setColor replaces it; 0.1 * 255 = 25.5, which
            // the cast cuts to 25.
            mRectPaint.setAlpha((int)((float)normalTempColorOpacity*255));
            canvas.drawRect(0,rectHighY,mWidth,rectLowY,mRectPaint);
            float rectHigh1Y=(yAxisMax-NTEMP_4)/myAxisDistance*mYAxisHeight;
            mRectPaint.setColor(lowFeverTempAreaColor);
            mRectPaint.setAlpha((int)(lowFeverColorOpacity*255));
            canvas.drawRect(0,rectHigh1Y,mWidth,rectHighY,mRectPaint);
            float rectHigh2Y=(yAxisMax-NTEMP_5)/myAxisDistance*mYAxisHeight;
            mRectPaint.setColor(highFeverTempAreaColor);
            mRectPaint.setAlpha((int)(highFeverColorOpacity*255));
            canvas.drawRect(0,rectHigh2Y,mWidth,rectHigh1Y,mRectPaint);

        }
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Same sizing rules as CurveLineChart.onMeasure, without the division by a label step.
        int wMode=MeasureSpec.getMode(widthMeasureSpec);
        int hMode=MeasureSpec.getMode(heightMeasureSpec);
        int wSize= MeasureSpec.getSize(widthMeasureSpec);
        int hSize=MeasureSpec.getSize(heightMeasureSpec);
        //获取布局设置的width
        if (wMode==MeasureSpec.EXACTLY) {
            mWidth = wSize;
        }else if (wMode==MeasureSpec.AT_MOST){
            ThrowHelper.throwIllegalArgument("width must be EXACTLY,you should set like android:width=\"200dp\"");
            mWidth = wSize;
        }
        //获取布局设置的height
        if (hMode==MeasureSpec.EXACTLY){
            mHeight = hSize;
        }else if (hMode==MeasureSpec.AT_MOST){
            ThrowHelper.throwIllegalArgument("height must be EXACTLY,you should set like android:height=\"200dp\"");
            mHeight = hSize;
        }
        if (mOutsideWidth>0){
            mWidth = dip2px(mOutsideWidth);
        }
        if (mOutsideHeight>0){
            mHeight = dip2px(mOutsideHeight);
        }
        //最低温度以下空出底部，用于x轴文字
        mYAxisHeight = (mHeight - dip2px(mBottomHeight));

        setMeasuredDimension(mWidth,mHeight);
    }

    public void setHeight(int height) {
        mOutsideHeight=height;
    }

    /**
     * Opacity from 0 to 1; onDraw multiplies it by 255 and cuts it to an int alpha.
     */
    public void setHighFeverColorOpacity(float highFeverColorOpacity) {
        this.highFeverColorOpacity = highFeverColorOpacity;
    }

    public void setHighFeverTempAreaColor(int highFeverTempAreaColor) {
        this.highFeverTempAreaColor = highFeverTempAreaColor;
    }

    public void setIsCentigrade(boolean isCentigrade) {
        this.isCentigrade=isCentigrade;
    }

    public void setLowFeverColorOpacity(float lowFeverColorOpacity) {
        this.lowFeverColorOpacity = lowFeverColorOpacity;
    }

    public void setLowFeverTempAreaColor(int lowFeverTempAreaColor) {
        this.lowFeverTempAreaColor = lowFeverTempAreaColor;
    }

    public void setNormalTempAreaColor(int normalTempAreaColor) {
        this.normalTempAreaColor = normalTempAreaColor;
    }

    public void setNormalTempColorOpacity(float normalTempColorOpacity) {
        this.normalTempColorOpacity = normalTempColorOpacity;
    }

    public void setYAxisFontSize(float YAxisFontSize) {
        mYAxisFontSize=YAxisFontSize;
    }

    public void setYAxisTextColor(int YAxisTextColor) {
        mYAxisTextColor=YAxisTextColor;
    }

    public void setYItem(String[] YAxis) {

        // Same math and preconditions as CurveLineChart.setYItem: at least two numeric entries,
        // top value first.
        int YAxisCount=YAxis.length;
        myAxisInterval=(Float.valueOf(YAxis[0])-Float.valueOf(YAxis[YAxisCount-1]))/(YAxisCount-1);
        myAxisDistance=myAxisInterval*YAxisCount;
        mYAxis=YAxis;
        mYAxisMax=Float.valueOf(YAxis[0]);
    }

}

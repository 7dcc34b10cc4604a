/*
 * A ProgressBar that draws a centred label over the bar, made of a caller-set prefix and the
 * current percentage. Each constructor builds the shared Paint through initView. setProgress
 * rebuilds the label before handing the value to the base class, and onDraw paints it. setText
 * only stores the prefix, so a new prefix shows after the next setProgress.
 */
package com.calverex.smart.panel.firmware.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.calverex.smart.utils.DensityUtil;

/**
 * 自定义ProgressBar
 */
public class TextProgressBar extends ProgressBar {
    /**
     * Built once per instance in initView; setPaintColor changes it later.
     */
    private Paint mPaint;
    private Context mContext;
    private String text;   //文字
    private String downloadingText;

    public TextProgressBar(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }
    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        this.mContext = context;
        initView();
    }



    /**
     * 初始化画笔
     */
    private void initView() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);//设置抗锯齿
        mPaint.setColor(Color.BLACK);  //画笔颜色
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);//填充模式，描绘并填充
        // The text size is 16sp converted to pixels for the device density; onDraw reuses the same
        // value for vertical placement.
        int textWidth = DensityUtil.sp2px(mContext, 16);
        mPaint.setTextSize(textWidth);//设置文字大小
    }

    /**
     * 设置显示的文字
     */
    private void setProgressText(int progress) {
        // The percentage is truncated, not rounded: progress 37 with max 200 gives 0.185 * 100 =
        // 18.5, cast to 18.
        int i = (int) ((progress * 1.0f / getMax()) * 100);
        // With prefix "Downloading" and the example above, the label becomes "Downloading 18%".
        this.downloadingText = text + " " + String.valueOf(i) + "%";
    }
    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = new Rect();
        mPaint.getTextBounds(downloadingText, 0, downloadingText.length(), rect);
        // Width is taken from the measured bounds, and x centres that width.
        int size = rect.width();
        int x = getWidth() / 2 - size / 2;
        // drawText takes y as the baseline, so adding half the text size to the view's midpoint
        // places the glyphs roughly centred vertically.
        int y = getHeight() / 2 + DensityUtil.sp2px(mContext,16) / 2;

        canvas.drawText(downloadingText, x, y, mPaint);
    }

    public void setPaintColor(int color) {
        mPaint.setColor(color);
    }

    @Override
    public synchronized void setProgress(int progress) {
        // The label is rebuilt first so that any redraw the base class triggers already sees the
        // new percentage.
        setProgressText(progress);
        super.setProgress(progress);
    }

    public void setText(String txt) {
        this.text = txt;
    }
}

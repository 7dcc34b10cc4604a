/*
 * Draws a filled wedge, a pie slice joined to the centre, that starts at the top of the view (270
 * degrees, since Canvas angles run clockwise from three o'clock). Its sweep is driven by an
 * infinitely repeating integer animator. The colour and duration come from XML attributes, which
 * are read before the paint and animator are built. onMeasure sizes the oval to the view's width
 * and height. Each repeat swaps the animated range between -360..0 and 0..360, so the disc shrinks
 * away and then grows back, over and over, until stopAnim cancels it.
 */
package com.calverex.smart.uispecs.component.rotateImg;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.uispecs.R;

public class RotateImage extends View {
    private RectF mRectF;
    private Paint mPaint;
    // 开始角度
    private float startAngle = 270;
    // 扫过角度
    private float sweepAngle;
    // 控件宽度
    private int width;
    // 控件高度
    private int height;
    private int duration;

    /**
     * True means the next repeat switches the range to 0..360; false means it switches back to
     * -360..0.
     */
    private boolean flag = true;
    private int color_11;

    private ValueAnimator anim;


    public RotateImage(Context context) {
        this(context, null);
    }


    public RotateImage(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateImage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        initView();
    }


    private void initAnimate() {
        // The first pass runs from -360 to 0, a negative sweep that Canvas draws counter-clockwise
        // from startAngle, so the view begins as a full disc that shrinks to nothing.
        anim = ValueAnimator.ofInt(-360, 0);
        anim.setDuration(duration);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Alternates the range on every repeat: the first repeat sets 0..360 and clears
                // flag, the second sets -360..0 and sets it again, and so on.
                if (flag) {
                    anim.setIntValues(0, 360);
                    L.d("flag---", "" + flag);
                    flag = !flag;
                } else {
                    anim.setIntValues(-360, 0);
                    L.d("flag---", "" + flag);
                    flag = !flag;
                }
                invalidate();
            }
        });

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt produces Integer values, so the cast is needed before widening to the
                // float sweep.
                int value = (int) animation.getAnimatedValue();
                sweepAngle = value;
                invalidate();
            }
        });
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ratateImage);
        // Falls back to the library's default colour and to 2000 ms when the attributes are
        // absent.
        color_11 = array.getColor(R.styleable.ratateImage_color, context.getResources().getColor(R.color.ratateimgdefault));
        duration = array.getInteger(R.styleable.ratateImage_duration, 2000);
        array.recycle();
    }

    /**
     * Must run after initAttrs, because the paint colour and animator duration are copied from
     * fields that initAttrs fills.
     */
    private void initView() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(color_11);
        initAnimate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mRectF is created only in onMeasure, so this relies on the view being measured before
        // its first draw.
        canvas.drawArc(mRectF, startAngle, sweepAngle, true, mPaint);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST and 18 only for
        // UNSPECIFIED. These values only shape the oval; the measured size stays as
        // super.onMeasure set it.
        width = getDefaultSize(18, widthMeasureSpec);
        height = getDefaultSize(18, heightMeasureSpec);
        mRectF = new RectF(0, 0, width, height);
    }

    public void startAnim() {
        anim.start();
    }

    public void stopAnim() {
        // Cancelling leaves sweepAngle at its last value, so the wedge stays frozen where it
        // stopped.
        anim.cancel();
    }
}

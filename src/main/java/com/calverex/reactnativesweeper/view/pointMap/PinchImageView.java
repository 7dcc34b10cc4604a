package com.calverex.reactnativesweeper.view.pointMap;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that the user zooms with two fingers (up to the maximum scale) and moves with one;
 * moving stops where the limit rectangle (drawable pixels) would leave the view's centre.
 */
public class PinchImageView extends ImageView {
    private final Matrix matrix = new Matrix();
    private float scale = 1;
    private float maxScale = 4;
    private float limitLeft = Float.NEGATIVE_INFINITY;
    private float limitRight = Float.POSITIVE_INFINITY;
    private float limitTop = Float.NEGATIVE_INFINITY;
    private float limitBottom = Float.POSITIVE_INFINITY;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector moveDetector;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float next = Math.max(1, Math.min(maxScale, scale * detector.getScaleFactor()));
                matrix.postScale(next / scale, next / scale, detector.getFocusX(), detector.getFocusY());
                scale = next;
                keepInLimit();
                setImageMatrix(matrix);
                return true;
            }
        });
        moveDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                matrix.postTranslate(-dx, -dy);
                keepInLimit();
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    /** The part of the drawable (its pixels) that must stay under the view's centre. */
    public void setLimitRectF(float left, float right, float top, float bottom) {
        limitLeft = left;
        limitRight = right;
        limitTop = top;
        limitBottom = bottom;
    }

    /** Zooms to [target] (1 to the maximum) around the drawable point (x, y), which comes to the view's centre. */
    public void scaleByPoint(float target, float x, float y) {
        scale = Math.max(1, Math.min(maxScale, target));
        matrix.setScale(scale, scale);
        matrix.postTranslate(getWidth() / 2f - x * scale, getHeight() / 2f - y * scale);
        keepInLimit();
        setImageMatrix(matrix);
    }

    public float getScale() {
        return scale;
    }

    private void keepInLimit() {
        float[] values = new float[9];
        matrix.getValues(values);
        // the drawable point under the view's centre
        float cx = (getWidth() / 2f - values[Matrix.MTRANS_X]) / scale;
        float cy = (getHeight() / 2f - values[Matrix.MTRANS_Y]) / scale;
        float dx = cx < limitLeft ? cx - limitLeft : cx > limitRight ? cx - limitRight : 0;
        float dy = cy < limitTop ? cy - limitTop : cy > limitBottom ? cy - limitBottom : 0;
        matrix.postTranslate(dx * scale, dy * scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            moveDetector.onTouchEvent(event);
        }
        return true;
    }
}

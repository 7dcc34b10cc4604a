/*
 * Drawee image view that can clip everything it draws to a rounded rectangle the size of the view.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/** The kit's image view for URIs and animated images. */
public class ThingSimpleDraweeView extends SimpleDraweeView {
    public ThingSimpleDraweeView(Context context) {
        super(context);
    }

    public ThingSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThingSimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float[] cornersRadii;

    /** Rounds the image's corners: x/y radius pairs from the top-left, clockwise. */
    public void setCornersRadii(float[] radii) {
        // Needs at least eight values, because Path.addRoundRect reads four x/y pairs; null turns
        // the rounding off. For example, {16,16,16,16,0,0,0,0} rounds only the top corners.
        cornersRadii = radii;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornersRadii != null) {
            Path path = new Path();
            // Clipping before super.onDraw makes the image itself, not only its background, follow
            // the corners.
            path.addRoundRect(0, 0, getWidth(), getHeight(), cornersRadii, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}

/*
 * Draws a bitmap icon centered on a position in map coordinates, optionally surrounded by a filled
 * circle with a dashed outline. setPilePosition reads the position and circle settings from a map
 * and discards the paints when those settings arrive. draw adds the origin, maps the point through
 * currentMatrix and centers the icon on it. The circle is drawn first, and only when the base
 * layer has a map id and SweeperMapStateManager reports a non-zero state for it.
 */
package com.calverex.reactnativesweeper.view.laserMap.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextUtils;

import com.facebook.react.uimanager.PixelUtil;
import com.calverex.reactnativesweeper.manager.SweeperMapStateManager;
import com.calverex.reactnativesweeper.view.laserMap.MatrixUtils;
import com.calverex.smart.android.common.utils.L;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 充电桩层
 */
public class PileLayer
        extends LaserBaseLayer {

    private static final int PILE_LAYER_LEVEL = 5;
    private Bitmap pileIcon;
    private PointF pilePointF;
    /**
     * Hides only the circle; the icon is still drawn.
     */
    private boolean hidden = false;
    /**
     * Circle radius in map units, scaled by currentMatrix when drawn.
     */
    private float radius = 0;
    private String borderColor;
    private Paint mPaint;
    private Paint mBorderPaint;
    private String bgColor;
    private float preScale = 1;

    public PileLayer() {
        super(PILE_LAYER_LEVEL);
    }

    /**
     * 画充电桩周围的警示圈（填充和虚线边框）
     *
     * @param canvas
     * @param x
     * @param y
     * @param radius
     */
    private void drawWarnCircle(Canvas canvas, float x, float y, float radius) {
        // A zero radius, including the default before any settings arrive, draws no circle.
        if (hidden || radius == 0) {
            return;
        }
        if (TextUtils.isEmpty(bgColor) || TextUtils.isEmpty(borderColor)) {
            return;
        }
        initPaint();
        // Fill first and border second, with the same center and radius, so the dashed outline
        // sits on top.
        canvas.drawCircle(x, y, radius, mPaint);
        canvas.drawCircle(x, y, radius, mBorderPaint);
    }

    private void initPaint() {
        // Paints are built once and rebuilt after setPilePosition reads new circle settings.
        // parseColor throws on an unparseable color.
        if (mPaint != null && mBorderPaint != null) {
            return;
        }

        mPaint = new Paint();
        mPaint.setColor(Color.parseColor(bgColor));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.parseColor(borderColor));
        mBorderPaint.setStrokeWidth(PixelUtil.b(1));
        // Dash pattern of 20 units on and 10 off, repeated.
        mBorderPaint.setPathEffect(new DashPathEffect(new float[]{20, 10, 20, 10}, 0));
    }

    /**
     * 画充电桩
     *
     * @param canvas
     * @param currentMatrix
     * @param renderMatrix
     */
    @Override
    public void draw(Canvas canvas, Matrix currentMatrix, Matrix renderMatrix) {
        if (!isInit()) {
            L.w("LaserMapView", "Not init PileLayer draw nothing");
            return;
        }
        if (pilePointF == null) {
            return;
        }
        if (pileIcon == null) {
            return;
        }
        // Origin offset is added before mapping, matching how the other layers place points.
        float[] floats = {pilePointF.x + getOriginPoint().x, pilePointF.y + getOriginPoint().y};
        currentMatrix.mapPoints(floats);
        // getWidth() / 2 is integer division, so an odd width of 41 gives an offset of 20.
        float dstLeft = floats[0] - pileIcon.getWidth() / 2;
        float dstTop = floats[1] - pileIcon.getHeight() / 2;
        Matrix matrix = new Matrix();
        // Translation only, so the icon keeps its bitmap size at any zoom.
        matrix.postTranslate(dstLeft, dstTop);
        if (!TextUtils.isEmpty(getMapId())) {
            int state = SweeperMapStateManager.getInstance().getState(getMapId());
            if (state != 0) {
                // For example, scale 2 and radius 30 give a 60-pixel circle.
                float scaleWidth = MatrixUtils.getScaleX(currentMatrix) * radius;
                drawWarnCircle(canvas, floats[0], floats[1], scaleWidth);
            }
        }

        // Drawn last so the icon covers the circle's center.
        canvas.drawBitmap(pileIcon, matrix, null);
    }


    @Override
    public void release() {
        // Setting the field to null makes draw skip until setPileIcon supplies a new bitmap.
        if (pileIcon != null && !pileIcon.isRecycled()) {
            pileIcon.recycle();
            pileIcon = null;
        }
    }

    public void setPileIcon(Bitmap pileIcon) {
        this.pileIcon = pileIcon;
    }

    public void setPilePosition(HashMap<String, Object> hashMap) {
        if (hashMap == null) {
            pilePointF = null;
            return;
        }

        Object objX = hashMap.get("x");
        Object objY = hashMap.get("y");
        if (objX == null || objY == null) {
            pilePointF = null;
            return;
        }
        // x and y must arrive as Double; any other numeric type throws ClassCastException.
        BigDecimal x = new BigDecimal((Double) hashMap.get("x"));
        BigDecimal y = new BigDecimal((Double) hashMap.get("y"));
        pilePointF = new PointF();
        pilePointF.x = x.floatValue();
        pilePointF.y = y.floatValue();

        // With "hidden" present, "radius" must also be a Double and "hidden" a Boolean, or the
        // unboxing throws. Without it, the previous circle settings stay.
        if (hashMap.containsKey("hidden")) {
            hidden = (Boolean) hashMap.get("hidden");
            radius = new BigDecimal((Double) hashMap.get("radius")).floatValue();
            borderColor = (String) hashMap.get("borderColor");
            bgColor = (String) hashMap.get("bgColor");
            // Nulling both paints makes initPaint rebuild them with the new colors.
            mPaint = null;
            mBorderPaint = null;
        }

    }

    @Deprecated
    public void setPilePosition(PointF pilePointF) {
        this.pilePointF = pilePointF;
    }

    public void setScale(float setMatrix) {
    }


}

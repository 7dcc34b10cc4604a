/*
 * Draws grid-coordinate points onto four off-screen bitmaps (stroke, point, charging pile,
 * marker), stacked in a LayerDrawable shown by a PinchImageView. Grid coordinates become pixels by
 * multiplying by the cell pitch radius*2+space. Points accumulate in pointDatas, and every
 * drawPoints or refresh repaints the whole point and stroke layers, sets the pan limit, applies a
 * one-time zoom, then redraws marker and pile. Style setters take effect only on the next redraw.
 * setWidth, setHeight and setPileIcon rebuild every bitmap, discarding drawn pixels until points
 * are redrawn.
 */
package com.calverex.reactnativesweeper.view.pointMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.rnplugin.trctpointmap.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据坐标在背景上绘制对应点,描边层、点层、充电桩层和标记层分别绘制到bitmap中,再叠加到LayerDrawable中显示
 */
public class TRCTPointView extends RelativeLayout {

    private static final String TAG = "TRCTPointView";

    private PinchImageView ivPoint;
    private Paint          stokePaint;
    private Paint          paint;
    /**
     * Shared by drawMarker, drawPile and drawPointsInternal; each rebinds it to its own bitmap
     * before drawing.
     */
    private Canvas         canvas;
    private Canvas         strokeCanvas;

    private float bitmapWidth  = 768;
    private float bitmapHeight = 768;

    //坐标点数据
    private List<PointInfo> pointDatas = new ArrayList<>();

    private String pointColor;

    /**
     * Set by scale(); transX and transY are grid units, converted to pixels with the cell pitch
     * when the zoom is applied.
     */
    private float scaleRatio = 1;
    private int   transX     = 0;
    private int   transY     = 0;
    /**
     * Half a dot's size in pixels; with space it fixes the pitch, e.g. radius 2 and space 1 give
     * pitch 5, so grid point (10,4) lands at pixel (50,20).
     */
    private float radius     = 1;
    private float space      = 0;
    private String pointType = "circle";
    private float strokeWidth = 0;
    private String strokeColor;

    private LayerDrawable  layerDrawable;
    private Drawable       bottom;
    private Drawable       marker;
    private Drawable       pile;
    private Bitmap         markerMap;
    private Bitmap         pointMap;
    private Bitmap         strokeMap;
    private Bitmap         pileMap;
    /**
     * The icons start as 1x1 bitmaps so the size arithmetic in setBitmap, drawMarker and drawPile
     * works before real icons arrive.
     */
    private Bitmap markerIcon = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    /**
     * -1 marks a position not yet set; drawPile skips drawing when the computed pixel position is
     * negative.
     */
    private int    markerX    = -1;
    private int    markerY    = -1;
    private Bitmap pileIcon   = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    private int    pileX      = -1;
    private int    pileY      = -1;

    /**
     * Set only in scaleMap and never reset, so the automatic zoom happens at most once per view.
     */
    private boolean isScale = false;
    private int limitPointNum;

    public void clearData() {
        L.i(TAG, "clearData is called ");
        pointDatas.clear();
        markerX = -1;
        markerY = -1;
        pileX = -1;
        pileY = -1;
        // Rebuilding the bitmaps wipes old pixels; setBitmap detaches the drawable, so it is
        // reattached on the next line.
        setBitmap();
        ivPoint.setImageDrawable(layerDrawable);
    }

    public void drawMarker() {
        if (markerMap == null) {
            return;
        }
        canvas = new Canvas(markerMap);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // The marker is centred on its grid point by subtracting half the icon size (integer
        // division), e.g. a 20x20 icon at (10,4) with pitch 5 is drawn at (40,10).
        float cx = markerX * (radius * 2 + space) - markerIcon.getWidth() / 2, cy
                = markerY * (radius * 2 + space) - markerIcon.getHeight() / 2;
        L.d(TAG, "drawMarker  cx=" + cx + " cy=" + cy);
        canvas.drawBitmap(markerIcon, cx, cy, null);
        marker.invalidateSelf();
    }

    public void drawPile() {
        if (pileMap != null) {
            canvas = new Canvas(pileMap);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // The pile icon's top-left sits on the grid pixel; because the pile layer is not inset
            // while the others are shifted by half the icon size, the icon appears centred on the
            // point.
            float cx = pileX * (radius * 2 + space), cy = pileY * (radius * 2 + space);
            if (cx >= 0 && cy >= 0) {
                canvas.drawBitmap(pileIcon, cx, cy, null);
                pile.invalidateSelf();
            }
        }
    }

    public void drawPoints(List<PointInfo> data) {
        // An empty batch returns without redrawing, so it does not refresh the view.
        if (pointMap == null || data.size() == 0) {
            return;
        }
        // Batches are appended, so points sent twice are drawn twice.
        pointDatas.addAll(data);
        L.d(TAG, "drawPoints is called data=" + data.size());
        drawPointsInternal();
    }

    public void refresh() {
        drawPointsInternal();
    }


    private void drawPointsInternal() {
        if (pointDatas == null || pointDatas.size() == 0) {
            return;
        }

        canvas = new Canvas(pointMap);
        // drawPoint renders a dot as wide as the stroke width, so this is the diameter plus 0.1,
        // making dots slightly overlap when space is 0.
        paint.setStrokeWidth(radius * 2 + 0.1f);
        paint.setStrokeCap(getStrokeCap());
        strokeCanvas = new Canvas(strokeMap);
        if (strokeWidth > 0) {
            // The stroke dot extends strokeWidth beyond the point on each side; the stroke layer
            // is the bottom layer, so it shows as a rim.
            stokePaint.setStrokeWidth(strokeWidth * 2 + (radius * 2 + 0.1f));
            stokePaint.setStrokeCap(getStrokeCap());
        }
        // Bounds are seeded from the first point, which exists because the list was checked
        // non-empty.
        int minX = pointDatas.get(0).getX(), maxX = pointDatas.get(0).getX(), minY = pointDatas
                .get(0).getY(), maxY = pointDatas.get(0).getY();
        // Both layers are cleared because the full list is repainted each time.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        strokeCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (PointInfo pointInfo : pointDatas) {
            if (minX > pointInfo.getX()) {
                minX = pointInfo.getX();
            }
            if (maxX < pointInfo.getX()) {
                maxX = pointInfo.getX();
            }
            if (minY > pointInfo.getY()) {
                minY = pointInfo.getY();
            }
            if (maxY < pointInfo.getY()) {
                maxY = pointInfo.getY();
            }

            float cx = pointInfo.getX() * (radius * 2 + space);
            float cy = pointInfo.getY() * (radius * 2 + space);

            if ("transparent".equals(pointInfo.getColor())) {
                paint.setColor(Color.TRANSPARENT);
            } else {
                // If parsing fails the error is logged and the paint keeps the previous point's
                // colour.
                try {
                    paint.setColor(Color.parseColor(pointInfo.getColor().trim()));
                } catch (Exception e) {
                    L.e(TAG, "parseColor error,pointInfo.getColor():" + pointInfo.getColor());
                }

            }
            canvas.drawPoint(cx, cy, paint);

            if (!TextUtils.isEmpty(strokeColor) && strokeWidth > 0) {
                strokeCanvas.drawPoint(cx, cy, stokePaint);
            }
        }

        // The pan limit is the data bounds shrunk by 20% on each side, e.g. x from 0 to 100
        // becomes 20 to 80, which is 100 to 400 px at pitch 5.
        float offsetX = (maxX - minX) * 0.2f;
        float offsetY = (maxY - minY) * 0.2f;
        ivPoint.setLimitRectF((minX + offsetX) * (radius * 2 + space), (maxX - offsetX) *
                (radius * 2 + space),
                (minY + offsetY) * (radius * 2 + space), (maxY - offsetY) * (radius * 2 + space));
        fillPoint();
        // After setBitmap the view holds no drawable, so it is attached here; otherwise an
        // invalidate is enough.
        if (ivPoint.getDrawable() == layerDrawable) {
            ivPoint.invalidateDrawable(layerDrawable);
        } else {
            ivPoint.setBackgroundColor(Color.TRANSPARENT);
            ivPoint.setImageDrawable(layerDrawable);
        }
        // scaleMap runs after the drawable is attached because it requires ivPoint to show
        // layerDrawable.
        scaleMap();
        drawMarker();
        drawPile();
    }

    private void fillPoint() {
    }

    /**
     * Any pointType other than "circle" gives square dots.
     */
    private Paint.Cap getStrokeCap() {
        if (pointType.equals("circle")) {
            return Paint.Cap.ROUND;
        } else {
            return Paint.Cap.SQUARE;
        }
    }

    public TRCTPointView(Context context) {
        this(context, null);
    }

    public TRCTPointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TRCTPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        stokePaint = new Paint();
        LayoutInflater inflate = LayoutInflater.from(getContext());
        inflate.inflate(R.layout.panel_rl_point_map, this);
        ivPoint = (PinchImageView) findViewById(R.id.iv_point_map);
        setBitmap();
    }

    private void scaleMap() {
        // A zoom requested via scale() before points are shown is deferred until
        // drawPointsInternal calls this; it also needs a radius other than the default 1.
        if (transX > 0 && transY > 0 && !isScale && ivPoint.getDrawable() == layerDrawable && radius != 1) {
            L.i(TAG, "scale is  called transX=" + transX + " transY=" + transY + " scale=" + scaleRatio + "radius =" + radius);
            isScale = true;
            ivPoint.scaleByPoint(scaleRatio, transX * (radius * 2 + space), transY * (radius * 2 + space));
        }
    }

    private void setBitmap() {
        ivPoint.setImageDrawable(null);
        strokeMap = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapHeight, Bitmap
                .Config.ARGB_8888);
        pointMap = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapHeight, Bitmap
                .Config.ARGB_8888);
        // The pile bitmap is larger by the icon size so an icon at the right or bottom edge still
        // fits.
        pileMap = Bitmap.createBitmap((int) bitmapWidth + pileIcon.getWidth(), (int) bitmapHeight
                + pileIcon.getHeight(), Bitmap
                .Config.ARGB_8888);
        markerMap = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapHeight, Bitmap
                .Config.ARGB_8888);
        Drawable top = new BitmapDrawable(getContext().getResources(), strokeMap);
        bottom = new BitmapDrawable(getContext().getResources(), pointMap);
        pile = new BitmapDrawable(getContext().getResources(), pileMap);
        marker = new BitmapDrawable(getContext().getResources(), markerMap);
        // Layers draw in array order, so index 0 (stroke) is lowest and the marker is on top.
        layerDrawable = new LayerDrawable(new Drawable[]{top, bottom, pile, marker});
        // 除充电桩层外，其余层偏移半个充电桩图标大小
        for (int i = 0; i < 4; i++) {
            if (i != 2) {
                layerDrawable.setLayerInsetTop(i, pileIcon.getHeight() / 2);
                layerDrawable.setLayerInsetLeft(i, pileIcon.getWidth() / 2);
            }
        }
    }

    /**
     * Rebuilding discards drawn content and detaches the drawable until the next drawPoints or
     * refresh, so size should be set before drawing.
     */
    public void setHeight(float height) {
        bitmapHeight = height;
        setBitmap();

    }

    public void setWidth(float width) {
        bitmapWidth = width;
        setBitmap();
    }

    public void setPointColor(String color) {
        this.pointColor = color;
    }

    /**
     * Read only during drawing; call refresh to apply a new radius to existing points.
     */
    public void setRadius(float r) {
        this.radius = r;
        L.d(TAG, "setRadius radius = " + r);
    }

    public void setSpace(float space) {
        this.space = space;
    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
        if (!TextUtils.isEmpty(strokeColor)) {
            // Color.parseColor throws IllegalArgumentException on an unrecognised string; unlike
            // per-point colours this is not caught here.
            stokePaint.setColor(Color.parseColor(strokeColor.trim()));
        }
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
        L.d(TAG, "setStrokeWidth width=" + width);
    }

    public void setPointType(String pointType) {
        this.pointType = pointType;
    }

    public void setLimitPointNum(int pointNum) {
        this.limitPointNum = 0;
        L.d(TAG, "setLimitPointNum is called pointNum=" + pointNum);
    }

    public void setMaxScale(float maxScale) {
        ivPoint.setMaxScale(maxScale);
    }

    public void setMarkerPosition(int x, int y) {
        this.markerX = x;
        this.markerY = y;
        drawMarker();
    }

    public void setMarkerIcon(Bitmap bitmap) {
        this.markerIcon = bitmap;
        drawMarker();
    }

    public void setPilePosition(int x, int y) {
        this.pileX = x;
        this.pileY = y;
        drawPile();
    }

    /**
     * All layers are rebuilt because their insets depend on the pile icon size, so points
     * disappear until the next refresh or drawPoints.
     */
    public void setPileIcon(Bitmap bitmap) {
        this.pileIcon = bitmap;
        setBitmap();
        drawPile();
    }

    /**
     * The zoom is applied at once if scaleMap's conditions hold; otherwise the values wait for the
     * next point redraw.
     */
    public void scale(float ratio, int x, int y) {
        this.scaleRatio = ratio;
        this.transX = x;
        this.transY = y;
        L.d(TAG, "scale data  is called x=" + x + " y=" + y + " scale=" + ratio);
        scaleMap();
    }

}

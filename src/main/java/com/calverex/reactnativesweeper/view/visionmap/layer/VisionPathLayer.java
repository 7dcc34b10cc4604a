/*
 * Draws a list of map points as one rounded polyline. setPathList caches the points and, once the
 * layer is initialised, builds a Path with each coordinate multiplied by dia; afterSetDia rebuilds
 * that Path from the cached list. refresh maps the Path through the view Matrix and strokes it
 * with a width scaled by the zoom. Nothing is drawn until the layer is initialised, points are set
 * and a non-zero width is set.
 */
package com.calverex.reactnativesweeper.view.visionmap.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;

import androidx.media3.exoplayer.audio.ListTextHelper;

import com.calverex.reactnativesweeper.bean.PointInfo;
import com.calverex.reactnativesweeper.util.CollectionUtils;
import com.calverex.smart.android.common.utils.L;

import java.util.List;

public class VisionPathLayer extends VisionBaseLayer {
    private Paint mPathPaint;
    private Path path;
    private List<PointInfo> mPathList;
    private float mPathWidth;

    public VisionPathLayer() {
        super();
        // The corner radius of 50 is applied to the path as it is drawn in refresh, which is after
        // the matrix transform.
        CornerPathEffect effect = new CornerPathEffect(50);
        mPathPaint = new Paint();
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setAntiAlias(true);
        mPathPaint.setStrokeJoin(Paint.Join.ROUND);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
        mPathPaint.setPathEffect(effect);
    }

    /**
     * set  path  line color
     *
     * @param color path line  color use 16 rgb
     */
    private void setPathColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        // Only the exact string transparent is special-cased. Other strings are trimmed and parsed
        // by Color.parseColor, which throws on an unknown format; that aborts setPathList and
        // leaves the path empty.
        if ("transparent".equals(color)) {
            mPathPaint.setColor(Color.TRANSPARENT);
        } else {
            mPathPaint.setColor(Color.parseColor(color.trim()));
        }
    }

    @Override
    public void afterSetDia() {
        super.afterSetDia();
        // Points are scaled by dia when the path is built, so the cached list must be rebuilt here
        // to pick up a new value.
        setPathList(this.mPathList);
    }

    @Override
    public void refresh(Canvas canvas, final Matrix matrix) {
        if (!isInit()) {
            L.w("VisionMapView", "setPathList but  not init  so  draw nothing");
            return;
        }
        if (CollectionUtils.isEmpty(this.mPathList) || (mPathWidth == 0) || path == null) {
            return;
        }
        canvas.save();
        Path dstPath = new Path();
        float[] m = new float[9];
        matrix.getValues(m);
        float scale = m[Matrix.MSCALE_X];
        mPathPaint.setStrokeWidth(mPathWidth * scale);
        // Transforming into a new Path keeps the stored path unzoomed, so repeated refreshes never
        // compound the matrix.
        path.transform(matrix, dstPath);
        canvas.drawPath(dstPath, mPathPaint);
        canvas.restore();
    }

    /**
     * set path points  , path line
     *
     * @param list path points list
     */
    public void setPathList(List<PointInfo> list) {
        //cache memory
        this.mPathList = list;
        // The list is cached and the path cleared before the init check. This lets afterSetDia
        // rebuild the path later, and an uninitialised layer draws nothing in the meantime.
        path = new Path();
        if (!isInit()) {
            return;
        }
        if (CollectionUtils.isEmpty(this.mPathList)) {
            L.d("VisionMapView", "PathLayer setPathList size = " + 0);
            return;
        }
        L.d("VisionMapView", "PathLayer setPathList size=" + this.mPathList.size());
        // The whole line takes one color, from the point that ListTextHelper.fromEnd(1, mPathList)
        // returns; other points' colors are ignored.
        setPathColor(((PointInfo) ListTextHelper.fromEnd(1, this.mPathList)).getColor());
        // A single point becomes a zero-length segment, which the round cap draws as a dot: the
        // point (3, 4) with dia 10 lands at (30, 40).
        if (list.size() == 1) {
            PointInfo pointInfo = mPathList.get(0);
            float f = pointInfo.getX() * dia;
            float f2 = pointInfo.getY() * dia;
            path.setLastPoint(f, f2);
            path.lineTo(f, f2);
        } else {
            for (int i = 0; i < this.mPathList.size(); i++) {
                PointInfo pointInfo = this.mPathList.get(i);
                float f = pointInfo.getX() * dia;
                float f2 = pointInfo.getY() * dia;
                // On the still-empty path, setLastPoint acts as moveTo, so no segment is drawn
                // from the origin.
                if (i == 0) {
                    path.setLastPoint(f, f2);
                } else {
                    path.lineTo(f, f2);
                }
            }
        }
    }

    public void setPathWidth(float pathWidth) {
        this.mPathWidth = pathWidth;
        mPathPaint.setStrokeWidth(pathWidth);
    }
}

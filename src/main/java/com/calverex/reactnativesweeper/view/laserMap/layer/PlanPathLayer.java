/*
 * Draws one dashed, rounded polyline through a list of points, offset by the origin and
 * transformed by currentMatrix at draw time. The paint is built once in the constructor, and the
 * setters change its color and base width. setPlanPathList rebuilds the path, and setOriginPoint
 * replays the stored list. draw does nothing until a color is set and the width is nonzero.
 */
package com.calverex.reactnativesweeper.view.laserMap.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.huawei.hms.adapter.CacheAndLogHelper;
import com.calverex.reactnativesweeper.util.CollectionUtils;
import com.calverex.reactnativesweeper.view.laserMap.MatrixUtils;
import com.calverex.smart.android.common.utils.L;

import java.util.List;

/**
 * 规划路径
 */
public class PlanPathLayer
        extends LaserBaseLayer {

    private static final int PLAN_PATH_LEAVE = 1;
    private float planPathWidth;
    private String planPathColor;
    private Paint planPathPaint;
    private Path mPlanPath;
    private Path mTransformPath;

    private List<PointF> planList;

    public PlanPathLayer() {
        super(PLAN_PATH_LEAVE);

        // ComposePathEffect applies its inner effect first, so corners are rounded with radius 50
        // and the result is then dashed 10 on, 5 off.
        CornerPathEffect pathEffect = new CornerPathEffect(50);

        float phase = 0;
        DashPathEffect pathEffect2 = new DashPathEffect(new float[]{10, 5, 10, 5}, phase);

        ComposePathEffect composePathEffect = new ComposePathEffect(pathEffect2, pathEffect);

        planPathPaint = new Paint();
        planPathPaint.setStyle(Paint.Style.STROKE);
        planPathPaint.setAntiAlias(true);
        planPathPaint.setPathEffect(composePathEffect);

        mPlanPath = new Path();
        mTransformPath = new Path();
    }

    @Override
    public void draw(Canvas canvas, Matrix currentMatrix, Matrix renderMatrix) {
        // A zero width also stops drawing, so a width must be set before anything appears.
        if (!isInit() || planPathColor == null || planPathWidth == 0) {
            return;
        }
        float scaleX = MatrixUtils.getScaleX(renderMatrix);
        // Replaces the width set by setPlanPathWidth on each draw, scaled by renderMatrix; for
        // example, scale 3 and width 2 give 6.
        float scaledWidth = scaleX * planPathWidth;
        planPathPaint.setStrokeWidth(scaledWidth);
        canvas.save();

        // Transformed into a reused path, leaving mPlanPath in map coordinates.
        mPlanPath.transform(currentMatrix, mTransformPath);
        canvas.drawPath(mTransformPath, planPathPaint);
        canvas.restore();

    }


    /**
     * 设置路径宽度
     *
     * @param planPathWidth 路径宽度
     */
    public void setPlanPathWidth(float planPathWidth) {
        this.planPathWidth = planPathWidth;
        planPathPaint.setStrokeWidth(planPathWidth);

    }

    /**
     * 设置路径颜色
     *
     * @param planPathColor
     */
    public void setPlanPathColor(String planPathColor) {
        this.planPathColor = planPathColor;
        // Trimmed before parsing; Color.parseColor throws IllegalArgumentException on an
        // unrecognized string.
        planPathPaint.setColor(Color.parseColor(planPathColor.trim()));
    }

    @Override
    public void setOriginPoint(PointF originPoint) {
        super.setOriginPoint(originPoint);
        // Coordinates include the origin offset, so the stored list is rebuilt against the new
        // origin.
        setPlanPathList(planList);
    }

    /**
     * 设置规划路径列表
     *
     * @param planList 轨迹列表
     */
    public void setPlanPathList(List<PointF> planList) {
        // Stored before the init check so setOriginPoint can rebuild after initialization.
        this.planList = planList;
        mPlanPath.reset();
        if (!isInit()) {
            L.w("LaserMapView", "setPlanPathList  not  init ");
            return;
        }

        if (!CollectionUtils.isEmpty(this.planList)) {
            CacheAndLogHelper.appendSizeAndLogInfo(this.planList, new StringBuilder("setPlanPathList is called = "), "LaserMapView");
            for (int i = 0; i < this.planList.size(); i++) {
                if (i == 0) {
                    // On the freshly reset path this sets the start point, like moveTo.
                    mPlanPath.setLastPoint(this.planList.get(i).x + getOriginPoint().x, this.planList.get(i).y + getOriginPoint().y);
                } else {
                    mPlanPath.lineTo(this.planList.get(i).x + getOriginPoint().x, this.planList.get(i).y + getOriginPoint().y);
                }
            }
        }
    }

}

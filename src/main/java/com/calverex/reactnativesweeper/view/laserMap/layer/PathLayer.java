/*
 * Builds and draws a trajectory as several Android Paths, one per key, each stroked with its own
 * Paint colored from a key-to-color map. There are two entry points. setPathWithType takes its
 * colors from a "dataColors" entry and splits points by their type. setNewPathList makes a two-key
 * map ("0" with mPathColor, "1" transparent) and splits points by their skip value. Both clear the
 * paths, run initPath and initPaint, then walk the point list from last to first, adding the
 * origin offset to every point. draw transforms each path by currentMatrix, and setOriginPoint
 * rebuilds through whichever entry point drawWithType says was used last.
 */
package com.calverex.reactnativesweeper.view.laserMap.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextUtils;

import androidx.media3.exoplayer.audio.ListTextHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.adapter.CacheAndLogHelper;
import com.calverex.reactnativesweeper.util.CollectionUtils;
import com.calverex.reactnativesweeper.view.laserMap.LaserPoint;
import com.calverex.reactnativesweeper.view.laserMap.MatrixUtils;
import com.calverex.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import helper.DebugLogger;
import unnamed.StringHelper;

/**
 * 轨迹层
 */
public class PathLayer
        extends LaserBaseLayer {

    /**
     * Level handed to the base layer constructor.
     */
    private static final int PATH_LAYER = 2;
    /**
     * Read only when initPaint builds new paints, so changing it has no effect until the paint key
     * set changes.
     */
    private volatile boolean isSmoothed;
    /**
     * Color for key "0" in setNewPathList; set through setPathColor.
     */
    private String mPathColor;
    private List<PointF> mPathList;
    /**
     * Last point list passed in, kept so setOriginPoint can rebuild the paths against a new
     * origin.
     */
    private List<LaserPoint> mPointList;
    private Path mPath = new Path();
    /**
     * Scratch path reused by draw for each transformed path, so drawing allocates no Path objects.
     */
    private Path mTransformPath = new Path();
    /**
     * Base stroke width in map units; draw multiplies it by the render scale.
     */
    private float mPathWidth;

    /**
     * 根据laser type 不同划分绘制
     */
    private boolean drawWithType;
    /**
     * Key to path; after a successful init it has the same keys as paints, so draw's paints.get
     * finds a paint for every path.
     */
    private Map<String, Path> paths;
    private Map<String, Paint> paints;
    /**
     * Raw input of the last setPathWithType call, replayed by setOriginPoint.
     */
    private HashMap currentPoint;

    public PathLayer() {
        super(PATH_LAYER);
    }


    /**
     * Takes effect only when initPaint next builds paints.
     */
    public void setIsSmoothed(boolean isSmoothed) {
        this.isSmoothed = isSmoothed;
    }

    /**
     * Empties each path but keeps the map and its Path objects, so initPath can reuse them when
     * the keys do not change.
     */
    private void clearPath() {
        if (paths != null && paths.size() != 0) {
            for (Path path : paths.values()) {
                path.reset();
            }
        }
    }

    /**
     * 按类型设置轨迹，每种类型使用dataColors中对应的颜色
     *
     * @param paths 内容
     */
    public boolean setPathWithType(List<LaserPoint> pointList, HashMap paths) {
        // Paths are cleared before any check, so a rejected call leaves empty paths rather than
        // the previous trajectory.
        clearPath();
        // Stored even when the data is invalid, so setOriginPoint replays exactly this input.
        currentPoint = paths;
        if (paths == null || !paths.containsKey("dataColors")) {
            L.d("LaserMapView", "setPathWithType data error:");
            return false;
        }
        if (CollectionUtils.isEmpty(pointList)) {
            return false;
        }
        // Assumes "dataColors" holds a fastjson JSONObject; the round trip through a JSON string
        // yields a plain HashMap of key to color string.
        JSONObject jsonObject = (JSONObject) paths.get("dataColors");
        HashMap<String, String> dataColors = JSON.parseObject(jsonObject.toJSONString(),
                HashMap.class);
        if (dataColors == null || dataColors.size() == 0) {
            L.d("LaserMapView", "setPathWithType dataColors error:" + paths.toString());
            return false;
        }
        //更新数据
        drawWithType = true;
        // Both init methods return early when their map already has the same keys. The colors from
        // the first successful call for a key set stay for later calls with that key set.
        initPath(dataColors);
        // False when a color is empty; paints is then null and draw skips drawing.
        boolean init = initPaint(dataColors);
        if (!init) {
            return false;
        }

        //画轨迹
        buildPath(pointList);
        return true;
    }

    /**
     * 画轨迹
     *
     * @param canvas
     * @param currentMatrix
     * @param renderMatrix
     */
    @Override
    public void draw(Canvas canvas, Matrix currentMatrix, Matrix renderMatrix) {
        // draw works only on the prepared paths; all geometry is built ahead of time by the build
        // methods.
        if (!isInit()) {
            L.w("LaserMapView", "Not init PathLayer draw nothing");
            return;
        }
        if (paints == null || paths == null || paths.size() == 0) {
            L.d("LaserMapView", "paint = null draw nothing");
            return;
        }
        // Stroke width follows renderMatrix while geometry follows currentMatrix; for example,
        // scale 2 and width 3 give a 6-pixel stroke.
        float scaleX = MatrixUtils.getScaleX(renderMatrix);
        float scaledWidth = scaleX * mPathWidth;
        setAllPaintWidth(scaledWidth);
        // Paths are drawn in HashMap iteration order, so where paths overlap, which one lands on
        // top is not fixed.
        for (Map.Entry<String, Path> entry : paths.entrySet()) {
            mTransformPath.reset();
            Path mPath = entry.getValue();
            mPath.transform(currentMatrix, mTransformPath);
            canvas.drawPath(mTransformPath, paints.get(entry.getKey()));
        }
    }


    /**
     * @param pathList
     * @return 返回最后一个skip=0的position
     */
    public int getLastPointToDraw(List<LaserPoint> pathList) {
        // Scans from the end; for skips [0,1,0,1] it returns 2. It also returns 0 when no point
        // has skip 0 or the list is empty.
        for (int i = pathList.size() - 1; i >= 0; i--) {
            if (pathList.get(i).skip == 0) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 点的过滤（去掉skip为1的）
     *
     * @param laserPoints
     * @return
     */
    public List<PointF> getPathList(List<LaserPoint> laserPoints) {
        // Keeps every point whose skip is not 1, including values other than 0, in their original
        // order.
        List<PointF> pathList = new ArrayList<>();
        for (LaserPoint laserPoint : laserPoints) {
            if (laserPoint.skip != 1) {
                pathList.add(laserPoint.getPointF());
            }
        }
        return pathList;
    }

    /**
     * 基于type,画轨迹
     *
     * @param pathList
     */
    private void buildPath(List<LaserPoint> pathList) {
        // Stored before the init check, so a later setOriginPoint can rebuild once the layer is
        // initialized.
        mPointList = pathList;

        if (!isInit()) {
            L.w("LaserMapView", "setPathList  not  init ");
            return;
        }

        if (!CollectionUtils.isEmpty(mPointList)) {
            String preType = "";
            Path path = null;
            CacheAndLogHelper.appendSizeAndLogInfo(pathList, new StringBuilder("setPathList is called = "), "LaserMapView");
            // Walks backwards, so each path starts at the last point of the list; points whose key
            // has no path are dropped silently.
            for (int i = mPointList.size() - 1; i >= 0; i--) {
                // True only on the first iteration, which places the start point.
                boolean isEnd = i == mPointList.size() - 1;
                if (isEnd) {
                    L.d("LaserMapView", "current point :" + mPointList.get(i).toString());
                    //拿第一个点的type的path，切换类型，保证线段都是连起来的
                    path = getTypePath(mPointList.get(i).type);
                    // If the last point's type has no path, the previous point's type is used, and
                    // preType is set to it so the next point joins with a line.
                    int lastType = i - 1;
                    if (path == null && lastType >= 0) {
                        //当前点的type没有对应的path时，使用前一个点的type的path
                        path = getTypePath(mPointList.get(lastType).type);
                        preType = mPointList.get(lastType).type;
                    } else {
                        preType = mPointList.get(i).type;
                    }
                    if (path != null) {
                        // On a freshly reset path this sets the starting point, acting like
                        // moveTo.
                        path.setLastPoint(mPointList.get(i).x + getOriginPoint().x, mPointList.get(i).y + getOriginPoint().y);
                    }
                    continue;
                }
                // Example for types [B, A, A]: index 2 starts path A, index 1 extends A, and index
                // 0 extends A to p0 and then starts path B at p0.
                if (preType.equals(mPointList.get(i).type)) {
                    // 当前点和前面一个点处于同一种type，则继续添加到path中，进行绘制
                    path = getTypePath(mPointList.get(i).type);
                    if (path != null) {
                        path.lineTo(mPointList.get(i).x + getOriginPoint().x, mPointList.get(i).y + getOriginPoint().y);
                    }
                } else {
                    // 当前点和前一个点处于不同的type
                    // 先将当前点，也就是后一个点，作为前一个type的path的最后一个点，对前面的Path进行绘制
                    path = getTypePath(preType);
                    if (path != null) {
                        path.lineTo(mPointList.get(i).x + getOriginPoint().x, mPointList.get(i).y + getOriginPoint().y);
                    }
                    path = getTypePath(mPointList.get(i).type);
                    if (path != null) {
                        path.moveTo(mPointList.get(i).x + getOriginPoint().x, mPointList.get(i).y + getOriginPoint().y);
                    }
                }
                preType = mPointList.get(i).type;
            }
        }

    }

    /**
     * 基于skip,画轨迹
     *
     * @param pathList
     */
    private void buildPathBySkip(List<LaserPoint> pathList) {
        // Same walk as buildPath, but grouped by the int skip value instead of the type string.
        mPointList = pathList;

        if (!isInit()) {
            L.w("LaserMapView", "setPathList  not  init ");
            return;
        }

        if (!CollectionUtils.isEmpty(mPointList)) {
            int preSkipType = 0;
            Path path = null;
            CacheAndLogHelper.appendSizeAndLogInfo(pathList, new StringBuilder("setPathList is called = "), "LaserMapView");
            for (int i = mPointList.size() - 1; i >= 0; i--) {
                boolean isEnd = i == mPointList.size() - 1;
                if (isEnd) {
                    L.d("LaserMapView", "current point :" + mPointList.get(i).toString());
                    //拿第一个点的skip的path，切换类型，保证线段都是连起来的
                    path = getTypePath(StringHelper.skipLabel(mPointList.get(i).skip, "", new StringBuilder()));
                    int lastType = i - 1;
                    if (path == null && lastType >= 0) {
                        //当前点的skip没有对应的path时，使用前一个点的skip的path
                        path = getTypePath(StringHelper.skipLabel(mPointList.get(lastType).skip, "", new StringBuilder()));
                        preSkipType = mPointList.get(lastType).skip;
                    } else {
                        preSkipType = mPointList.get(i).skip;
                    }
                    if (path != null) {
                        path.setLastPoint(mPointList.get(i).x + getOriginPoint().x, mPointList.get(i).y + getOriginPoint().y);
                    }
                    continue;
                }
                // Skip values are compared as ints, while the path lookups go through the string
                // keys.
                if (preSkipType == mPointList.get(i).skip) {
                    // 当前点和前面一个点处于同一种skip，则继续添加到path中，进行绘制
                    path = getTypePath(StringHelper.skipLabel(mPointList.get(i).skip, "", new StringBuilder()));
                    if (path != null) {
                        path.lineTo(mPointList.get(i).x + getOriginPoint().x, mPointList.get(i).y + getOriginPoint().y);
                    }
                } else {
                    // 当前点和前一个点处于不同的skip
                    // 先将当前点，也就是后一个点，作为前一个skip的path的最后一个点，对前面的Path进行绘制
                    path = getTypePath(DebugLogger.skipKey(preSkipType, ""));
                    if (path != null) {
                        path.lineTo(mPointList.get(i).x + getOriginPoint().x, mPointList.get(i).y + getOriginPoint().y);
                    }
                    path = getTypePath(StringHelper.skipLabel(mPointList.get(i).skip, "", new StringBuilder()));
                    if (path != null) {
                        path.moveTo(mPointList.get(i).x + getOriginPoint().x, mPointList.get(i).y + getOriginPoint().y);
                    }
                }
                preSkipType = mPointList.get(i).skip;
            }
        }

    }

    /**
     * 根据类型获取path
     *
     * @param key
     * @return
     */
    private Path getTypePath(String key) {
        // Returns null for a key with no path, and every caller checks for that; it relies on
        // paths being set by initPath first.
        return paths.get(key);
    }

    /**
     * 设置路径颜色
     *
     * @param color
     */
    public void setPathColor(String color) {
        // Read only when paints for "0" are first built, because initPaint keeps existing paints
        // for the same key set.
        mPathColor = color.trim();
    }

    /**
     * 初始化path
     *
     * @param colors
     */
    private void initPath(HashMap<String, String> colors) {
        // Rebuilds only when the key set changes; otherwise the existing paths, already reset by
        // clearPath, are reused.
        if (paths != null && paths.keySet().equals(colors.keySet())) {
            return;
        }

        paths = new HashMap<>();
        for (Map.Entry<String, String> entry : colors.entrySet()) {
            Path path = new Path();
            paths.put(entry.getKey(), path);
        }
        L.d("LaserMapView", "paths size:" + paths.size() + " " + paths.toString());
    }

    /**
     * 设置画笔颜色
     *
     * @param colors
     * @return
     */
    private boolean initPaint(HashMap<String, String> colors) {
        // Same reuse rule as initPath, so colors and the smoothing flag from an earlier build stay
        // in place.
        if (paints != null && paints.keySet().equals(colors.keySet())) {
            return true;
        }

        paints = new HashMap<String, Paint>();
        // One CornerPathEffect with radius 15 is shared by every paint.
        CornerPathEffect pathEffect = new CornerPathEffect(15);
        for (Map.Entry<String, String> entry : colors.entrySet()) {
            Paint mPaint = new Paint();
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setAntiAlias(true);
            if (isSmoothed) {
                mPaint.setPathEffect(pathEffect);
            }
            // One empty color discards all paints, including those already built; the paths stay.
            if (TextUtils.isEmpty(entry.getValue())) {
                paints = null;
                return false;
            }
            // Color.parseColor throws IllegalArgumentException on an unrecognized color string.
            mPaint.setColor(Color.parseColor(entry.getValue()));
            paints.put(entry.getKey(), mPaint);
        }
        L.d("LaserMapView", "paths size:" + paints.size() + " " + paints.toString());
        return true;
    }

    /**
     * set all paint width
     *
     * @param pathWidth
     */
    private void setAllPaintWidth(float pathWidth) {
        for (Map.Entry<String, Paint> entry : paints.entrySet()) {
            entry.getValue().setStrokeWidth(pathWidth);
        }
    }

    @Override
    public void setOriginPoint(PointF originPoint) {
        // Point coordinates include the origin offset, so a new origin needs a rebuild through the
        // last used entry point.
        super.setOriginPoint(originPoint);
        if (drawWithType) {
            setPathWithType(mPointList, currentPoint);
            return;
        }
        setNewPathList(mPointList);
    }

    @Deprecated
    public void setPathList(List<PointF> pathList) {
        // Builds the single mPath in forward order, with the first point as its start.
        mPathList = pathList;
        mPath.reset();
        if (!isInit()) {
            L.w("LaserMapView", "setPathList  not  init ");
            return;
        }

        if (!CollectionUtils.isEmpty(mPathList)) {
            CacheAndLogHelper.appendSizeAndLogInfo(mPathList, new StringBuilder("setPathList is called = "), "LaserMapView");
            for (int i = 0; i < mPathList.size(); i++) {
                if (i == 0) {
                    mPath.setLastPoint(mPathList.get(i).x + getOriginPoint().x, mPathList.get(i).y + getOriginPoint().y);
                } else {

                    mPath.lineTo(mPathList.get(i).x + getOriginPoint().x, mPathList.get(i).y + getOriginPoint().y);
                }
            }
        }
    }

    /**
     * 设置路径宽度
     *
     * @param pathWidth
     */
    public void setPathWidth(float pathWidth) {
        mPathWidth = pathWidth;
    }

    /**
     * Wraps the list into the same shape setPathWithType expects, with fixed colors, and then
     * groups the points by skip.
     */
    public void setNewPathList(List<LaserPoint> pathList) {
        if (pathList != null) {
            L.e("LaserMapView", "setNewPathList size=" + pathList.size());
        }
        mPointList = pathList;
        clearPath();
        if (!isInit()) {
            L.w("LaserMapView", "setPathList  not  init ");
            return;
        }

        if (!CollectionUtils.isEmpty(pathList)) {
            // Holds the last point's x, y and skip plus the dataColors object.
            HashMap hashMap = new HashMap();
            if (pathList.size() != 0) {
                hashMap.put("x", ((LaserPoint) ListTextHelper.fromEnd(1, pathList)).x);
                hashMap.put("y", pathList.get(pathList.size() - 1).y);
                hashMap.put("skip", pathList.get(pathList.size() - 1).skip);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("0", mPathColor);
                // "#00000000" has zero alpha, so segments keyed "1" are stroked invisibly.
                jsonObject.put("1", "#00000000");
                hashMap.put("dataColors", jsonObject);
            }
            if (!hashMap.containsKey("dataColors")) {
                L.d("LaserMapView", "setPathWithType data error:");
                return;
            }
            JSONObject jsonObject = (JSONObject) hashMap.get("dataColors");

            HashMap<String, String> dataColors = JSON.parseObject(jsonObject.toJSONString(),
                    HashMap.class);
            if (dataColors == null || dataColors.size() == 0) {
                L.d("LaserMapView", "setPathWithType dataColors error:" + hashMap.toString());
                return;
            }
            //更新数据
            drawWithType = false;
            initPath(dataColors);
            boolean init = initPaint(dataColors);
            if (!init) {
                return;
            }
            buildPathBySkip(mPointList);
        }

    }

}

/*
 * Keeps one shared manager for the sweeper map views, tracks the attached maps, and caches the
 * overlay data: appointment point, sweep regions, virtual walls, virtual areas, their colour
 * strings, an interaction state and a zoom factor. The first map attached becomes the history map.
 * Only that map receives taps in addAppoint and is read by getTypePointsInfo. Each draw method
 * stores its argument before checking the map, so values set before the map is initialized are
 * kept and drawAllStateView can replay them later. Detaching the last map recycles the icon and
 * drops the singleton, so the next getInstance starts from an empty manager.
 */
package com.calverex.reactnativesweeper.manager;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;

import com.calverex.reactnativesweeper.bean.MapPointsData;
import com.calverex.reactnativesweeper.util.CollectionUtils;
import com.calverex.reactnativesweeper.view.sweepercommon.ISweeperMapView;
import com.calverex.reactnativesweeper.view.sweepercommon.StateBaseMap;
import com.calverex.smart.android.common.utils.L;

import logging.DebugLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoryMapStateManager implements ISweeperMapView {

    private final String TAG = "HistoryMapStateManager";

    @Override
    public void addLaserMapRectWithType(int type) {

    }

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     * It is set back to null in detachedMap once no maps remain.
     */
    private static volatile HistoryMapStateManager instance;

    /**
     * Every map currently attached. When it becomes empty, detachedMap tears the manager down.
     */
    private List<StateBaseMap> mMapList = new ArrayList<>();

    /**
     * Recycled by release. While it is null, addAppoint refuses to place a point.
     */
    private Bitmap appointIcon;

    /**
     * Last point given to drawAppointView, including null, which drawAllStateView passes to it
     * again.
     */
    private PointF mAppoint;

    /**
     * This list and the two below hold the latest data given to the matching draw method. The
     * colour setters and drawAllStateView hand them back to it.
     */
    private List<List<PointF>> mSweepRegionList;

    private List<List<PointF>> mVirtualWallList;

    private List<List<PointF>> mVirtualAreaList;

    /**
     * Interaction mode, starting at 0. getTypePointsInfo maps 1 to the appointment point, 2 to
     * sweep regions, 3 to forbidden zones and 4 to virtual walls. Any other value, including the
     * initial 0, yields null. addAppoint acts only in mode 1.
     */
    private int mState;

    private String mSweepRegionColor;

    private String mVirtualWallColor;

    private String mVirtualAreaColor;

    /**
     * Set only by the first attachMap after a reset. Later attaches do not replace it.
     */
    private StateBaseMap historyMap;

    private HashMap<String, Object> zoomFactor;

    private HistoryMapStateManager() {
    }

    public static HistoryMapStateManager getInstance() {

        if (instance == null) {
            synchronized (HistoryMapStateManager.class) {
                if (instance == null) {
                    instance = new HistoryMapStateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Recycles the icon only if it is not already recycled, then clears the reference, so
     * getAppointIcon returns null and addAppoint stops working until a new icon is set.
     */
    private void release() {
        if (appointIcon != null && !appointIcon.isRecycled()) {
            appointIcon.recycle();
            appointIcon = null;
        }
    }

    public void attachMap(StateBaseMap laserMap) {
        L.i(TAG, "attachMainLaserMap is called ");
        // Only the first map becomes the history map. Later maps only join mMapList.
        if (historyMap == null) {
            historyMap = laserMap;
        }
        // Attaching the same map twice adds two entries, and List.remove drops one at a time, so
        // such a map must be detached twice before teardown happens.
        mMapList.add(laserMap);
    }

    public void detachedMap(StateBaseMap laserMap) {
        L.i(TAG, "detachedLaserMap is called ");
        mMapList.remove(laserMap);
        // Teardown runs only when the last map leaves. Because instance is nulled, the next
        // getInstance builds a fresh manager without the cached colours, lists, state or zoom
        // factor.
        if (mMapList.isEmpty()) {
            release();
            historyMap = null;
            instance = null;
        }
    }

    public void setState(int state) {
        // Logs and assigns only on an actual change. Setting the same value again does nothing.
        if (mState != state) {
            DebugLogger.logWithIntValue(state, "setState  state=", TAG);
            this.mState = state;
        }
    }

    public void setAppointIcon(Bitmap appointIcon) {
        this.appointIcon = appointIcon;
    }

    public void setSweepRegionColor(String sweepRegionColor) {
        this.mSweepRegionColor = sweepRegionColor;
        // Passes the cached list back through drawSweepRegion, so the new colour is stored
        // alongside the data already held. The two setters below do the same for walls and areas.
        drawSweepRegion(mSweepRegionList);
    }

    public void setVirtualWallColor(String virtualWallColor) {
        this.mVirtualWallColor = virtualWallColor;
        drawVirtualWall(mVirtualWallList);
    }

    public void setVirtualAreaColor(String virtualAreaColor) {
        this.mVirtualAreaColor = virtualAreaColor;
        drawVirtualArea(mVirtualAreaList);
    }

    public int getState() {
        return mState;
    }

    public Bitmap getAppointIcon() {
        return appointIcon;
    }

    public String getSweepRegionColor() {
        return mSweepRegionColor;
    }

    public String getVirtualWallColor() {
        return mVirtualWallColor;
    }

    public String getVirtualAreaColor() {
        return mVirtualAreaColor;
    }

    /**
     * Builds new PointF instances holding the same x and y, so callers can change the result
     * without touching the map's own points. Null input gives null, and an empty list gives a new
     * empty list.
     */
    private List<PointF> transformPoint(List<PointF> points) {
        if (points == null) {
            return null;
        }
        List<PointF> pointsInfo = new ArrayList<>();
        if (!points.isEmpty()) {
            for (PointF point : points) {
                PointF shallowPointF = new PointF(point.x, point.y);
                pointsInfo.add(shallowPointF);
            }
        }
        return pointsInfo;
    }

    /**
     * Copies each inner list through transformPoint, so a null inner list stays null in the
     * result.
     */
    private List<List<PointF>> transformPointList(List<List<PointF>> pointsList) {
        if (pointsList == null) {
            return null;
        }
        List<List<PointF>> pointsInfo = new ArrayList<>();
        if (!pointsList.isEmpty()) {
            for (List<PointF> points : pointsList) {
                pointsInfo.add(transformPoint(points));
            }
        }
        return pointsInfo;
    }

    /**
     * Returns null when there is no history map, the map is not initialized, or the state is
     * outside 1 to 4. For example, with mState 3 it copies the map's forbidden-zone points and
     * tags the result with type 3.
     */
    public MapPointsData getTypePointsInfo() {
        if (historyMap == null) {
            return null;
        }
        if (!historyMap.isInitMap()) {
            L.w(TAG, "Map not init getTypePointsInfo do nothing");
            return null;
        }
        MapPointsData mapPointsData;
        switch (mState) {
            case 1:
                mapPointsData = new MapPointsData<PointF>();
                mapPointsData.setData(transformPoint(historyMap.getAppointPoint()));
                mapPointsData.setType(mState);
                break;
            case 2:
                mapPointsData = new MapPointsData<List<PointF>>();
                mapPointsData.setData(transformPointList(historyMap.getSweepRegionPoint()));
                mapPointsData.setType(mState);
                break;
            case 3:
                mapPointsData = new MapPointsData<List<PointF>>();
                mapPointsData.setData(transformPointList(historyMap.getForbiddenZonePoint()));
                mapPointsData.setType(mState);
                break;
            case 4:
                mapPointsData = new MapPointsData<List<PointF>>();
                mapPointsData.setData(transformPointList(historyMap.getVirtualWallPoint()));
                mapPointsData.setType(mState);
                break;
            default:
                return null;
        }
        return mapPointsData;
    }

    @Override
    public void addAppoint(View view, float x, float y) {
        // Compares by reference, so only taps on the exact view registered as the history map get
        // past this check.
        if (view != historyMap) {
            L.w(TAG, "addAppoint but  Operation of the map is not main map  do nothing ");
            return;
        }
        if (!historyMap.isInitMap()) {
            L.w(TAG, "Map not init addAppoint do nothing");
            return;
        }
        if (mState != 1) {
            L.w(TAG, "state is " + mState + " addAppoint do nothing");
            return;
        }
        // Placing a point needs the icon, which release clears when the last map is detached.
        if (appointIcon == null) {
            L.w(TAG, "addAppoint Icon null  addAppoint do nothing");
            return;
        }
        historyMap.addAppointView(x, y);
    }

    @Override
    public PointF getXYInMap(PointF targetPoint) {
        // Copies the map's result into a fresh PointF, so callers never hold the object returned
        // by calculateXYInMap.
        PointF xyInMap = historyMap.calculateXYInMap(targetPoint);
        PointF result = new PointF();
        result.x = xyInMap.x;
        result.y = xyInMap.y;
        return result;
    }

    @Override
    public void drawAppointView(PointF point) {
        // Stored before the readiness check, so a point set while the map is not ready is kept for
        // drawAllStateView.
        this.mAppoint = point;
        if (historyMap == null || !historyMap.isInitMap()) {
            L.w(TAG, "drawAppointView  historyMap not init do nothing ");
            return;
        }
        if (mAppoint == null) {
            L.d(TAG, "drawAppointView  mAppoint is empty CLEAR ");
        } else {
            L.d(TAG, "drawAppointView  is called " + mAppoint.toString());
        }

        // A null point is passed through as well; the log above calls this case a clear.
        historyMap.drawAppoint(mAppoint);
    }

    @Override
    public void drawVirtualWall(List<List<PointF>> virtualWalls) {
        // Like the area and sweep-region methods below, this stores the list first. After the
        // readiness check it only logs whether the list is empty.
        this.mVirtualWallList = virtualWalls;
        if (historyMap == null || !historyMap.isInitMap()) {
            L.w(TAG, "drawVirtualWall  historyMap not init do nothing ");
            return;
        }
        if (CollectionUtils.isEmpty(mVirtualWallList)) {
            L.d(TAG, "drawVirtualWall  virtualWallList is empty CLEAR ");
        } else {
            L.d(TAG, "drawVirtualWall is called size=" + mVirtualWallList);
        }
    }

    @Override
    public void drawVirtualArea(List<List<PointF>> areas) {
        this.mVirtualAreaList = areas;
        if (historyMap == null || !historyMap.isInitMap()) {
            L.w(TAG, "drawVirtualArea  historyMap not init do nothing ");
            return;
        }
        if (CollectionUtils.isEmpty(areas)) {
            L.d(TAG, "drawVirtualArea  virtualAreaList is empty CLEAR ");
        } else {
            L.d(TAG, "drawVirtualArea is called size=" + areas);
        }
    }

    @Override
    public void drawSweepRegion(List<List<PointF>> sweepRegionList) {
        this.mSweepRegionList = sweepRegionList;
        if (historyMap == null || !historyMap.isInitMap()) {
            L.w(TAG, "drawSweepRegion  historyMap not init do nothing ");
            return;
        }
        if (CollectionUtils.isEmpty(sweepRegionList)) {
            L.d(TAG, "drawSweepRegion  sweepRegionList is empty CLEAR ");
        } else {
            L.d(TAG, "drawSweepRegion is called size=" + sweepRegionList);
        }
    }


    /**
     * Meant to run once the history map is initialized. Before that, each of the four calls only
     * logs a warning and re-stores its own value.
     */
    public void drawAllStateView() {

        drawAppointView(mAppoint);
        drawSweepRegion(mSweepRegionList);
        drawVirtualWall(mVirtualWallList);
        drawVirtualArea(mVirtualAreaList);

    }

    public void setZoomFactor(HashMap<String, Object> zoomFactor) {
        // Stores the caller's map itself, so later changes the caller makes to it show up through
        // getZoomFactor.
        this.zoomFactor = zoomFactor;
    }

    public HashMap<String, Object> getZoomFactor() {
        return zoomFactor;
    }
}

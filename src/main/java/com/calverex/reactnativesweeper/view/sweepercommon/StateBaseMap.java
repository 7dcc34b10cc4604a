/*
 * Abstract RelativeLayout base for a sweeper map that moves area data between map coordinates and
 * view coordinates and sends it to layered child layouts: rectangular and polygon sweep regions,
 * rectangular and polygon forbidden zones, virtual walls and an appoint marker. Subclasses supply
 * those layouts, the scale and the two coordinate transforms. Incoming MapAreaData is cloned,
 * converted with calculateInView and dispatched by type (1 appoint, 2 sweep region, 3 forbidden, 4
 * virtual wall). Getters read points back and convert them with calculateXYInMap. Drawing work is
 * wrapped in Runnables that are posted to the view, or held in pendingDrawTask while isAnimation
 * is true until dequeuePendingTask posts them.
 */
package com.calverex.reactnativesweeper.view.sweepercommon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.calverex.reactnativesweeper.bean.MapAreaData;
import com.calverex.reactnativesweeper.bean.RoomColorInfo;
import com.calverex.reactnativesweeper.manager.SweeperMapStateManager;
import com.calverex.reactnativesweeper.util.CollectionUtils;
import com.calverex.reactnativesweeper.util.RNComponentUtil;
import com.calverex.reactnativesweeper.view.sweepercommon.map.MapSplitView;
import com.calverex.reactnativesweeper.view.sweepercommon.property.RoomPropertyView;
import com.calverex.reactnativesweeper.view.sweepercommon.sticker.StickerLayout;
import com.calverex.reactnativesweeper.view.sweepercommon.texture.TextureLayout;
import com.calverex.reactnativesweeper.view.sweepercommon.virtualwall.VirtualWallLayout;
import com.calverex.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class StateBaseMap extends RelativeLayout{
    private final String TAG ="StateBaseMap";
    protected Context mContext;
    /**
     * Initialised as a field, before the constructor body runs, so the id is ready when the
     * constructor hands it to each layout and to SweeperMapStateManager. It is the wall-clock
     * millisecond count as text.
     */
    protected String mapId = String.valueOf(System.currentTimeMillis());
    /**
     * When true, addArea, addAreaList, drawAppoint and updateArea queue their task in
     * pendingDrawTask instead of posting it. No method here sets it; it is protected and is
     * changed outside this class.
     */
    protected AtomicBoolean isAnimation = new AtomicBoolean(false);

    public StateBaseMap(Context context) {
        this(context,null);
    }

    public StateBaseMap(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * FIFO of deferred drawing tasks. It is drained only by dequeuePendingTask, which posts the
     * tasks in the order they were added.
     */
    protected LinkedList<Runnable> pendingDrawTask = new LinkedList<>();


    /**
     * initView runs before the layout getters are used, so the getters can return what it creates.
     * It runs inside this constructor, which means subclass field initializers have not run yet
     * and will run after it returns. After the layouts are tagged, the view is registered under
     * mapId. onDetachedFromWindow removes that entry.
     */
    public StateBaseMap(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
        getSweepRegionLayout().setMapId(mapId);
        getForbiddenLayout().setMapId(mapId);
        getPolygonForbiddenLayout().setMapId(mapId);
        getSweepPolygonRegionLayout().setMapId(mapId);
        getWallLayout().setMapId(mapId);
        SweeperMapStateManager.getInstance().attachMap(mapId,this);
    }

    /**
     * Does nothing unless the context is a ThemedReactContext and the view has an id other than
     * -1. When both hold, it sends the same mapId payload twice. The first send goes through
     * RCTEventEmitter.receiveEvent, targeted at this view's id. The second goes through
     * RNComponentUtil.sendEvent.
     */
    private void sendMapIdToRN(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        if (context instanceof ThemedReactContext) {
            params.put("mapId", mapId);
            WritableMap event = RNComponentUtil.parseToWritableMap(params);
            if (getId() != -1) {
                ReactContext reactContext = (ThemedReactContext) context;
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onMapId", event);
                L.d(TAG, "send mapid:" + mapId + " viewid:" + getId());
                RNComponentUtil.sendEvent(reactContext, "onMapId", RNComponentUtil.parseToWritableMap(params));
            }
        }
    }

    /**
     * The coordinates go to the marker as given, without calculateInView, so callers pass view
     * coordinates. The call runs at once and is neither posted nor deferred during animation,
     * unlike drawAppoint.
     */
    public  void addAppointView(float x, float y) {
        getAppointIv().addPoint(x, y, true, getMapPreScale());
    }

    /**
     * A null argument is ignored. The drawing is deferred to a task. Type 2 goes to a sweep layout
     * and type 3 to a forbidden layout, with areaType 1 choosing the polygon variant. Type 4 goes
     * to the wall layout. Any other type is dropped when the task runs.
     */
    public  void addArea(final MapAreaData mapAreaData) {
        if(mapAreaData==null){
            return;
        }
        Runnable task =new Runnable() {
            @Override
            public void run() {
                // Only the clone receives view-space points, so the caller's object keeps its map
                // coordinates. An empty or null point list becomes null here.
                MapAreaData clone = mapAreaData.clone();
                clone.setPoints(convertPointsListInView(mapAreaData.getPoints()));
                if(mapAreaData.getType()==2){
                    if (mapAreaData.getAreaType() == 1) {
                        getSweepPolygonRegionLayout().addArea(clone, getMapPreScale(), false,true);
                    } else {
                        getSweepRegionLayout().addArea(clone, getMapPreScale(), false,true);
                    }
                }else if(mapAreaData.getType()== 3){
                    if (mapAreaData.getAreaType() == 1) {
                        getPolygonForbiddenLayout().addArea(clone, getMapPreScale(), true,true);
                    } else {
                        getForbiddenLayout().addArea(clone, getMapPreScale(), true,true);
                    }
                }else if(mapAreaData.getType()==4){
                    getWallLayout().addVirtualWall(clone,getMapPreScale(),true);
                }
            }
        };
        // Tasks created while an animation is running wait in the queue. Otherwise they run on a
        // later UI-thread pass.
        if(isAnimation.get()) {
            L.w("LaserMapView", "drawVirtualWall add pending ---");
            pendingDrawTask.add(task);
        }else{
            post(task);
        }
    }

    /**
     * This is the synchronous counterpart of addArea. Each item picks its layout from its own
     * areaType, and isNeedDeleteOld is passed on to the layouts unchanged.
     */
    private void addVirtual(int type, List<MapAreaData> areaDataList, boolean isNeedDeleteOld) {
        for (MapAreaData mapAreaData : areaDataList) {
            MapAreaData clone = mapAreaData.clone();
            clone.setPoints(convertPointsListInView(mapAreaData.getPoints()));
            if (type == 2) {
                if (clone.getAreaType() == 1) {
                    getSweepPolygonRegionLayout().addArea(clone, getMapPreScale(), false,isNeedDeleteOld);
                } else {
                    getSweepRegionLayout().addArea(clone, getMapPreScale(), false,isNeedDeleteOld);
                }
            } else if (type == 3) {
                if (clone.getAreaType() == 1) {
                    getPolygonForbiddenLayout().addArea(clone, getMapPreScale(), false,isNeedDeleteOld);
                } else {
                    getForbiddenLayout().addArea(clone, getMapPreScale(), false,isNeedDeleteOld);
                }
            } else if (type == 4) {
                getWallLayout().addVirtualWall(clone, getMapPreScale(),isNeedDeleteOld);
            }
        }
    }
    /**
     * Sorts the items into four buckets by type and silently drops unknown types. A null list is
     * ignored. Every bucket is passed on even when empty, so the call replaces all four kinds. For
     * example, a list with only sweep regions clears the walls and forbidden zones, and an empty
     * appoint bucket leads to drawAppoint(null), which removes the marker. The tasks are posted or
     * queued in call order, so they run as appoint, walls, sweep regions, then forbidden zones.
     */
    public  void addAreaList(List<MapAreaData> mapAreaList) {
        if(mapAreaList==null){
            return;
        }
        List<MapAreaData> sweeperRegionList=new ArrayList<>();
        List<MapAreaData> forbiddenList=new ArrayList<>();
        List<MapAreaData> virtualWallList=new ArrayList<>();
        List<MapAreaData> appointList=new ArrayList<>();
        for (MapAreaData data : mapAreaList) {
            int viewType = data.getType();
            switch (viewType){
                case 2:
                    sweeperRegionList.add(data);
                    break;
                case 3:
                    forbiddenList.add(data);
                    break;
                case 4:
                    virtualWallList.add(data);
                    break;
                case 1:
                    appointList.add(data);
                    break;
                default:
                    break;
            }
        }
        addAreaList(appointList, 1);
        addAreaList(virtualWallList, 4);
        addAreaList(sweeperRegionList,2);
        addAreaList(forbiddenList,3);
    }

    /**
     * 添加显示数据.
     */
    public void addAreaList(final List<MapAreaData> areaDataList, final int areaType) {
        // Replaces every item of one kind. The task converts all points to view space, clears the
        // old items and then adds the new list. For areaType 1 it only moves the appoint marker to
        // the first point of the first item, or removes the marker when there is none. The list
        // itself is not checked for null.
        Runnable task;
        task = new Runnable() {
            @Override
            public void run() {
                List<MapAreaData> pointsOnViewDataList = new ArrayList<>();
                for (MapAreaData mapAreaData : areaDataList) {
                    MapAreaData clone = mapAreaData.clone();
                    clone.setPoints(convertPointsListInView(mapAreaData.getPoints()));
                    pointsOnViewDataList.add(clone);
                }
                L.d(TAG, "pointsOnViewDataList:" + pointsOnViewDataList.toString());
                if (areaType == 2) {
                    getSweepRegionLayout().removeAllSticker(areaType);
                    getSweepPolygonRegionLayout().removeAllSticker(areaType);
                    // The first item decides the layout for the whole list. For example, [polygon,
                    // rectangle] goes entirely to the polygon layout. An empty list gives 0 and
                    // goes to the rectangular layout. Both layouts were cleared just before, so
                    // only one of them ends up with content.
                    int polygonType = pointsOnViewDataList.size() > 0 ? pointsOnViewDataList.get(0).getAreaType() : 0;
                    if (polygonType == 1) {
                        getSweepPolygonRegionLayout().addAreaList(pointsOnViewDataList, getMapPreScale(), false);
                    } else {
                        getSweepRegionLayout().addAreaList(pointsOnViewDataList, getMapPreScale(), false);
                    }
                } else if (areaType == 3) {
                    getForbiddenLayout().removeAllSticker(areaType);
                    getPolygonForbiddenLayout().removeAllSticker(areaType);
                    int polygonType = pointsOnViewDataList.size() > 0 ? pointsOnViewDataList.get(0).getAreaType() : 0;
                    if (polygonType == 1) {
                        getPolygonForbiddenLayout().addAreaList(pointsOnViewDataList, getMapPreScale(), false);
                    } else {
                        getForbiddenLayout().addAreaList(pointsOnViewDataList, getMapPreScale(), false);
                    }
                } else if (areaType == 4) {
                    getWallLayout().removeAllWall();
                    getWallLayout().addVirtualWallList(pointsOnViewDataList, getMapPreScale());
                } else if (areaType == 1) {
                    // Uses the caller's unconverted areaDataList rather than pointsOnViewDataList,
                    // because drawAppoint applies calculateInView itself. Passing an already
                    // converted point would transform it twice.
                    drawAppoint((areaDataList.size() > 0 && !CollectionUtils.isEmpty(areaDataList.get(0).getPoints()))
                            ? areaDataList.get(0).getPoints().get(0) : null);
                }
            }
        };
        if (isAnimation.get()) {
            L.w("LaserMapView", "drawVirtualWall add pending ---");
            pendingDrawTask.add(task);
        } else {
            post(task);
        }
    }

    /**
     * Always posted and never held back by isAnimation. Type 3 goes to the forbidden layout, and
     * every other type goes to the sweep region layout.
     */
    public void addSticker(String sticker_path,int type) {
        post(new Runnable() {
            @Override
            public void run() {
                if (type == 3) {
                    getForbiddenLayout().addSticker(sticker_path, type, getMapPreScale());
                } else {
                    getSweepRegionLayout().addSticker(sticker_path, type, getMapPreScale());
                }
            }
        });
    }

    /**
     * Runs immediately, with no posting or deferral.
     */
    public void addVirtualWall(String s) {
        getWallLayout().addVirtualWallVisible(s,getMapPreScale());
    }
    /**
     * Maps a point in map coordinates to view coordinates. Every add and draw path relies on it,
     * while calculateXYInMap does the reverse for the getters.
     */
    public abstract PointF calculateInView(PointF pointF);

    /**
     * The default returns null, so convertPointsListInViewWithoutOriginPoint yields a list of
     * nulls unless a subclass overrides this.
     */
    public  PointF calculateInView2(PointF pointF){
        return  null;
    }
    public abstract PointF calculateXYInMap(PointF pointF);

    public  PointF calculateXYInMap2(PointF pointF){
        return null;
    }



    /**
     * A null or empty input gives null, not an empty list. Otherwise each point is converted in
     * order, so three map points become three view points at the same indexes.
     */
    public  List<PointF> convertPointsListInView(List<PointF> list) {
        if(CollectionUtils.isEmpty(list)){
            return null;
        }
        List<PointF> pointFList=new ArrayList<>();
        for (PointF pointF : list) {
            pointFList.add(calculateInView(pointF));
        }
        return pointFList;
    }

    public List<PointF> convertPointsListInViewWithoutOriginPoint(List<PointF> list){
        if(CollectionUtils.isEmpty(list)){
            return null;
        }
        List<PointF> pointFList=new ArrayList<>();
        for (PointF pointF : list) {
            pointFList.add(calculateInView2(pointF));
        }
        return pointFList;
    }
    /**
     * Nested form of the conversion: each inner list is converted on its own and the grouping is
     * kept. Inner lists are not checked for null.
     */
    private List<List<PointF>> convertPointInView(List<List<PointF>> pointsList) {
        if(CollectionUtils.isEmpty(pointsList)){
            return null;
        }
        List<List<PointF>> points=new ArrayList<>();
        for (List<PointF> currentList : pointsList) {
            List<PointF> pointFList=new ArrayList<>();
            for (PointF currentPoint : currentList) {
                pointFList.add(calculateInView(currentPoint));
            }
            points.add(pointFList);
        }
        return  points;
    }
    /**
     * Turns each shape's view points back into map coordinates and keeps one inner list per shape.
     * A null or empty outer list gives null.
     */
    private List<List<PointF>> convertPointInMap(List<List<PointF>> pointsList) {
        if(CollectionUtils.isEmpty(pointsList)){
            return null;
        }
        List<List<PointF>> points=new ArrayList<>();
        for (List<PointF> currentList : pointsList) {
            List<PointF> pointFList=new ArrayList<>();
            for (PointF currentPoint : currentList) {
                pointFList.add(calculateXYInMap(currentPoint));
            }
            points.add(pointFList);
        }
        return  points;
    }

    /**
     * Posts the head of the queue and recurses until the queue is empty, so tasks run in FIFO
     * order with one stack frame per task. It does not reset isAnimation, so tasks queued
     * afterwards while the flag is still true wait for the next call.
     */
    public  void dequeuePendingTask() {
        if(pendingDrawTask.isEmpty()) return;
        post(pendingDrawTask.poll());
        dequeuePendingTask();
    }

    /**
     * 设置导航点为默认图标
     */
    public void drawAppoint(final PointF pointF) {
        // A null point removes the marker. Otherwise the map point is converted to view space
        // before it is placed.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (pointF == null) {
                    getAppointIv().remove();
                    return;
                }
                PointF pointInView = calculateInView(pointF);
                getAppointIv().addPoint(pointInView.x, pointInView.y, false,  getMapPreScale());
            }
        };
        if(isAnimation.get()) {
            L.w("LaserMapView", "drawAppoint add pending ---");
            pendingDrawTask.add(task);
        }else{
            post(task);
        }
    }

    public abstract AppointView getAppointIv() ;

    /**
     * Reads the marker's view position and converts it back to map coordinates. The result is
     * wrapped in a one-element list, or is null when no marker is set.
     */
    public  List<PointF> getAppointPoint() {
        PointF appointIvPosition = getAppointIv().getCurrentPoint();
        if(appointIvPosition==null){
            return  null;
        }else{
            PointF pointInMap = calculateXYInMap(appointIvPosition);
            ArrayList<PointF> arrayList=new ArrayList<>();
            arrayList.add(pointInMap);
            return arrayList;
        }
    }

    public abstract StickerLayout getForbiddenLayout() ;

    /**
     * The rectangular layout takes precedence. The polygon layout is read only when the
     * rectangular one returns null, so if both hold zones only the rectangular ones are returned.
     * A non-null but empty rectangular result also gives null, without the polygon layout being
     * read, because convertPointInMap returns null for an empty list.
     */
    public  List<List<PointF>> getForbiddenZonePoint() {
        List<List<PointF>> pointInfo = getForbiddenLayout().getPointInfo(3);
        if(pointInfo!=null){
            List<List<PointF>> points = convertPointInMap(pointInfo);
            return  points;
        }else{
            List<List<PointF>> forbiddenPolygonPoint = getPolygonForbiddenLayout().getPointInfo(3);
            if(forbiddenPolygonPoint!=null){
                List<List<PointF>> points = convertPointInMap(forbiddenPolygonPoint);
                return  points;
            }
        }
        return  null;
    }

    public String getMapId(){
        return  mapId;
    }

    /**
     * 缩放比例
     */
    public abstract float getMapPreScale() ;

    /**
     * A null input gives null, but an empty input gives an empty list, unlike
     * convertPointsListInView, which returns null for both.
     */
    public List<PointF> getPointsInMap(List<PointF> points) {
        if(points==null){
            return  null;
        }
        List<PointF> pointInMap=new ArrayList<>();
        for (PointF pointF : points) {
            PointF pointXY = calculateXYInMap(pointF);
            pointInMap.add(pointXY);
        }
        return  pointInMap;
    }


    public abstract com.calverex.reactnativesweeper.view.sweepercommon.polygon.sticker.StickerLayout getPolygonForbiddenLayout();

    public HashMap<String, RoomColorInfo> getRoomInfo(){
        return getRoomPropertyView().getRoomInfo();
    }

    public abstract RoomPropertyView getRoomPropertyView() ;

    public abstract MapSplitView getSplitView() ;

    public abstract com.calverex.reactnativesweeper.view.sweepercommon.polygon.sticker.StickerLayout getSweepPolygonRegionLayout() ;

    public abstract StickerLayout getSweepRegionLayout();

    /**
     * Same precedence as getForbiddenZonePoint, but for type 2: rectangular sweep regions first,
     * and polygon regions only when that result is null.
     */
    public  List<List<PointF>> getSweepRegionPoint() {
        List<List<PointF>> pointInfo = getSweepRegionLayout().getPointInfo(2);
        if(pointInfo!=null){
            List<List<PointF>> points = convertPointInMap(pointInfo);
            return  points;
        }else{
            List<List<PointF>> sweepPolygonPoint = getSweepPolygonRegionLayout().getPointInfo(2);
            if(sweepPolygonPoint!=null){
                List<List<PointF>> points = convertPointInMap(sweepPolygonPoint);
                return  points;
            }
        }
        return  null;
    }

    public abstract TextureLayout getTextureLayout();

    /**
     * 将线段 转换为坐标点
     */
    public  List<List<PointF>> getVirtualWallPoint() {
        // Each wall's view points are converted back to map coordinates. A null or empty result
        // from the layout becomes null.
        List<List<PointF>> pointInfo = getWallLayout().getPointInfo();
        List<List<PointF>> points = convertPointInMap(pointInfo);
        return points;
    }
    public abstract VirtualWallLayout getWallLayout() ;
    public abstract void initView() ;

    public abstract boolean isInitMap();
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Registration with the manager happens only in the constructor. onAttachedToWindow does
        // not register again, so a view that is detached and later reattached is no longer known
        // to the manager under its mapId.
        SweeperMapStateManager.getInstance().detachedMap(mapId);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 不用在该函数内添加子view 否则会引出bug
     */
    public void reLayout() {
        // Skipped until the view has a positive size. It measures exactly at the current width and
        // height, then lays out at the current position. This finishes the pass immediately
        // instead of waiting for a parent to lay the view out.
        if (getWidth() > 0 && getHeight() > 0) {
            measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(),
                    getLeft() + getWidth(), getTop() + getHeight());
        }
    }

    public void removeAllWall() {
        getWallLayout().removeAllWall();
    }

    public void removeAppoint() {
        post(new Runnable() {
            @Override
            public void run() {
                // Posted but not deferred during animation, so it can run before queued
                // drawAppoint tasks and those tasks can put the marker back.
                getAppointIv().remove();
            }
        });
    }

    public void removeCurrentSelectedPoint() {
        post(new Runnable() {
            @Override
            public void run() {
                // Only the two polygon layouts are affected; the rectangular layouts are not
                // called.
                getSweepPolygonRegionLayout().removeCurrentSelectedPoint();
                getPolygonForbiddenLayout().removeCurrentSelectedPoint();
            }
        });
    }

    /**
     * 删除禁区
     */
    public void removeForbiddenArea() {
        post(new Runnable() {
            @Override
            public void run() {
                // Clears both the rectangular and the polygon forbidden zones, so zones of either
                // shape are removed.
                getForbiddenLayout().removeAllSticker(3);
                getPolygonForbiddenLayout().removeAllSticker(3);
            }
        });
    }

    public void removeSweeperRegion() {
        post(new Runnable() {
            @Override
            public void run() {
                // Clears both the rectangular and the polygon sweep regions, posted in the same
                // way as removeForbiddenArea.
                getSweepRegionLayout().removeAllSticker(2);
                getSweepPolygonRegionLayout().removeAllSticker(2);
            }
        });
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Every layout request also runs reLayout at once with the existing bounds, so work done
        // here happens on every request.
        reLayout();
    }

    /**
     * Unlike addArea, this does not clone. The task overwrites the caller's mapAreaData points
     * with view coordinates, so passing the same object to another call would convert them a
     * second time. Only types 2 and 3 are handled; other types change the points but update
     * nothing.
     */
    public void updateArea(final int type, final MapAreaData mapAreaData) {
        if(mapAreaData==null){
            return;
        }
        Runnable task;
        task =new Runnable() {
            @Override
            public void run() {
                // Points are converted only when present. An empty list becomes null through
                // convertPointsListInView.
                if (mapAreaData.getPoints() != null) {
                    List<PointF> pointFS = convertPointsListInView(mapAreaData.getPoints());
                    mapAreaData.setPoints(pointFS);
                }
                if (type == 2) {
                    if (mapAreaData.getAreaType() == 1) {
                        getSweepPolygonRegionLayout().updateAreaInfo(mapAreaData);
                    } else {
                        getSweepRegionLayout().updateAreaInfo(mapAreaData);
                    }
                } else if (type == 3) {
                    if (mapAreaData.getAreaType() == 1) {
                        getPolygonForbiddenLayout().updateAreaInfo(mapAreaData);
                    } else {
                        getForbiddenLayout().updateAreaInfo(mapAreaData);
                    }
                }
            }
        };
        if(isAnimation.get()) {
            L.w("LaserMapView", "drawVirtualWall add pending ---");
            pendingDrawTask.add(task);
        }else{
            post(task);
        }
    }
}

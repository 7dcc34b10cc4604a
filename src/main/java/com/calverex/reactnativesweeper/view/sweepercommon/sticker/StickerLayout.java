/*
 * Lays out editable map-area stickers on top of a map, keeping each StickerView in a per-type list
 * and, when the area has an id, in an id lookup map. addArea builds a sticker from area data,
 * filling in four default corners when none are given, wires its remove, select, focus and rename
 * callbacks, and adds it as a child. Pan, zoom and reset calls from the map are passed to every
 * sticker. Readers such as getMapAreaInfo rebuild area data from the live views. A shared offset
 * shifts each new default sticker so that stacked ones stay visible.
 */
package com.calverex.reactnativesweeper.view.sweepercommon.sticker;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calverex.react_sweeper_common.R;
import com.calverex.reactnativesweeper.bean.MapAreaBoxBean;
import com.calverex.reactnativesweeper.bean.MapAreaContentBean;
import com.calverex.reactnativesweeper.bean.MapAreaData;
import com.calverex.reactnativesweeper.bean.MapTypeAreaBean;
import com.calverex.reactnativesweeper.manager.SweeperMapStateManager;
import com.calverex.reactnativesweeper.util.CollectionUtils;
import com.calverex.reactnativesweeper.util.SizeUtils;
import com.calverex.reactnativesweeper.view.sweepercommon.MatrixView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.StringHelper;

public class StickerLayout extends FrameLayout implements MatrixView, SweeperMapStateManager.SweeperStateListener {
    private static final int DEFAULT_SIZE = 140;
    private static final int POINT_COUNT = 4;
    private Context mContext;
    /**
     * Stickers grouped by area type; a type's list is created on its first addArea and dropped
     * whole by removeAllSticker.
     */
    private SparseArray<List<StickerView>> mStateStickerArray;
    /**
     * Only areas with a non-empty id are entered here, so updateAreaInfo cannot reach stickers
     * added without one.
     */
    private Map<String, StickerView> mAreaViewMap;
    private int viewManagerId = 0;
    private String mapId;
    /**
     * Number of default squares placed since the last state change; each step moves the next
     * square 50 px right and down.
     */
    private int offset = 0;
    private PointF currentPoint;

    public StickerLayout(Context context) {
        this(context, null);
    }

    public StickerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The list lookup can miss only if the type was never registered; addArea always creates it
     * first.
     */
    private void addViewRedraw(StickerView view, int type, boolean isEdit) {
        this.addView(view);
        view.requestLayout();
        List<StickerView> stickerList = mStateStickerArray.get(type);
        if (stickerList != null){
            stickerList.add(view);
        }

        // In edit mode the new sticker, being last in its type's list, becomes the only one of
        // that type left editable.
        if (isEdit) {
            redraw(type);
        }
    }

    /**
     * Returns null for an empty color, which makes addSticker add nothing because addArea ignores
     * null data.
     */
    private MapAreaData generateDefaultAreaData(int type, String bgColor) {
        if (TextUtils.isEmpty(bgColor)) {
            return null;
        }
        MapAreaBoxBean mapAreaBoxBean = new MapAreaBoxBean();
        mapAreaBoxBean.setBgColor(bgColor);
        mapAreaBoxBean.setBorderColor("#FFFFFF");

        MapAreaContentBean contentBean = new MapAreaContentBean();
        contentBean.setTextSize(18);
        contentBean.setTextColor("#DDDDDD");

        MapAreaData areaData = new MapAreaData.Builder()
                .box(mapAreaBoxBean)
                .content(contentBean)
                .type(type)
                .points(generatePointList())
                .build();
        return areaData;
    }

    /**
     * Returns four corners in clockwise order from top-left. For example, with currentPoint (500,
     * 400), offset 1 and a size of 280 px, the half-size is 140, so left = 500 + 50 - 140 = 410
     * and top = 310, giving (410,310), (690,310), (690,590) and (410,590).
     */
    private List<PointF> generatePointList() {
        List<PointF> pointList = new ArrayList<>();
        if (currentPoint != null) {
            int defaultSize = (int) SizeUtils.dip2px(getContext(), DEFAULT_SIZE);
            // The division is between ints, so an odd pixel size loses half a pixel here.
            float defaultHalfSize = defaultSize / 2;
            float left = currentPoint.x + offset * 50 - defaultHalfSize;
            float top = currentPoint.y + offset * 50 - defaultHalfSize;
            PointF topLeft = new PointF(left, top);
            pointList.add(topLeft);

            PointF topRight = new PointF(left + defaultSize, top);
            pointList.add(topRight);

            PointF bottomRight = new PointF(left + defaultSize, top + defaultSize);
            pointList.add(bottomRight);

            PointF bottomLeft = new PointF(left, top + defaultSize);
            pointList.add(bottomLeft);
        } else {

            int defaultSize = (int) SizeUtils.dip2px(getContext(), DEFAULT_SIZE);
            int width = getWidth();
            int height = getHeight();
            float areaLeft = StringHelper.center(width, defaultSize, 2, offset * 50);
            float areaTop = StringHelper.center(height, defaultSize, 2, offset * 50);

            PointF topLeft = new PointF(areaLeft, areaTop);
            pointList.add(topLeft);

            PointF topRight = new PointF(areaLeft + defaultSize, areaTop);
            pointList.add(topRight);

            PointF bottomRight = new PointF(areaLeft + defaultSize, areaTop + defaultSize);
            pointList.add(bottomRight);

            PointF bottomLeft = new PointF(areaLeft, areaTop + defaultSize);
            pointList.add(bottomLeft);

        }
        // Advanced on every call in both branches, so repeated defaults cascade diagonally.
        offset++;
        return pointList;
    }

    private void init(Context context) {
        mContext = context;
        mStateStickerArray = new SparseArray<>();
        mAreaViewMap = new HashMap<>();

        // The manager keeps this layout as a listener so that state changes reset the cascade
        // offset.
        SweeperMapStateManager.getInstance().registerStateListener(this);
    }

    private void redraw(int type) {
        List<StickerView> stickerList = mStateStickerArray.get(type);
        if (CollectionUtils.isEmpty(stickerList)) {
            return;
        }
        redrawByIndex(stickerList.size() - 1, type);
    }

    /**
     * Leaves only the sticker at index in edit mode; an index of -1, from a view not in the list,
     * switches every sticker of that type off.
     */
    private void redrawByIndex(int index, int type) {
        List<StickerView> stickerList = mStateStickerArray.get(type);
        if (CollectionUtils.isEmpty(stickerList)) {
            return;
        }
        int len = stickerList.size();
        for (int i = 0; i < len; i++) {
            StickerView stickerView = stickerList.get(i);
            if (index != i) {
                stickerView.setEdit(false);
            } else {
                stickerView.setEdit(true);
            }
        }
    }

    /**
     * Removes the view from its type list, from the layout and from the id map, so that later
     * updates and exports no longer see it.
     */
    private void removeViewRedraw(StickerView view, int type) {
        List<StickerView> stickerList = mStateStickerArray.get(type);
        if (!CollectionUtils.isEmpty(stickerList)) {
            stickerList.remove(view);
        }
        this.removeView(view);
        MapAreaData mapAreaData = view.getMapAreaData();
        if (mapAreaData != null && !TextUtils.isEmpty(mapAreaData.getId())) {
            mAreaViewMap.remove(mapAreaData.getId());
        }
    }

    /**
     * 预览模式
     */
    private void showPreview() {
        for (int i = 0; i < mStateStickerArray.size(); i++) {
            List<StickerView> stickerViews = mStateStickerArray.valueAt(i);
            for (StickerView stickerView : stickerViews) {
                stickerView.setEdit(false);
            }
        }
    }

    /**
     * Merges only non-empty text, non-empty color and non-zero size into the existing content,
     * keeping the old value for each field left unset. The old data must already have a content
     * object.
     */
    private void updateAreaData(MapAreaData oldAreaData, MapAreaData newAreaData) {
        if (newAreaData.getContent() != null) {
            if (!TextUtils.isEmpty(newAreaData.getContent().getText())) {
                oldAreaData.getContent().setText(newAreaData.getContent().getText());
            }
            if (!TextUtils.isEmpty(newAreaData.getContent().getTextColor())) {
                oldAreaData.getContent().setTextColor(newAreaData.getContent().getTextColor());
            }
            if (newAreaData.getContent().getTextSize() != 0) {
                oldAreaData.getContent().setTextSize(newAreaData.getContent().getTextSize());
            }
        }
    }

    public void addArea(MapAreaData mapAreaData, float curScale, boolean isFull) {
        addArea(mapAreaData, curScale, isFull, true);
    }

    /**
     * An area with no points gets generated corners and is re-entered. The generated list always
     * has four corners, so the second pass gets past the size check. Areas with any other corner
     * count are dropped silently.
     */
    public void addArea(MapAreaData mapAreaData, float curScale, boolean isFull, boolean isEdit) {
        if (mapAreaData == null) {
            return;
        }
        List<PointF> pointFList = mapAreaData.getPoints();
        if (CollectionUtils.isEmpty(pointFList)) {
            mapAreaData.setPoints(generatePointList());
            addArea(mapAreaData, curScale, isFull, isEdit);
            return;
        }
        if (pointFList.size() != 4) {
            return;
        }
        final int type = mapAreaData.getType();
        if (mStateStickerArray.get(type) == null) {
            mStateStickerArray.put(mapAreaData.getType(), new ArrayList<>());
        }
        // Final so that the select callback below can find the sticker's index in the same list it
        // was added to.
        final List<StickerView> stickerViewList = mStateStickerArray.get(type);

        HashMap<String, Object> zoomFactor = SweeperMapStateManager.getInstance().getZoomFactor();
        ActionIcon rightTopActionIcon = new ActionIcon(getContext());
        rightTopActionIcon.setSrcIcon(R.drawable.panel_sticker_remove);

        ActionIcon rightBottomActionIcon = new ActionIcon(getContext());
        rightBottomActionIcon.setSrcIcon(R.drawable.panel_sticker_resize);

        ActionIcon editActionIcon = new ActionIcon(getContext());
        editActionIcon.setSrcIcon(R.drawable.sweeper_edit_name);

        ActionIcon leftTopActionIcon = null;
        // A rotate handle is built only for type 3 while the manager reports rotation enabled;
        // otherwise the builder receives null for that corner.
        if (type == 3 && SweeperMapStateManager.getInstance().isRotate()) {
            leftTopActionIcon = new ActionIcon(getContext());
            leftTopActionIcon.setSrcIcon(R.drawable.sweeper_rotate);
        }

        boolean isRenameEnable = mapAreaData.getContent() != null ? mapAreaData.getContent().isRenameEnable() : false;

        final StickerView stickerView = StickerView.newBuilder(mContext)
                .data(mapAreaData)
                .edit(isEdit)
                .isRenameEnable(isRenameEnable)
                .preScale(curScale)
                .mapId(mapId)
                .layoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .rightTopIcon(rightTopActionIcon)
                .rightBottomIcon(rightBottomActionIcon)
                .leftTopIcon(leftTopActionIcon)
                .leftBottomIcon(editActionIcon)
                .viewManagerId(viewManagerId)
                .isDefault(isFull)
                .points(mapAreaData.getPoints())
                .type(type)
                .zoomFactor(zoomFactor)
                .build();

        // An id already in the map is overwritten, so the newest sticker with that id is the one
        // updateAreaInfo changes.
        if (!TextUtils.isEmpty(mapAreaData.getId())) {
            mAreaViewMap.put(mapAreaData.getId(), stickerView);
        }

        stickerView.setOnStickerActionListener(new OnStickerActionListener() {
            // Clears focusability on every other sticker of every type, leaving the touched one as
            // the only focus candidate.
            @Override
            public void onFocus(StickerView stickerView) {
                for (int i = 0; i < mStateStickerArray.size(); i++) {
                    List<StickerView> stickerViews = mStateStickerArray.valueAt(i);
                    for (StickerView view : stickerViews) {
                        if (view != stickerView) {
                            view.setFocusable(false);
                            view.setFocusableInTouchMode(false);
                        }
                    }
                }
            }

            @Override
            public void onRightTopClick(StickerView stickerView) {
                removeViewRedraw(stickerView, type);
                if (offset > 0) {
                    offset--;
                }
            }

            @Override
            public void onCenterClick(StickerView stickerView) {
                int stickerIndex = stickerViewList.indexOf(stickerView);
                stickerView.bringToFront();
                redrawByIndex(stickerIndex, type);
            }
        });

        stickerView.setOnLongClickCenterListener(new StickerView.OnLongClickCenterListener() {
            @Override
            public void onCenterClick(StickerView stickerView) {
                boolean isRenameEnable = stickerView.isRenameEnable();
                if (isRenameEnable) {
                    stickerView.sendDialogEventToRN(mContext);
                }
            }
        });

        addViewRedraw(stickerView, type, isEdit);
    }

    /**
     * Stickers loaded in bulk start out of edit mode.
     */
    public void addAreaList(List<MapAreaData> mapAreaDataList, float curScale, boolean isFull) {
        if (mapAreaDataList == null || mapAreaDataList.size() == 0) {
            return;
        }

        for (MapAreaData areaData : mapAreaDataList) {
            addArea(areaData, curScale, isFull, false);
        }
    }

    /**
     * The default area has no points, so addArea places it with generatePointList; it is added in
     * edit mode.
     */
    public void addSticker(String bgColor, int type, float curScale) {
        MapAreaData mapAreaData = generateDefaultAreaData(type, bgColor);
        addArea(mapAreaData, curScale, true, true);
    }

    public PointF getCurrentPoint() {
        return currentPoint;
    }

    public List<MapAreaData> getMapAreaDataList(int type) {
        List<MapAreaData> results = new ArrayList<>();
        List<StickerView> stickerViews = mStateStickerArray.get(type);
        if (stickerViews != null && !stickerViews.isEmpty()) {
            for (StickerView stickerView : stickerViews) {
                results.add(stickerView.getMapAreaData());
            }
        }
        return results;
    }

    /**
     * Corners come from each view's getPointInfo rather than from the stored data, and the text
     * comes from the sticker content. A type with no stickers yields a bean with only its type
     * set.
     */
    public MapTypeAreaBean getMapAreaInfo(int type) {
        MapTypeAreaBean typeAreaBean = new MapTypeAreaBean();
        typeAreaBean.setType(type);
        List<StickerView> stickerViews = mStateStickerArray.get(type);
        if (stickerViews != null && !stickerViews.isEmpty()) {
            List<MapTypeAreaBean.DataBean> dataBeans = new ArrayList<>();
            for (StickerView stickerView : stickerViews) {
                MapAreaData mapAreaData = stickerView.getMapAreaData();
                MapTypeAreaBean.DataBean dataBean = new MapTypeAreaBean.DataBean();
                dataBean.setId(mapAreaData.getId());
                dataBean.setPoints(stickerView.getPointInfo());
                dataBean.setExtend(mapAreaData.getExtend());

                MapTypeAreaBean.ContentBean contentBean = new MapTypeAreaBean.ContentBean();
                contentBean.setText(stickerView.getSticker().getContent());
                dataBean.setContent(contentBean);
                dataBeans.add(dataBean);
            }
            typeAreaBean.setData(dataBeans);
        }
        return typeAreaBean;
    }

    /**
     * Returns null, not an empty list, when the type has no stickers, unlike getMapAreaDataList.
     */
    public List<List<PointF>> getPointInfo(int type) {
        List<StickerView> stickerViews = mStateStickerArray.get(type);
        if (stickerViews == null || stickerViews.isEmpty()) {
            return null;
        }
        List<List<PointF>> result = new ArrayList<>();
        for (StickerView stickerView : stickerViews) {
            result.add(stickerView.getPointInfo());
        }
        return result;
    }

    @Override
    public void onStateChanged(String name, int state) {
        // Any reported state change restarts placement of default squares at the base position.
        offset = 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach this layout's own handler take every sticker of every type out of
        // edit mode.
        showPreview();
        return super.onTouchEvent(event);
    }

    /**
     * Forwards the map's zoom about pointF to each sticker of every type.
     */
    @Override
    public void postScale(float scale, PointF pointF) {
        for (int i = 0; i < mStateStickerArray.size(); i++) {
            List<StickerView> stickerViews = mStateStickerArray.valueAt(i);
            for (StickerView stickerView : stickerViews) {
                stickerView.postScale(scale, pointF);
            }
        }
    }

    @Override
    public void postTranslate(float dx, float dy) {
        for (int i = 0; i < mStateStickerArray.size(); i++) {
            List<StickerView> stickerViews = mStateStickerArray.valueAt(i);
            for (StickerView stickerView : stickerViews) {
                stickerView.postTranslate(dx, dy);
            }
        }
    }

    /**
     * Measures and lays out synchronously at the current size, skipped while either dimension is
     * zero.
     */
    public void reLayout() {
        if (this.getWidth() > 0 && this.getHeight() > 0) {
            this.measure(MeasureSpec.makeMeasureSpec(this.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.getHeight(), MeasureSpec.EXACTLY));
            this.layout(this.getLeft(), this.getTop(), this.getRight(), this.getBottom());
        }
    }

    public void removeAllSticker(int type) {
        List<StickerView> stickerViews = mStateStickerArray.get(type);
        if (CollectionUtils.isEmpty(stickerViews)) {
            return;
        }

        for (StickerView stickerView : stickerViews) {
            // The views are detached one by one, then the type's whole list is dropped at once
            // instead of using removeViewRedraw.
            removeView(stickerView);
            MapAreaData mapAreaData = stickerView.getMapAreaData();
            if (mapAreaData != null && !TextUtils.isEmpty(mapAreaData.getId())) {
                mAreaViewMap.remove(mapAreaData.getId());
            }
        }
        mStateStickerArray.remove(type);

        this.requestLayout();
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        reLayout();
    }

    /**
     * Passes the matrix to every sticker so that all of them are put back together.
     */
    public void reset(Matrix matrix) {
        for (int i = 0; i < mStateStickerArray.size(); i++) {
            List<StickerView> stickerViews = mStateStickerArray.valueAt(i);
            for (StickerView stickerView : stickerViews) {
                stickerView.reset(matrix);
            }
        }
    }

    public void setCurrentPoint(PointF currentPoint) {
        this.currentPoint = currentPoint;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public void setViewManagerId(int viewManagerId) {
        this.viewManagerId = viewManagerId;
    }

    /**
     * Requires an id that matches a registered sticker. The merged data object is handed back to
     * its own view so that the view can pick up the new text, color and size.
     */
    public void updateAreaInfo(MapAreaData mapAreaData) {
        if (mapAreaData == null || TextUtils.isEmpty(mapAreaData.getId())) {
            return;
        }
        StickerView stickerView = mAreaViewMap.get(mapAreaData.getId());
        if (stickerView != null) {
            updateAreaData(stickerView.getMapAreaData(), mapAreaData);
            stickerView.setMapAreaData(stickerView.getMapAreaData());
        }
    }
}

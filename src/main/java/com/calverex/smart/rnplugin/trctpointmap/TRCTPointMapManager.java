/*
 * Bridges the React Native component "TYRCTPointMapManager" to TRCTPointView. React Native calls
 * createViewInstance for each view, then calls each @ReactProp setter when its JS prop changes.
 * Most setters hand one value straight to the view; pointData is first converted from JS maps to
 * PointInfo objects. receiveCommand sends the string commands to the same view.
 */
package com.calverex.smart.rnplugin.trctpointmap;

import com.calverex.reactnativesweeper.view.pointMap.PointInfo;
import com.calverex.reactnativesweeper.view.pointMap.TRCTPointView;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.ArrayList;
import java.util.List;

/**
 * The sweeper's point map as an RN view ("TYRCTPointMapManager"): TRCTPointView draws the points
 * that JS hands in (pointData: [{x, y, color}], grid cells) with the given look; commands
 * "clearData" and "scale" [ratio, x, y].
 */
public class TRCTPointMapManager extends SimpleViewManager<TRCTPointView> {

    @Override
    public String getName() {
        // JS finds the native component by this exact string, so renaming it breaks every JS use
        // of the view.
        return "TYRCTPointMapManager";
    }

    @Override
    protected TRCTPointView createViewInstance(ThemedReactContext reactContext) {
        return new TRCTPointView(reactContext);
    }

    @ReactProp(name = "width")
    public void setWidth(TRCTPointView view, float width) {
        view.setWidth(width);
    }

    @ReactProp(name = "height")
    public void setHeight(TRCTPointView view, float height) {
        view.setHeight(height);
    }

    @ReactProp(name = "radius")
    public void setRadius(TRCTPointView view, float radius) {
        view.setRadius(radius);
    }

    @ReactProp(name = "space")
    public void setSpace(TRCTPointView view, float space) {
        view.setSpace(space);
    }

    @ReactProp(name = "pointType")
    public void setPointType(TRCTPointView view, String type) {
        view.setPointType(type);
    }

    @ReactProp(name = "strokeColor")
    public void setStrokeColor(TRCTPointView view, String color) {
        view.setStrokeColor(color);
    }

    @ReactProp(name = "strokeWidth")
    public void setStrokeWidth(TRCTPointView view, float width) {
        view.setStrokeWidth(width);
    }

    @ReactProp(name = "maxScale")
    public void setMaxScale(TRCTPointView view, float maxScale) {
        view.setMaxScale(maxScale);
    }

    /**
     * Expects a map with numeric "x" and "y", read as ints; markerPosition below uses the same
     * shape.
     */
    @ReactProp(name = "pilePosition")
    public void setPilePosition(TRCTPointView view, ReadableMap position) {
        view.setPilePosition(position.getInt("x"), position.getInt("y"));
    }

    @ReactProp(name = "markerPosition")
    public void setMarkerPosition(TRCTPointView view, ReadableMap position) {
        view.setMarkerPosition(position.getInt("x"), position.getInt("y"));
    }

    /**
     * Builds a new list each time the prop changes and passes it to drawPoints in array order, so
     * an empty array passes an empty list. Each entry needs int x, int y and a string color. For
     * example, [{x: 1, y: 2, color: "#f00"}] becomes PointInfo(1, 2, "#f00").
     */
    @ReactProp(name = "pointData")
    public void setPointData(TRCTPointView view, ReadableArray data) {
        List<PointInfo> points = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            ReadableMap point = data.getMap(i);
            points.add(new PointInfo(point.getInt("x"), point.getInt("y"), point.getString("color")));
        }
        view.drawPoints(points);
    }

    /**
     * Commands are matched by string id. "clearData" reads no args. "scale" reads args[0] as a
     * double cast to float and args[1] and args[2] as ints, so [1.5, 100, 200] calls scale(1.5f,
     * 100, 200). Any other id does nothing.
     */
    @Override
    public void receiveCommand(TRCTPointView root, String commandId, ReadableArray args) {
        if ("clearData".equals(commandId)) {
            root.clearData();
        } else if ("scale".equals(commandId)) {
            root.scale((float) args.getDouble(0), args.getInt(1), args.getInt(2));
        }
    }
}

/*
 * INaviModel.setNaviListener takes this type, and INaviView extends it, so a navigation page can
 * register itself as the listener.
 */
package com.calverex.smart.map.callback;

import com.calverex.smart.map.inter.ThingNaviInfo;
import com.calverex.smart.map.inter.ThingNaviLocation;

/** What a navigation engine reports. */
public interface ThingNaviListener {
    void onArriveDestination();

    void onCalculateRouteFailure();

    void onLocationChange(ThingNaviLocation location);

    void onNaviCancel();

    void onNaviInfoUpdate(ThingNaviInfo info);

    void onNaviInited(boolean success);
}

package com.calverex.smart.map.mvp.view;

import com.calverex.smart.map.callback.ThingNaviListener;

/** A navigation page: it gets what the navigation engine reports. */
public interface INaviView extends ThingNaviListener {
}

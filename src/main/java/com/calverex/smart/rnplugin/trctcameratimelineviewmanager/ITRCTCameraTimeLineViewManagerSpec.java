package com.calverex.smart.rnplugin.trctcameratimelineviewmanager;

import android.view.View;

/** The module's methods as its JS spec declares them. */
public interface ITRCTCameraTimeLineViewManagerSpec<T extends View> {

}

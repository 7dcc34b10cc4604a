package com.calverex.smart.rnplugin.trctcameraviewmanager;

import android.view.View;

/** The module's methods as its JS spec declares them. */
public interface ITRCTCameraViewManagerSpec<T extends View> {

}

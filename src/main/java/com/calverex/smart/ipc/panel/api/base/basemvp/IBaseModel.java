package com.calverex.smart.ipc.panel.api.base.basemvp;

import androidx.lifecycle.Lifecycle;

/** A camera panel's model: bound to a screen's lifecycle while attached. */
public interface IBaseModel {
    void attach(Lifecycle lifecycle);

    void detach();

    void onDestroy();

    void onPause();

    void onResume();
}

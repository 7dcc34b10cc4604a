package com.calverex.smart.ipc.panel.api.base.basemvp;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

/**
 * A presenter joined to its view and model for the life of the owner.
 */
public interface IBasePresenter<M extends IBaseModel, V> {
    void attachMV(@NonNull V view, @NonNull M model, @NonNull LifecycleOwner lifecycleOwner);

    void detachMV();

    void onDestroy();

    void onPause();

    void onResume();
}

package com.calverex.smart.widget.loading.api;

/** A loading toast that can be shown and taken away. */
public interface IThingLoadingToastController {
    void show();

    void dismiss();
}

package com.calverex.smart.widget.loading.api;

import android.content.Context;

/** A loading toast: shown over a screen until dismissed, with an optional tip. */
public interface IThingLoadingToastController {
    IThingLoadingToastController setTips(String tips);

    IThingLoadingToastController show(Context context);

    void dismiss();
}

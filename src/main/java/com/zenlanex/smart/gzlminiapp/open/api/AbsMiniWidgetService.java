package com.zenlanex.smart.gzlminiapp.open.api;

import android.app.Activity;
import android.app.Dialog;

import com.calverex.smart.api.service.MicroService;
import com.zenlanex.smart.gzlminiapp.open.callback.IMiniAppResultCallback;

/**
 * MicroService that refreshes widgets and opens a mini-program widget as a dialog.
 */
public abstract class AbsMiniWidgetService extends MicroService {
    public abstract void refreshWidget();

    public abstract void openMiniProgramWidget(Activity activity, String url, IMiniAppResultCallback<Dialog> callback);
}

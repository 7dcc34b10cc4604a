package com.calverex.android.universal.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * A plug-in that containers call by module and method name. One instance lives per container
 * context; the container forwards its lifecycle and activity results.
 */
public class ThingBaseUniPlugin {
    protected TUNIContext context;

    public ThingBaseUniPlugin(TUNIContext context) {
        this.context = context;
    }

    public TUNIContext getUniContext() {
        return context;
    }

    public Context getContext() {
        return context == null ? null : context.getContext();
    }

    public Activity getActivity() {
        return context == null ? null : context.getActivity();
    }

    public void onContainerPause() {
    }

    public void onContainerResume() {
    }

    public void onContainerDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void destroy() {
    }
}

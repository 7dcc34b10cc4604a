/*
 * Gives the tangram code one place to fetch the app context, read fresh from the
 * TangramCoreDependence singleton on every call.
 */
package com.calverex.smart.android.tangram.utils;

import android.content.Context;

import com.calverex.smart.android.tangram.impl.TangramCoreDependence;

public class AppUtils {

    /** The application context that TangramDepedeceStartUp handed in. */
    public static Context getApplication() {
        return TangramCoreDependence.getInstance().getMicroContextInterface().getContext();
    }
}

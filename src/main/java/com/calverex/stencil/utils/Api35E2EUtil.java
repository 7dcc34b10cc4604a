package com.calverex.stencil.utils;

import android.content.Context;
import android.os.Build;

/** Android 15 draws apps that target it edge to edge, under the system bars. */
public class Api35E2EUtil {

    public static boolean forceEdge2Edge(Context context) {
        return Build.VERSION.SDK_INT >= 35 && context.getApplicationInfo().targetSdkVersion >= 35;
    }
}

/*
 * Packs the device id and the night flag into a Bundle and runs the router request at once.
 */
package com.calverex.smart.panel.ota.utils;

import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;

/** Opens a device's firmware upgrade page (route "update_firmware"). */
public class OtaEntranceUtils {
    public static void navigateToOtaDetails(Context context, String devId, boolean isNight) {
        Bundle b = new Bundle();
        b.putString("devId", devId);
        b.putBoolean("isNight", isNight);
        // Nothing about the route's outcome comes back to the caller, since this method returns
        // nothing.
        UrlRouter.execute(new UrlBuilder(context, "update_firmware").putExtras(b));
    }
}

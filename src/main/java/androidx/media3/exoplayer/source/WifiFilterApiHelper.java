package androidx.media3.exoplayer.source;

import android.companion.WifiDeviceFilter;
import android.net.MacAddress;

/** Outlined API call of the app (not media3's): the BSSID of a Wi-Fi device filter. */
public abstract class WifiFilterApiHelper {
    public static void setBssid(WifiDeviceFilter.Builder builder, MacAddress bssid) {
        builder.setBssid(bssid);
    }
}

/*
 * Holds one found NsdServiceInfo and its listener. resolve sends the service over the
 * INsdResolveService binder with an IResolveListener stub. A success goes to the listener as a
 * MatterDiscoveryInfo built by toDiscoveryInfo; a failure goes as its error code in text.
 * toDiscoveryInfo is static and reads only the resolved info and its TXT record, so it can be used
 * without a resolver.
 */
package com.calverex.sdk.matter.discover.nsd;

import android.net.nsd.NsdServiceInfo;
import android.os.RemoteException;

import com.calverex.sdk.matter.api.IHostAddressListener;
import com.calverex.sdk.matter.nsd.INsdResolveService;
import com.calverex.sdk.matter.nsd.IResolveListener;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.bean.MatterDiscoveryInfo;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Resolves one found commissionable node through the resolve service and hands the listener its
 * address and TXT record as a MatterDiscoveryInfo.
 */
public class NsdResolver {
    private static final String TAG = "thing_matter NsdResolver";
    private final NsdServiceInfo found;
    private final IHostAddressListener listener;

    public NsdResolver(NsdServiceInfo found, IHostAddressListener listener) {
        this.found = found;
        this.listener = listener;
    }

    public void resolve(INsdResolveService service) {
        try {
            // The remote call's RemoteException means the binder is gone; it is reported to the
            // listener as code -1, with no retry.
            service.resolve(found, new IResolveListener.Stub() {
                @Override
                public void onServiceResolved(NsdServiceInfo serviceInfo) {
                    listener.hostAddress(toDiscoveryInfo(serviceInfo));
                }

                @Override
                public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
                    listener.onFailure(String.valueOf(errorCode), "resolve " + serviceInfo.getServiceName() + " failed");
                }
            });
        } catch (RemoteException e) {
            L.e(TAG, "resolve service gone", e);
            listener.onFailure("-1", "resolve service gone");
        }
    }

    /** D discriminator, VP "vendor+product", CM commissioning mode, RI rotating id. */
    public static MatterDiscoveryInfo toDiscoveryInfo(NsdServiceInfo serviceInfo) {
        MatterDiscoveryInfo info = new MatterDiscoveryInfo();
        info.instanceName = serviceInfo.getServiceName();
        // An unresolved host leaves hostAddress null.
        info.hostAddress = serviceInfo.getHost() == null ? null : serviceInfo.getHost().getHostAddress();
        info.port = serviceInfo.getPort();
        Map<String, byte[]> txt = serviceInfo.getAttributes();
        // A missing or non-numeric value becomes 0. For example, a D of "3840" gives 3840 and " 12
        // " gives 12 after trimming.
        info.discriminator = number(text(txt, "D"));
        info.commissioningMode = number(text(txt, "CM"));
        String vp = text(txt, "VP");
        if (vp != null) {
            // The plus sign is escaped because split takes a regex. For example, "65521+32769"
            // gives vendorId 65521 and productId 32769, and "65521" alone gives productId 0.
            String[] parts = vp.split("\\+");
            info.vendorId = number(parts[0]);
            info.productId = parts.length > 1 ? number(parts[1]) : 0;
        }
        // The rotating id is kept as text and is null when the TXT record lacks RI.
        info.rotatingDeviceIdentifier = text(txt, "RI");
        return info;
    }

    private static String text(Map<String, byte[]> txt, String key) {
        byte[] value = txt == null ? null : txt.get(key);
        // Values are decoded as UTF-8, and a null map or a missing key yields null.
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    private static int number(String text) {
        try {
            // Because a parse failure also returns 0, a value of 0 cannot tell a real zero from a
            // missing or malformed entry.
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

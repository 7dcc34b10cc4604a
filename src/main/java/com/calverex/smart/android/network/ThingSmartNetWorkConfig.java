package com.calverex.smart.android.network;

/** Network switches; SSL pinning is off, since the cloud is this machine. */
public class ThingSmartNetWorkConfig {
    public boolean isSupportSSLPinning() {
        return false;
    }
}

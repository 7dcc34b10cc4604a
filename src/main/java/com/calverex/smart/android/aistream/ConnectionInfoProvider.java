package com.calverex.smart.android.aistream;

/**
 * Fetches fresh connection info when a connection drops; the answer comes back through
 * {@link ThingStreamManager#reconnect}.
 */
public interface ConnectionInfoProvider {
    void fetchConnectionInfo(int clientType, String username);
}

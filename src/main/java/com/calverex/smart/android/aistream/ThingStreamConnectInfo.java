package com.calverex.smart.android.aistream;

import java.util.List;

/** Where and how to open a stream connection, as the cloud hands it out. */
public class ThingStreamConnectInfo {
    /** "host:port" of each stream server, tried in order. */
    public List<String> hosts;
    public List<String> domains;
    /** The credential the stream server checks, issued with this info. */
    public String token;
    public long expireTime;
    /** Set by the client: the user's session or the device's local key. */
    public String localKey;
    public int clientType;
    /** Non-zero when the info could not be had (then a reconnect gives up). */
    public int errorCode;

    @Override
    public String toString() {
        return "ThingStreamConnectInfo{hosts=" + hosts + ", clientType=" + clientType + ", errorCode=" + errorCode + '}';
    }
}

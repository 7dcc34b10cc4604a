package com.calverex.smart.android.aistream.data;

/** Round-trip times (ms) and loss rate of the stream link. */
public class NetworkMetrics {
    public long  rtt;
    public long  srtt;
    public float lossRate;

    public NetworkMetrics(long rtt, long srtt, float lossRate) {
        this.rtt = rtt;
        this.srtt = srtt;
        this.lossRate = lossRate;
    }
}

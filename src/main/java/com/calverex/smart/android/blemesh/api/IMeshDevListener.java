package com.calverex.smart.android.blemesh.api;

/** Hears the data points that the nodes of a mesh network report. */
public interface IMeshDevListener {
    void onDpUpdate(String nodeId, String dps, boolean isFromLocal);
}

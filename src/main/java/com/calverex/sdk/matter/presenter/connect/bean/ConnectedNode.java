package com.calverex.sdk.matter.presenter.connect.bean;

/** A node the controller holds a session with: devicePointer is the session's handle. */
public class ConnectedNode {
    public final String nodeId;
    public final long devicePointer;

    public ConnectedNode(String nodeId, long devicePointer) {
        this.nodeId = nodeId;
        this.devicePointer = devicePointer;
    }
}

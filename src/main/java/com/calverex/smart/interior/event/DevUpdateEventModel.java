package com.calverex.smart.interior.event;

/** A device's state changed (type 5: a bridged device's reachability; gatewayId is its bridge). */
public class DevUpdateEventModel {
    private final int type;
    private final String gatewayId;
    private final String devId;

    public DevUpdateEventModel(int type, String gatewayId, String devId) {
        this.type = type;
        this.gatewayId = gatewayId;
        this.devId = devId;
    }

    public int getType() { return type; }
    public String getGatewayId() { return gatewayId; }
    public String getDevId() { return devId; }
}

package com.calverex.sdk.device.bean;

/**
 * A gateway's answer to the "subdevCommType" query (MQTT protocol 64): how a sub-device (cid) on
 * it is upgraded; type 1 is directly through the gateway.
 */
public class GwOtaTypeEventBean {
    private String gatewayId;
    private String cid;
    private String type;

    public GwOtaTypeEventBean() {
    }

    public GwOtaTypeEventBean(String gatewayId, String cid, String type) {
        this.gatewayId = gatewayId;
        this.cid = cid;
        this.type = type;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    public String getCid() {
        return cid;
    }

    public String getType() {
        return type;
    }
}

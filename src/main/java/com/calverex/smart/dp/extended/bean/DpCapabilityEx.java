package com.calverex.smart.dp.extended.bean;

import java.util.List;

/** The cloud's answer to a capability query: the business id and its capabilities. */
public class DpCapabilityEx {
    private String bizId;
    private List<DpCapability> vasInfo;

    /** One of each capability, to clear all the rules of a business id. */
    public static DpCapability[] createAll() {
        return new DpCapability[]{
                new DpCapability(DpCapability.TEMP),
                new DpCapability(DpCapability.THOUSAND),
                new DpCapability(DpCapability.MATTER_TEMP)
        };
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public List<DpCapability> getVasInfo() {
        return vasInfo;
    }

    public void setVasInfo(List<DpCapability> vasInfo) {
        this.vasInfo = vasInfo;
    }
}

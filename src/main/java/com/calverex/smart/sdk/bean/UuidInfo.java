package com.calverex.smart.sdk.bean;

/**
 * What a Matter device's rotating UUID TLV carries (ThingMatterUUIDParser fills it).
 */
public class UuidInfo implements java.io.Serializable {
    public String uuid;
    public String counter;
    public String encryptedData;
    public boolean nodeIdReuseFlag;
    /** Feature bits; bit 0 marks a device that several gateways may commission. */
    public int flag;

    public boolean isMultiGw() {
        return (flag & 1) != 0;
    }

    @Override
    public String toString() {
        return "UuidInfo{uuid='" + uuid + "', counter='" + counter + "', encryptedData='" + encryptedData
                + "', nodeIdReuseFlag=" + nodeIdReuseFlag + ", flag=" + flag + '}';
    }
}

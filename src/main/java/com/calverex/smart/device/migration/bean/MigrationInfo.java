/*
 * Serializable holder of one gateway migration, filled through setters and handed out by
 * IDeviceMigrationManager's callbacks and listeners; status is a plain String rather than an enum,
 * so it is compared as text, and every field is null until set.
 */
package com.calverex.smart.device.migration.bean;

/** A gateway migration: its status and the source and target gateways. */
public class MigrationInfo implements java.io.Serializable {
    private String status;
    private String sourceGwId;
    private String targetGwId;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSourceGwId() {
        return sourceGwId;
    }

    public void setSourceGwId(String sourceGwId) {
        this.sourceGwId = sourceGwId;
    }

    public String getTargetGwId() {
        return targetGwId;
    }

    public void setTargetGwId(String targetGwId) {
        this.targetGwId = targetGwId;
    }
}

package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

/**
 * A stored chat record's new content.
 */
public class UpdateInfo {
    public long primaryId;
    public Object data;
}

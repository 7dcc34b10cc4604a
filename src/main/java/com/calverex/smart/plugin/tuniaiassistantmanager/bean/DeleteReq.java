package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

/**
 * A chat record to delete, with the rest of its request from the same source.
 */
public class DeleteReq {
    public long primaryId;
}

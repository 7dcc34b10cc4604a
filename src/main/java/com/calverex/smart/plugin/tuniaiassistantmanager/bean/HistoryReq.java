package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

/**
 * A page of the chat history: size records below primaryId (0: from the newest), of one type
 * ("text" when null), request and channel where given.
 */
public class HistoryReq {
    public int size = 20;
    public long primaryId;
    public String requestId;
    public String type;
    public String channel;

    @Override
    public String toString() {
        return "HistoryReq{size=" + size + ", primaryId=" + primaryId + ", requestId=" + requestId + ", type=" + type + ", channel=" + channel + "}";
    }
}

package com.calverex.smart.rnplugin.trctfilemanager.bean;

/** One file that JS asked to upload: the device it belongs to, its local path and type, and the task id JS knows it by. */
public class UploadFileBean {
    private final String devId;
    private final String fileName;
    private final String contentType;
    private final String taskId;
    private final String bizType;

    public UploadFileBean(String devId, String fileName, String contentType, String taskId, String bizType) {
        this.devId = devId;
        this.fileName = fileName;
        this.contentType = contentType;
        this.taskId = taskId;
        this.bizType = bizType;
    }

    public String getDevId() {
        return devId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getContentType() {
        return contentType;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getBizType() {
        return bizType;
    }
}

package com.calverex.stencil.bean;

/** A panel UI package as the cloud gives it: where to download it, its size and MD5, its split bundle. */
public class UiBean {
    private String content;
    private String fileMd5;
    private String fileSize;
    private String rnBizPack;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getRnBizPack() {
        return rnBizPack;
    }

    public void setRnBizPack(String rnBizPack) {
        this.rnBizPack = rnBizPack;
    }
}

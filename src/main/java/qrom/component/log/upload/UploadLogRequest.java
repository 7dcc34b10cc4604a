/*
 * Holds one log upload's url, upload type, account, timeout and timestamp set at construction,
 * with payload, file, callback and retry fields left public for callers to fill.
 */
package qrom.component.log.upload;

import qrom.component.log.IUploadLogUIStatCallBack;

public final class UploadLogRequest {

    public String account;
    public byte[] content = null;
    public IUploadLogUIStatCallBack callback = null;
    public String fileName = null;
    public String filePath = null;
    public int priority = 0;
    public int retryCount = 0;
    /**
     * Starts at -1 rather than the int default of 0.
     */
    public int status = -1;
    public String tag = null;
    public int timeout;
    public long timestamp;
    public String url;
    public int uploadType;

    public UploadLogRequest(String url, int uploadType, String account, int connTimeOut) {
        // Delegates with a timestamp of 0L.
        this(url, uploadType, account, connTimeOut, 0L);
    }

    public UploadLogRequest(String url, int uploadType, String account, int connTimeOut, long timestamp) {
        this.url = url;
        this.uploadType = uploadType;
        this.account = account;
        this.timeout = connTimeOut;
        this.timestamp = timestamp;
    }
}

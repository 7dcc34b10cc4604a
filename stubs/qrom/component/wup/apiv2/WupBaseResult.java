// Stand-in for Tencent's qrom WUP client library (not served): called members only.
package qrom.component.wup.apiv2;

public class WupBaseResult {
    private int errorCode;
    private String errorMsg;
    private int requestId;

    public WupBaseResult() {
    }

    public WupBaseResult(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getRequestId() {
        return requestId;
    }

    public WupBaseResult setRequestId(int requestId) {
        this.requestId = requestId;
        return this;
    }
}

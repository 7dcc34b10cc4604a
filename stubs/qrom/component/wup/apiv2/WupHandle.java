// Stand-in for Tencent's qrom WUP client library (not served): called members only.
package qrom.component.wup.apiv2;

/** What an asynchronous start returns: the request's id. */
public class WupHandle {
    private final int requestId;

    public WupHandle(AsyncWupMethod method) {
        this.requestId = method.getRequestId();
    }

    public int getRequestId() {
        return requestId;
    }
}

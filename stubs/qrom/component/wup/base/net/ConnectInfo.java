// Stand-in for Tencent's qrom WUP client library (not served): called members only.
package qrom.component.wup.base.net;

/** The network a request goes out on; here only whether it is up. */
public final class ConnectInfo {
    public final boolean connected;

    public ConnectInfo(boolean connected) {
        this.connected = connected;
    }
}

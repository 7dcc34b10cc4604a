// Stand-in for Tencent's qrom WUP client library (not served): called members only.
package qrom.component.wup.base.net;

public final class ConnectInfoManager {
    private static final ConnectInfoManager INSTANCE = new ConnectInfoManager();

    public static ConnectInfoManager get() {
        return INSTANCE;
    }

    public ConnectInfo getConnectInfo() {
        return new ConnectInfo(true);
    }
}

// Stand-in for Tencent's qrom WUP client library (not served): called members only.
package qrom.component.wup.transport.route;

import qrom.component.wup.base.RunEnvType;
import qrom.component.wup.base.net.ConnectInfo;

public final class RouteSelection {
    private final ConnectInfo connectInfo;
    private final ServerAddress serverAddress;
    private final RunEnvType runEnvType;
    private final RouteChooser chooser;

    public RouteSelection(ConnectInfo connectInfo, ServerAddress serverAddress, RunEnvType runEnvType, RouteChooser chooser) {
        this.connectInfo = connectInfo;
        this.serverAddress = serverAddress;
        this.runEnvType = runEnvType;
        this.chooser = chooser;
    }

    public ConnectInfo getConnectInfo() {
        return connectInfo;
    }

    public ServerAddress getServerAddress() {
        return serverAddress;
    }

    public RunEnvType getRunEnvType() {
        return runEnvType;
    }

    public RouteChooser getChooser() {
        return chooser;
    }
}

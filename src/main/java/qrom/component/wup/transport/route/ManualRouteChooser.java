/*
 * Returns a route to the host and port fixed at construction, whatever the environment, and logs a
 * verbose line each time. Each call builds a new RouteSelection with the connection info current
 * at that moment. onRouteFailed does nothing, so the same address keeps being returned.
 */
package qrom.component.wup.transport.route;

import qrom.component.log.QRomLog;
import qrom.component.wup.base.RunEnvType;
import qrom.component.wup.base.net.ConnectInfoManager;
import qrom.component.wup.transport.route.RouteChooser;
import qrom.component.wup.transport.route.RouteSelection;
import qrom.component.wup.transport.route.ServerAddress;

public class ManualRouteChooser implements RouteChooser {
    public final String host;
    public final int port;
    public final RunEnvType runEnvType;

    public ManualRouteChooser(RunEnvType runEnvType, String str, int i) {
        this.runEnvType = runEnvType;
        this.host = str;
        this.port = i;
    }

    @Override // qrom.component.wup.transport.route.RouteChooser
    public final RouteSelection selectRoute() {
        QRomLog.v("ManualHttpRouteChooser", "selectRouteInfo...");
        return new RouteSelection(ConnectInfoManager.get().getConnectInfo(), new ServerAddress(this.host, this.port), this.runEnvType, this);
    }

    @Override // qrom.component.wup.transport.route.RouteChooser
    public final void onRouteFailed(RouteSelection routeSelection, int i) {
    }
}

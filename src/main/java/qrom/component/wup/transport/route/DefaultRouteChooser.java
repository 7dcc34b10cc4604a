/*
 * Picks a fixed server host and port from the run environment given at construction. It wraps that
 * address, the current connection info, the environment and this chooser into a new
 * RouteSelection. Gamma, EX and INNERDEV each get their own address, and any other environment,
 * null included, gets the default address on port 8080. onRouteFailed does nothing, so later calls
 * keep returning the same address.
 */
package qrom.component.wup.transport.route;

import qrom.component.wup.base.RunEnvType;
import qrom.component.wup.base.net.ConnectInfoManager;
import qrom.component.wup.transport.route.RouteChooser;
import qrom.component.wup.transport.route.RouteSelection;
import qrom.component.wup.transport.route.ServerAddress;

public class DefaultRouteChooser implements RouteChooser {
    public final RunEnvType runEnvType;

    public DefaultRouteChooser(RunEnvType runEnvType) {
        this.runEnvType = runEnvType;
    }

    @Override // qrom.component.wup.transport.route.RouteChooser
    public final RouteSelection selectRoute() {
        if (this.runEnvType == RunEnvType.Gamma) {
            // Connection info is fetched from ConnectInfoManager on each call instead of once, so
            // every selection carries the value current at that moment.
            return new RouteSelection(ConnectInfoManager.get().getConnectInfo(), new ServerAddress("147wup.dobby.qq.com", 8080), this.runEnvType, this);
        } else if (this.runEnvType == RunEnvType.EX) {
            return new RouteSelection(ConnectInfoManager.get().getConnectInfo(), new ServerAddress("dobbywupexp.html5.qq.com", 80), this.runEnvType, this);
        } else if (this.runEnvType == RunEnvType.INNERDEV) {
            return new RouteSelection(ConnectInfoManager.get().getConnectInfo(), new ServerAddress("dobbywup147.sparta.html5.qq.com", 80), this.runEnvType, this);
        } else {
            return new RouteSelection(ConnectInfoManager.get().getConnectInfo(), new ServerAddress("wup.dobby.qq.com", 8080), this.runEnvType, this);
        }
    }

    @Override // qrom.component.wup.transport.route.RouteChooser
    public final void onRouteFailed(RouteSelection routeSelection, int i) {
    }
}

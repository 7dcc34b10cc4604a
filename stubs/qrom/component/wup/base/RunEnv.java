// Stand-in for Tencent's qrom WUP client library (not served): called members only.
package qrom.component.wup.base;

import qrom.component.wup.transport.route.DefaultRouteChooser;
import qrom.component.wup.transport.route.ManualRouteChooser;
import qrom.component.wup.transport.route.RouteChooser;

/**
 * The run environment requests are sent in. The setting "qrom.wup.server" (a system property,
 * host:port) routes every request to that server through a ManualRouteChooser; without it the
 * environment's DefaultRouteChooser picks the server.
 */
public final class RunEnv {
    public static final String SERVER_SETTING = "qrom.wup.server";
    private static final RunEnv INSTANCE = new RunEnv();
    private volatile RunEnvType envType = RunEnvType.IDC;

    public static RunEnv get() {
        return INSTANCE;
    }

    public RunEnvType getEnvType() {
        return envType;
    }

    public void setEnvType(RunEnvType envType) {
        this.envType = envType;
    }

    public RouteChooser getRouteChooser() {
        String server = System.getProperty(SERVER_SETTING);
        if (server != null && !server.isEmpty()) {
            int colon = server.lastIndexOf(':');
            return new ManualRouteChooser(envType, server.substring(0, colon), Integer.parseInt(server.substring(colon + 1)));
        }
        return new DefaultRouteChooser(envType);
    }
}

// Stand-in for Tencent's qrom WUP client library (not served): called members only.
package qrom.component.wup.transport.route;

public interface RouteChooser {
    RouteSelection selectRoute();

    void onRouteFailed(RouteSelection routeSelection, int errorCode);
}

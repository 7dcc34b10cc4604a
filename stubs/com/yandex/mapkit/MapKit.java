// Stand-in for Yandex MapKit (not served): the map engine, started while a map screen shows; it draws nothing.
package com.yandex.mapkit;

public class MapKit {

    public void onStart() {
    }

    public void onStop() {
    }
}

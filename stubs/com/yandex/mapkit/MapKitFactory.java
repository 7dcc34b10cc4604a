// Stand-in for Yandex MapKit (not served): the factory the app calls at start and from the map screens.
package com.yandex.mapkit;

/** Holds the API key and the one MapKit. */
public class MapKitFactory {
    private static String apiKey;
    private static final MapKit INSTANCE = new MapKit();

    public static void setApiKey(String key) {
        apiKey = key;
    }

    public static MapKit getInstance() {
        return INSTANCE;
    }
}

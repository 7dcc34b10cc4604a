// Stand-in for the Matter controller library (chip.devicecontroller, not served): the network that a
// device commissioned over BLE is given (Wi-Fi).
package chip.devicecontroller;

public final class NetworkCredentials {
    public final WiFiCredentials wiFiCredentials;

    private NetworkCredentials(WiFiCredentials wiFiCredentials) {
        this.wiFiCredentials = wiFiCredentials;
    }

    public static NetworkCredentials forWiFi(WiFiCredentials credentials) {
        return new NetworkCredentials(credentials);
    }

    public static final class WiFiCredentials {
        public final String ssid;
        public final String password;

        public WiFiCredentials(String ssid, String password) {
            this.ssid = ssid;
            this.password = password;
        }
    }
}

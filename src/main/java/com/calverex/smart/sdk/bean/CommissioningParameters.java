/*
 * Carries the inputs of a Matter commissioning as public fields. They can be filled directly or
 * through the nested Builder, whose setters each return the builder so calls can be chained.
 */
package com.calverex.smart.sdk.bean;

/** What a Matter device's commissioning needs: its home, setup payload, pairing token, network and timeout (ms). */
public class CommissioningParameters {
    public long spaceId;
    public ConnectResult connectDeviceResult;
    public String setupPayload;
    public String token;
    /**
     * Stays 0 unless it is set. Because the fields are public, using the Builder is optional.
     */
    public long timeOut;
    public String ssid;
    public String password;
    public String gwId;

    /**
     * Every setter writes into the one instance this builder creates. build returns that same
     * instance rather than a copy, so a setter called after build changes the object already
     * returned.
     */
    public static class Builder {
        private final CommissioningParameters parameters = new CommissioningParameters();

        public Builder spaceId(long spaceId) { parameters.spaceId = spaceId; return this; }

        public Builder connectDeviceResult(ConnectResult result) { parameters.connectDeviceResult = result; return this; }

        public Builder setupPayload(String setupPayload) { parameters.setupPayload = setupPayload; return this; }

        public Builder token(String token) { parameters.token = token; return this; }

        public Builder timeOut(long timeOut) { parameters.timeOut = timeOut; return this; }

        public Builder ssid(String ssid) { parameters.ssid = ssid; return this; }

        public Builder password(String password) { parameters.password = password; return this; }

        public Builder gwId(String gwId) { parameters.gwId = gwId; return this; }

        public CommissioningParameters build() { return parameters; }
    }
}

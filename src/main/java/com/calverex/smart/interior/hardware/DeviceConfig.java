/*
 * Network settings for a device, holding ip, gateway, dns and subnet mask as plain strings.
 * Instances are made through the nested Builder, whose setters chain, and stay mutable afterwards
 * through the public setters.
 */
package com.calverex.smart.interior.hardware;

public class DeviceConfig {

    private String ip;
    private String gateway;
    private String dns;
    private String subnetMask;

    /**
     * Private so that new instances come only from Builder.build.
     */
    private DeviceConfig() {
    }

    public String getIp() {
        return ip;
    }

    public String getGateway() {
        return gateway;
    }

    public String getDns() {
        return dns;
    }

    public String getSubnetMask() {
        return subnetMask;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public void setSubnetMask(String subnetMask) {
        this.subnetMask = subnetMask;
    }

    /**
     * Collects the four values with chained setters, e.g. new
     * Builder().setIp(a).setDns(b).build(); any value not set stays null, and nothing is
     * validated.
     */
    public static class Builder {
        private String ip;
        private String gateway;
        private String dns;
        private String subnetMask;

        public String getIp() {
            return ip;
        }

        public String getGateway() {
            return gateway;
        }

        public String getDns() {
            return dns;
        }

        public String getSubnetMask() {
            return subnetMask;
        }

        public Builder setIp(String ip) {
            this.ip = ip;
            return this;
        }

        public Builder setGateway(String gateway) {
            this.gateway = gateway;
            return this;
        }

        public Builder setDns(String dns) {
            this.dns = dns;
            return this;
        }

        public Builder setSubnetMask(String subnetMask) {
            this.subnetMask = subnetMask;
            return this;
        }

        /**
         * Each call returns a new, separate DeviceConfig holding the builder's current values, so
         * the builder can be changed and reused for another instance.
         */
        public DeviceConfig build() {
            DeviceConfig deviceConfig = new DeviceConfig();
            deviceConfig.setIp(ip);
            deviceConfig.setGateway(gateway);
            deviceConfig.setDns(dns);
            deviceConfig.setSubnetMask(subnetMask);
            return deviceConfig;
        }
    }
}

package com.calverex.sdk.matterlib;

/** Where the current Matter pairing stands, for the pairing log. */
public final class MatterPairStatus {
    public static final String dnsSdDiscoveryStatus = "DNS_SD_DISCOVERY";

    public static volatile String currentStatus = "";

    private MatterPairStatus() {
    }
}

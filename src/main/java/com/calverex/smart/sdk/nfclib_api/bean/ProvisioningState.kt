package com.calverex.smart.sdk.nfclib_api.bean

/**
 * Represents the different states of the provisioning process.
 */
sealed class ProvisioningState {
    /**
     * The initial state. The provisioning process has not started.
     */
    object Idle : ProvisioningState()

    /**
     * State indicating that the NDEF message is being generated.
     */
    object GeneratingNdef : ProvisioningState()

    /**
     * State indicating that a connection to the device is being established.
     */
    object Connecting : ProvisioningState()

    /**
     * The provisioning data is being written to the device.
     */
    object WritingToDevice : ProvisioningState()

    /**
     * The provisioning process completed successfully.
     */
    object Completed : ProvisioningState()

    /**
     * The provisioning process failed.
     * @param reason A string explaining the reason for the failure.
     */
    data class Failure(val reason: String) : ProvisioningState()
}

/*
 * Wraps the Matter ChipDeviceController so that each overridden call writes one debug line under
 * TAG before it runs. Each override logs through either L.d or
 * CacheAndLogHelper.appendAndLogDebug. It then passes its arguments, unchanged and in the same
 * order, to the superclass method of the same name, and returns that result where there is one. No
 * state is added, so any order of calls the superclass needs is left to the caller. Setup PIN
 * codes appear as *** in every log line that names one.
 */
package com.calverex.sdk.matterlib;

import android.bluetooth.BluetoothGatt;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.ControllerParams;
import chip.devicecontroller.DiscoveredDevice;
import chip.devicecontroller.GetConnectedDeviceCallbackJni;
import chip.devicecontroller.InvokeCallback;
import chip.devicecontroller.NetworkCredentials;
import chip.devicecontroller.NetworkLocation;
import chip.devicecontroller.OpenCommissioningCallback;
import chip.devicecontroller.PaseVerifierParams;
import chip.devicecontroller.ReportCallback;
import chip.devicecontroller.ResubscriptionAttemptCallback;
import chip.devicecontroller.SubscriptionEstablishedCallback;
import chip.devicecontroller.UnpairDeviceCallback;
import chip.devicecontroller.WriteAttributesCallback;
import chip.devicecontroller.model.AttributeWriteRequest;
import chip.devicecontroller.model.ChipAttributePath;
import chip.devicecontroller.model.ChipEventPath;
import chip.devicecontroller.model.InvokeElement;

import com.huawei.hms.adapter.CacheAndLogHelper;
import com.calverex.smart.android.common.utils.L;

import java.util.List;

/**
 * Built like the superclass from ControllerParams. Apart from TAG it holds no fields of its own,
 * so using a plain ChipDeviceController instead changes only the logging.
 */
public class ChipDelegateController extends ChipDeviceController {
    /**
     * Shared prefix of every log line here, so filtering on it shows the whole sequence of
     * controller calls in the order they were made.
     */
    public static final String TAG = "matter-ChipDelegateController";

    /**
     * Passes params straight to the superclass; nothing is logged at construction.
     */
    public ChipDelegateController(@NonNull ControllerParams params) {
        super(params);
    }

    /**
     * Address-and-port form. The log labels devicePtr as deviceId and masks setupPincode, so the
     * setup code never reaches the log.
     */
    @Override
    public void establishPaseConnection(long devicePtr,
                                        @NonNull String address,
                                        int port,
                                        long setupPincode) {
        L.d(TAG, "establishPaseConnection() called with: deviceId = [" + devicePtr + "], address = [" + address + "], port = [" + port + "], setupPincode = [***]");
        super.establishPaseConnection(devicePtr, address, port, setupPincode);
    }

    /**
     * Connection-id form, taking connId in place of address and port; the PIN is masked here too.
     */
    @Override
    public void establishPaseConnection(long devicePtr, int connId, long setupPincode) {
        L.d(TAG, "establishPaseConnection() called with: deviceId = [" + devicePtr + "], connId = [" + connId + "], setupPincode = [***]");
        super.establishPaseConnection(devicePtr, connId, setupPincode);
    }

    /**
     * Overload that takes eventMin. Unlike the form without it, this one logs only the method
     * name, so callbacks, paths and intervals are not recorded.
     */
    @Override
    public void subscribeToEventPath(@NonNull SubscriptionEstablishedCallback subscriptionEstablishedCallback, @NonNull ReportCallback reportCallback, long devicePtr, @NonNull List<ChipEventPath> eventPaths, int minInterval, int maxInterval, int imTimeoutMs, Long eventMin) {
        L.d(TAG, "subscribeToEventPath: ");
        super.subscribeToEventPath(subscriptionEstablishedCallback, reportCallback, devicePtr, eventPaths, minInterval, maxInterval, imTimeoutMs, eventMin);
    }

    /**
     * setupPinCode is a boxed Long and is never written to the log, whatever its value. The
     * superclass's boolean is returned as it is.
     */
    @Override
    public boolean openPairingWindowWithPIN(long devicePtr,
                                            int duration,
                                            long iteration,
                                            int discriminator,
                                            Long setupPinCode) {
        L.d(TAG, "openPairingWindowWithPIN() called with: devicePtr = [" + devicePtr + "], duration = [" + duration + "], iteration = [" + iteration + "], discriminator = [" + discriminator + "], setupPinCode = [***]");
        return super.openPairingWindowWithPIN(devicePtr, duration, iteration, discriminator, setupPinCode);
    }

    /**
     * Logs only the method name; vendorID does not appear in the log.
     */
    @Override
    public void updateAdminVendorID(int vendorID) {
        L.d(TAG, "updateAdminVendorID: ");
        super.updateAdminVendorID(vendorID);
    }

    /**
     * Only the method name is logged, not the write requests or timeouts. The entry is written
     * before the call is handed on, so it appears even if the superclass throws.
     */
    @Override
    public void write(WriteAttributesCallback writeCallback, long devicePtr, List<AttributeWriteRequest> attributeWriteRequests, int timedRequestTimeoutMs, int imTimeoutMs) {
        L.d(TAG, "write: ");
        super.write(writeCallback, devicePtr, attributeWriteRequests, timedRequestTimeoutMs, imTimeoutMs);
    }

    /**
     * Builds the message in a StringBuilder and passes the closing bracket and TAG separately to
     * CacheAndLogHelper.appendAndLogDebug. This route is shared with continueCommissioning,
     * unpairDeviceCallback, openPairingWindow, getConnectedDevicePointer and one
     * shutdownSubscriptions overload. StringBuilder.append prints networkCredentials through
     * toString, or as "null".
     */
    @Override
    public void commissionDevice(long deviceId, NetworkCredentials networkCredentials) {
        CacheAndLogHelper.appendAndLogDebug(new StringBuilder("commissionDevice() called with: deviceId = [").append(deviceId).append("], networkCredentials = [").append(networkCredentials), "]", TAG);
        super.commissionDevice(deviceId, networkCredentials);
    }

    /**
     * eventMin is a boxed Long and may be null. It is forwarded as given and left out of the log,
     * as are the paths.
     */
    @Override
    public void readEventPath(@NonNull ReportCallback callback, long devicePtr, @NonNull List<ChipEventPath> eventPaths, int imTimeoutMs, Long eventMin) {
        L.d(TAG, "readEventPath: ");
        super.readEventPath(callback, devicePtr, eventPaths, imTimeoutMs, eventMin);
    }

    /**
     * Logs every argument. Callbacks and the path list print through their toString, so the entry
     * shows only as much as those classes expose.
     */
    @Override
    public void subscribeToAttributePath(SubscriptionEstablishedCallback subscriptionEstablishedCallback, ReportCallback reportCallback, long devicePtr, List<ChipAttributePath> attributePaths, int minInterval, int maxInterval, int imTimeoutMs) {
        L.d(TAG, "subscribeToAttributePath() called with: subscriptionEstablishedCallback = [" + subscriptionEstablishedCallback + "], reportCallback = [" + reportCallback + "], devicePtr = [" + devicePtr + "], attributePaths = [" + attributePaths + "], minInterval = [" + minInterval + "], maxInterval = [" + maxInterval + "], imTimeoutMs = [" + imTimeoutMs + "]");
        super.subscribeToAttributePath(subscriptionEstablishedCallback, reportCallback, devicePtr, attributePaths, minInterval, maxInterval, imTimeoutMs);
    }

    /**
     * Because csrNonce is concatenated as an array, the log shows its type and identity hash, not
     * the nonce bytes. pinCode is masked.
     */
    @Override
    public void pairDeviceWithAddress(long deviceId, String address, int port, int discriminator, long pinCode, byte[] csrNonce) {
        L.d(TAG, "pairDeviceWithAddress() called with: deviceId = [" + deviceId + "], address = [" + address + "], port = [" + port + "], discriminator = [" + discriminator + "], pinCode = [***], csrNonce = [" + csrNonce + "]");
        super.pairDeviceWithAddress(deviceId, address, port, discriminator, pinCode, csrNonce);
    }

    /**
     * One of four overloads, taking no ids, fabricIndex, fabricIndex with peerNodeId, or those two
     * plus subscriptionId. Each logs its own arguments before forwarding.
     */
    @Override
    public void shutdownSubscriptions(int fabricIndex) {
        L.d(TAG, "shutdownSubscriptions() called with: fabricIndex = [" + fabricIndex + "]");
        super.shutdownSubscriptions(fabricIndex);
    }

    @Override
    public void readPath(@NonNull ReportCallback callback, long devicePtr, @Nullable List<ChipAttributePath> attributePaths, @Nullable List<ChipEventPath> eventPaths, boolean isFabricFiltered, int imTimeoutMs, Long eventMin) {
        L.d(TAG, "readPath: ");
        super.readPath(callback, devicePtr, attributePaths, eventPaths, isFabricFiltered, imTimeoutMs, eventMin);
    }

    /**
     * rcac and noc are byte arrays concatenated into the message, so the log shows array
     * identities rather than certificate contents.
     */
    @Override
    public long generateCompressedFabricId(byte[] rcac, byte[] noc) {
        L.d(TAG, "generateCompressedFabricId() called with: rcac = [" + rcac + "], noc = [" + noc + "]");
        return super.generateCompressedFabricId(rcac, noc);
    }

    /**
     * Logged through CacheAndLogHelper, whereas the other three shutdownSubscriptions overloads
     * use L.d.
     */
    @Override
    public void shutdownSubscriptions(int fabricIndex, long peerNodeId) {
        CacheAndLogHelper.appendAndLogDebug(new StringBuilder("shutdownSubscriptions() called with: fabricIndex = [").append(fabricIndex).append("], peerNodeId = [").append(peerNodeId), "]", TAG);
        super.shutdownSubscriptions(fabricIndex, peerNodeId);
    }

    /**
     * Eleven-argument form without eventMin. keepSubscriptions and isFabricFiltered reach the
     * superclass untouched, and no argument is logged.
     */
    @Override
    public void subscribeToPath(SubscriptionEstablishedCallback subscriptionEstablishedCallback,
                                ResubscriptionAttemptCallback resubscriptionAttemptCallback,
                                ReportCallback reportCallback, long devicePtr,
                                List<ChipAttributePath> attributePaths,
                                List<ChipEventPath> eventPaths,
                                int minInterval, int maxInterval,
                                boolean keepSubscriptions,
                                boolean isFabricFiltered,
                                int imTimeoutMs) {
        L.d(TAG, "subscribeToPath: ");
        super.subscribeToPath(subscriptionEstablishedCallback, resubscriptionAttemptCallback, reportCallback, devicePtr, attributePaths, eventPaths, minInterval, maxInterval, keepSubscriptions, isFabricFiltered, imTimeoutMs);
    }

    /**
     * params are logged through ControllerParams.toString, and the int from the superclass is
     * returned unchanged.
     */
    @Override
    public int onNOCChainGeneration(ControllerParams controllerParams) {
        L.d(TAG, "onNOCChainGeneration() called with: params = [" + controllerParams + "]");
        return super.onNOCChainGeneration(controllerParams);
    }

    /**
     * Returns the superclass's pointer value without checking it, so whatever it yields goes
     * straight back to the caller.
     */
    @Override
    public long getDeviceBeingCommissionedPointer(long nodeId) {
        L.d(TAG, "getDeviceBeingCommissionedPointer() called with: nodeId = [" + nodeId + "]");
        return super.getDeviceBeingCommissionedPointer(nodeId);
    }

    /**
     * Attribute-only read; like the other read and subscribe forms that log just their name, it
     * records no paths or timeout.
     */
    @Override
    public void readAttributePath(@NonNull ReportCallback callback, long devicePtr, @NonNull List<ChipAttributePath> attributePaths, int imTimeoutMs) {
        L.d(TAG, "readAttributePath: ");
        super.readAttributePath(callback, devicePtr, attributePaths, imTimeoutMs);
    }

    /**
     * The callback is logged by its toString and then forwarded. The returned boolean comes
     * straight from the superclass.
     */
    @Override
    public boolean openPairingWindowCallback(long devicePtr, int duration, OpenCommissioningCallback callback) {
        L.d(TAG, "openPairingWindowCallback() called with: devicePtr = [" + devicePtr + "], duration = [" + duration + "], callback = [" + callback + "]");
        return super.openPairingWindowCallback(devicePtr, duration, callback);
    }

    /**
     * Only the method name is logged; the InvokeElement and both timeouts are left out.
     */
    @Override
    public void invoke(InvokeCallback callback, long devicePtr, InvokeElement invokeElement, int timedRequestTimeoutMs, int imTimeoutMs) {
        L.d(TAG, "invoke: ");
        super.invoke(callback, devicePtr, invokeElement, timedRequestTimeoutMs, imTimeoutMs);
    }

    /**
     * No-argument overload. Its log line carries no identifiers, so calls to it cannot be told
     * apart in the log.
     */
    @Override
    public void shutdownSubscriptions() {
        L.d(TAG, "shutdownSubscriptions() called");
        super.shutdownSubscriptions();
    }

    /**
     * Recording ignoreAttestationFailure shows in the log whether the flag was set on each call.
     */
    @Override
    public void continueCommissioning(long devicePtr, boolean ignoreAttestationFailure) {
        CacheAndLogHelper.appendAndLogDebug(new StringBuilder("continueCommissioning() called with: devicePtr = [").append(devicePtr).append("], ignoreAttestationFailure = [").append(ignoreAttestationFailure), "]", TAG);
        super.continueCommissioning(devicePtr, ignoreAttestationFailure);
    }

    /**
     * Overload without eventMin. Its log text matches the eventMin overload exactly, so the log
     * does not show which of the two ran.
     */
    @Override
    public void readEventPath(@NonNull ReportCallback callback, long devicePtr, @NonNull List<ChipEventPath> eventPaths, int imTimeoutMs) {
        L.d(TAG, "readEventPath: ");
        super.readEventPath(callback, devicePtr, eventPaths, imTimeoutMs);
    }

    /**
     * The challenge is returned as the superclass gives it and is not written to the log.
     */
    @Override
    public byte[] getAttestationChallenge(long devicePtr) {
        L.d(TAG, "getAttestationChallenge() called with: devicePtr = [" + devicePtr + "]");
        return super.getAttestationChallenge(devicePtr);
    }

    /**
     * Three-argument form, logged through L.d rather than CacheAndLogHelper. csrNonce prints as an
     * array reference and networkCredentials through its toString.
     */
    @Override
    public void commissionDevice(long deviceId, byte[] csrNonce, NetworkCredentials networkCredentials) {
        L.d(TAG, "commissionDevice() called with: deviceId = [" + deviceId + "], csrNonce = [" + csrNonce + "], networkCredentials = [" + networkCredentials + "]");
        super.commissionDevice(deviceId, csrNonce, networkCredentials);
    }

    /**
     * Seven-argument form. Unlike the eventMin overload, it logs every argument.
     */
    @Override
    public void subscribeToEventPath(SubscriptionEstablishedCallback subscriptionEstablishedCallback, ReportCallback reportCallback, long devicePtr, List<ChipEventPath> eventPaths, int minInterval, int maxInterval, int imTimeoutMs) {
        L.d(TAG, "subscribeToEventPath() called with: subscriptionEstablishedCallback = [" + subscriptionEstablishedCallback + "], reportCallback = [" + reportCallback + "], devicePtr = [" + devicePtr + "], eventPaths = [" + eventPaths + "], minInterval = [" + minInterval + "], maxInterval = [" + maxInterval + "], imTimeoutMs = [" + imTimeoutMs + "]");
        super.subscribeToEventPath(subscriptionEstablishedCallback, reportCallback, devicePtr, eventPaths, minInterval, maxInterval, imTimeoutMs);
    }

    /**
     * Logged through CacheAndLogHelper, while unpairDevice without a callback uses L.d.
     */
    @Override
    public void unpairDeviceCallback(long deviceId, UnpairDeviceCallback callback) {
        CacheAndLogHelper.appendAndLogDebug(new StringBuilder("unpairDeviceCallback() called with: deviceId = [").append(deviceId).append("], callback = [").append(callback), "]", TAG);
        super.unpairDeviceCallback(deviceId, callback);
    }

    /**
     * The log entry is written before super.close(), so it appears even if closing throws. Calls
     * made after close are still logged and forwarded as usual.
     */
    @Override
    public void close() {
        L.d(TAG, "close() called");
        super.close();
    }

    /**
     * bleServer is printed through BluetoothGatt.toString. The overload without csrNonce instead
     * shows that field as empty brackets.
     */
    @Override
    public void pairDevice(BluetoothGatt bleServer, int connId, long deviceId, long setupPincode, byte[] csrNonce, NetworkCredentials networkCredentials) {
        L.d(TAG, "pairDevice() called with: bleServer = [" + bleServer + "], connId = [" + connId + "], deviceId = [" + deviceId + "], setupPincode = [***], csrNonce = [" + csrNonce + "], networkCredentials = [" + networkCredentials + "]");
        super.pairDevice(bleServer, connId, deviceId, setupPincode, csrNonce, networkCredentials);
    }

    /**
     * Only the method name is logged.
     */
    @Override
    public void shutdownCommissioning() {
        L.d(TAG, "shutdownCommissioning: ");
        super.shutdownCommissioning();
    }

    /**
     * No argument is logged, so the PIN, iteration count and salt stay out of the log. The
     * verifier is returned unchanged.
     */
    @Override
    public PaseVerifierParams computePaseVerifier(long devicePtr, long setupPincode, long iterations, byte[] salt) {
        L.d(TAG, "computePaseVerifier: ");
        return super.computePaseVerifier(devicePtr, setupPincode, iterations, salt);
    }

    /**
     * Returns the superclass's location without checking it.
     */
    @Override
    public NetworkLocation getNetworkLocation(long deviceId) {
        L.d(TAG, "getNetworkLocation() called with: deviceId = [" + deviceId + "]");
        return super.getNetworkLocation(deviceId);
    }

    /**
     * Same as the eleven-argument form plus eventMin. Both log "subscribeToPath: ", so the log
     * cannot tell them apart.
     */
    @Override
    public void subscribeToPath(SubscriptionEstablishedCallback subscriptionEstablishedCallback,
                                ResubscriptionAttemptCallback resubscriptionAttemptCallback,
                                ReportCallback reportCallback, long devicePtr,
                                List<ChipAttributePath> attributePaths,
                                List<ChipEventPath> eventPaths,
                                int minInterval, int maxInterval,
                                boolean keepSubscriptions,
                                boolean isFabricFiltered, int imTimeoutMs,
                                Long eventMin) {
        L.d(TAG, "subscribeToPath: ");
        super.subscribeToPath(subscriptionEstablishedCallback, resubscriptionAttemptCallback, reportCallback, devicePtr, attributePaths, eventPaths, minInterval, maxInterval, keepSubscriptions, isFabricFiltered, imTimeoutMs, eventMin);
    }

    /**
     * Neither the input certificate nor the converted bytes are logged.
     */
    @Override
    public byte[] convertX509CertToMatterCert(byte[] x509Cert) {
        L.d(TAG, "convertX509CertToMatterCert: ");
        return super.convertX509CertToMatterCert(x509Cert);
    }

    /**
     * Simplest pairing-window form, with only devicePtr and duration. It logs through
     * CacheAndLogHelper, whereas the PIN and callback forms use L.d.
     */
    @Override
    public boolean openPairingWindow(long devicePtr, int duration) {
        CacheAndLogHelper.appendAndLogDebug(new StringBuilder("openPairingWindow() called with: devicePtr = [").append(devicePtr).append("], duration = [").append(duration), "]", TAG);
        return super.openPairingWindow(devicePtr, duration);
    }

    /**
     * Returns nothing, so the pointer can only come back through callback. nodeId and the callback
     * are recorded for matching later log lines.
     */
    @Override
    public void getConnectedDevicePointer(long nodeId, GetConnectedDeviceCallbackJni.GetConnectedDeviceCallback callback) {
        CacheAndLogHelper.appendAndLogDebug(new StringBuilder("getConnectedDevicePointer() called with: nodeId = [").append(nodeId).append("], callback = [").append(callback), "]", TAG);
        super.getConnectedDevicePointer(nodeId, callback);
    }

    /**
     * idx is forwarded without a range check, so an out-of-range index is left to the superclass.
     */
    @Override
    public DiscoveredDevice getDiscoveredDevice(int idx) {
        L.d(TAG, "getDiscoveredDevice() called with: idx = [" + idx + "]");
        return super.getDiscoveredDevice(idx);
    }

    /**
     * Logs the callback and every number except setupPinCode, which is masked. The superclass's
     * boolean is returned as it is.
     */
    @Override
    public boolean openPairingWindowWithPINCallback(long devicePtr,
                                                    int duration,
                                                    long iteration,
                                                    int discriminator,
                                                    Long setupPinCode,
                                                    OpenCommissioningCallback callback) {
        L.d(TAG, "openPairingWindowWithPINCallback() called with: devicePtr = [" + devicePtr + "], duration = [" + duration + "], iteration = [" + iteration + "], discriminator = [" + discriminator + "], setupPinCode = [***], callback = [" + callback + "]");
        return super.openPairingWindowWithPINCallback(devicePtr, duration, iteration, discriminator, setupPinCode, callback);
    }

    /**
     * Neither the certificate nor the extracted bytes are logged.
     */
    @Override
    public byte[] extractSkidFromPaaCert(byte[] paaCert) {
        L.d(TAG, "extractSkidFromPaaCert: ");
        return super.extractSkidFromPaaCert(paaCert);
    }

    /**
     * Logs no argument, so unlike commissionDevice the credentials passed here are never written
     * to the log.
     */
    @Override
    public void updateCommissioningNetworkCredentials(NetworkCredentials networkCredentials) {
        L.d(TAG, "updateCommissioningNetworkCredentials() called ");
        super.updateCommissioningNetworkCredentials(networkCredentials);
    }

    /**
     * Only the call itself is logged, with no results.
     */
    @Override
    public void discoverCommissionableNodes() {
        L.d(TAG, "discoverCommissionableNodes() called");
        super.discoverCommissionableNodes();
    }

    /**
     * The id is returned without being logged.
     */
    @Override
    public long getCompressedFabricId() {
        L.d(TAG, "getCompressedFabricId() called");
        return super.getCompressedFabricId();
    }

    /**
     * Logged through L.d, unlike unpairDeviceCallback, which uses CacheAndLogHelper.
     */
    @Override
    public void unpairDevice(long deviceId) {
        L.d(TAG, "unpairDevice() called with: deviceId = [" + deviceId + "]");
        super.unpairDevice(deviceId);
    }

    /**
     * The index is returned without being logged.
     */
    @Override
    public int getFabricIndex() {
        L.d(TAG, "getFabricIndex() called");
        return super.getFabricIndex();
    }

    /**
     * The deviceId is logged but the returned address is not.
     */
    @Override
    public String getIpAddress(long deviceId) {
        L.d(TAG, "getIpAddress() called with: deviceId = [" + deviceId + "]");
        return super.getIpAddress(deviceId);
    }

    /**
     * Only the method name is logged.
     */
    @Override
    public void cleanSession() {
        L.d(TAG, "cleanSession: ");
        super.cleanSession();
    }

    /**
     * The log leaves bleServer out, showing it as empty brackets, yet still passes it to the
     * superclass.
     */
    @Override
    public void pairDevice(BluetoothGatt bleServer, int connId, long deviceId, long setupPincode, NetworkCredentials networkCredentials) {
        L.d(TAG, "pairDevice() called with: bleServer = [], connId = [" + connId + "], deviceId = [" + deviceId + "], setupPincode = [***], networkCredentials = [" + networkCredentials + "]");
        super.pairDevice(bleServer, connId, deviceId, setupPincode, networkCredentials);
    }

    /**
     * Overload without eventMin. Either path list may be null, as in the eventMin form.
     */
    @Override
    public void readPath(@NonNull ReportCallback callback, long devicePtr, @Nullable List<ChipAttributePath> attributePaths, @Nullable List<ChipEventPath> eventPaths, boolean isFabricFiltered, int imTimeoutMs) {
        L.d(TAG, "readPath: ");
        super.readPath(callback, devicePtr, attributePaths, eventPaths, isFabricFiltered, imTimeoutMs);
    }

    /**
     * Narrowest overload: fabricIndex, peerNodeId and subscriptionId are all logged.
     */
    @Override
    public void shutdownSubscriptions(int fabricIndex, long peerNodeId, long subscriptionId) {
        L.d(TAG, "shutdownSubscriptions() called with: fabricIndex = [" + fabricIndex + "], peerNodeId = [" + peerNodeId + "], subscriptionId = [" + subscriptionId + "]");
        super.shutdownSubscriptions(fabricIndex, peerNodeId, subscriptionId);
    }

    /**
     * Logging devicePtr here lets a release be matched in the log against earlier calls that used
     * the same pointer.
     */
    @Override
    public void releaseConnectedDevicePointer(long devicePtr) {
        L.d(TAG, "releaseConnectedDevicePointer() called with: devicePtr = [" + devicePtr + "]");
        super.releaseConnectedDevicePointer(devicePtr);
    }
}

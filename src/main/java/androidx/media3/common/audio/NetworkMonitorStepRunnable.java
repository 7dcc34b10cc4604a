package androidx.media3.common.audio;

import com.calverex.smart.android.network.manager.ThingNetworkMonitor;

/**
 * Outlined runnable of the app (not media3's): the network monitor's posted steps, picked by
 * kind (the cases of InitTask that the monitor builds).
 */
public final class NetworkMonitorStepRunnable implements Runnable {
    public final int kind;

    public NetworkMonitorStepRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3:
                ThingNetworkMonitor.runIdleProbe();
                return;
            case 4:
                ThingNetworkMonitor.runCallFailedCheck();
                return;
            default:
                ThingNetworkMonitor.runCallEndCheck();
                return;
        }
    }
}

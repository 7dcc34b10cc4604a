/*
 * Passes the a and b fields of one PendingPerfEvent to TransportManager.d when run; during
 * initialization a_2 hands one instance per queued event to the manager's i.
 */
package com.google.firebase.perf.transport;

import com.google.firebase.perf.logging.AndroidLogger;

public final class b_2 implements Runnable {
    public final TransportManager a;
    public final PendingPerfEvent b;

    public b_2(TransportManager transportManager, PendingPerfEvent pendingPerfEvent) {
        this.a = transportManager;
        this.b = pendingPerfEvent;
    }

    @Override
    public final void run() {
        AndroidLogger androidLogger = TransportManager.r;
        final TransportManager transportManager = this.a;
        PendingPerfEvent pendingPerfEvent = this.b;
        transportManager.d(pendingPerfEvent.a, pendingPerfEvent.b);
    }
}

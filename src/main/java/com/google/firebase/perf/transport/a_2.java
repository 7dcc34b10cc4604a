/*
 * Runs one of two jobs against a TransportManager, picked by the int given to the constructor. A
 * value of 0 passes the manager's boolean q to both d and e of its RateLimiter. Any other value
 * initializes the manager: it sets the context, config resolver, rate limiter, log source,
 * transport and application info, sets c, then drains queue b by handing one b_2 per event to i.
 * Case 0 reads l, which in this class only the initialization branch assigns.
 */
package com.google.firebase.perf.transport;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.perf.application.AppStateMonitor;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.ConfigurationConstants;
import com.google.firebase.perf.util.Optional;
import com.google.firebase.perf.util.Rate;
import com.google.firebase.perf.v1.AndroidApplicationInfo;
import com.google.firebase.perf.v1.ApplicationInfo;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

public final class a_2 implements Runnable {
    public final int a;
    public final TransportManager b;

    public a_2(TransportManager transportManager, int i) {
        this.a = i;
        this.b = transportManager;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                final TransportManager transportManager = this.b;
                // If l has not been assigned yet, the next call throws NullPointerException.
                final RateLimiter rateLimiter = transportManager.l;
                final boolean isForeground = transportManager.q;
                rateLimiter.d.a(isForeground);
                rateLimiter.e.a(isForeground);
                return;
            default:
                final TransportManager transportManager2 = this.b;
                FirebaseApp firebaseApp = transportManager2.d;
                firebaseApp.a();
                Context context = firebaseApp.a;
                transportManager2.j = context;
                transportManager2.o = context.getPackageName();
                transportManager2.k = ConfigResolver.e();
                // The rate is 100 per 1 minute, given together with the context just stored in j.
                transportManager2.l = new RateLimiter(transportManager2.j, new Rate(100L, 1L, TimeUnit.MINUTES));
                transportManager2.m = AppStateMonitor.a();
                ConfigResolver configResolver = transportManager2.k;
                ConfigurationConstants.LogSourceName logSourceName;
                // Locking the class keeps two threads from each creating an instance while a is
                // still null.
                synchronized (ConfigurationConstants.LogSourceName.class) {
                    if (ConfigurationConstants.LogSourceName.a == null) {
                        ConfigurationConstants.LogSourceName.a = new ConfigurationConstants.LogSourceName();
                    }
                    logSourceName = ConfigurationConstants.LogSourceName.a;
                }
                // With no remote value the lookup key is -1L; unless b maps -1L to a name, the
                // else branch below runs.
                Long remoteLogSource = configResolver.a.getRemoteConfigValueOrDefault("fpr_log_source", -1L);
                Map logSourceMap = ConfigurationConstants.LogSourceName.b;
                String logSource;
                // A key that is present but mapped to null also falls back; a usable remote name
                // is written to c under the LogSourceName key and then used.
                if (logSourceMap.containsKey(remoteLogSource)
                        && (logSource = (String) logSourceMap.get(remoteLogSource)) != null) {
                    configResolver.c.f("com.google.firebase.perf.LogSourceName", logSource);
                } else {
                    // Fall back to the stored value, or the default log source
                    Optional optional = configResolver.d(logSourceName);
                    if (optional.b()) {
                        logSource = (String) optional.a();
                    } else {
                        logSource = "FIREPERF";
                    }
                }
                transportManager2.h = new FlgTransport(transportManager2.g, logSource);
                final ConcurrentLinkedQueue pendingEvents = transportManager2.b;
                AppStateMonitor appStateMonitor = transportManager2.m;
                // Only a weak reference to s is added to f, so this registration does not keep s
                // reachable.
                WeakReference weakReference = new WeakReference(TransportManager.s);
                synchronized (appStateMonitor.f) {
                    appStateMonitor.f.add(weakReference);
                }
                ApplicationInfo.Builder builder = ApplicationInfo.v();
                transportManager2.n = builder;
                FirebaseApp firebaseApp2 = transportManager2.d;
                firebaseApp2.a();
                builder.m(firebaseApp2.c.b);
                AndroidApplicationInfo.Builder androidBuilder = AndroidApplicationInfo.q();
                androidBuilder.h(transportManager2.o);
                androidBuilder.i();
                final Context context2 = transportManager2.j;
                // Stays the empty string when the package is not found or its versionName is null.
                String versionName = "";
                try {
                    final String packageVersion = context2.getPackageManager().getPackageInfo(context2.getPackageName(), 0).versionName;
                    if (packageVersion != null) {
                        versionName = packageVersion;
                    }
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                androidBuilder.j(versionName);
                builder.j(androidBuilder);
                // c is set only after h and n are in place, and the queued events are dispatched
                // after that.
                transportManager2.c.set(true);
                // Dispatch the events queued before initialization finished
                while (!pendingEvents.isEmpty()) {
                    // Another thread can empty the queue between isEmpty and poll, in which case
                    // poll returns null and the event is skipped.
                    final PendingPerfEvent pendingPerfEvent = (PendingPerfEvent) pendingEvents.poll();
                    if (pendingPerfEvent != null) {
                        transportManager2.i.execute(new b_2(transportManager2, pendingPerfEvent));
                    }
                }
                return;
        }
    }
}

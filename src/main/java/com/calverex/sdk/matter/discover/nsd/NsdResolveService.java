/*
 * Bound service that resolves a network service with two lookups at once, a multicast DNS query
 * through MulticastDNSService and an NsdManager resolve. It reports one outcome to the caller's
 * IResolveListener. Both paths feed reportResolveFailed and reportServiceResolved, which share
 * resolveResultCount. The first success is reported, and a failure is reported only after both
 * paths fail. The multicast lock is acquired per resolve call and released when that call's
 * outcome is reported, and destroy and onDestroy both end the process.
 */
package com.calverex.sdk.matter.discover.nsd;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.calverex.sdk.matter.nsd.INsdResolveService;
import com.calverex.sdk.matter.nsd.IResolveListener;
import com.calverex.sdk.matter.util.CertifiedUtil;
import com.calverex.sdk.matterlib.NsdInfoConverter;
import com.calverex.sdk.mdns.Lookup;
import com.calverex.sdk.mdns.MulticastDNSService;
import com.calverex.sdk.mdns.ServiceInstance;
import com.calverex.smart.android.common.task.ThingExecutor;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class NsdResolveService extends Service {

    public final String tag = "matter NsdResolveService";
    public NsdManager nsdManager;
    public WifiManager.MulticastLock multicastLock;
    /**
     * Outcome counter for the current resolve: each failure adds 1 and a success forces it to 2,
     * so 2 or more means an outcome was sent; reset to 0 at the start of each resolve.
     */
    public final AtomicInteger resolveResultCount = new AtomicInteger(0);
    /**
     * Created on the first mDNS lookup and reused after that.
     */
    public MulticastDNSService mdnsService = null;

    public final INsdResolveService.Stub binder = new INsdResolveService.Stub() {
        @Override
        public void resolve(final NsdServiceInfo serviceInfo, final IResolveListener listener) throws RemoteException {
            CertifiedUtil.logInfo(tag, "resolveService: " + serviceInfo + " resolveResultCount :" + resolveResultCount.get());
            // Acquired before either lookup starts; the release in whichever report method sends
            // the outcome matches it.
            multicastLock.acquire();
            // Reset before the lookups are queued, so their results count from 0.
            resolveResultCount.set(0);
            ThingExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
                @Override
                public void run() {
                    resolveViaMdns(serviceInfo, listener);
                }
            });
            ThingExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
                @Override
                public void run() {
                    resolveViaNsd(serviceInfo, listener);
                }
            });
        }

        @Override
        public void destroy() throws RemoteException {
            CertifiedUtil.logInfo(tag, "destroy() called.");
            // Ends the whole process, not just this service.
            Process.killProcess(Process.myPid());
        }
    };

    public final void resolveViaMdns(NsdServiceInfo serviceInfo, IResolveListener listener) {
        try {
            if (null == mdnsService) {
                mdnsService = new MulticastDNSService();
            }
            String type = serviceInfo.getServiceType();
            // A trailing dot is added when missing, so "_x._tcp" and "_x._tcp." give the same name
            // below.
            if (!type.endsWith(".")) {
                type = type + ".";
            }
            // E.g. service name "ABC" and type "_x._tcp." give "ABC._x._tcp.local.".
            String name = serviceInfo.getServiceName() + "." + type + "local.";
            Lookup lookup = new Lookup(name, 255, 1);
            lookup.setQuerier(mdnsService.getQuerier());
            /* Query services */
            ServiceInstance[] result = lookup.lookupServices();
            NsdServiceInfo resultInfo = null;
            // Only the first returned instance is used; an empty array, or a conversion that gives
            // null, counts as a failure with code -1.
            if (result.length > 0) {
                ServiceInstance instance = result[0];
                resultInfo = NsdInfoConverter.toNsdServiceInfo(instance);
            }
            if (null == resultInfo) {
                reportResolveFailed("mdns", serviceInfo, -1, listener);
            } else {
                reportServiceResolved("mdns", resultInfo, listener);
            }
        } catch (IOException e) {
            // An IOException counts as this path's failed result.
            e.printStackTrace();
            reportResolveFailed("mdns", serviceInfo, -1, listener);
        }
    }

    /**
     * Asynchronous: NsdManager answers through one of the two listener methods, and each feeds the
     * shared counter logic.
     */
    public final void resolveViaNsd(NsdServiceInfo serviceInfo, final IResolveListener listener) {
        NsdManager.ResolveListener resolveListener = new NsdManager.ResolveListener() {
            @Override
            public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
                reportResolveFailed("nsd", serviceInfo, errorCode, listener);
            }

            @Override
            public void onServiceResolved(NsdServiceInfo serviceInfo) {
                reportServiceResolved("nsd", serviceInfo, listener);
            }
        };
        nsdManager.resolveService(serviceInfo, resolveListener);
    }

    public final void reportResolveFailed(String from, NsdServiceInfo serviceInfo, int errorCode, final IResolveListener listener) {
        CertifiedUtil.logWarn(tag, "serviceResolveFailed from: " + from + " ,resolveResultCount: " + resolveResultCount.get());
        // Trace: the first failure goes 0 to 1 and waits, and the second goes 1 to 2 and is
        // reported; if a success already set 2, this failure makes 3 and is dropped.
        int resultCount = resolveResultCount.incrementAndGet();
        if (resultCount != 2) {
            CertifiedUtil.logInfo(tag, "resolveFailed: wait next resolve");
            return;
        }
        // Any listener exception is caught and logged, so the lock is still released below.
        try {
            if (null != listener) {
                listener.onResolveFailed(serviceInfo, errorCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CertifiedUtil.logError(tag, "resolve", e);
        }
        // The isHeld check skips release when no acquire is outstanding.
        if (multicastLock.isHeld()) {
            multicastLock.release();
        }
    }

    public final void reportServiceResolved(String from, NsdServiceInfo serviceInfo, final IResolveListener listener) {
        CertifiedUtil.logInfo(tag, "serviceResolvedSuccess: from: " + from + " ,resolveResultCount: " + resolveResultCount.get());
        // Forced to 2 in one atomic step so that a later result reaches 3 or sees 2 and is dropped.
        int resultCount = resolveResultCount.getAndSet(2);
        // 2 or more before this call means an outcome was already reported for this call.
        if (resultCount >= 2) {
            CertifiedUtil.logInfo(tag, "serviceResolved: resolved has return,ignore");
            return;
        }
        // E.g. after one failure the previous value is 1, which is below 2, so this success is
        // still reported.
        try {
            if (null != listener) {
                listener.onServiceResolved(serviceInfo);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            CertifiedUtil.logError(tag, "onServiceResolved", e);
        }
        if (multicastLock.isHeld()) {
            multicastLock.release();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both system handles are set here, and resolve depends on them.
        nsdManager = (NsdManager) getSystemService(Context.NSD_SERVICE);
        WifiManager wifi =
                (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        multicastLock = wifi.createMulticastLock("chipMulticastLock");
        // Reference counted, so each acquire needs its own release before the lock is freed.
        multicastLock.setReferenceCounted(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CertifiedUtil.logInfo(tag, "onDestroy");
        stopForeground(true);
        // Tearing down the service also ends its process.
        Process.killProcess(Process.myPid());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CertifiedUtil.logInfo(tag, "onStartCommand intent：" + intent + " flags: " + flags + " startId: " + startId);
        // START_NOT_STICKY keeps the system from recreating the service after its process is
        // killed.
        return Service.START_NOT_STICKY;
    }
}

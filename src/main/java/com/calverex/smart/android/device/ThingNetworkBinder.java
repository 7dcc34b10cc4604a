/*
 * Binds native sockets, given as raw file descriptor numbers, to an Android Network and offers
 * static helpers that search ConnectivityManager for networks. A process-wide singleton comes from
 * the Holder class, and init must run before bindNetwork, which otherwise only logs and returns.
 * The INetworkProvider passed to init turns a network handle into a Network. All logging goes
 * through the optional ILogProvider, falling back to android.util.Log when none is set.
 */
package com.calverex.smart.android.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.TransportInfo;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.FileDescriptor;
import java.lang.reflect.Field;

public class ThingNetworkBinder {

    private final static String TAG = "_ThingNetwork_bind_";

    /**
     * Static, so the static finder methods and the singleton share it; it is set only through
     * init.
     */
    private static ILogProvider logProvider;
    /**
     * Initialization-on-demand holder: the JVM builds the instance when Holder is first loaded, on
     * the first getInstance call, without explicit locking.
     */
    public static class Holder {
        static ThingNetworkBinder instance = new ThingNetworkBinder();

        private Holder() {}
    }

    private INetworkProvider networkBindProvider;

    private ThingNetworkBinder() {
    }

    public static ThingNetworkBinder getInstance() {
        return Holder.instance;
    }

    private static void logError(String msg) {
        if (logProvider != null) {
            logProvider.e(TAG, msg);
        } else {
            Log.e(TAG, msg);
        }
    }

    private static void logInfo(String msg) {
        if (logProvider != null) {
            logProvider.i(TAG, msg);
        } else {
            Log.i(TAG, msg);
        }
    }

    /**
     * A second call logs an error but still replaces both the provider and the logger. Passing a
     * null provider makes later bindNetwork calls return early.
     */
    public void init(@Nullable INetworkProvider provider,@Nullable ILogProvider logger) {
        if (networkBindProvider != null) {
            logError("BindProvider already exist");
        }
        networkBindProvider = provider;
        logProvider = logger;
    }

    public void bindNetwork(long networkHandle, int fd) {
        if (networkBindProvider == null) {
            logInfo("No network provider exist");
            return;
        }

        Network network = networkBindProvider.getNetworkByHandle(networkHandle);
        if (network == null) {
            logInfo("Can't provide available network");
            return;
        }

        // Network.bindSocket accepts a FileDescriptor, not an int, so the raw number is written
        // into the private descriptor field by reflection. Any failure, such as the field being
        // absent or bindSocket throwing, is caught and only its stack trace printed, so the caller
        // gets no signal that binding failed.
        final FileDescriptor fileDescriptor = new FileDescriptor();
        try {
            final Field descriptor = FileDescriptor.class.getDeclaredField("descriptor");
            descriptor.setAccessible(true);
            descriptor.setInt(fileDescriptor, fd);
            network.bindSocket(fileDescriptor);
            logInfo("Bind " + fd + " success.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans every network ConnectivityManager reports, comparing getNetworkHandle values, and
     * returns null when none matches. Each candidate is logged at error level.
     */
    public static Network findNetworkByHandle(final Context context, final long networkHandle) {
        logError("start find network by handle " + networkHandle);

        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final Network[] networks = connectivityManager.getAllNetworks();
        for (Network network : networks) {
            logError("find networkHandle " + network.getNetworkHandle() + ": " + network.toString());
            if (network.getNetworkHandle() == networkHandle) {
                return network;
            }
        }

        return null;
    }

    @Nullable
    public static Network findEthernetOr24GhzFrequency(final Context context) {
        // Below Android Q the method returns null without looking, because getTransportInfo, used
        // below, needs API 29.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final Network[] networks = connectivityManager.getAllNetworks();
            for (Network network : networks) {
                final NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                // Only networks that both offer internet and have been validated are considered;
                // ethernet wins outright, and Wi-Fi is checked by frequency next.
                if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    boolean isEthernetOr24GhzFrequency = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
                    if (!isEthernetOr24GhzFrequency && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        final TransportInfo transportInfo = networkCapabilities.getTransportInfo();
                        if (transportInfo instanceof WifiInfo) {
                            final int frequency = ((WifiInfo) transportInfo).getFrequency();
                            // Frequency is in MHz, so this accepts the 2.4 GHz band: a network at
                            // 2437 qualifies, while one at 5180 does not and the scan moves on.
                            isEthernetOr24GhzFrequency = frequency > 2400 && frequency < 2500;
                        }
                    }
                    if (isEthernetOr24GhzFrequency) {
                        // check current process network status
                        final Network currentNetwork = connectivityManager.getBoundNetworkForProcess();
                        if (currentNetwork != null && currentNetwork.equals(network)) {
                            return null;
                        }
                        return network;
                    }
                }
            }
        }
        return null;
    }

    public interface INetworkProvider {

        Network getNetworkByHandle(long networkHandle);
    }

    public interface ILogProvider {

        void i(String tag, String msg);

        void e(String tag, String msg);
    }
}

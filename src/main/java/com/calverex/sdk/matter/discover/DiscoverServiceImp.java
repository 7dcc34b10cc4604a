/*
 * Runs DNS-SD discovery of commissionable Matter devices ("_matterc._udp.") through NsdUDPResolver
 * and passes each reported record to a static set of listeners. startDiscoveryServicesByNsd
 * registers a listener, starts the resolver and schedules a retry message on a main-thread
 * Handler. Each retry message restarts the resolver every 30 s until the end timestamp passes,
 * then reports error 3004 to the listener stored in the message. Records arrive through
 * hostAddressListener, which parses the UUID info, cancels the retry chain and dispatches either
 * at once or after a multi-gateway delay.
 */
package com.calverex.sdk.matter.discover;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.calverex.sdk.matter.api.IDiscoverBonjourService;
import com.calverex.sdk.matter.api.IHostAddressListener;
import com.calverex.sdk.matter.api.IMatterNsdDiscoverListener;
import com.calverex.sdk.matter.util.uuid.ThingMatterUUIDParser;
import com.calverex.sdk.matterlib.MatterPairStatus;
import com.calverex.sdk.matterlib.MultiGwDelayHelper;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.api.IDiscoveryServiceListener;
import com.calverex.smart.sdk.bean.DiscoveryResult;
import com.calverex.smart.sdk.bean.MatterDiscoveryInfo;
import com.calverex.smart.sdk.bean.UuidInfo;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArraySet;

@RequiresApi
public class DiscoverServiceImp implements IDiscoverBonjourService {

    public static final String LOG_TAG = "thing_matter DiscoverServiceImp";

    public final static int MSG_RETRY_DISCOVERY = 111;

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile DiscoverServiceImp instance;

    public static final int RETRY_INTERVAL_MS = 30 * 1000;

    /**
     * Static and shared by every caller; the copy-on-write set lets dispatchDiscovery iterate
     * while listeners are added or removed, and it holds a listener added twice only once.
     */
    public static final CopyOnWriteArraySet<IMatterNsdDiscoverListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * Payload of a retry message: the elapsedRealtime deadline and the listener to tell on
     * timeout. The same instance is carried from each retry message to the next.
     */
    public static class RetryBean implements Serializable {
        long endTimestamp;
        IMatterNsdDiscoverListener listener;

        public RetryBean(long endTimestamp, IMatterNsdDiscoverListener listener) {
            this.endTimestamp = endTimestamp;
            this.listener = listener;
        }

        @NonNull
        @Override
        public String toString() {
            return "RetryBean{" +
                    ", endTimestamp=" + endTimestamp +
                    ", listener=" + listener +
                    '}';
        }
    }

    /**
     * Uses the main looper, so retries, timeout errors and delayed multi-gateway dispatches all
     * run on the main thread.
     */
    public final Handler mRetryHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (MSG_RETRY_DISCOVERY == msg.what) {
                RetryBean retryBean = (RetryBean) msg.obj;
                long timeMillis = SystemClock.elapsedRealtime();
                L.d(LOG_TAG, "Current elapsedRealtime: " + timeMillis);
                // 1. 判断超时时间
                if (timeMillis > retryBean.endTimestamp) {
                    removeMessages(MSG_RETRY_DISCOVERY);
                    L.i(LOG_TAG, "Scan time out.");
                    // Only the listener in this RetryBean gets the timeout. Example: a timeout of
                    // 10000 started at T gives an end of T+10000; the first check runs around
                    // T+30000, already past the end, so 3004 is reported without any restart.
                    retryBean.listener.onError("3004", "Scan time out.");
                    return;
                }
                // 2. 重试 DNS-SD 发现
                L.i(LOG_TAG, "Retry dns sd discovery, " + retryBean);
                // The same RetryBean is rescheduled, so the deadline stays fixed across restarts.
                // Example: a timeout of 60000 at T restarts near T+30000; the check near T+60000
                // times out if its clock reads past the end, otherwise it allows one more restart
                // and the next check times out.
                NsdUDPResolver.INSTANCE.stop();
                startDnsSdDiscovery();
                Message message = Message.obtain();
                message.what = MSG_RETRY_DISCOVERY;
                message.obj = retryBean;
                sendMessageDelayed(message, RETRY_INTERVAL_MS);
            }
        }
    };

    public static DiscoverServiceImp getInstance() {
        if (instance == null) {
            synchronized (DiscoverServiceImp.class) {
                if (instance == null) {
                    instance = new DiscoverServiceImp();
                }
            }
        }
        return instance;
    }

    /**
     * The host-address listener that also takes a record whose multi-gateway delay has passed.
     */
    public abstract static class DiscoveryListener implements IHostAddressListener {
        public abstract void onDeviceDiscovered(@NonNull MatterDiscoveryInfo matterDiscoveryInfo);
    }

    public IHostAddressListener hostAddressListener = new DiscoveryListener() {
        @Override
        public void hostAddress(@NonNull MatterDiscoveryInfo matterDiscoveryInfo) {
            L.d(LOG_TAG, "discover mdns record: " + matterDiscoveryInfo);
            // Must run first, because getMultiGwDelay reads the uuidInfo that this call fills in.
            parseUuidInfo(matterDiscoveryInfo);
            // The first record cancels the pending retry chain, so no further restarts and no 3004
            // timeout follow for that search.
            mRetryHandler.removeMessages(MSG_RETRY_DISCOVERY);
            long multiGwDelay = getMultiGwDelay(matterDiscoveryInfo);
            if (0 == multiGwDelay) {
                dispatchDiscovery(matterDiscoveryInfo);
            } else {
                // The delayed path goes through the final onDeviceDiscovered, so it matches the
                // immediate path. It is a posted runnable, so removeMessages(MSG_RETRY_DISCOVERY)
                // does not cancel it; only stopDiscovery's removeCallbacksAndMessages does.
                mRetryHandler.postDelayed(() -> onDeviceDiscovered(matterDiscoveryInfo), multiGwDelay);
            }
        }

        @Override
        public final void onDeviceDiscovered(@NonNull MatterDiscoveryInfo matterDiscoveryInfo) {
            dispatchDiscovery(matterDiscoveryInfo);
        }

        @Override
        public void onFailure(String errorCode, String errorMsg) {
            L.w(LOG_TAG, errorMsg);
        }
    };

    /**
     * 获取多网关延时时间。
     */
    public final long getMultiGwDelay(MatterDiscoveryInfo matterDiscoveryInfo) {
        // Stays zero unless the record carries UUID info with both the node-id reuse flag and the
        // multi-gateway flag set. In that case the helper's delay for this vendor, product and
        // discriminator on the MDNS channel is used.
        long multiGwDelay = 0;
        if (null != matterDiscoveryInfo
                && null != matterDiscoveryInfo.uuidInfo
                && matterDiscoveryInfo.uuidInfo.nodeIdReuseFlag
                && matterDiscoveryInfo.uuidInfo.isMultiGw()) {
            multiGwDelay = MultiGwDelayHelper.getInstance().getDiscoveryDelay(matterDiscoveryInfo.vendorId, matterDiscoveryInfo.productId, matterDiscoveryInfo.discriminator, DiscoveryResult.DiscoveryType.MDNS);
        }
        return multiGwDelay;
    }

    public DiscoverServiceImp() {
        // Field initializers run before this body, so hostAddressListener is already built when it
        // is handed to the resolver.
        NsdUDPResolver.INSTANCE.setListener(hostAddressListener);
    }

    @Override
    public void startDiscoveryServicesByNsd(long timeout, IMatterNsdDiscoverListener listener) {
        L.i(LOG_TAG, "start discovery services by nsd, timeout: " + timeout);
        long mdnsEndTimestamp = SystemClock.elapsedRealtime() + timeout;
        L.d(LOG_TAG, "all elapsedRealtime: " + mdnsEndTimestamp);
        // Drops any earlier retry chain, so only the latest caller's listener gets the timeout
        // error. Earlier listeners stay in the set and still receive records.
        mRetryHandler.removeMessages(MSG_RETRY_DISCOVERY);
        Message message = Message.obtain();
        message.what = MSG_RETRY_DISCOVERY;
        message.obj = new RetryBean(mdnsEndTimestamp, listener);
        // Scheduled before the first start, so even if startDnsSdDiscovery fails, the chain still
        // retries after 30 s.
        mRetryHandler.sendMessageDelayed(message, RETRY_INTERVAL_MS);
        addListener(listener);
        startDnsSdDiscovery();
    }

    public final void startDnsSdDiscovery() {
        L.i(LOG_TAG, "discover dns sd record");
        try {
            MatterPairStatus.currentStatus = MatterPairStatus.dnsSdDiscoveryStatus;
            L.i(LOG_TAG, "[PAIR_MATTER_ ] current status is: " + MatterPairStatus.dnsSdDiscoveryStatus);
            NsdUDPResolver.INSTANCE.start("_matterc._udp.");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // Any Throwable from start is swallowed after the resolver is stopped; callers see no
            // error, and the retry chain is the only recovery.
            NsdUDPResolver.INSTANCE.stop();
            L.e(LOG_TAG, throwable.toString(), throwable);
        }
    }

    @Override
    public void connectDeviceByBle(int discrimination, boolean hasSubKey, long timeout, IDiscoveryServiceListener discoveryServiceListener) {

    }

    public final void addListener(IMatterNsdDiscoverListener listener) {
        listeners.add(listener);
    }

    public void removeListener(IMatterNsdDiscoverListener listener) {
        listeners.remove(listener);
    }

    public final void dispatchDiscovery(@NonNull MatterDiscoveryInfo matterDiscoveryInfo) {
        // Every registered listener gets each record; filtering is left to the listeners.
        for (IMatterNsdDiscoverListener listener : listeners) {
            listener.matterDnsDiscover(matterDiscoveryInfo);
        }
    }

    public void stopDiscovery() {
        NsdUDPResolver.INSTANCE.stop();
        mRetryHandler.removeMessages(MSG_RETRY_DISCOVERY);
        // This also clears delayed multi-gateway dispatches posted as runnables, and it covers the
        // removeMessages call just before it.
        mRetryHandler.removeCallbacksAndMessages(null);
        // The set is static, so this drops the listeners of every caller, not only the one
        // stopping.
        listeners.clear();
    }

    public final void parseUuidInfo(@NonNull MatterDiscoveryInfo matterDiscoveryInfo) {
        String rotatingDeviceId = matterDiscoveryInfo.thingRotatingDeviceIdentifier;
        // The Thing identifier wins; the standard rotating id is used only when the Thing
        // identifier is null or empty.
        if (TextUtils.isEmpty(rotatingDeviceId)) {
            rotatingDeviceId = matterDiscoveryInfo.rotatingDeviceIdentifier;
        }
        // With neither id present, uuidInfo is left as it was.
        if (!TextUtils.isEmpty(rotatingDeviceId)) {
            try {
                UuidInfo uuidInfo = ThingMatterUUIDParser.INSTANCE.parseUuidInfo(rotatingDeviceId);
                if (null != uuidInfo) {
                    matterDiscoveryInfo.uuidInfo = uuidInfo;
                } else {
                    L.w(LOG_TAG, "thing uuid info is empty.");
                    // A null parse result still yields a non-null UuidInfo, so the uuidInfo null
                    // checks downstream pass. A thrown error leaves uuidInfo unchanged.
                    matterDiscoveryInfo.uuidInfo = new UuidInfo();
                }
            } catch (Throwable throwable) {
                L.w(LOG_TAG, "parse thing uuid error：" + throwable);
            }
        }
    }
}

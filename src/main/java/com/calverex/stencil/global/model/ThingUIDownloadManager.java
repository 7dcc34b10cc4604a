/*
 * Singleton that starts UI package downloads and turns their callbacks into
 * PanelDownloadEventModel events on the SDK event bus. Running downloaders are kept in a map keyed
 * by the builder's UI directory name. Starting another download with the same key destroys the
 * first one, and a success or error callback removes the entry. The convenience startDownloader
 * overloads build a ThingUIDownloader.Builder and funnel into startDownloader(Builder); most of
 * them first tag it with a UIDownloaderBean naming the device or group and where the request came
 * from.
 */
package com.calverex.stencil.global.model;

import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.stencil.event.type.PanelDownloadEventModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ThingUIDownloadManager implements ThingUIDownloader.IUIDownloaderListener {

    private static final String SPLIT_SYMBOL = "_";

    /**
     * Says what a download is for; it travels as the builder tag and comes back in every event.
     * The one-argument constructor leaves type at 0 and both ids null.
     */
    public static class UIDownloaderBean {

        public static final int TYPE_DEV = 1;

        public static final int TYPE_GROUP = 2;

        private int from;

        private Long groupId;

        private String devId;

        private int type;

        public UIDownloaderBean(Long groupId, int from) {
            this.groupId = groupId;
            this.from = from;
            this.type = TYPE_GROUP;
        }

        public UIDownloaderBean(int from) {
            this.from = from;
        }

        public UIDownloaderBean(String devId, int from) {
            this.devId = devId;
            this.type = TYPE_DEV;
            this.from = from;
        }

        public String getDevId() {
            return this.devId;
        }

        public int getFrom() {
            return this.from;
        }

        public Long getGroupId() {
            return this.groupId;
        }

        public int getType() {
            return this.type;
        }
    }

    private static final String TAG = "ThingUIDownloadManager";
    /**
     * Holds at most one downloader per directory name, because startDownloader(Builder) overwrites
     * an existing key.
     */
    private HashMap<String, ThingUIDownloader> mManagerHashMap = new HashMap<>();


    /**
     * Holder class: the instance is created when this class is first initialised, which
     * getInstance triggers, and the JVM's class-initialisation rules make that creation
     * thread-safe.
     */
    public static class InnerThingUIDownloadManager {
        private static final ThingUIDownloadManager mInstance = new ThingUIDownloadManager();

        private InnerThingUIDownloadManager() {
        }
    }

    private ThingUIDownloadManager() {
    }

    public static ThingUIDownloadManager getInstance() {
        return InnerThingUIDownloadManager.mInstance;
    }

    public static void send(Object obj) {
        ThingSmartSdk.getEventBus().post(obj);
    }

    public static void sendDownloadProgress(UIDownloaderBean downloaderBean, int progress) {
        send(new PanelDownloadEventModel(downloaderBean, progress));
    }

    public static void sendDownloadSuccess(UIDownloaderBean downloaderBean) {
        send(new PanelDownloadEventModel(downloaderBean));
    }

    public static void sendDownloaderUIStatus(UIDownloaderBean downloaderBean, String errorCode, String errorMsg) {
        send(new PanelDownloadEventModel(downloaderBean, errorCode, errorMsg));
    }

    public void startDownloader(int from, String uiId, String version, String appRNVersion, String uiType, String uiPhase) {
        // The device id is empty, so events carry a TYPE_DEV bean that names no real device.
        UIDownloaderBean bean = new UIDownloaderBean("", from);
        ThingUIDownloader.Builder builder = new ThingUIDownloader.Builder();
        builder.setTag(bean).setUiType(uiType).setUiPhase(uiPhase).setAppRNVersion(appRNVersion).setUiId(uiId).setUiVersion(version);
        ThingUIDownloadManager.getInstance().startDownloader(builder);
    }

    public void onDestroy() {
        // Cancels each tracked downloader before the map is emptied; a destroyed downloader mutes
        // its own callbacks, so they post no events.
        Iterator<Map.Entry<String, ThingUIDownloader>> it = this.mManagerHashMap.entrySet().iterator();
        while (it.hasNext()) {
            it.next().getValue().onDestroy();
        }
        this.mManagerHashMap.clear();
    }

    public void onError(ThingUIDownloader.Builder builder, String errorCode, String errorMsg) {
        // Removing the entry here means a later start for the same UI finds nothing to destroy.
        this.mManagerHashMap.remove(builder.getUIDirName());
        sendDownloaderUIStatus((UIDownloaderBean) builder.getTag(), errorCode, errorMsg);
    }

    public void onProgress(ThingUIDownloader.Builder builder, int progress) {
        sendDownloadProgress((UIDownloaderBean) builder.getTag(), progress);
    }

    public void onSuccess(ThingUIDownloader.Builder builder) {
        this.mManagerHashMap.remove(builder.getUIDirName());
        sendDownloadSuccess((UIDownloaderBean) builder.getTag());
    }

    public void startDownloader(ThingUIDownloader.Builder builder) {
        // If a downloader already exists for this directory it is destroyed, which mutes its
        // callbacks, and the put below replaces its map entry.
        ThingUIDownloader remove = this.mManagerHashMap.get(builder.getUIDirName());
        if (remove != null) {
            L.d(TAG, "startDownloader failure");
            remove.onDestroy();
        }
        ThingUIDownloader thingUIDownloader = builder.build();
        ThingUIDownloader.IUIDownloaderListener downloaderListener = builder.getDownloaderListener();
        // A listener supplied on the builder replaces the manager. For such downloads the manager
        // posts no events and does not remove the map entry when the download ends.
        ThingUIDownloader.IUIDownloaderListener iUIDownloaderListener = this;
        if (downloaderListener != null) {
            iUIDownloaderListener = downloaderListener;
        }
        thingUIDownloader.setListener(iUIDownloaderListener);
        this.mManagerHashMap.put(builder.getUIDirName(), thingUIDownloader);
        thingUIDownloader.startDownload();
    }

    public void startDownloader(DeviceBean deviceBean, long groupId, int from, String uiId, String uiVersion) {
        // Takes the app RN version from the device and the UI type and phase from the product's UI
        // info.
        startDownloader(deviceBean.getDevId(), groupId, from, uiId, uiVersion, deviceBean.getAppRnVersion(), deviceBean.getProductBean().getUiInfo().getType(), deviceBean.getProductBean().getUiInfo().getPhase());
    }

    public void startDownloader(String uiId, String uiVersion, String appRNVersion, String uiType, String uiPhase) {
        ThingUIDownloader.Builder builder = new ThingUIDownloader.Builder();
        // No tag is set, so events posted for this download carry a null bean.
        builder.setUiType(uiType).setUiPhase(uiPhase).setAppRNVersion(appRNVersion).setUiId(uiId).setUiVersion(uiVersion);
        ThingUIDownloadManager.getInstance().startDownloader(builder);
    }

    public void startDownloader(String devId, long groupId, int from, String uiId, String uiVersion, String appRNVersion, String uiType, String uiPhase) {
        // A groupId of -1 makes a device bean; any other value makes a group bean. For example,
        // groupId 42 gives TYPE_GROUP with groupId 42 and a null devId.
        UIDownloaderBean bean = groupId != -1 ? new UIDownloaderBean(Long.valueOf(groupId), from) : new UIDownloaderBean(devId, from);
        ThingUIDownloader.Builder builder = new ThingUIDownloader.Builder();
        builder.setTag(bean).setUiType(uiType).setUiPhase(uiPhase).setAppRNVersion(appRNVersion).setUiId(uiId).setUiVersion(uiVersion);
        ThingUIDownloadManager.getInstance().startDownloader(builder);
    }

    public void startDownloader(String uiKey, String uiType, String uiPhase, String devId, long groupId, int from) {
        ProductBean productBean;
        DeviceBean dev;
        // uiKey has the form uiId_uiVersion
        if (!TextUtils.isEmpty(uiKey) && uiKey.contains(SPLIT_SYMBOL)) {
            String uiId = "";
            String uiVersion;
            // Only the first two parts are used: "abc_12" gives uiId abc and version 12, and
            // "abc_1_2" drops the trailing 2. split drops trailing empty strings, so "abc_" yields
            // one part and takes the else branch, leaving both values empty.
            String[] split = uiKey.split(SPLIT_SYMBOL);
            if (split.length > 1) {
                uiId = split[0];
                uiVersion = split[1];
            } else {
                uiVersion = uiId;
            }
            // If the plugin service, the device or its product bean is missing, the method returns
            // without starting a download or posting an event.
            IThingDevicePlugin iThingDevicePlugin = (IThingDevicePlugin) PluginManager.service(IThingDevicePlugin.class);
            if (iThingDevicePlugin != null) {
                dev = iThingDevicePlugin.getThingSmartDeviceInstance().getDev(devId);
            } else {
                dev = null;
            }
            if (dev == null || (productBean = dev.getProductBean()) == null) {
                return;
            }
            // The RN version comes from the product's UI info here, not from a caller argument.
            startDownloader(devId, groupId, from, uiId, uiVersion, productBean.getUiInfo().getAppRnVersion(), uiType, uiPhase);
        }
    }
}

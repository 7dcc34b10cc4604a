/*
 * Holds one process-wide set of device cloud managers and hands each out under its interface type.
 * getInstance builds the set once, and the constructor gives each manager except the interceptor
 * and migration managers its business or API object before any getter can return it. Each getter
 * returns the same object on every call, so any state a manager keeps is shared by all callers.
 * The migration manager alone is created on its first request, under this object's lock.
 */
package com.calverex.smart.device;

import com.calverex.smart.device.accessories.IDeviceAccessoriesManager;
import com.calverex.smart.device.common.IDeviceCommonManager;
import com.calverex.smart.device.edit.IDeviceEditManager;
import com.calverex.smart.device.group.IDeviceDetailManager;
import com.calverex.smart.device.group.IDeviceGroupManager;
import com.calverex.smart.device.info.IDeviceInfoManager;
import com.calverex.smart.device.interceptor.IDeviceInterceptorManager;
import com.calverex.smart.device.migration.IDeviceMigrationManager;
import com.calverex.smart.device.multicontrol.IDeviceDoubleControlManager;
import com.calverex.smart.device.multicontrol.IDeviceMultiControlManager;
import com.calverex.smart.device.offline.IDeviceOfflineReminderManager;
import com.calverex.smart.device.ota.IDeviceOTAManager;
import com.calverex.smart.device.share.IDeviceShareManager;
import com.calverex.smart.device.timer.IDeviceTimerManager;
import com.calverex.smart.device.zalrivex.IDeviceZalriVexManager;

import accessories.AccessoriesApi;
import accessories.AccessoriesManagerImpl;
import app.interceptor.InterceptorManagerImpl;
import app.migration.MigrationManagerImpl;
import app.zalrivex.ZalriVexBusiness;
import app.zalrivex.ZalriVexManagerImpl;
import detail.DetailApi;
import detail.DetailManagerImpl;
import device.common.api.CommonApiNames;
import device.common.api.DeviceCommonManagerImpl;
import device.group.api.DeviceGroupManagerImpl;
import device.group.api.GroupApiNames;
import device.info.api.DeviceInfoApiNames;
import device.info.api.DeviceInfoManagerImpl;
import device.offline.OfflineReminderApi;
import device.offline.OfflineReminderManager;
import device.ota.OtaApi;
import device.ota.OtaManager;
import device.share.DeviceShareManagerImpl;
import device.share.ShareBusinessHolder;
import device.timer.DeviceTimerManagerImpl;
import device.timer.TimerBusinessHolder;
import edit.EditApi;
import edit.EditManagerImpl;
import linkage.DoubleControlBusiness;
import linkage.DoubleControlManagerImpl;
import linkage.MultiControlBusiness;
import linkage.MultiControlManagerImpl;

/**
 * The device BizBundles' cloud managers, one each, made with the business that sends their
 * requests.
 */
public class DeviceBusinessDataManager {
    /**
     * volatile, so a thread that sees a non-null instance without taking the lock also sees the
     * fields the constructor set up.
     */
    private static volatile DeviceBusinessDataManager instance;

    /**
     * Field initializers run before the constructor body, so each manager already exists when the
     * constructor wires it.
     */
    private final DeviceTimerManagerImpl deviceTimerManager = new DeviceTimerManagerImpl();
    private final DeviceInfoManagerImpl deviceInfoManager = new DeviceInfoManagerImpl();
    private final DeviceCommonManagerImpl deviceCommonManager = new DeviceCommonManagerImpl();
    private final DeviceGroupManagerImpl deviceGroupManager = new DeviceGroupManagerImpl();
    private final DeviceShareManagerImpl deviceShareManager = new DeviceShareManagerImpl();
    private final OfflineReminderManager deviceOfflineReminderManager = new OfflineReminderManager();
    private final OtaManager deviceOTAManager = new OtaManager();
    private final DetailManagerImpl deviceDetailManager = new DetailManagerImpl();
    private final EditManagerImpl deviceEditManager = new EditManagerImpl();
    private final DoubleControlManagerImpl deviceDoubleControlManager = new DoubleControlManagerImpl();
    private final MultiControlManagerImpl deviceMultiControlManager = new MultiControlManagerImpl();
    private final AccessoriesManagerImpl deviceAccessoriesManager = new AccessoriesManagerImpl();
    private final ZalriVexManagerImpl deviceZalriVexManager = new ZalriVexManagerImpl();
    /**
     * The only eagerly made manager that the constructor gives no business or API object.
     */
    private final InterceptorManagerImpl deviceInterceptorManager = new InterceptorManagerImpl();
    /** Made on first use: it follows the MQTT channel of the device component from its start. */
    private MigrationManagerImpl deviceMigrationManager;

    /**
     * Private, so getInstance is the only way in; each manager gets a newly created object of its
     * own, none shared between managers.
     */
    private DeviceBusinessDataManager() {
        deviceTimerManager.setBusiness(new TimerBusinessHolder());
        deviceInfoManager.setInfoApi(new DeviceInfoApiNames());
        deviceCommonManager.setCommonApi(new CommonApiNames());
        deviceGroupManager.setGroupApi(new GroupApiNames());
        deviceShareManager.setBusiness(new ShareBusinessHolder());
        // These managers get their object by direct field assignment instead of a setter.
        deviceOfflineReminderManager.business = new OfflineReminderApi();
        deviceOTAManager.business = new OtaApi();
        deviceDetailManager.setDetailApi(new DetailApi());
        deviceEditManager.setEditApi(new EditApi());
        deviceDoubleControlManager.business = new DoubleControlBusiness();
        deviceMultiControlManager.business = new MultiControlBusiness();
        deviceAccessoriesManager.setAccessoriesApi(new AccessoriesApi());
        deviceZalriVexManager.setBusiness(new ZalriVexBusiness());
    }

    public static DeviceBusinessDataManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, the
        // inner one stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (DeviceBusinessDataManager.class) {
                if (instance == null) {
                    instance = new DeviceBusinessDataManager();
                }
            }
        }
        // The field never changes once set, so every call returns the same object.
        return instance;
    }

    /**
     * Each getter returns the field typed to the device package's interface, so callers see only
     * that interface's methods.
     */
    public IDeviceTimerManager getDeviceTimerManager() {
        return deviceTimerManager;
    }

    public IDeviceInfoManager getDeviceInfoManager() {
        return deviceInfoManager;
    }

    public IDeviceCommonManager getDeviceCommonManager() {
        return deviceCommonManager;
    }

    public IDeviceGroupManager getDeviceGroupManager() {
        return deviceGroupManager;
    }

    public IDeviceShareManager getDeviceShareManager() {
        return deviceShareManager;
    }

    public IDeviceOfflineReminderManager getDeviceOfflineReminderManager() {
        return deviceOfflineReminderManager;
    }

    public IDeviceOTAManager getDeviceOTAManager() {
        return deviceOTAManager;
    }

    public IDeviceDetailManager getDeviceDetailManager() {
        return deviceDetailManager;
    }

    public IDeviceEditManager getDeviceEditManager() {
        return deviceEditManager;
    }

    public IDeviceDoubleControlManager getDeviceDoubleControlManager() {
        return deviceDoubleControlManager;
    }

    public IDeviceMultiControlManager getDeviceMultiControlManager() {
        return deviceMultiControlManager;
    }

    public IDeviceAccessoriesManager getDeviceAccessoriesManager() {
        return deviceAccessoriesManager;
    }

    public IDeviceZalriVexManager getDeviceZalriVexManager() {
        return deviceZalriVexManager;
    }

    public IDeviceInterceptorManager getDeviceInterceptorManager() {
        return deviceInterceptorManager;
    }

    /**
     * synchronized on this object, so two threads asking for the first time at once get one
     * manager, not two.
     */
    public synchronized IDeviceMigrationManager getDeviceMigrationManager() {
        if (deviceMigrationManager == null) {
            deviceMigrationManager = new MigrationManagerImpl();
        }
        return deviceMigrationManager;
    }
}

/*
 * Tracks the user's current relation (a numeric gid and its name), persists it in preferences and
 * keeps observers and one-off getters informed when it changes. An injected IRelationInjector
 * supplies the relation list and change events; this manager must receive inject() before any list
 * request, rebind or listener registration can happen. Each list result flows through
 * onRequestRelationListSuccess, which picks or confirms the current gid, rebinds the injector to
 * it and fans out callbacks. Removal, logout and server reconnects reset or re-run the same path,
 * and device or group events are forwarded to the AbsDeviceService found through
 * MicroServiceManager.
 */
package com.calverex.smart.commonbiz.relation;

import androidx.annotation.Nullable;

import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.AbsDeviceService;
import com.calverex.smart.commonbiz.api.OnDeviceServiceListener;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.commonbiz.relation.api.IRelationInject;
import com.calverex.smart.commonbiz.relation.api.IRelationInjector;
import com.calverex.smart.commonbiz.relation.api.IRelationLifecycle;
import com.calverex.smart.commonbiz.relation.api.IRelationService;
import com.calverex.smart.commonbiz.relation.api.bean.RelationBean;
import com.calverex.smart.commonbiz.relation.api.listener.IRelationChangeListener;
import com.calverex.smart.commonbiz.relation.api.listener.IRelationDeviceStatusChangeListener;
import com.calverex.smart.commonbiz.relation.api.observer.OnCurrentSpaceGetter;
import com.calverex.smart.commonbiz.relation.api.observer.OnRelationChangeObserver;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.thingmodule_annotation.ThingService;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@ThingService("com.calverex.smart.commonbiz.relation.api.AbsRelationService")
public class RelationServiceManager extends AbsRelationService implements
        IRelationService,
        IRelationLifecycle,
        IRelationInject,
        IRelationChangeListener,
        IRelationDeviceStatusChangeListener {

    private static final String TAG = "RelationServiceManager";
    /**
     * Observers of relation shifts, renames and removals; the copy-on-write list lets notify loops
     * run while entries are added or removed.
     */
    private final List<OnRelationChangeObserver> mOnRelationChangeObserverList;
    /**
     * Pending getters waiting for current-relation info. Entries stay after being notified and
     * leave only through cancelRequestCurrentRelationInfo, onLogout or onDestroy, so one getter
     * may be called again on later list results.
     */
    private final List<OnCurrentSpaceGetter> mOnCurrentSpaceGetterList;
    /**
     * Guards registerRelationChangeListener and unregisterRelationChangeListener so the injector
     * sees at most one registration of this listener at a time.
     */
    private final AtomicBoolean mIsRelationChangeListenerRegistered = new AtomicBoolean(false);
    /**
     * True while a list request started by requestCurrentRelationInfo is in flight; cleared on
     * success, on error, or when no injector is set.
     */
    private final AtomicBoolean mIsRelationListRequesting = new AtomicBoolean(false);
    private final static String EXTRA_CURRENT_GID = "extra_current_family_id";
    private final static String EXTRA_CURRENT_NAME = "extra_current_family_name";
    private IRelationInjector mRelationInjector;
    /**
     * Restored from preferences at construction so the last chosen relation survives a restart; 0
     * means no current relation.
     */
    private long mCurrentGid = PreferencesUtil.getLong(EXTRA_CURRENT_GID);
    private String mCurrentName = PreferencesUtil.getString(EXTRA_CURRENT_NAME);
    /**
     * Non-null only while a reconnect throttle window is open; see onServerConnectSuccess.
     */
    private CountDownTimerForUpdate mCountDownTimer;

    /**
     * Wraps a getter to mark it as wanting fresh data. notifyCurrent(true) only reaches instances
     * of this class, and both callbacks log and swallow any exception from the wrapped getter; a
     * null delegate makes them no-ops.
     */
    public static class IgnoreCacheOnCurrentSpaceGetter implements OnCurrentSpaceGetter {
        private static final String TAG = "IgnoreCacheOnCurrentSpaceGetter";
        private final boolean ignoreCache;
        private final OnCurrentSpaceGetter actual;

        public IgnoreCacheOnCurrentSpaceGetter(boolean ignoreCache, OnCurrentSpaceGetter actual) {
            this.ignoreCache = ignoreCache;
            this.actual = actual;
        }

        /**
         * The list filtering in notifyCurrent checks the wrapper type, not this flag.
         */
        public final boolean isIgnoreCache() {
            return ignoreCache;
        }

        @Override
        public void onCurrentFamilyInfoGet(long currentGid, String currentName) {
            if (actual != null) {
                try {
                    actual.onCurrentFamilyInfoGet(currentGid, currentName);
                } catch (Exception e) {
                    L.e(TAG, e.getMessage(), e);
                }
            }
        }

        @Override
        public void onError(String errorCode, String error, RelationBean relationBean) {
            if (actual != null) {
                try {
                    actual.onError(errorCode, error, relationBean);
                } catch (Exception e) {
                    L.e(TAG, e.getMessage(), e);
                }
            }
        }
    }

    public RelationServiceManager() {
        L.d(TAG, "constructor currentGid " + mCurrentGid);
        mOnRelationChangeObserverList = new CopyOnWriteArrayList<>();
        mOnCurrentSpaceGetterList = new CopyOnWriteArrayList<>();
    }

    private void clearObserver() {
        mOnCurrentSpaceGetterList.clear();
        mOnRelationChangeObserverList.clear();
    }

    /**
     * Detaches this manager from the injector; the gid argument is not passed on, and a missing
     * injector makes this a no-op.
     */
    private void destroyInjector(long currentGid) {
        if (mRelationInjector == null) {
            return;
        }
        mRelationInjector.unInject(this);
    }

    /**
     * Linear scan returning the first relation whose gid matches, or null when none does.
     */
    @Nullable
    private RelationBean findRelationById(long gid, List<RelationBean> seedRelations) {
        for (RelationBean relation : seedRelations) {
            if (gid == relation.getGid()) {
                return relation;
            }
        }
        return null;
    }

    @Nullable
    private AbsDeviceService getDeviceService() {
        // Looked up fresh on every call, so callers that null-check and then call again do two
        // lookups.
        return (AbsDeviceService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsDeviceService.class.getName());
    }

    /**
     * 初始化Injector
     */
    private void initInjector() {

        if (mRelationInjector == null) {
            return;
        }

        // Only rebinds when a relation is already known; with gid 0 the injector waits for a list
        // result to pick one.
        if (mCurrentGid != 0) {
            reBindInjector(mCurrentGid);
        }
    }

    /**
     * With ignoreCache false every getter is called; with true only
     * IgnoreCacheOnCurrentSpaceGetter wrappers are. Each call is guarded so one throwing getter
     * does not stop the rest.
     */
    private void notifyCurrent(boolean ignoreCache) {
        if (mOnCurrentSpaceGetterList != null && !mOnCurrentSpaceGetterList.isEmpty()) {
            for (OnCurrentSpaceGetter onCurrentSpaceGetter : mOnCurrentSpaceGetterList) {
                if (onCurrentSpaceGetter == null) {
                    continue;
                }
                if (ignoreCache && !(onCurrentSpaceGetter instanceof IgnoreCacheOnCurrentSpaceGetter)) {
                    continue;
                }
                L.d(TAG, onCurrentSpaceGetter.toString() + ", mCurrentGid: " + mCurrentGid + ", mCurrentName: " + mCurrentName);
                try {
                    onCurrentSpaceGetter.onCurrentFamilyInfoGet(mCurrentGid, mCurrentName);
                } catch (Exception e) {
                    L.e(TAG, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * 当前可用的space传递
     */
    private void notifyCurrentAvailableRelationsChanged(List<RelationBean> list) {
        // Each observer gets its own RelationBean built from the current gid and name, so one
        // observer changing it does not affect the others.
        if (mOnRelationChangeObserverList == null || mOnRelationChangeObserverList.isEmpty()) {
            return;
        }
        for (OnRelationChangeObserver onRelationChangeObserver : mOnRelationChangeObserverList) {
            RelationBean relationBean = new RelationBean();
            relationBean.setGid(mCurrentGid);
            relationBean.setName(mCurrentName);
            onRelationChangeObserver.onNotifyAvailableRelationsChanged(list, relationBean);
        }
    }

    private void notifyCurrentRelationNameChanged(String currentName) {
        if (mOnRelationChangeObserverList == null || mOnRelationChangeObserverList.isEmpty()) {
            return;
        }
        for (OnRelationChangeObserver onRelationChangeObserver : mOnRelationChangeObserverList) {
            onRelationChangeObserver.onCurrentRelationNameChanged(currentName);
        }
    }

    /**
     * Reports the gid and name still held in the fields, so it must run before they are reset to 0
     * and "".
     */
    private void notifyCurrentRelationRemoved(boolean isDissolved) {
        if (mOnRelationChangeObserverList == null || mOnRelationChangeObserverList.isEmpty()) {
            return;
        }
        for (OnRelationChangeObserver onRelationChangeObserver : mOnRelationChangeObserverList) {
            onRelationChangeObserver.onCurrentRelationRemoved(mCurrentGid, mCurrentName, isDissolved);
        }
    }

    private void notifyCurrentWhichIgnoreCache() {
        notifyCurrent(true);
    }

    /**
     * 没有空间notify
     */
    private void notifyNoneRelation(boolean isDissolve) {
        if (mOnRelationChangeObserverList == null || mOnRelationChangeObserverList.isEmpty()) {
            return;
        }
        for (OnRelationChangeObserver onRelationChangeObserver : mOnRelationChangeObserverList) {
            onRelationChangeObserver.onNotifyNoneRelation(isDissolve);
        }
    }

    /**
     * 通知当前空间切换
     */
    private void notifyRelationShiftInfo() {
        if (mOnRelationChangeObserverList == null || mOnRelationChangeObserverList.isEmpty()) {
            return;
        }
        for (OnRelationChangeObserver onRelationChangeObserver : mOnRelationChangeObserverList) {
            onRelationChangeObserver.onRelationShift(mCurrentGid, mCurrentName);
        }
    }

    /**
     * Uses the passed values instead of the fields; an empty list just makes the loop do nothing.
     */
    private void notifySpaceShiftInfo(long currentGid, String seedName) {
        for (OnRelationChangeObserver onRelationChangeObserver : mOnRelationChangeObserverList) {
            onRelationChangeObserver.onRelationShift(currentGid,seedName);
        }
    }

    /**
     * Null or empty list reports "no relation". Otherwise the current gid is kept if it is in the
     * list, or replaced by the first entry. Example: current gid 5 with list [7, 9] switches to 7,
     * rebinds, notifies all getters and observers; with list [5, 9] only a name change is synced
     * and only ignore-cache getters are called. The available list is broadcast afterwards in both
     * cases.
     */
    private void onRequestRelationListSuccess(List<RelationBean> list,@Deprecated boolean ignoreCache,boolean isRemove) {
        if (list == null || list.isEmpty()) {
            notifyNoneRelation(isRemove);
        } else {

            //如果当前空间id设置为0
            if (mCurrentGid == 0) {

                RelationBean relation = list.get(0);
                // A null first entry skips the switch entirely, leaving gid at 0, but the
                // available list is still broadcast below.
                if (relation != null) {
                    //更新当前空间id和空间名称
                    updateCurrentInfo(relation.getGid(), relation.getName());

                    //切换当前空间
                    updateRelation(relation.getGid());

                    //通知当前空间信息
                    notifyCurrent(false);

                    //通知当前空间切换
                    notifyRelationShiftInfo();
                }

            } else {
                //找到当前空间
                RelationBean relation = findRelationById(mCurrentGid, list);
                if (relation == null) {
                    relation = list.get(0);
                    if (relation != null) {
                        updateCurrentInfo(relation.getGid(), relation.getName());
                        updateRelation(relation.getGid());
                        notifyCurrent(false);
                        notifyRelationShiftInfo();
                    }
                } else {
                    // A null server name is treated as "", so a stored null name compares unequal
                    // and gets replaced.
                    String newRelationName = relation.getName() == null ? "" : relation.getName();
                    if (!newRelationName.equals(mCurrentName)) {
                        mCurrentName = newRelationName;
                        updateCurrentInfo(mCurrentGid, newRelationName);
                        notifyCurrentRelationNameChanged(mCurrentName);
                    }
                    // Plain getters already had cached data; only callers that asked to bypass the
                    // cache are answered here.
                    notifyCurrentWhichIgnoreCache();
                }

            }
            notifyCurrentAvailableRelationsChanged(list);
        }
    }

    /**
     * 重新绑定Injector
     */
    private void reBindInjector(long currentGid) {
        if (mRelationInjector == null) {
            return;
        }
        mRelationInjector.reInject(currentGid, this);
    }

    private void registerRelationChangeListener() {
        if (mRelationInjector != null &&
                mIsRelationChangeListenerRegistered.compareAndSet(false, true)) {
            mRelationInjector.registerRelationChangeListener(this);
        }
    }

    /**
     * 请求空间列表
     */
    private void requestRelationList(@Deprecated boolean ignoreCache) {
        // Clears the in-progress flag so a later request is not blocked forever when no injector
        // exists.
        if (mRelationInjector == null) {
            mIsRelationListRequesting.compareAndSet(true, false);
            return;
        }
        mRelationInjector.getRelationList(new IThingResultCallback<List<RelationBean>>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                mIsRelationListRequesting.compareAndSet(true, false);
                // Every pending getter receives the error together with the gid and name still
                // held, wrapped or not.
                for (OnCurrentSpaceGetter getter : mOnCurrentSpaceGetterList) {
                    RelationBean relationBean = new RelationBean();
                    relationBean.setGid(mCurrentGid);
                    relationBean.setName(mCurrentName);
                    getter.onError(errorCode, errorMessage, relationBean);
                }
            }

            @Override
            public void onSuccess(List<RelationBean> result) {
                mIsRelationListRequesting.compareAndSet(true, false);
                onRequestRelationListSuccess(result,ignoreCache,false);
            }
        });
    }

    /**
     * 删除空间时请求空间列表
     */
    private void requestRelationListWhenRemoved() {
        if (mRelationInjector == null) {
            return;
        }

        mRelationInjector.getRelationList(
                new IThingResultCallback<List<RelationBean>>() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        L.d(TAG, "requestRelationListWhenRemoved, errorCode: " +
                                errorCode + ", errorMsg: " + errorMessage);
                    }

                    @Override
                    public void onSuccess(List<RelationBean> relationBeans) {
                        onRequestRelationListSuccess(relationBeans,false,true);
                    }
                });
    }

    private void resubscribe() {
        // 重订阅
        initInjector();
    }

    private void unregisterRelationChangeListener() {
        if (mRelationInjector != null &&
                mIsRelationChangeListenerRegistered.compareAndSet(true, false)) {
            mRelationInjector.unregisterRelationChangeListener(this);
        }
    }

    /**
     * Updates memory and preferences together so the restored values at construction match the
     * last choice.
     */
    private void updateCurrentInfo(long currentGid, String currentName) {
        mCurrentGid = currentGid;
        mCurrentName = currentName;
        PreferencesUtil.set(EXTRA_CURRENT_GID, currentGid);
        PreferencesUtil.set(EXTRA_CURRENT_NAME, mCurrentName);
        L.d(TAG, "updateCurrentInfo currentGid " + mCurrentGid);
    }

    /**
     * 更新当前space
     */
    private void updateRelation(long currentGid) {
        // Unbinds first and then rebinds to the new gid so the injector never stays attached to
        // the old relation.
        destroyInjector(currentGid);
        reBindInjector(currentGid);
    }

    @Override
    public void cancelRequestCurrentRelationInfo(OnCurrentSpaceGetter getter) {
        if (getter != null && mOnCurrentSpaceGetterList != null) {
            mOnCurrentSpaceGetterList.remove(getter);
            for (OnCurrentSpaceGetter item : mOnCurrentSpaceGetterList) {
                if (item instanceof IgnoreCacheOnCurrentSpaceGetter
                        && ((IgnoreCacheOnCurrentSpaceGetter) item).actual == getter) {
                    mOnCurrentSpaceGetterList.remove(item);
                }
            }
        }
    }

    @Override
    public long getCurrentGid() {
        return mCurrentGid;
    }

    @Override
    public String getCurrentName() {
        return mCurrentName;
    }

    @Override
    public void initialize() {
        // Only registers for change events; binding to the current relation happens in inject().
        registerRelationChangeListener();
    }

    @Override
    public void inject(IRelationInjector injector) {
        // Setting the injector rebinds it to the stored gid right away when one exists.
        this.mRelationInjector = injector;
        initInjector();
    }

    /**
     * Unlike onLogout, the stored gid and name are left in place.
     */
    @Override
    public void onDestroy() {
        unregisterRelationChangeListener();
        destroyInjector(mCurrentGid);
        clearObserver();
        mCountDownTimer = null;
        if (mRelationInjector != null) {
            mRelationInjector.onDestroy();
        }
    }

    @Override
    public void onDeviceAdded(String deviceId) {
        if (getDeviceService() != null) {
            getDeviceService().onDevicesAdd(Collections.singletonList(deviceId),false);
        }
    }

    @Override
    public void onDeviceRemoved(String devId) {
        if (getDeviceService() != null) {
            getDeviceService().onDeviceRemoved(devId);
        }
    }

    @Override
    public void onGroupAdded(long groupId) {
        if (getDeviceService() != null) {
            getDeviceService().onGroupAdd(groupId);
        }
    }

    @Override
    public void onGroupRemoved(long groupId) {
        if (getDeviceService() != null) {
            getDeviceService().onGroupDissolved(groupId);
        }
    }

    @Override
    public void onLogin() {
        initialize();
    }

    @Override
    public void onLogout() {
        unregisterRelationChangeListener();
        destroyInjector(mCurrentGid);
        clearObserver();
        // Resets the persisted relation to 0 and "" so the next login starts without a current
        // relation.
        updateCurrentInfo(0L, "");
        mCountDownTimer = null;
        if (mRelationInjector != null) {
            mRelationInjector.onDestroy();
        }
    }

    @Override
    public void onMeshAdded(String meshId) {
        // The mesh id is forwarded as a device id.
        onDeviceAdded(meshId);
    }

    /**
     * Add, info change and invite all just refresh the whole list and ignore their arguments;
     * these calls do not set the in-progress flag first.
     */
    @Override
    public void onRelationAdd(long relationId) {
        requestRelationList(false);
    }

    @Override
    public void onRelationInfoChanged(long relationId) {
        requestRelationList(false);
    }

    @Override
    public void onRelationInvite(long relationId, String relationName) {
        requestRelationList(false);
    }

    @Override
    public void onRelationRemoved(long gid, boolean removeFlag) {
        // 1.判断是否是当前family
        L.i(TAG, "mq onRelationRemoved, gid: " + gid + ", mCurrentGid: " + mCurrentGid);
        // Only the current relation triggers a removal notice and reset; removal of another
        // relation just refreshes the list.
        if (mCurrentGid == gid) {
            // 1.通知ui当前空间被删除
            notifyCurrentRelationRemoved(removeFlag);

            // With gid back at 0, the refresh below adopts the first remaining relation, or
            // reports none.
            updateCurrentInfo(0L, "");
        }
        //2.请求空间列表
        requestRelationListWhenRemoved();
    }

    /**
     * Throttles resubscription on reconnects. The first call opens a timer window and resubscribes
     * immediately; further calls during the window only mark hasUpdate, and when the window ends
     * one more resubscribe runs if any arrived.
     */
    @Override
    public void onServerConnectSuccess() {
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimerForUpdate() {
                @Override
                public void onFinish() {
                    // A timer dropped by onDestroy or onLogout, or replaced by a newer one, ends
                    // here without acting.
                    if (mCountDownTimer != this) {
                        return;
                    }
                    if (hasUpdate) {
                        resubscribe();
                    }
                    mCountDownTimer = null;
                }
            };
            mCountDownTimer.start();
            resubscribe();
        } else {
            mCountDownTimer.setHasUpdate(true);
        }

    }

    @Override
    public void onSharedDeviceList(List<DeviceBean> deviceBeans) {
        OnDeviceServiceListener service = getDeviceService();
        if (service != null) {
            service.onShareDeviceChanged(deviceBeans);
        }

    }

    @Override
    public void onSharedGroupList(List<GroupBean> groupBeans) {
        OnDeviceServiceListener service = getDeviceService();
        if (service != null) {
            service.onShareGroupChanged(groupBeans);
        }
    }

    @Override
    public void registerRelationShiftObserver(OnRelationChangeObserver observer) {
        // Duplicates by equals are ignored, so an observer is notified once per event.
        if (!mOnRelationChangeObserverList.contains(observer)) {
            mOnRelationChangeObserverList.add(observer);
        }
    }

    @Override
    public void requestCurrentRelationInfo(OnCurrentSpaceGetter onCurrentSpaceGetter,boolean ignoreCache) {
        // A cached non-zero gid answers immediately without touching the list. Otherwise the
        // getter is queued, wrapped if ignoreCache, and a list request starts unless one is
        // already in flight; in that case the queued getter is answered when the running request
        // finishes.
        if (!ignoreCache && mCurrentGid != 0) {
            if (onCurrentSpaceGetter != null) {
                onCurrentSpaceGetter.onCurrentFamilyInfoGet(mCurrentGid, mCurrentName);
            }
        } else {
            if (onCurrentSpaceGetter != null) {
                onCurrentSpaceGetter =
                        ignoreCache ? new IgnoreCacheOnCurrentSpaceGetter(true, onCurrentSpaceGetter) : onCurrentSpaceGetter;
                mOnCurrentSpaceGetterList.add(onCurrentSpaceGetter);
            }
            if (mIsRelationListRequesting.compareAndSet(false, true)) {
                requestRelationList(ignoreCache);
            } else {
                L.e(TAG, "Now relation list request is executing...");
            }
        }
    }

    @Override
    public void shiftCurrentRelation(long currentGid, String currentName) {
        // Shifting to the current gid does nothing, even when the name differs.
        if (currentGid != mCurrentGid) {
            //更新缓存
            updateCurrentInfo(currentGid, currentName);

            // 3.切换当前空间
            updateRelation(currentGid);

            notifySpaceShiftInfo(currentGid,currentName);
        }
    }

    @Override
    public void unregisterRelationShiftObserver(OnRelationChangeObserver observer) {
        mOnRelationChangeObserverList.remove(observer);
    }
}

/*
 * Adapts the home SDK to the relation interfaces: each home becomes a RelationBean with its id and
 * name, and SDK home and device listeners are wrapped in adapters that pass every event on to the
 * relation listeners. There can be many relation-change listeners, and homeListeners pairs each
 * one with its adapter so that the same adapter object can later be unregistered from the home
 * manager. Device-status watching covers one home at a time, held in watchedHome and
 * statusListener, and reInject replaces it. onDestroy drops both kinds of registration.
 */
package com.calverex.smart.commonbiz.relation;

import com.calverex.smart.commonbiz.relation.api.IRelationInjector;
import com.calverex.smart.commonbiz.relation.api.bean.RelationBean;
import com.calverex.smart.commonbiz.relation.api.listener.IRelationChangeListener;
import com.calverex.smart.commonbiz.relation.api.listener.IRelationDeviceStatusChangeListener;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.api.IThingHomeChangeListener;
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The relations are the user's homes: the home list, home changes and the current home's devices, from the SDK. */
public class HomeRelationInjector implements IRelationInjector {
    /**
     * Keyed by the caller's listener. The value is the adapter registered with the SDK, which is
     * needed because unregistering takes that exact object.
     */
    private final Map<IRelationChangeListener, IThingHomeChangeListener> homeListeners = new HashMap<>();
    /**
     * The home whose device events are forwarded, or null when none is watched. It is set together
     * with statusListener and cleared together with it in unInject.
     */
    private IThingHome watchedHome;
    private IThingHomeStatusListener statusListener;

    @Override
    public void getRelationList(IThingResultCallback<List<RelationBean>> callback) {
        // Each home keeps only its id, as gid, and its name. An empty home list gives an empty
        // relation list, and errors pass through with their code and message unchanged.
        ThingHomeSdk.getHomeManagerInstance().queryHomeList(new IThingGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                List<RelationBean> relations = new ArrayList<>();
                for (HomeBean home : homeBeans) {
                    RelationBean relation = new RelationBean();
                    relation.setGid(home.getHomeId());
                    relation.setName(home.getName());
                    relations.add(relation);
                }
                callback.onSuccess(relations);
            }

            @Override
            public void onError(String errorCode, String error) {
                callback.onError(errorCode, error);
            }
        });
    }

    @Override
    public void registerRelationChangeListener(IRelationChangeListener listener) {
        IThingHomeChangeListener homeListener = new IThingHomeChangeListener() {
            @Override
            public void onHomeAdded(long homeId) {
                listener.onRelationAdd(homeId);
            }

            @Override
            public void onHomeInvite(long homeId, String homeName) {
                listener.onRelationInvite(homeId, homeName);
            }

            @Override
            public void onHomeRemoved(long homeId) {
                // The SDK event carries only the home id, so the dissolved flag is reported as
                // false.
                listener.onRelationRemoved(homeId, false);
            }

            @Override
            public void onHomeInfoChanged(long homeId) {
                listener.onRelationInfoChanged(homeId);
            }

            @Override
            public void onSharedDeviceList(List<DeviceBean> sharedDeviceList) {
                listener.onSharedDeviceList(sharedDeviceList);
            }

            @Override
            public void onSharedGroupList(List<GroupBean> sharedGroupList) {
                listener.onSharedGroupList(sharedGroupList);
            }

            @Override
            public void onServerConnectSuccess() {
                listener.onServerConnectSuccess();
            }
        };
        // Stored before registering so that unregisterRelationChangeListener can find the adapter
        // by the same listener key.
        homeListeners.put(listener, homeListener);
        ThingHomeSdk.getHomeManagerInstance().registerThingHomeChangeListener(homeListener);
    }

    @Override
    public void unregisterRelationChangeListener(IRelationChangeListener listener) {
        // remove returns the adapter, or null for a listener never registered here, in which case
        // nothing is sent to the SDK.
        IThingHomeChangeListener homeListener = homeListeners.remove(listener);
        if (homeListener != null) {
            ThingHomeSdk.getHomeManagerInstance().unRegisterThingHomeChangeListener(homeListener);
        }
    }

    @Override
    public void reInject(long gid, IRelationDeviceStatusChangeListener listener) {
        // Drops the previous home's status listener first, so only one home is watched and the old
        // home's events stop being forwarded.
        unInject(listener);
        statusListener = new IThingHomeStatusListener() {
            @Override
            public void onDeviceAdded(String devId) {
                listener.onDeviceAdded(devId);
            }

            @Override
            public void onDeviceRemoved(String devId) {
                listener.onDeviceRemoved(devId);
            }

            @Override
            public void onGroupAdded(long groupId) {
                listener.onGroupAdded(groupId);
            }

            @Override
            public void onGroupRemoved(long groupId) {
                listener.onGroupRemoved(groupId);
            }

            @Override
            public void onMeshAdded(String meshId) {
                listener.onMeshAdded(meshId);
            }
        };
        // A new home instance for gid. The adapter is kept in a field so that unInject can
        // unregister the same object.
        watchedHome = ThingHomeSdk.newHomeInstance(gid);
        watchedHome.registerHomeStatusListener(statusListener);
    }

    @Override
    public void unInject(IRelationDeviceStatusChangeListener listener) {
        // Only the fields are read, never the argument, so a null argument works and a second call
        // finds watchedHome null and does nothing.
        if (watchedHome != null) {
            watchedHome.unRegisterHomeStatusListener(statusListener);
            watchedHome = null;
            statusListener = null;
        }
    }

    @Override
    public void onDestroy() {
        // Null is enough because unInject uses only the stored home. After that, every paired
        // adapter is unregistered and the map is emptied.
        unInject(null);
        for (IThingHomeChangeListener homeListener : homeListeners.values()) {
            ThingHomeSdk.getHomeManagerInstance().unRegisterThingHomeChangeListener(homeListener);
        }
        homeListeners.clear();
    }
}

/*
 * Keeps this process's remote configuration in step with a server: it works out which config paths
 * to ask about, sends one batched request, and writes each reply item to local storage.
 * checkUpdate runs collectUpdates and then updateConfigIfNeed on a background thread. The first
 * fills the shared updates map and missMatchPath set, and the second turns them into request
 * items. Replies go through createConfigHeader, which either stores a full document or applies a
 * diff with patchConfig. For diffs it also reports changed, deleted and inserted keys to the Push
 * listener. get keeps one instance per process.
 */
package com.calverex.smart.android.tangram.remote;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.tangram.impl.TangramCoreDependence;
import com.calverex.smart.android.tangram.inner.Push;
import com.calverex.smart.android.tangram.local.ConfigHeader;
import com.calverex.smart.android.tangram.local.LocalTangram;
import com.calverex.smart.android.tangram.model.ChangeType;
import com.calverex.smart.android.tangram.model.ConfigPath;
import com.calverex.smart.android.tangram.model.ConfigValue;
import com.calverex.smart.android.tangram.model.TangramPath;
import com.calverex.smart.android.tangram.model.ThingJson;
import com.calverex.smart.android.tangram.remote.bean.ConfigDataBean;
import com.calverex.smart.android.tangram.remote.bean.RequestBeanItem;
import com.calverex.smart.android.tangram.remote.bean.ReturnBeanItem;
import com.calverex.smart.android.tangram.utils.Util;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteWorker {
    private static volatile RemoteWorker sInstance;

    private ConfigPath trackPath;
    private Context mCtx;
    /**
     * Paths known to be stored locally, mapped to their current header. It is seeded from local
     * file headers only while empty, and each applied reply replaces the entry with the new
     * header, so later requests report the newest id and version.
     */
    private Map<ConfigPath, ConfigHeader> updates = new ConcurrentHashMap<>();
    /**
     * Paths that need a full download, requested with an empty last id and zero version and time.
     * collectUpdates rebuilds it on each check, and updateConfigIfNeed trims the paths it can
     * request incrementally.
     */
    private Set<ConfigPath> missMatchPath = new HashSet<>();
    /**
     * Preload headers, read from local storage on the first collectUpdates only and reused
     * afterwards; updateConfigIfNeed removes entries it already tracks in updates.
     */
    private Set<ConfigPath> preLoad;

    private Push mPush;

    private RemoteWorker(Context context) {
        trackPath = ConfigPath.parse("tangram:tracker");
        this.mCtx = context;
    }

    /**
     * Rebuilds the request plan that updateConfigIfNeed reads. Caller paths always count as
     * missing. Paths on the local mismatch list count only when updates does not already track
     * them, and the preload paths are added and the local list cleared only when that list is
     * non-empty. Example: updates holds A, mismatch holds A and B, and the caller passes C, so
     * missMatchPath becomes {C, B} plus the preload paths.
     */
    private void collectUpdates(Set<ConfigPath> paths) {
        LocalTangram localTangram = LocalTangram.get(mCtx);
        ConcurrentMap<ConfigPath, ConfigHeader> headers = localTangram.getFileHeaders();
        Collection<ConfigPath> collection = localTangram.getMissMatch();
        if (preLoad == null) {
            preLoad = localTangram.getPreLoadHeaders();
        }

        // Seeding only when empty keeps headers installed by earlier replies instead of
        // overwriting them with the older local ones.
        if(updates.size() == 0){
            updates.putAll(headers);
        }
        missMatchPath.clear();

        if (paths != null && paths.size() > 0) {
            missMatchPath.addAll(paths);
        }

        if (collection.size() > 0) {
            HashSet<ConfigPath> removedKeys = new HashSet<>();
            for (ConfigPath item : collection) {
                if (updates.containsKey(item)) {
                    removedKeys.add(item);
                }
            }

            if (removedKeys.size() > 0) {
                collection.removeAll(removedKeys);
            }

            if (collection.size() > 0) {
                missMatchPath.addAll(collection);
            }

            if (preLoad.size() > 0) {
                missMatchPath.addAll(preLoad);
            }

            localTangram.clearMissMatch();
        }
    }

    @Nullable
    private ConfigHeader createConfigHeader(ReturnBeanItem bean) {
        String moduleStr = bean.getModule();
        String data = bean.getData();
        if (TextUtils.isEmpty(bean.getAppVersion())
                || TextUtils.isEmpty(moduleStr)
                || TextUtils.isEmpty(data)) {
            return null;
        }

        LocalTangram localTangram = LocalTangram.get(mCtx);
        TangramPath tangramPath = new TangramPath(ConfigPath.parse(moduleStr), "" + Util.getAppId(mCtx), bean.getAppVersion(), "" + bean.getVersion());
        ConfigHeader header = localTangram.createFileConfigHeader(tangramPath);

        // Read before the puts below, so a diff is applied on top of the previously stored
        // content.
        ConfigHeader oldHeader = updates.get(tangramPath.getPath());
        // A full item replaces the stored content outright and sends no Push events.
        if (bean.isFull()) {
            try {
                ThingJson json = ThingJson.createByData(tangramPath, bean.getId(), data, bean.getGmtModified());
                header.storageConfig(json.toString());
                updates.put(tangramPath.getPath(), header);
                localTangram.invalidHeader(tangramPath.getPath(), header);
                return header;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (oldHeader != null) {
            try {
                PushData diffs = patchConfig(oldHeader, header, data, bean.getId(), bean.getGmtModified());
                updates.put(tangramPath.getPath(), header);
                localTangram.invalidHeader(tangramPath.getPath(), header);
                // Each kind is pushed only when it has keys, so listeners get up to three events
                // per item, in the order change, delete, insert.
                if (mPush != null && diffs != null) {
                    if (!diffs.changeKeys.isEmpty()) {
                        mPush.push(ChangeType.CHANGE, tangramPath.getPath(), diffs.changeKeys);
                    }
                    if (!diffs.deleteKeys.isEmpty()) {
                        mPush.push(ChangeType.DELETE, tangramPath.getPath(), diffs.deleteKeys);
                    }
                    if (!diffs.insertKeys.isEmpty()) {
                        mPush.push(ChangeType.INSERT, tangramPath.getPath(), diffs.insertKeys);
                    }
                }
                return header;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Lazily creates the shared instance with double-checked locking on the volatile field. Only
     * the first caller's context is kept; later contexts are ignored.
     */
    public static RemoteWorker get(Context context) {
        if (sInstance == null) {
            synchronized (RemoteWorker.class) {
                if (sInstance == null) {
                    sInstance = new RemoteWorker(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Applies a diff to the old stored content and writes the result through newHeader. The diff
     * holds optional objects c (changed), d (deleted) and i (inserted), each keyed by config key.
     * Change entries pair the new value with whatever putInData returns for that key. Delete
     * entries pair NONE with that return value, and inserts pair the value with NONE. The version
     * parameter carries the modification time and is stored as gmtModified.
     */
    private PushData patchConfig(ConfigHeader oldHeader, ConfigHeader newHeader, String patchConfig, final String id, final long version) throws JSONException {
        JSONObject changeObj = new JSONObject(patchConfig);
        ThingJson json = new ThingJson(oldHeader.loadConfigContent(), newHeader.getTangramPath());

        JSONObject changeList = changeObj.optJSONObject("c");
        PushData pushData = new PushData();
        JSONObject deleteList, addList;
        if (changeList != null) {
            Iterator<String> keys = changeList.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String rawValue = changeList.optString(key);
                Pair<ConfigValue, ConfigValue> change = new Pair<>(new ConfigValue(rawValue), new ConfigValue(json.putInData(key, rawValue)));
                pushData.changeKeys.put(key, change);
            }
        }
        if ((deleteList = changeObj.optJSONObject("d")) != null) {
            Iterator<String> keys = deleteList.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Deleting writes null for the key; only the keys of d are read and its values are
                // ignored.
                Pair<ConfigValue, ConfigValue> change = new Pair<>(ConfigValue.NONE, new ConfigValue(json.putInData(key, null)));
                pushData.deleteKeys.put(key, change);
            }
        }

        if ((addList = changeObj.optJSONObject("i")) != null) {
            Iterator<String> keys = addList.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String rawValue = addList.optString(key);
                json.putInData(key, rawValue);
                Pair<ConfigValue, ConfigValue> change = new Pair<>(new ConfigValue(rawValue), ConfigValue.NONE);
                pushData.insertKeys.put(key, change);
            }
        }

        TangramPath newPath = newHeader.getTangramPath();
        // Rewriting these header fields makes the next request report this reply's id, version and
        // modification time as the last known ones.
        json.putInHeader("appVersion", newPath.getAppVersion());
        json.putInHeader("version", newPath.getVersion());
        json.putInHeader("id", id);
        json.putInHeader("gmtModified", version + "");

        newHeader.storageConfig(json.toString());
        pushData.src = json;
        return pushData;
    }

    /**
     * Applies items in list order; an item that yields null is skipped without stopping the rest.
     */
    private void pushUpdateToLocal(ConfigDataBean returnInfo) {
        List<ReturnBeanItem> output = returnInfo.getOutput();
        for (ReturnBeanItem item : output) {
            createConfigHeader(item);
        }
    }


    /**
     * Builds one request item per path and sends them all in a single call. A tracked path with
     * readable local content is sent incrementally with its stored id, version and gmtModified. A
     * tracked path with no content, and every path left in missMatchPath, is sent with zero
     * version and time. When no item results, nothing is sent and the callback is never called.
     */
    private void updateConfigIfNeed(final Callback callback) {
        List<RequestBeanItem> input = new LinkedList<>();
        LocalTangram localTangram = LocalTangram.get(mCtx);
        String appVersion = TangramCoreDependence.getInstance().getMicroContextInterface().getAppVersion();
        if (updates.size() > 0) {
            Iterator<ConfigPath> iterator = updates.keySet().iterator();
            while (iterator.hasNext()) {
                ConfigPath path = iterator.next();
                ConfigHeader header = updates.get(path);
                TangramPath tangramPath = header.getTangramPath();

                // A tracked path is requested incrementally, so it is dropped from the
                // full-download and preload sets to avoid asking for it twice. It is added back
                // below if its local content can't be read.
                if (missMatchPath.contains(tangramPath.getPath())) {
                    missMatchPath.remove(tangramPath.getPath());
                }

                if(preLoad.size() > 0 && preLoad.contains(tangramPath.getPath())){
                    preLoad.remove(tangramPath.getPath());
                }
                ThingJson thingJson = localTangram.queryByConfigHeader(header,false);
                if(thingJson != null){
                    RequestBeanItem requestBeanItem = new RequestBeanItem();
                    requestBeanItem.setModule(tangramPath.getPath().getPath());
                    requestBeanItem.setAppVersion(appVersion);
                    requestBeanItem.setLastId(thingJson.getInHeader("id"));
                    // If the stored version or gmtModified is not a number, the item falls back to
                    // an empty id and version 0 so the server sends from scratch. gmtModified is
                    // not reset in this branch.
                    try {
                        requestBeanItem.setLastVersion(Integer.parseInt(thingJson.getInHeader("version")));
                        String gmtModified = thingJson.getInHeader("gmtModified");
                        requestBeanItem.setLastGmtModified(gmtModified != null?Long.parseLong(gmtModified):0L);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        requestBeanItem.setLastId("");
                        requestBeanItem.setLastVersion(0);
                    }
                    input.add(requestBeanItem);
                }else {
                    missMatchPath.add(tangramPath.getPath());
                }
            }
        }

        //deal missMatchPath
        for (ConfigPath path : missMatchPath) {
            RequestBeanItem requestBeanItem = new RequestBeanItem();
            requestBeanItem.setLastVersion(0);
            requestBeanItem.setLastGmtModified(0L);
            requestBeanItem.setLastId("");
            requestBeanItem.setModule(path.getPath());
            requestBeanItem.setAppVersion(appVersion);
            input.add(requestBeanItem);
        }

        if (input.size() > 0) {
            new TangramBusiness().requestPatchData(input, new Business.ResultListener<ConfigDataBean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, ConfigDataBean configDataBean, String s) {
                    // finish only signals that the round trip ended; on failure nothing is written
                    // locally.
                    if (callback != null) {
                        callback.finish();
                    }

                    Map<String, String> ext = new HashMap<String, String>();
                    if (businessResponse != null) {
                        String errorCode = businessResponse.getErrorCode();
                        String errorMsg = businessResponse.getErrorMsg();
                        if (!TextUtils.isEmpty(errorCode)) {
                            ext.put("errorCode", businessResponse.getErrorCode());
                        }
                        if (!TextUtils.isEmpty(errorMsg)) {
                            ext.put("errorMsg", businessResponse.getErrorMsg());
                        }
                        ext.put("result", "false");
                    }
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, final ConfigDataBean returnInfo, String s) {
                    Map<String, String> ext = new HashMap<String, String>();
                    ext.put("result", "true");
                    // finish runs before the reply is stored, because storing is queued on another
                    // thread. A caller can't rely on the new values being in place when finish is
                    // called.
                    if (callback != null) {
                        callback.finish();
                    }
                    if (businessResponse.isSuccess() && returnInfo != null && returnInfo.getOutput().size() > 0) {
                        ThreadEnv.global().execute(new Runnable() {
                            @Override
                            public void run() {
                                pushUpdateToLocal(returnInfo);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * The order matters: collectUpdates loads preLoad and fills missMatchPath, which
     * updateConfigIfNeed then reads. paths are extra paths to fetch in full, and callback may be
     * null.
     */
    public void checkUpdate(final Set<ConfigPath> paths, final Callback callback) {
        ThreadEnv.global().execute(new Runnable() {
            @Override
            public void run() {
                collectUpdates(paths);
                updateConfigIfNeed(callback);
            }
        });
    }

    @Deprecated
    public boolean preCheck() {
        return false;
    }

    /**
     * Optional listener for diff events; while it is null, diffs are still stored but not
     * announced.
     */
    public void setPush(Push push) {
        mPush = push;
    }

    public interface Callback {
        void finish();
    }

    /**
     * Result of one patch: the patched document, plus one map per change kind from key to the
     * value pair built in patchConfig.
     */
    public static class PushData {
        ThingJson src;
        Map<String, Pair<ConfigValue, ConfigValue>> changeKeys = new HashMap<>();
        Map<String, Pair<ConfigValue, ConfigValue>> deleteKeys = new HashMap<>();
        Map<String, Pair<ConfigValue, ConfigValue>> insertKeys = new HashMap<>();

        private PushData() {}
    }

}

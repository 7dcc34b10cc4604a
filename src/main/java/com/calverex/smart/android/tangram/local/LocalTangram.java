/*
 * Indexes the config files stored under filesDir/tangram when it is constructed. For each path it
 * keeps one header for the highest numeric version stored under the current app version, and it
 * lists the paths that have none. Parsed content is cached per path. invalidHeader swaps in a new
 * header, deletes the old file and drops the cached parse. queryByPath falls back to an asset
 * default when the stored file is missing or unreadable. One instance is shared per application
 * context.
 */
package com.calverex.smart.android.tangram.local;

import android.content.Context;

import com.calverex.smart.android.tangram.impl.TangramCoreDependence;
import com.calverex.smart.android.tangram.model.ConfigPath;
import com.calverex.smart.android.tangram.model.TangramPath;
import com.calverex.smart.android.tangram.model.ThingJson;
import com.calverex.smart.android.tangram.utils.Util;

import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * The config files stored on the phone. Each path keeps the newest file stored for this app
 * version; a path stored only for another app version is a mismatch, to be fetched anew. Files in
 * assets/tangram/PATH.json are preloaded defaults, read while a path has no stored file.
 */
public class LocalTangram {
    private static volatile LocalTangram sInstance;

    private final Context context;
    private final File root;
    private final String appVersion;
    /**
     * Maps each path to the header readers use; getFileHeaders returns this map live.
     */
    private final ConcurrentMap<ConfigPath, ConfigHeader> headers = new ConcurrentHashMap<>();
    /**
     * Paths found on disk with no usable file for this app version; getMissMatch returns this set
     * live.
     */
    private final Set<ConfigPath> missMatch = ConcurrentHashMap.newKeySet();
    /**
     * Maps each path to the parsed content of its current header; queryByConfigHeader fills it and
     * invalidHeader clears one path at a time.
     */
    private final Map<ConfigPath, ThingJson> loaded = new ConcurrentHashMap<>();

    private LocalTangram(Context context) {
        this.context = context;
        root = new File(this.context.getFilesDir(), "tangram");
        appVersion = TangramCoreDependence.getInstance().getMicroContextInterface().getAppVersion();
        scan();
    }

    /** The files of the running application (the one TangramDepedeceStartUp handed in). */
    public static LocalTangram get(Context context) {
        Context app = TangramCoreDependence.getInstance().getMicroContextInterface().getContext();
        // The instance is rebuilt, and the disk scanned again, whenever the dependence's context
        // differs from the context it was built with.
        if (sInstance == null || sInstance.context != app) {
            synchronized (LocalTangram.class) {
                if (sInstance == null || sInstance.context != app) {
                    sInstance = new LocalTangram(app);
                }
            }
        }
        return sInstance;
    }

    private void scan() {
        File[] paths = root.listFiles(File::isDirectory);
        if (paths == null) {
            return;
        }
        for (File dir : paths) {
            ConfigPath path = ConfigPath.parse(dir.getName());
            // Only files directly under this app version's folder count. When a path only has
            // folders for other app versions, nothing is found and the path goes to missMatch.
            File[] versions = new File(dir, appVersion).listFiles((d, name) -> name.endsWith(".json"));
            int newest = -1;
            if (versions != null) {
                for (File file : versions) {
                    try {
                        // Names that are not numbers are skipped, and versions are compared as
                        // numbers, not text; for example, 3.json, 12.json and old.json give newest
                        // 12.
                        newest = Math.max(newest, Integer.parseInt(file.getName().replace(".json", "")));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
            // newest stays -1 when the app-version folder is missing or holds no numeric file.
            if (newest >= 0) {
                headers.put(path, createFileConfigHeader(new TangramPath(path, Util.getAppId(context), appVersion, "" + newest)));
            } else {
                missMatch.add(path);
            }
        }
    }

    public ConcurrentMap<ConfigPath, ConfigHeader> getFileHeaders() {
        return headers;
    }

    public Collection<ConfigPath> getMissMatch() {
        return missMatch;
    }

    public void clearMissMatch() {
        missMatch.clear();
    }

    public Set<ConfigPath> getPreLoadHeaders() {
        Set<ConfigPath> preload = new HashSet<>();
        try {
            // Each asset name, minus .json, becomes a path; if listing the assets fails, the
            // result is an empty set.
            String[] names = context.getAssets().list("tangram");
            if (names != null) {
                for (String name : names) {
                    preload.add(ConfigPath.parse(name.replace(".json", "")));
                }
            }
        } catch (IOException ignored) {
        }
        return preload;
    }

    public ConfigHeader createFileConfigHeader(TangramPath path) {
        // Builds root/PATH/APP_VERSION/VERSION.json, the same layout scan reads; the file does not
        // need to exist yet.
        File file = new File(new File(new File(root, path.getPath().getPath()), path.getAppVersion()), path.getVersion() + ".json");
        return new ConfigHeader(file, path);
    }

    /** The header is now the path's file: older files of the path go, and readers load it anew. */
    public void invalidHeader(ConfigPath path, ConfigHeader header) {
        // The old file is deleted only when it is a different file, so installing the same header
        // again keeps its file.
        ConfigHeader old = headers.put(path, header);
        if (old != null && !old.getFile().equals(header.getFile())) {
            old.getFile().delete();
        }
        missMatch.remove(path);
        // Dropping the cached parse makes the next cached read load the new file.
        loaded.remove(path);
    }

    public ThingJson queryByConfigHeader(ConfigHeader header, boolean useCache) {
        ConfigPath path = header.getTangramPath().getPath();
        ThingJson json = useCache ? loaded.get(path) : null;
        if (json == null) {
            String content = header.loadConfigContent();
            if (content == null) {
                return null;
            }
            try {
                json = new ThingJson(content, header.getTangramPath());
            } catch (JSONException e) {
                return null;
            }
            if (useCache) {
                loaded.put(path, json);
                // If invalidHeader swapped the header between the read and the put, this parse
                // belongs to an outdated file. remove(path, json) drops only this entry and leaves
                // any newer one, and the caller still gets the parse it asked for.
                if (headers.get(path) != header) {
                    loaded.remove(path, json);
                }
            }
        }
        return json;
    }

    /** The path's stored file, else its preloaded default, else null. */
    public ThingJson queryByPath(ConfigPath path) {
        ConfigHeader header = headers.get(path);
        if (header != null) {
            ThingJson json = queryByConfigHeader(header, true);
            if (json != null) {
                return json;
            }
        }
        try (InputStream in = context.getAssets().open("tangram/" + path.getPath() + ".json")) {
            // Reads the asset with one read call sized by available(); a negative read count is
            // clamped to 0. The default is tagged as version 0.
            byte[] bytes = new byte[in.available()];
            int read = in.read(bytes);
            return new ThingJson(new String(bytes, 0, Math.max(read, 0), StandardCharsets.UTF_8),
                    new TangramPath(path, Util.getAppId(context), appVersion, "0"));
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}

/*
 * Wraps one org.json object that holds a config file's header and data sections. The constructor
 * parses stored text or starts empty, makes sure both sections exist and stamps module and appId
 * from the given path. createByData builds a fresh file from a server data object and fills in the
 * rest of the header. Values are read through getInData and getInHeader and written through
 * putInData and putInHeader, and toString gives the text to store.
 */
package com.calverex.smart.android.tangram.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * A stored config file: {"header": {module, appId, appVersion, version, id, gmtModified}, "data":
 * {key: raw value}}. Data values are kept as text; JSON values as their JSON text.
 */
public class ThingJson {
    private final JSONObject json;

    public ThingJson(String content, TangramPath path) throws JSONException {
        // A null content starts an empty file; text that is not a JSON object throws
        // JSONException.
        json = content == null ? new JSONObject() : new JSONObject(content);
        if (!json.has("header")) {
            json.put("header", new JSONObject());
        }
        if (!json.has("data")) {
            json.put("data", new JSONObject());
        }
        // Throws JSONException if the stored header is not an object. Module and appId are
        // rewritten from path on every load, so the path wins over any stored values.
        JSONObject header = json.getJSONObject("header");
        header.put("module", path.getPath().getPath());
        header.put("appId", path.getAppId());
    }

    /**
     * Every data value is copied with optString, so the number 5 becomes the text "5" and a nested
     * object becomes its JSON text; gmtModified goes into the header as decimal text.
     */
    public static ThingJson createByData(TangramPath path, String id, String data, long gmtModified) throws JSONException {
        ThingJson thingJson = new ThingJson(null, path);
        JSONObject values = new JSONObject(data);
        Iterator<String> keys = values.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            thingJson.putInData(key, values.optString(key));
        }
        thingJson.putInHeader("appVersion", path.getAppVersion());
        thingJson.putInHeader("version", path.getVersion());
        thingJson.putInHeader("id", id);
        thingJson.putInHeader("gmtModified", String.valueOf(gmtModified));
        return thingJson;
    }

    /** Sets (or with null removes) a value; returns the value it had, null if none. */
    public String putInData(String key, String value) throws JSONException {
        JSONObject data = json.getJSONObject("data");
        // Reads the previous text before the write so the caller can tell an insert (null comes
        // back) from a change.
        String old = data.has(key) ? data.getString(key) : null;
        if (value == null) {
            data.remove(key);
        } else {
            data.put(key, value);
        }
        return old;
    }

    public ConfigValue getInData(String key) {
        JSONObject data = json.optJSONObject("data");
        // A missing data section or key gives ConfigValue.NONE rather than null, so callers test
        // exist().
        return data != null && data.has(key) ? new ConfigValue(data.optString(key)) : ConfigValue.NONE;
    }

    public void putInHeader(String key, String value) throws JSONException {
        json.getJSONObject("header").put(key, value);
    }

    public String getInHeader(String key) {
        JSONObject header = json.optJSONObject("header");
        return header != null && header.has(key) ? header.optString(key) : null;
    }

    @NonNull
    @Override
    public String toString() {
        return json.toString();
    }
}

package com.calverex.smart.rnplugin.trctjsbundleloadermanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/** The module's methods as its JS spec declares them. */
public interface ITRCTJSBundleLoaderManagerSpec {
    void loadJsBundle(ReadableMap options, Callback success, Callback failure);

}

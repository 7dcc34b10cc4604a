/*
 * Declares the file-download module's JS methods: download answers through a Promise, fileExist
 * and filesStatus through a Callback, and downloadEvent takes a map.
 */
package com.calverex.smart.rnplugin.trctfiledownloadmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

/** The module's methods as its JS spec declares them. */
public interface ITRCTFileDownloadManagerSpec {
    void download(String url,String cacheKey,Promise result);
    void downloadEvent(ReadableMap map);
    void fileExist(String url, Callback result);
    void filesStatus(ReadableArray files,Callback result);
}

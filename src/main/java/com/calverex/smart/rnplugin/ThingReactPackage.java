/*
 * Gives React Native this app's native parts: createNativeModules builds eleven modules, each
 * constructed with the context React Native passes in, and createViewManagers builds five view
 * managers, which take no constructor arguments. Both methods build a fresh list of fresh
 * instances on each call, so the two calls share no objects.
 */
package com.calverex.smart.rnplugin;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.calverex.smart.rnplugin.trctcameraaudiomanager.TRCTCameraAudioManager;
import com.calverex.smart.rnplugin.trctcameratimelineviewmanager.TRCTCameraTimeLineViewManager;
import com.calverex.smart.rnplugin.trctcameraviewmanager.TRCTCameraViewManager;
import com.calverex.smart.rnplugin.trctcameraviewmotionmanager.TRCTCameraViewMotionManager;
import com.calverex.smart.rnplugin.trctencryptimagedownloadmanager.TRCTEncryptImageDownloadManager;
import com.calverex.smart.rnplugin.trctencryptimagemanager.TRCTEncryptImageManager;
import com.calverex.smart.rnplugin.trctfiledownloadmanager.TRCTFileDownloadManager;
import com.calverex.smart.rnplugin.trctfilemanager.TRCTFileManager;
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.TRCTImageEncryptUploadManager;
import com.calverex.smart.rnplugin.trctgesturelockviewmanager.TRCTGestureLockViewManager;
import com.calverex.smart.rnplugin.trcthealthwatchmanager.TRCTHealthWatchManager;
import com.calverex.smart.rnplugin.trctjsbundleloadermanager.TRCTJSBundleLoaderManager;
import com.calverex.smart.rnplugin.trctlasermanager.TRCTLaserManager;
import com.calverex.smart.rnplugin.trctpanelmanager.TRCTPanelManager;
import com.calverex.smart.rnplugin.trctpointmap.TRCTPointMapManager;
import com.calverex.smart.rnplugin.trctpublicmanager.TRCTPublicManager;

import java.util.ArrayList;
import java.util.List;

/** The app's native modules and view managers that RN panels use. */
public class ThingReactPackage implements ReactPackage {

    /**
     * React Native calls this while it sets up the app's native modules; each module here receives
     * the same reactContext.
     */
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A module left out of this list cannot be reached from JS under its name.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new TRCTPanelManager(reactContext));
        modules.add(new TRCTFileDownloadManager(reactContext));
        modules.add(new TRCTFileManager(reactContext));
        modules.add(new TRCTLaserManager(reactContext));
        modules.add(new TRCTJSBundleLoaderManager(reactContext));
        modules.add(new TRCTEncryptImageDownloadManager(reactContext));
        modules.add(new TRCTImageEncryptUploadManager(reactContext));
        modules.add(new TRCTPublicManager(reactContext));
        modules.add(new TRCTCameraAudioManager(reactContext));
        modules.add(new TRCTCameraViewMotionManager(reactContext));
        modules.add(new TRCTHealthWatchManager(reactContext));
        return modules;
    }

    /**
     * View managers show up in JS as native components rather than as callable modules;
     * TRCTEncryptImageManager is among these, so EncryptImageView is reached through props and
     * events.
     */
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // A new list for each call; the order of adding is the only order these managers have
        // here.
        List<ViewManager> managers = new ArrayList<>();
        managers.add(new TRCTGestureLockViewManager());
        managers.add(new TRCTPointMapManager());
        managers.add(new TRCTEncryptImageManager());
        managers.add(new TRCTCameraViewManager());
        managers.add(new TRCTCameraTimeLineViewManager());
        return managers;
    }
}

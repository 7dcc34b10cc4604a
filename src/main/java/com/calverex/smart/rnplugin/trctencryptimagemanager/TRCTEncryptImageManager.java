/*
 * Provides a React Native view manager for EncryptImageView that shows either a plain image or one
 * loaded with a per-view key. Path and key props arrive separately or together and are stored in a
 * weakly keyed per-view array. The path, key and rotation setters write their state and then call
 * setImageUri, which picks the keyed or plain load from what is stored. Each view gets a listener
 * at creation that reports load results twice: as a global device event and as a direct event on
 * that view, whose names are registered in getExportedCustomDirectEventTypeConstants.
 */
package com.calverex.smart.rnplugin.trctencryptimagemanager;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.calverex.smart.panel.reactnative.utils.TRCTCommonUtil;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Path and key are kept per view.
 */
public class TRCTEncryptImageManager extends
        SimpleViewManager<EncryptImageView> implements
        ITRCTEncryptImageManagerSpec<EncryptImageView> {

    /**
     * Slot 0 holds the path and slot 1 the key. Weak keys let an entry drop once its view is no
     * longer referenced elsewhere.
     */
    private final Map<EncryptImageView, String[]> viewState = new WeakHashMap<>();

    /**
     * Creates an empty two-slot array on first access, so a setter can write one slot before the
     * other is set; a fresh entry has both slots null.
     */
    private String[] stateOf(EncryptImageView view) {
        String[] state = viewState.get(view);
        if (state == null) {
            state = new String[2];
            viewState.put(view, state);
        }
        return state;
    }

    @ReactProp(name = "encryptKey")
    @Override
    public void setEncryptKey(EncryptImageView view, @Nullable String encryptKey) {
        stateOf(view)[1] = encryptKey;
        setImageUri(view);
    }

    @ReactProp(name = "encryptPath")
    @Override
    public void setEncryptPath(EncryptImageView view, @Nullable String encryptPath) {
        stateOf(view)[0] = encryptPath;
        setImageUri(view);
    }

    /**
     * Both values must be non-empty for the keyed load, and the key is passed as its bytes in the
     * platform default charset. Example: a path with an empty or not yet received key gives a
     * plain load of the path, and once the key prop arrives the same view reloads with the key.
     */
    private void setImageUri(EncryptImageView view) {
        String[] state = stateOf(view);
        String path = state[0];
        String key = state[1];
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(key)) {
            view.setImageURI(path, key.getBytes());
            return;
        }
        // Reached when either value is null or empty, so the path passed here may itself be null.
        view.setImageURI(path);
    }

    /**
     * Left empty; load results are emitted by the listener attached in createViewInstance instead.
     */
    @Override
    public void onEncryptImageLoadFailure(ReadableMap event) {

    }

    @Override
    public void onEncryptImageLoadSuccess(ReadableMap event) {

    }

    @Override
    @NonNull
    public EncryptImageView createViewInstance(
            @NonNull ThemedReactContext reactContext) {

        // The listener captures both reactContext and this view, so each view reports its own
        // events under its own view id.
        EncryptImageView imageView = new EncryptImageView(reactContext);
        imageView.setEncryptImageViewLoadListener(new EncryptImageView.EncryptImageViewLoadListener() {

            // Each result builds two identical maps, one per send, because a WritableMap handed
            // over the bridge cannot be sent again.
            @Override
            public void failure(String url, String error) {
                // global device event
                WritableMap eventData1 = Arguments.createMap();
                eventData1.putString("url", url);
                eventData1.putString("error", error);
                TRCTCommonUtil
                        .sendEvent(reactContext, "onEncryptImageLoadFailure",
                                eventData1);

                // event bound to this view
                WritableMap eventData2 = Arguments.createMap();
                eventData2.putString("url", url);
                eventData2.putString("error", error);
                reactContext.getJSModule(
                                RCTEventEmitter.class)
                        .receiveEvent(imageView.getId(), "onLoadFailure", eventData2);

            }

            @Override
            public void success(String url, int width, int height) {
                // global device event
                WritableMap eventData1 = Arguments.createMap();
                eventData1.putString("url", url);
                eventData1.putInt("width", width);
                eventData1.putInt("height", height);
                TRCTCommonUtil
                        .sendEvent(reactContext, "onEncryptImageLoadSuccess",
                                eventData1);

                // event bound to this view
                WritableMap eventData2 = Arguments.createMap();
                eventData2.putString("url", url);
                eventData2.putInt("width", width);
                eventData2.putInt("height", height);
                reactContext.getJSModule(
                                RCTEventEmitter.class)
                        .receiveEvent(imageView.getId(), "onLoadSuccess", eventData2);
            }
        });
        return imageView;
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Maps each view-bound event name to the registrationName that JS uses as a prop, so
        // onLoadFailure and onLoadSuccess props receive the events sent with receiveEvent.
        return MapBuilder.of(
                "onLoadFailure",
                MapBuilder.of("registrationName", "onLoadFailure"),
                "onLoadSuccess",
                MapBuilder.of("registrationName", "onLoadSuccess"));
    }

    @NonNull
    @Override
    public String getName() {
        return "TYRCTEncryptImageManager";
    }

    @ReactProp(name = "encryptPathAndKey")
    @Override
    public void setEncryptPathAndKey(
            EncryptImageView view, @Nullable ReadableMap encryptPathAndKey) {
        // A null map leaves the stored path and key unchanged. Otherwise both slots are
        // overwritten together, so the image reloads once rather than once per value.
        if (encryptPathAndKey != null) {
            String path = encryptPathAndKey.getString("encryptPath");
            String key = encryptPathAndKey.getString("encryptKey");
            String[] state = stateOf(view);
            state[0] = path;
            state[1] = key;
            setImageUri(view);
        }
    }

    @ReactProp(name = "rotation")
    @Override
    public void setRotation(EncryptImageView view, int rotation) {
        // After the rotation is set, the image is reloaded from the stored path and key.
        view.setImageRotation(rotation);
        setImageUri(view);
    }

    @ReactProp(name = "scaleType")
    @Override
    public void setScaleType(EncryptImageView view, int imageScaleType) {

        String[] state = stateOf(view);
        // When both path and key are stored, the requested scale type is ignored and FIT_XY is
        // applied to the drawee hierarchy; otherwise the integer is passed to the view unchanged.
        if (!TextUtils.isEmpty(state[0]) && !TextUtils.isEmpty(state[1])) {
            GenericDraweeHierarchy hierarchy = view.getHierarchy();
            if (hierarchy != null) hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        } else
            view.setImageScaleType(imageScaleType);

    }
}

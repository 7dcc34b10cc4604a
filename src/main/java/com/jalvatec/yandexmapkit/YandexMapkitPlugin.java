/*
 * Flutter plugin hooks. Attaching to the engine registers the shared InitFull's channels, and
 * detaching clears their handlers and nulls all five. Attaching or reattaching to an activity
 * stores its lifecycle and starts MapKit. Either kind of activity detach clears the lifecycle and
 * stops MapKit.
 */
package com.jalvatec.yandexmapkit;

import com.jalvatec.yandexmapkit.full.InitFull;
import com.yandex.mapkit.MapKitFactory;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.plugins.lifecycle.FlutterLifecycleAdapter;

/**
 * Flutter plugin that routes engine and activity lifecycle events to the shared InitFull in
 * BuildConfig.INIT_FULL, and starts or stops MapKit with the activity.
 */
public class YandexMapkitPlugin implements FlutterPlugin, ActivityAware {

  /**
   * Instances hold no state; everything lives in the shared BuildConfig.INIT_FULL.
   */
  public YandexMapkitPlugin() {

  }

  @Override
  public final void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
    BuildConfig.INIT_FULL.registerChannels(flutterPluginBinding);
  }

  @Override
  public final void onDetachedFromEngine(FlutterPluginBinding flutterPluginBinding) {
    InitFull initFull = BuildConfig.INIT_FULL;
    // Each handler is removed before its channel is set to null. All five channels must have been
    // set by registerChannels, or this throws NullPointerException.
    initFull.searchChannel.setMethodCallHandler(null);
    initFull.searchChannel = null;
    initFull.suggestChannel.setMethodCallHandler(null);
    initFull.suggestChannel = null;
    initFull.drivingChannel.setMethodCallHandler(null);
    initFull.drivingChannel = null;
    initFull.bicycleChannel.setMethodCallHandler(null);
    initFull.bicycleChannel = null;
    initFull.pedestrianChannel.setMethodCallHandler(null);
    initFull.pedestrianChannel = null;
  }

  @Override
  public final void onAttachedToActivity(ActivityPluginBinding activityPluginBinding) {
    // Replaced on every attach, so it always refers to the current activity's lifecycle.
    BuildConfig.INIT_FULL.lifecycle = FlutterLifecycleAdapter.getActivityLifecycle(activityPluginBinding);
    MapKitFactory.getInstance().onStart();
  }

  @Override
  public final void onDetachedFromActivity() {
    BuildConfig.INIT_FULL.lifecycle = null;
    MapKitFactory.getInstance().onStop();
  }

  @Override
  public final void onDetachedFromActivityForConfigChanges() {
    // Same as a full detach; the onStart in reattach keeps MapKit's start and stop calls paired.
    BuildConfig.INIT_FULL.lifecycle = null;
    MapKitFactory.getInstance().onStop();
  }

  @Override
  public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding activityPluginBinding) {
    BuildConfig.INIT_FULL.lifecycle = FlutterLifecycleAdapter.getActivityLifecycle(activityPluginBinding);
    MapKitFactory.getInstance().onStart();
  }
}

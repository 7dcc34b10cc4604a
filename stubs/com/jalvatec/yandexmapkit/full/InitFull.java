// Stand-in for the Yandex MapKit Flutter plugin's engine side (the plugin's MapKit code is not
// served): the plugin's method channels, whose calls need MapKit's search and routing, which the
// MapKit stand-in does not have; each call is answered with that error.
package com.jalvatec.yandexmapkit.full;

import androidx.lifecycle.Lifecycle;

import com.jalvatec.yandexmapkit.Init;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

public class InitFull extends Init {
  public Lifecycle lifecycle;
  public MethodChannel searchChannel;
  public MethodChannel suggestChannel;
  public MethodChannel drivingChannel;
  public MethodChannel bicycleChannel;
  public MethodChannel pedestrianChannel;

  public void registerChannels(FlutterPlugin.FlutterPluginBinding binding) {
    searchChannel = channel(binding, "yandex_mapkit/yandex_search");
    suggestChannel = channel(binding, "yandex_mapkit/yandex_suggest");
    drivingChannel = channel(binding, "yandex_mapkit/yandex_driving");
    bicycleChannel = channel(binding, "yandex_mapkit/yandex_bicycle");
    pedestrianChannel = channel(binding, "yandex_mapkit/yandex_pedestrian");
  }

  private static MethodChannel channel(FlutterPlugin.FlutterPluginBinding binding, String name) {
    MethodChannel channel = new MethodChannel(binding.getBinaryMessenger(), name);
    channel.setMethodCallHandler((call, result) ->
        result.error("UNAVAILABLE", "MapKit stand-in: no " + name.substring(name.lastIndexOf('_') + 1) + " engine", null));
    return channel;
  }
}

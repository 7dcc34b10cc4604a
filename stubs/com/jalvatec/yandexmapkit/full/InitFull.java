// Stand-in for the Yandex MapKit Flutter plugin's engine side (the plugin's MapKit code is not
// served): the plugin's method channels, whose calls need MapKit's search and routing, which the
// MapKit stand-in does not have; each call is answered with that error.
package com.jalvatec.yandexmapkit.full;

import androidx.lifecycle.Lifecycle;

import com.jalvatec.yandexmapkit.Init;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

public class InitFull extends Init {
  public Lifecycle a;
  public MethodChannel b;
  public MethodChannel c;
  public MethodChannel d;
  public MethodChannel e;
  public MethodChannel f;

  public void a(FlutterPlugin.FlutterPluginBinding binding) {
    b = channel(binding, "yandex_mapkit/yandex_search");
    c = channel(binding, "yandex_mapkit/yandex_suggest");
    d = channel(binding, "yandex_mapkit/yandex_driving");
    e = channel(binding, "yandex_mapkit/yandex_bicycle");
    f = channel(binding, "yandex_mapkit/yandex_pedestrian");
  }

  private static MethodChannel channel(FlutterPlugin.FlutterPluginBinding binding, String name) {
    MethodChannel channel = new MethodChannel(binding.getBinaryMessenger(), name);
    channel.setMethodCallHandler((call, result) ->
        result.error("UNAVAILABLE", "MapKit stand-in: no " + name.substring(name.lastIndexOf('_') + 1) + " engine", null));
    return channel;
  }
}

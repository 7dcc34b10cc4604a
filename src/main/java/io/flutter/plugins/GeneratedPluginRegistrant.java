package io.flutter.plugins;

import com.jalvatec.yandexmapkit.YandexMapkitPlugin;
import com.syretra.seven_tech_tuya.SevenTechTuyaPlugin;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the Flutter plugins that the app holds with an engine (the Flutter tool's file, written
 * by the project).
 */
public final class GeneratedPluginRegistrant {
  private GeneratedPluginRegistrant() {
  }

  public static void registerWith(FlutterEngine flutterEngine) {
    flutterEngine.getPlugins().add(new SevenTechTuyaPlugin());
    flutterEngine.getPlugins().add(new YandexMapkitPlugin());
  }
}

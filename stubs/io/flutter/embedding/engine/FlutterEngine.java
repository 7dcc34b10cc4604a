// Stand-in for the Flutter engine (Flutter is not served): holds the Dart executor that carries
// channel messages and the registry of plugins.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import java.util.LinkedHashMap;
import java.util.Map;

public class FlutterEngine {
  private final DartExecutor dartExecutor = new DartExecutor();
  private final Plugins plugins;

  /**
   * Unlike Flutter's engine, which loads its native library and starts running Dart, this
   * constructor only builds the plugin registry, so no Dart code ever runs.
   */
  public FlutterEngine(Context context) {
    plugins = new Plugins(context.getApplicationContext());
  }

  public DartExecutor getDartExecutor() {
    return dartExecutor;
  }

  public Plugins getPlugins() {
    return plugins;
  }

  public final class Plugins {
    private final Context appContext;
    private final Map<Class<?>, FlutterPlugin> added = new LinkedHashMap<>();
    private ActivityPluginBinding activityBinding;

    Plugins(Context appContext) {
      this.appContext = appContext;
    }

    public void add(FlutterPlugin plugin) {
      if (added.containsKey(plugin.getClass())) {
        return;
      }
      added.put(plugin.getClass(), plugin);
      plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(appContext, dartExecutor));
      if (activityBinding != null && plugin instanceof ActivityAware) {
        ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
      }
    }

    public FlutterPlugin get(Class<? extends FlutterPlugin> type) {
      return added.get(type);
    }

    public void attachToActivity(Activity activity) {
      activityBinding = new ActivityPluginBinding(activity);
      for (FlutterPlugin plugin : added.values()) {
        if (plugin instanceof ActivityAware) {
          ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
      }
    }

    public void detachFromActivity() {
      activityBinding = null;
      for (FlutterPlugin plugin : added.values()) {
        if (plugin instanceof ActivityAware) {
          ((ActivityAware) plugin).onDetachedFromActivity();
        }
      }
    }
  }
}

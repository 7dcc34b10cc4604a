// Stand-in for the Flutter engine's plugin API (Flutter is not served).
package io.flutter.embedding.engine.plugins.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

/** The lifecycle of the activity a plugin is attached to; null when the activity has none. */
public class FlutterLifecycleAdapter {
  public static Lifecycle getActivityLifecycle(ActivityPluginBinding binding) {
    return binding.getActivity() instanceof LifecycleOwner
        ? ((LifecycleOwner) binding.getActivity()).getLifecycle() : null;
  }
}

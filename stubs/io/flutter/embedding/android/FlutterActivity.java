// Stand-in for the Flutter engine's activity (Flutter is not served): creates the engine, lets
// the subclass configure it (plugins through GeneratedPluginRegistrant) and attaches the plugins.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import com.zenlanex.smart.gzlminiapp.host.MiniAppEngine;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;

public class FlutterActivity extends Activity {
  private FlutterEngine flutterEngine;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    flutterEngine = new FlutterEngine(this);
    configureFlutterEngine(flutterEngine);
    flutterEngine.getPlugins().attachToActivity(this);
  }

  @Override
  protected void onDestroy() {
    flutterEngine.getPlugins().detachFromActivity();
    super.onDestroy();
  }

  /** The permission results also reach the mini apps that this activity hosts (the mini-app engine stand-in). */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    MiniAppEngine.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
  }

  public FlutterEngine getFlutterEngine() {
    return flutterEngine;
  }

  public void configureFlutterEngine(FlutterEngine flutterEngine) {
    GeneratedPluginRegistrant.registerWith(flutterEngine);
  }
}

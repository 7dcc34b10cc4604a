// Stand-in for the Matter controller's platform (chip.platform, not served): holds its BLE manager.
package chip.platform;

public class AndroidChipPlatform {
  private final AndroidBleManager bleManager;

  public AndroidChipPlatform(AndroidBleManager bleManager) {
    this.bleManager = bleManager;
  }

  public AndroidBleManager getBLEManager() {
    return bleManager;
  }
}

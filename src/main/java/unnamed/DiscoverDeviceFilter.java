/*
 * Judges the converted data for one scanned device and reports it to the manager's discover
 * listener when it passes. Passing devices are recorded in both the manager's scanned list and its
 * discoverData map before onDeviceFound fires, so a later scan result with the same id is reported
 * as an update instead. invoke always returns null.
 */
package unnamed;

import com.calverex.smart.activator.core.kit.bean.ThingDiscoverDeviceData;
import com.calverex.smart.activator.core.kit.constant.ThingDeviceBlueActiveTypeEnum;
import com.calverex.smart.activator.core.kit.utils.ThingActivatorLogKt;
import com.calverex.smart.android.ble.api.ScanDeviceBean;

import kotlin.jvm.functions.Function1;

// Keeps discovered devices that are authorized and not excluded by the app.
public final class DiscoverDeviceFilter implements Function1 {
   public final BlueScanManager$ScanCallback scanListener;
   public final ScanDeviceBean device;

   public DiscoverDeviceFilter(BlueScanManager$ScanCallback scanListener, ScanDeviceBean device) {
      this.scanListener = scanListener;
      this.device = device;
   }

   @Override
   public final Object invoke(Object obj) {
      ThingDiscoverDeviceData data = (ThingDiscoverDeviceData)obj;
      BlueScanManager manager = this.scanListener.outer;
      // Devices with auth always pass; devices without it are rejected only for the six listed
      // types, e.g. an unauthorized BLE_WIFI device is logged and dropped while an unauthorized
      // device of any other type passes.
      if (data.getWhetherHasAuth() || data.getDeviceType() != ThingDeviceBlueActiveTypeEnum.SIGMESH_SUB && data.getDeviceType() != ThingDeviceBlueActiveTypeEnum.BLE_WIFI && data.getDeviceType() != ThingDeviceBlueActiveTypeEnum.BLE_WIRED && data.getDeviceType() != ThingDeviceBlueActiveTypeEnum.BLE_WIFI_BLE_FIRST && data.getDeviceType() != ThingDeviceBlueActiveTypeEnum.MULT_BLE && data.getDeviceType() != ThingDeviceBlueActiveTypeEnum.MULT_MODE) {
         // A device the app excludes is only logged, never stored or reported.
         if (data.isAppExcludedDevice()) {
            ThingActivatorLogKt.logw(data.getDeviceName() + "::" + data.getUniqueId() + "  isAppExcludedDevice !!!", "BlueScanManager");
         } else {
            manager.scanned.add(this.device);
            // Keyed by the scanned device's id, which is the key the scan callback looks up later.
            manager.discoverData.put(this.device.getId(), data);
            DeviceDiscoverManager$DeviceHandler handler = manager.deviceHandler;
            handler.getClass();
            DeviceDiscoverManager discoverManager = handler.discoverManager;
            discoverManager.getDiscoverListener().onDeviceFound(data);
         }
      } else {
         ThingActivatorLogKt.logw(data.getDeviceName() + "::" + data.getUniqueId() + "  not whetherHasAuth !!!", "BlueScanManager");
      }

      return null;
   }
}

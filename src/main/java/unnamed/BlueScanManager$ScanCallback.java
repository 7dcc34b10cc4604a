/*
 * Handles each BLE scan result for the outer manager. A device whose id matches one already in the
 * manager's scanned list is reported through onDeviceUpdated using the data cached under that id,
 * or only logged if none is cached. Every other result, including a null bean, an empty id or an
 * empty scanned list, goes to BleDeviceDataConverter$ConvertTask with the manager's scan tag and a
 * DiscoverDeviceFilter, launched through BuildersKt.b in a scope built from a coroutine name and
 * MainDispatcherLoader.a.
 */
package unnamed;

import com.calverex.smart.activator.core.kit.bean.ThingDiscoverDeviceData;
import com.calverex.smart.activator.core.kit.utils.ThingActivatorLogKt;
import com.calverex.smart.android.ble.api.BleScanResponse;
import com.calverex.smart.android.ble.api.ScanDeviceBean;

import java.util.ArrayList;

import kotlin.coroutines.AbstractCoroutineContextElement;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.internal.MainDispatcherLoader;
import kotlinx.coroutines.scheduling.DefaultScheduler;

class BlueScanManager$ScanCallback implements BleScanResponse {
   public final BlueScanManager outer;

   public BlueScanManager$ScanCallback(BlueScanManager outer) {
      this.outer = outer;
   }

   @Override
   public final void onResult(ScanDeviceBean bean) {
      BlueScanManager manager = this.outer;
      ArrayList scanned = manager.scanned;
      // A null or empty scanned list skips the lookup, so the first result of a scan always takes
      // the conversion path.
      if (scanned != null && !scanned.isEmpty() && bean != null && bean.getId() != null && !bean.getId().isEmpty()) {
         for (ScanDeviceBean known : (ArrayList<ScanDeviceBean>) scanned) {
            if (known.getId().equals(bean.getId())) {
               ThingDiscoverDeviceData data = (ThingDiscoverDeviceData)manager.discoverData.get(bean.getId());
               if (data != null) {
                  manager.deviceHandler.discoverManager.getDiscoverListener().onDeviceUpdated(data);
                  // Return as soon as the first id match is handled, whether or not data was
                  // cached for it.
                  return;
               }
               ThingActivatorLogKt.logw("device data is null for " + bean.getId(), "BlueScanManager");
               return;
            }
         }
      }

      // Unknown device: resolve its data in a coroutine and pass it through the filter.
      String scanTag = manager.scanTag;
      DiscoverDeviceFilter filter = new DiscoverDeviceFilter(this, bean);
      ProductInfoBusiness business = BleDeviceDataConverter.business;
      AbstractCoroutineContextElement element = new CoroutineName();
      DefaultScheduler defaultScheduler = Dispatchers.a;
      BuildersKt.b(CoroutineScopeKt.a(element.plus(MainDispatcherLoader.a)), null, null,
            new BleDeviceDataConverter$ConvertTask(bean, scanTag, filter, null), 3);
   }
}

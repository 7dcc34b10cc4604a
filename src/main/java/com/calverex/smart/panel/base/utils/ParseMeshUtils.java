/*
 * Static helpers that decide whether a mesh device counts as online and turn a scanned search bean
 * into a SIG mesh bean. isMeshOnline is the entry point. It checks the virtual flag first, then a
 * product attribute bit, then the category test in isMeshLowPowerDevice. That test relies on
 * getDeviceMainVenderId to take the first comma-separated part of the category. The class holds no
 * state and cannot be instantiated.
 */
package com.calverex.smart.panel.base.utils;

import android.text.TextUtils;

import com.calverex.sdk.ble.core.manager.SdkHelpers;
import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;
import com.calverex.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.calverex.smart.sdk.bean.DeviceBean;

public final class ParseMeshUtils {
  public static final String TAG = "ParseMeshUtils";

  private ParseMeshUtils() {}

  /**
   * Takes the text before the first comma, so "4010,abc" gives "4010". A value with no comma comes
   * back whole, and an empty value gives an empty string.
   */
  public static String getDeviceMainVenderId(String productId) {
    // Returns true (and logs) when the value is empty
    if (SdkHelpers.isEmptyWithLog("getDeviceMainVenderId ", productId, TAG, productId)) {
      return "";
    } else {
      return productId.split(",")[0];
    }
  }

  /**
   * True when the product bean exists and bit 12 (value 4096) of its attribute is set; a null
   * product bean gives false rather than an exception.
   */
  private static boolean isLowPowerDevice(DeviceBean deviceBean) {
    return deviceBean.getProductBean() != null && (deviceBean.getProductBean().getAttribute() & 4096) != 0;
  }

  public static boolean isMeshLowPowerDevice(DeviceBean deviceBean) {
    boolean isLow = false;
    if (!TextUtils.isEmpty(deviceBean.getCategory())) {
      String category = getDeviceMainVenderId(deviceBean.getCategory());
      if (!TextUtils.isEmpty(category) && category.length() == 4) {
        // Joins the last character and then the first, so "4010" gives "0" + "4" = "04" and
        // matches, while "0104" gives "40" and does not; categories not exactly four characters
        // long stay false.
        String startStr = category.substring(3, 4);
        String endStr = category.substring(0, 1);
        isLow = TextUtils.equals(startStr + endStr, "04");
      }
    }

    return isLow;
  }

  public static boolean isMeshLowPowerDeviceWifiOnlie(DeviceBean deviceBean) {
    boolean isOnline = false;
    // Online only when the device has a parent id, that parent's bean is found and online, and the
    // device itself reports cloud online; any missing piece leaves the result false.
    if (!TextUtils.isEmpty(deviceBean.getParentId())) {
      DeviceBean wifiBean = InnerDeviceCoreProxy.getDeviceBean(deviceBean.getParentId());
      if (wifiBean != null && wifiBean.getIsOnline() && deviceBean.isCloudOnline()) {
        isOnline = true;
      }
    }

    return isOnline;
  }

  /**
   * The checks run in this order, so a virtual device, or one with the attribute bit set, is
   * reported online without reading any online flag. Only devices that match the category test
   * depend on their parent's state.
   */
  public static boolean isMeshOnline(DeviceBean deviceBean) {
    if (deviceBean.isVirtual()) {
      return true;
    } else if (isLowPowerDevice(deviceBean)) {
      return true;
    } else {
      return isMeshLowPowerDevice(deviceBean) ? isMeshLowPowerDeviceWifiOnlie(deviceBean) : deviceBean.getIsOnline();
    }
  }

  /**
   * Builds a new bean and sets each of the twelve listed fields from the source; any field not
   * listed keeps the new bean's default.
   */
  public static SigMeshSearchDeviceBean toSigMesh(SearchDeviceBean bean) {
    SigMeshSearchDeviceBean sigMeshSearchDeviceBean = new SigMeshSearchDeviceBean();
    sigMeshSearchDeviceBean.setScanRecord(bean.getScanRecord());
    sigMeshSearchDeviceBean.setDevice(bean.getDevice());
    sigMeshSearchDeviceBean.setMacAdress(bean.getMacAdress());
    sigMeshSearchDeviceBean.setMeshAddress(bean.getMeshAddress());
    sigMeshSearchDeviceBean.setMeshName(bean.getMeshName());
    sigMeshSearchDeviceBean.setType(bean.getType());
    sigMeshSearchDeviceBean.setProductId(bean.getProductId());
    sigMeshSearchDeviceBean.setRssi(bean.getRssi());
    sigMeshSearchDeviceBean.setVersion(bean.getVersion());
    sigMeshSearchDeviceBean.setSessionKey(bean.getSessionKey());
    sigMeshSearchDeviceBean.setStatus(bean.getStatus());
    sigMeshSearchDeviceBean.setVendorId(bean.getVendorId());
    return sigMeshSearchDeviceBean;
  }
}

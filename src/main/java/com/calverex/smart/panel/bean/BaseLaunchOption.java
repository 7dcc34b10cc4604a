/*
 * Collects a device's details into an Android Bundle of string-keyed values that is handed over as
 * launch data. Callers fill the shared bundle field through setBaseLaunchOption and the individual
 * setters, then call getBundle. getBundle wraps that same bundle under "devInfo" and stamps it
 * with time, app and timezone values. The helper methods convert maps, schema beans and standard
 * schemas into nested Bundles or lists of Bundles, so everything fits Bundle types. A later setter
 * call overwrites an earlier value for the same key, and getBundle can be called repeatedly.
 */
package com.calverex.smart.panel.bean;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.common.utils.ThingCommonUtil;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.network.util.TimeStampManager;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.smart.panel.reactnative.utils.TypesUtil;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.StandSchema;
import com.calverex.smart.sdk.bean.UiInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every setter and converter here writes into the single bundle field, so one instance describes
 * one device. Reusing it for another device keeps any keys the new device does not overwrite, such
 * as capability when the new device has no product bean.
 */
@Deprecated
public class BaseLaunchOption {
  /**
   * Device info collected so far. getDevInfo returns this same object, so changes made through it
   * show up in later getBundle results.
   */
  protected Bundle bundle = new Bundle();

  public BaseLaunchOption() {
  }

  /**
   * The stamped keys are put after the wrap, yet they still appear in the result, because
   * putBundle stores the same Bundle object rather than a snapshot. Each call refreshes "t" and
   * the other four values in the shared bundle.
   */
  public Bundle getBundle() {
    Bundle exportBundle = new Bundle();
    exportBundle.putBundle("devInfo", this.bundle);
    this.bundle.putDouble("t", TimeStampManager.instance().getCurrentTimeStamp());
    this.bundle.putString("appKey", ThingSmartNetWork.mAppId);
    this.bundle.putString("timezoneId", ThingCommonUtil.getTimeZoneId());
    this.bundle.putString("panelCommonConfig", ThingSecurityPreferenceGlobalUtil.getString("panel_common_config"));
    this.bundle.putString("bundleId", LauncherApplicationAgent.getInstance().getPackageName());
    return exportBundle;
  }

  public Bundle getDevInfo() {
    return this.bundle;
  }

  /**
   * Despite the "is" prefix, this method and the three after it store flags rather than query
   * them.
   */
  public void isAdmin(boolean isAdmin) {
    this.bundle.putBoolean("isAdmin", isAdmin);
  }

  public void isLocalOnline(boolean isOnline) {
    this.bundle.putBoolean("isLocalOnline", isOnline);
  }

  public void isOnline(boolean isOnline) {
    this.bundle.putBoolean("isOnline", isOnline);
  }

  public void isVDevice(boolean isVDevice) {
    this.bundle.putBoolean("isVDevice", isVDevice);
  }

  /**
   * Each value becomes its JSON text through fastjson, so a map value {"a":1} is stored as the
   * string {"a":1} and a plain string x as "x" with quotes. A null value becomes the empty string,
   * and a null map yields an empty Bundle.
   */
  public Bundle panelConfigToBundle(Map<String, Object> panelConfig) {
    Bundle panelConfigBundle = new Bundle();
    if (panelConfig != null) {
      Iterator entryIterator = panelConfig.entrySet().iterator();

      while (entryIterator.hasNext()) {
        Map.Entry<String, Object> entry = (Map.Entry) entryIterator.next();
        String configName = (String) entry.getKey();
        Object configData = entry.getValue();
        panelConfigBundle.putString(configName, configData == null ? "" : JSON.toJSONString(configData));
      }
    }

    return panelConfigBundle;
  }

  /**
   * A null schema yields an empty Bundle. Otherwise productCompatibled is always set, and each
   * list key appears only when its list is non-null. Each list is stored as an ArrayList of
   * Bundles, one Bundle of four string fields per item, in list order.
   */
  public Bundle sSchemaToBundle(StandSchema standSchema) {
    Bundle standSchemaBundle = new Bundle();
    if (standSchema != null) {
      standSchemaBundle.putBoolean("productCompatibled", standSchema.isProductCompatibled());
      List<StandSchema.FunctionSchemaListBean> functionSchemaList = standSchema.getFunctionSchemaList();
      if (functionSchemaList != null) {
        ArrayList<Bundle> functionSchemaListBundle = new ArrayList();
        Iterator functionIterator = functionSchemaList.iterator();

        while (functionIterator.hasNext()) {
          StandSchema.FunctionSchemaListBean functionSchemaListBean = (StandSchema.FunctionSchemaListBean) functionIterator.next();
          Bundle functionSchemaListBeanBundle = new Bundle();
          functionSchemaListBeanBundle.putString("standardCode", functionSchemaListBean.getStandardCode());
          functionSchemaListBeanBundle.putString("standardType", functionSchemaListBean.getStandardType());
          functionSchemaListBeanBundle.putString("strategyCode", functionSchemaListBean.getStrategyCode());
          functionSchemaListBeanBundle.putString("strategyValue", functionSchemaListBean.getStrategyValue());
          functionSchemaListBundle.add(functionSchemaListBeanBundle);
        }

        standSchemaBundle.putParcelableArrayList("functionSchemaList", functionSchemaListBundle);
      }

      List<StandSchema.StatusSchemaListBean> statusSchemaList = standSchema.getStatusSchemaList();
      if (statusSchemaList != null) {
        ArrayList<Bundle> statusSchemaListBundle = new ArrayList();
        Iterator statusIterator = statusSchemaList.iterator();

        while (statusIterator.hasNext()) {
          StandSchema.StatusSchemaListBean statusSchemaListBean = (StandSchema.StatusSchemaListBean) statusIterator.next();
          Bundle statusSchemaListBeanBundle = new Bundle();
          statusSchemaListBeanBundle.putString("dpCode", statusSchemaListBean.getDpCode());
          statusSchemaListBeanBundle.putString("standardType", statusSchemaListBean.getStandardType());
          statusSchemaListBeanBundle.putString("strategyCode", statusSchemaListBean.getStrategyCode());
          statusSchemaListBeanBundle.putString("strategyValue", statusSchemaListBean.getStrategyValue());
          statusSchemaListBundle.add(statusSchemaListBeanBundle);
        }

        standSchemaBundle.putParcelableArrayList("statusSchemaList", statusSchemaListBundle);
      }
    }

    return standSchemaBundle;
  }

  /**
   * Produces one nested Bundle per schema entry, keyed by the map key, with the bean's string
   * fields copied in; a null map yields an empty Bundle.
   */
  public Bundle schemaToBundle(Map<String, SchemaBean> schemaBeanMap) {
    Bundle schemaBundle = new Bundle();
    if (schemaBeanMap != null) {
      Iterator entryIterator = schemaBeanMap.entrySet().iterator();

      while (entryIterator.hasNext()) {
        Map.Entry<String, SchemaBean> entry = (Map.Entry) entryIterator.next();
        String schemaName = (String) entry.getKey();
        SchemaBean schemaBeanData = (SchemaBean) entry.getValue();
        Bundle schemaBeanDataBundle = new Bundle();
        schemaBeanDataBundle.putString("id", schemaBeanData.getId());
        schemaBeanDataBundle.putString("code", schemaBeanData.getCode());
        schemaBeanDataBundle.putString("name", schemaBeanData.getName());
        schemaBeanDataBundle.putString("mode", schemaBeanData.getMode());
        schemaBeanDataBundle.putString("type", schemaBeanData.getType());
        schemaBeanDataBundle.putString("iconname", schemaBeanData.getIconname());
        schemaBeanDataBundle.putString("schemaType", schemaBeanData.getSchemaType());
        // passive is a nullable Boolean here. It is written only when present, so a null is never
        // unboxed, and a missing key means the bean had no value.
        if (schemaBeanData.getPassive() != null) {
          schemaBeanDataBundle.putBoolean("passive", schemaBeanData.getPassive());
        }

        schemaBeanDataBundle.putString("property", schemaBeanData.getProperty());
        schemaBeanDataBundle.putString("extContent", schemaBeanData.getExtContent());
        schemaBundle.putBundle(schemaName, schemaBeanDataBundle);
      }
    }

    return schemaBundle;
  }

  /**
   * Fills most device keys from the bean and ends by setting productId. Keys tied to the product
   * bean (capability, standSchemaModel, ui fields, bizAttribute) are written only when it exists.
   * category is always written, falling back to an empty string.
   */
  public void setBaseLaunchOption(DeviceBean deviceBean) {
    this.bundle.putBundle("schema", this.schemaToBundle(deviceBean.getSchemaMap()));
    this.bundle.putBundle("dps", TypesUtil.mapToBundle(deviceBean.getDps()));
    this.bundle.putLong("attribute", deviceBean.getAttribute());
    this.bundle.putLong("protocolAttribute", deviceBean.getProtocolAttribute());
    if (deviceBean.getProductBean() != null) {
      this.bundle.putInt("capability", deviceBean.getProductBean().getCapability());
    }

    // dpName is skipped entirely for a null or empty map rather than stored as an empty Bundle.
    if (deviceBean.getDpName() != null && deviceBean.getDpName().size() > 0) {
      this.bundle.putBundle("dpName", TypesUtil.mapToBundle(deviceBean.getDpName()));
    }

    this.bundle.putString("devTimezoneId", deviceBean.getTimezoneId());
    this.bundle.putInt("ability", deviceBean.getAbility());
    this.bundle.putString("icon", deviceBean.getIconUrl());
    this.bundle.putString("devId", deviceBean.getDevId());
    // gwId carries the same device id as devId.
    this.bundle.putString("gwId", deviceBean.getDevId());
    this.bundle.putString("verSw", deviceBean.getVerSw());
    this.bundle.putBoolean("isShare", deviceBean.getIsShare());
    this.bundle.putString("bv", deviceBean.getBv());
    this.bundle.putString("uuid", deviceBean.getUuid());
    this.bundle.putBundle("panelConfig", this.panelConfigToBundle(deviceBean.getPanelConfig()));
    this.bundle.putDouble("activeTime", deviceBean.getTime());
    this.bundle.putDouble("devAttribute", (double) deviceBean.getDevAttribute());
    // pcc is always sent as an empty string, and nodeId is normalized on the next line so that a
    // null or empty id becomes "".
    this.bundle.putString("pcc", "");
    this.bundle.putString("nodeId", TextUtils.isEmpty(deviceBean.getNodeId()) ? "" : deviceBean.getNodeId());
    // parentId is taken from the mesh id, not from a parent-id field.
    this.bundle.putString("parentId", deviceBean.getMeshId());
    ProductBean productBean = deviceBean.getProductBean();
    // devInfoBundle is only another reference to the same bundle, so writes through it and through
    // this.bundle land in one place.
    BaseBundle devInfoBundle = this.bundle;
    if (productBean != null) {
      devInfoBundle.putString("category", deviceBean.getProductBean().getCategory());
      this.bundle.putBundle("standSchemaModel", this.sSchemaToBundle(deviceBean.getProductBean().getsSchema()));
      this.setBaseUiInfo(deviceBean.getProductBean().getUiInfo());
      this.bundle.putLong("bizAttribute", deviceBean.getProductBean().getBizAttribute());
    } else {
      devInfoBundle.putString("category", "");
    }

    this.setPid(deviceBean.getProductId());
  }

  /**
   * Does nothing unless a UI value is present. uiId is the text before the first underscore, so
   * "abc_2.0" gives "abc", and a value with no underscore is used whole.
   */
  public void setBaseUiInfo(UiInfo uiInfo) {
    if (uiInfo != null && !TextUtils.isEmpty(uiInfo.getUi())) {
      this.bundle.putString("ui", uiInfo.getUi());
      this.bundle.putBundle("uiConfig", TypesUtil.mapToBundle(uiInfo.getUiConfig()));
      this.bundle.putString("uiId", uiInfo.getUi().split("_")[0]);
      this.bundle.putString("uiPhase", uiInfo.getPhase());
    }
  }

  /**
   * groupId is sent as decimal text, while homeId and roomId below are widened to double.
   */
  public void setGroupId(long groupId) {
    this.bundle.putString("groupId", String.valueOf(groupId));
  }

  public void setHomeId(long homeId) {
    this.bundle.putDouble("homeId", (double) homeId);
  }

  public void setIsTab(boolean isTab) {
    this.bundle.putBoolean("isTab", isTab);
  }

  public void setName(String name) {
    this.bundle.putString("name", name);
  }

  public void setNetworkType(String networkType) {
    this.bundle.putString("networkType", networkType);
  }

  public void setPid(String productId) {
    this.bundle.putString("productId", productId);
  }

  public void setRole(int role) {
    this.bundle.putInt("role", role);
  }

  public void setRoomId(long roomId) {
    this.bundle.putDouble("roomId", (double) roomId);
  }
}

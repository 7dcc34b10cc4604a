/*
 * Builds the view model for a device card from product information and current dp values. update
 * reads the product's shortcut configuration and schema, and fetches the product's standard
 * function schemas from the injected device cache. It then derives three results in order: the
 * switch parser (from one or several switch dp ids), the list of display dp parsers, and the list
 * of quick-operation dp parsers. Each dp id becomes a typed parser chosen by its schema type. The
 * parser is named from the caller's name map, the message map or a raw key, and gets its input
 * type from the schema extension. The getters then report whether a switch exists, its state and
 * type, and whether quick operations exist.
 */
package com.calverex.smart.commonbiz.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.ble.core.manager.SdkHelpers;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.dp.parser.bean.SchemaExt;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;
import com.calverex.smart.sdk.bean.ShortCutBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据解析类<p>
 * 数据模块框架解析类<p>
 * 根据产品信息与 dp 值解析出开关、展示与快捷操作的 dp
 */
public class ClientParseBean implements IClientParseBean<DpParseBean, DpParseBean> {
    private static final String TAG = "ClientParseBean";
    private Map<String, String> dpNameMap;
    /**
     * Possible results of getSwitchStatus: no switch parser, switch on, switch off.
     */
    public static final int SWITCH_NONE = 0;
    public static final int SWITCH_ON = 1;
    public static final int SWITCH_OFF = 2;
    private List<DpParseBean> dpDisplayBeanList;
    private List<DpParseBean> dpOperateBeanList;
    private List<ProductStandardConfig.FunctionSchemaBean> functionSchemaBeans;
    /**
     * Null when the shortcut config has no switch dp; then hasSwitch is false and getSwitchType
     * returns -1.
     */
    private IMultiBoolDpParseBean mSwitchDpParseBean;
    /**
     * Flipped only by toggleLastWriteOnlyStatus and read through getLastWriteOnlyStatus; update
     * does not reset it.
     */
    private boolean lastWriteOnly = false;

    public ClientParseBean(ProductBean productBean, Map<String, Object> dpValue, Map<String, String> dpNameMap) {
        update(productBean, dpValue, dpNameMap);
    }

    /**
     * 更新数据解析
     *
     * @param productBean 原始的产品信息。
     * @param dpValue dp value
     */
    @Override
    public void update(ProductBean productBean, Map<String, Object> dpValue, Map<String, String> dpNameMap) {
        this.dpNameMap = dpNameMap;
        ShortCutBean shortCutBean = null;
        ProductBean.SchemaInfo schemaInfo = null;
        SdkHelpers.logWithFlag(new StringBuilder("update:ProductBean is null"), productBean == null, TAG);
        if (productBean != null) {
            shortCutBean = productBean.getShortcut();
            schemaInfo = productBean.getSchemaInfo();
            ProductStandardConfig productStandardConfig = BusinessInjectManager.getInstance().getDeviceCoreCache().getStandardProductConfig(productBean.getId());
            SdkHelpers.logWithFlag(new StringBuilder("update:productStandardConfig is null : "), productStandardConfig == null, TAG);
            // When no standard config is found, the earlier function schema list is kept, not
            // cleared.
            if (productStandardConfig != null) {
                this.functionSchemaBeans = productStandardConfig.functionSchemaList;
            }
        }
        // Returning here leaves the switch parser and both lists from any earlier update
        // untouched.
        if (shortCutBean == null || schemaInfo == null) {

            return;
        }
        Map<String, SchemaExt> schemaExtMap = new HashMap<>();
        // The schema extension JSON is an array. Its entries are keyed by their id as a string so
        // they can be matched against the string dp ids used below.
        List<SchemaExt> schemaExtList = JSON.parseArray(schemaInfo.getSchemaExt(), SchemaExt.class);
        if (schemaExtList != null) {
            for (SchemaExt schemaExt : schemaExtList) {
                schemaExtMap.put(String.valueOf(schemaExt.getId()), schemaExt);
            }
        }
        Map<String, SchemaBean> schemaMap = schemaInfo.getSchemaMap();

        updateSwitchDp(shortCutBean, schemaMap, dpValue);

        HashMap<String, String> displayMsg = shortCutBean.getDisplayMsgs();
        List<String> quickOperatingDps = shortCutBean.getQuickOpDps();
        List<String> displayDps = shortCutBean.getDisplayDps();

        // An empty display list clears the existing list in place instead of replacing it, so a
        // caller holding the old reference sees it emptied.
        if (displayDps == null || displayDps.isEmpty()) {
            if (dpDisplayBeanList != null) {
                dpDisplayBeanList.clear();
            }
        } else{
            setDpDisplayBeanList(getDpParseBeanList(schemaMap, schemaExtMap, dpValue, displayMsg, displayDps));
        }
        // Quick-operation dps get the same in-place clearing; this is the last step, so the early
        // return skips nothing else.
        if (quickOperatingDps == null || quickOperatingDps.isEmpty()) {
            if (dpOperateBeanList != null) {
                dpOperateBeanList.clear();
            }
            return;
        }


        setDpParseBeanList(getDpParseBeanList(schemaMap, schemaExtMap, dpValue, displayMsg, quickOperatingDps));

    }

    /**
     * 创建开关 dp 解析类
     *
     * @param multiSwitch true 存在只写（wr）的开关 dp
     * @param dps         开关 dp 的值
     * @return 开关 dp 解析类
     */
    private IMultiBoolDpParseBean createSwitchParseBean(boolean multiSwitch, Map<String, Object> dps) {

        // Any write-only switch dp selects WriteOnlySwitchDpParseBean, which receives this client
        // bean as well as the values.
        return multiSwitch ? new WriteOnlySwitchDpParseBean(this, dps) : new MultiSwitchDpParseBean(dps);

    }

    /**
     * dp 数据 生成
     *
     * @param schemaBeanMap    dp schema
     * @param schemaExtHashMap dp schema 扩展
     * @param dpValue          dp 值
     * @param msgs             message 配置项
     * @param displayDps       需要解析的 dp id
     * @return 解析结果
     */
    private List<DpParseBean> getDpParseBeanList(Map<String, SchemaBean> schemaBeanMap, Map<String, SchemaExt> schemaExtHashMap, Map<String, Object> dpValue, HashMap<String, String> msgs, List<String> displayDps) {
        List<DpParseBean> operateDataList = new ArrayList<>();

        if (displayDps != null && !displayDps.isEmpty()) {
            for (String id : displayDps) {
                SchemaBean schemaBean = schemaBeanMap.get(id);

                ProductStandardConfig.FunctionSchemaBean functionSchemaBeans = getFunctionSchemaBeans(id);

                // Ids with no schema entry or no current value are skipped, so the result may be
                // shorter than the id list.
                if (schemaBean != null && dpValue != null && dpValue.get(id) != null) {
                    DpParseBean operateBean = null;
                    Object curStatus = dpValue.get(id);

                    L.d("ClientParseBean", new StringBuilder("getDpParseBeanList:functionSchemaBean is null : ").append((functionSchemaBeans == null)).toString());

                    String key = DpParseBean.QUICK_OP_DP_KEY_PREFIX + schemaBean.getCode();
                    String name = null;
                    if (msgs != null) {
                        name = (msgs.get(key.toLowerCase()));
                    }
                    // Names are chosen in this order: a non-empty entry in the caller's dp name
                    // map, then the message for the quick-op key, then the lowercase key itself.
                    // For code "switch_1" with neither entry, the name is "quickop_dp_switch_1".
                    if (dpNameMap != null && dpNameMap.containsKey(id) && !TextUtils.isEmpty(dpNameMap.get(id))) {
                        name = dpNameMap.get(id);
                    }
                    if (TextUtils.isEmpty(name)) {
                        name = key.toLowerCase();
                    }
                    // The default matches DpParseBean.INPUT_TYPE_PLAIN; a null input type from the
                    // extension also falls back to plain in the DpParseBean constructor.
                    String showType = "plain";
                    SchemaExt schemaExt = schemaExtHashMap.get(id);
                    if (schemaExt != null) {
                        showType = schemaExt.getInputType();
                    }


                    switch (schemaBean.getSchemaType()) {
                        case "string":

                            String code = schemaBean.getCode();
                            // The standard code replaces the schema code only for choosing the
                            // parser class, so a dp whose standard code is colour_data gets the
                            // light parser even if its own code differs.
                            if (null != functionSchemaBeans && !TextUtils.isEmpty(functionSchemaBeans.standardCode)) {
                                //存在标准化功能点时采用其 code
                                code = functionSchemaBeans.standardCode;
                            }
                            switch (code) {
                                case "colour_data":
                                case "colour_data_v2":
                                    operateBean = new StringLightDpParseBean(id, curStatus, schemaBean, functionSchemaBeans, showType, msgs);
                                    break;
                                default:
                                    operateBean = new StringDpParseBean(id, curStatus, schemaBean, functionSchemaBeans, showType, msgs);
                                    break;
                            }

                            break;
                        case "bool":
                            operateBean = new BoolDpParseBean(id, curStatus, schemaBean, functionSchemaBeans, showType, msgs);
                            break;
                        case "enum":
                            operateBean = new EnumDpParseBean(id, curStatus, schemaBean, functionSchemaBeans, showType, msgs);
                            break;
                        case "value":
                            operateBean = new NumDpParseBean(id, curStatus, schemaBean, functionSchemaBeans, showType, msgs);
                            break;
                        // Schema types other than string, bool, enum and value produce no parser
                        // and are left out of the list.
                        default:
                            break;

                    }
                    if (operateBean != null) {
                        operateBean.setName(name);
                        operateDataList.add(operateBean);
                    }
                }
            }
        }
        return operateDataList;
    }

    @Nullable
    private ProductStandardConfig.FunctionSchemaBean getFunctionSchemaBeans(String id) {
        if (functionSchemaBeans != null && functionSchemaBeans.size() > 0) {
            for (ProductStandardConfig.FunctionSchemaBean functionSchemaBean : functionSchemaBeans) {
                final HashMap<String, Object> relationDpIdMaps = functionSchemaBean.relationDpIdMaps;
                if (relationDpIdMaps != null && relationDpIdMaps.size() > 0 && functionSchemaBean.relationDpIdMaps.containsValue(Integer.valueOf(id))) {
                    return functionSchemaBean;
                }
            }
        }
        return null;
    }

    /**
     * Copies the dp value, possibly null, into the switch value map under its string id. Returns
     * true when the schema marks the dp as write-only ("wr"); an id missing from the schema counts
     * as not write-only.
     */
    private boolean parseSwitchDp(int id, Map<String, Object> dps, Map<String, Object> switchDpsMap, Map<String, SchemaBean> schemaMap) {
        final String stringId = String.valueOf(id);
        switchDpsMap.put(stringId, dps.get(stringId));
        SchemaBean schemaBean = schemaMap.get(stringId);
        return schemaBean != null && "wr".equals(schemaBean.mode);
    }

    private void setDpDisplayBeanList(List<DpParseBean> dpDisplayBeanList) {
        this.dpDisplayBeanList = dpDisplayBeanList;
    }

    private void setDpParseBeanList(List<DpParseBean> dpOperateBeanList) {
        this.dpOperateBeanList = dpOperateBeanList;
    }

    /**
     * 获取开关DP 并更新状态
     *
     * @param shortCutBean 快捷配置
     * @param schemaMap    dp schema
     * @param dps          dp 值
     */
    private void updateSwitchDp(ShortCutBean shortCutBean, Map<String, SchemaBean> schemaMap, Map<String, Object> dps) {
        if (shortCutBean == null) {
            mSwitchDpParseBean = null;
            return;
        }
        // The multi-switch id list takes priority. The single switch id is used only when that
        // list is null or empty, and a single id of zero or below means no switch.
        final List<Integer> switchDps = shortCutBean.getSwitchDps();
        //是否存在多路开关dp
        if (switchDps != null && switchDps.size() > 0) {
            //任一路开关为只写时为 true
            boolean writeOnlyFirstKeyDefaultValue = false;
            HashMap<String, Object> dpValuesMap = new HashMap();
            // With null dp values the map stays empty and the flag stays false, but a switch
            // parser is still created.
            if (dps != null) {
                for (Integer id : switchDps) {
                    // The OR across all ids makes the flag true if any one of them is write-only;
                    // for example, ids 1 (rw) and 2 (wr) give true.
                    writeOnlyFirstKeyDefaultValue |= parseSwitchDp(id, dps, dpValuesMap, schemaMap);
                }
            }

            mSwitchDpParseBean = createSwitchParseBean(writeOnlyFirstKeyDefaultValue, dpValuesMap);
        } else if (shortCutBean.getSwitchDp() > 0) {
            HashMap<String, Object> switchDpsMap = new HashMap<>();
            boolean firstKeyDefaultValue = false;
            if (dps != null) {
                firstKeyDefaultValue = parseSwitchDp(shortCutBean.getSwitchDp(), dps, switchDpsMap, schemaMap);
            }
            mSwitchDpParseBean = createSwitchParseBean(firstKeyDefaultValue, switchDpsMap);
        } else {
            mSwitchDpParseBean = null;
        }
    }

    @Override
    public List<DpParseBean> getDpDisplayBeanList() {
        return dpDisplayBeanList;
    }

    public boolean getLastWriteOnlyStatus() {
        return lastWriteOnly;
    }

    @Override
    public String getSwitchDpId() {
        String switchId = "";
        if (mSwitchDpParseBean != null) {
            List<Integer> dpList = mSwitchDpParseBean.getDpIdList();
            if (dpList != null && !dpList.isEmpty()) {
                // Only the first id of the switch parser is reported, as a string; a missing
                // parser or an empty id list gives "".
                switchId = dpList.get(0).toString();
            }
        }
        return switchId;
    }

    /**
     * 获取开关DpParseBean
     *
     * @return 开关DpParseBean，无开关时为 null
     */
    @Override
    public IMultiBoolDpParseBean getSwitchDpParseBean() {
        return mSwitchDpParseBean;
    }

    /**
     * 获取开关开启状态
     *
     * @return 开关开启状态
     */
    @Override
    public int getSwitchStatus() {
        if (mSwitchDpParseBean == null) {
            return SWITCH_NONE;
        }

        // Uses the switch parser's current value, with true mapping to SWITCH_ON.
        return mSwitchDpParseBean.getCurSwitchValue() ? SWITCH_ON : SWITCH_OFF;
    }

    @Override
    public int getSwitchType() {
        if (mSwitchDpParseBean == null) {
            //return -1, if no switch dp
            return -1;
        }
        return mSwitchDpParseBean.getSwitchType();
    }

    @Override
    public boolean hasDpOperate() {
        return dpOperateBeanList != null && !dpOperateBeanList.isEmpty();
    }

    @Override
    public boolean hasSwitch() {
        return mSwitchDpParseBean != null;
    }

    @Override
    public boolean isDeviceClose() {
        // A device with no switch parser reports SWITCH_NONE, so it does not count as closed.
        return getSwitchStatus() == SWITCH_OFF;
    }

    public void toggleLastWriteOnlyStatus() {
        lastWriteOnly = !lastWriteOnly;
    }

    @Override
    public List<DpParseBean> getDpParseBeanList() {
        return dpOperateBeanList;
    }

}

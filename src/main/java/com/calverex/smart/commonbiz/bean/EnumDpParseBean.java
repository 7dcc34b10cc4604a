/*
 * Parses an enum dp: the schema property JSON gives the ordered list of allowed values, and the
 * message map turns each value into a display name. updateStatus rebuilds the name list for every
 * value. For the value equal to the current one, it also sets the status label and description.
 * getDps picks the next value in the range and wraps to the first, so repeated sends cycle through
 * the options.
 */
package com.calverex.smart.commonbiz.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.dp.parser.bean.EnumSchemaExt;
import com.calverex.smart.sdk.bean.ProductStandardConfig;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 枚举类型数据点解析类
 */
public class EnumDpParseBean extends DpParseBean implements IEnumDpParseBean {

    private SchemaBean schemaBean;
    /**
     * Allowed values in schema order, copied from the parsed property.
     */
    ArrayList<Object> rangList;
    String code;
    @Nullable
    HashMap<String, String> mDisplayMsg;
    ArrayList<String> displayNameList;


    /**
     * Sends the given value unchanged under the dp id, unlike getDps(), which advances to the next
     * value.
     */
    @Override
    public String getDps(Object value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(dpId, value);
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();

    }

    public EnumDpParseBean(String dpId, Object curDpValue, SchemaBean schemaBean, String showType, HashMap<String, String> displayMsg) {
        this(dpId, curDpValue, schemaBean, null, showType, displayMsg);
    }

    public EnumDpParseBean() {

    }

    public EnumDpParseBean(String dpId, Object curDpValue, SchemaBean schemaBean, ProductStandardConfig.FunctionSchemaBean functionSchemaBean, String showType, HashMap<String, String> displayMsg) {
        super(dpId, curDpValue, schemaBean, functionSchemaBean, showType);
        this.schemaBean = schemaBean;
        // The schema must be non-null here, because its property is read before anything else.
        EnumSchemaExt enumSchemaExBean = JSON.parseObject(schemaBean.getProperty(), EnumSchemaExt.class);
        rangList = new ArrayList<>();
        rangList.addAll(enumSchemaExBean.getRange());
        code = schemaBean.getCode();
        mDisplayMsg = displayMsg;
        // Created before updateStatus, which appends to it.
        displayNameList = new ArrayList<>();
        updateStatus();
    }

    private String getDpValuesDisplayKey(String code, String valueStr) {
        // For code "Mode" and value "auto" this gives "dp_mode_auto"; the quick-op variant gives
        // "quickop_dp_mode_auto".
        return (DP_KEY_PREFIX + code + "_" + valueStr).toLowerCase();
    }

    /**
     * 枚举类型 获取 dp 状态
     * @param dpCode        当前dp的 code
     * @param valueStr      枚举值
     * @param displayMsgs   message 配置项
     * @return 状态描述，未配置时为空字符串
     */
    private String getEnumTypeDpDisplayStatusValue(String dpCode, String valueStr, HashMap<String, String> displayMsgs) {
        String result = null;
        final String key = getDpValuesDisplayKey(dpCode, valueStr);
        if (displayMsgs != null) {
            result = displayMsgs.get(key);
        }
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    /**
     * 枚举类型 获取 dp name
     * dp 解析通用
     *
     * @param dpCode       当前dp的 code
     * @param valueStr     输入json value
     * @param displayMsgs  message 配置项
     * @return  display name
     */
    private String getEnumTypeDpDisplayValue(String dpCode, String valueStr, HashMap<String, String> displayMsgs) {
        String result = null;
        final String key = getQuickOpDpValuesDisplayKey(dpCode, valueStr);
        if (displayMsgs != null) {
            result = displayMsgs.get(key);
        }
        // A missing name falls back to the key itself, whereas a missing description becomes an
        // empty string.
        if (TextUtils.isEmpty(result)) {
            result = key;
        }
        return result;
    }

    private String getQuickOpDpValuesDisplayKey(String code, String valueStr) {
        return (QUICK_OP_DP_KEY_PREFIX + code + "_" + valueStr).toLowerCase();
    }

    private void setStatus() {
        for (Object value : rangList) {
            String displayName = getEnumTypeDpDisplayValue(code, String.valueOf(value), mDisplayMsg);
            displayNameList.add(displayName);
            // Matching uses equals, so the current value must have the same type as the range
            // entries. If no entry matches, status and displayStatus keep their earlier values.
            if (value.equals(curDpValue)) {
                setDisplayStatus(getEnumTypeDpDisplayStatusValue(schemaBean.getCode(), String.valueOf(curDpValue),mDisplayMsg));
                setStatus(displayName);
            }
        }
    }
    @Override
    public String getCode() {
        return code;
    }

    @Override
    public ArrayList<String> getDisplayNameList() {
        return displayNameList;
    }

    @Override
    public String getDps() {
        // An unknown current value gives indexOf -1 and so index 0. With range [low, mid, high]
        // and current value high, index 3 wraps to 0, which sends low.
        int index = rangList.indexOf(curDpValue) + 1;
        if (index >= rangList.size()) {
            index = 0;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(dpId, rangList.get(index));
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }

    @Override
    public ArrayList<Object> getRangList() {
        return rangList;
    }

    public void setDisplayNameList(ArrayList<String> displayNameList) {
        this.displayNameList = displayNameList;
    }

    public void setRangList(ArrayList<Object> rangList) {
        this.rangList = rangList;
    }

    @Override
    public void updateStatus() {
        // Clearing first keeps one name per range value across repeated updates.
        displayNameList.clear();
        setStatus();
    }

}

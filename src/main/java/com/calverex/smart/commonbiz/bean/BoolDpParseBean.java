/*
 * Turns a boolean data point into display text and a toggle command. The constructor stores the
 * message map and the schema code, then calls updateStatus. updateStatus reads the current value
 * as a boolean and looks up two lowercase keys in the map: the quick-op key gives the status label
 * and the plain dp key gives the status description. The label lookup also rebuilds the (true,
 * label) and (false, label) pairs returned by getBoolDps. Both getDps variants build a JSON object
 * that maps the dp id to the negation of a boolean, so sending it flips the switch.
 */
package com.calverex.smart.commonbiz.bean;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 布尔类型数据点解析类
 * <p>适用于：
 * <ul>
 * <li>开关按键</li>
 * </ul>
 */
public class BoolDpParseBean extends DpParseBean implements IBoolDpParseBean {

    String code;
    @Nullable
    HashMap<String, String> mDisplayMsg;

    /**
     * Holds exactly two pairs, TRUE first and then FALSE, once a non-null message map has been
     * applied. It stays empty when the map is null, and it is null after the no-argument
     * constructor.
     */
    private List<Pair<Boolean, String>> boolDps;


    /**
     * The argument must be a Boolean; for true the result is {"<dpId>":false}. A JSONException
     * yields an empty string.
     */
    @Override
    public String getDps(Object value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(dpId, !(boolean) value);
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }

    public BoolDpParseBean(String dpId, Object curDpValue, SchemaBean schemaBean, String showType, HashMap<String, String> displayMsg) {
        this(dpId, curDpValue, schemaBean, null, showType, displayMsg);
    }

    public BoolDpParseBean() {

    }

    public BoolDpParseBean(String dpId, Object curDpValue, SchemaBean schemaBean, ProductStandardConfig.FunctionSchemaBean functionSchemaBean, String showType, HashMap<String, String> displayMsg) {
        super(dpId, curDpValue, schemaBean, functionSchemaBean, showType);
        mDisplayMsg = displayMsg;
        if (schemaBean != null) {
            code = schemaBean.getCode();
        } else {
            code = "";
        }
        // Must be created before updateStatus runs, because the label lookup fills this list.
        boolDps = new ArrayList<>();
        updateStatus();
    }

    /**
     * 添加布尔类型 状态
     *
     * @param code       当前dp的 code
     * @param displayMsg message 配置项
     */
    private void addBooleanDps(String code, HashMap<String, String> displayMsg) {
        // Clearing first keeps the list at two entries across repeated status updates.
        boolDps.clear();
        String displayKeyOn = getQuickOpDpStatusDisplayKey(code, true);
        String displayKeyOff = getQuickOpDpStatusDisplayKey(code, false);
        String displayMsgOn = displayMsg.get(displayKeyOn);
        String displayMsgOff = displayMsg.get(displayKeyOff);
        // A missing or empty message leaves the raw lowercase key as the label; for example, code
        // "switch_1" gives "quickop_dp_switch_1_on".
        if (!TextUtils.isEmpty(displayMsgOn)) {
            displayKeyOn = displayMsgOn;
        }
        if (!TextUtils.isEmpty(displayMsgOff)) {
            displayKeyOff = displayMsgOff;
        }
        boolDps.add(new Pair(Boolean.TRUE, displayKeyOn));
        boolDps.add(new Pair(Boolean.FALSE, displayKeyOff));

    }

    /**
     * 布尔类型 获取 dp 状态
     *
     * @param dpCode       当前dp的 code
     * @param bool         true or false
     * @param displayMsgs  message 配置项
     * @return 状态描述，未配置时为空字符串
     */
    private String getBoolTypeDpDisplayStatusValue(String dpCode, boolean bool, HashMap<String, String> displayMsgs) {
        String result = null;
        final String key = getDpStatusDisplayKey(dpCode, bool);
        if (displayMsgs != null) {
            result = displayMsgs.get(key);
        }
        // Unlike the label fallback in addBooleanDps, a missing description becomes an empty
        // string rather than the key.
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    /**
     * 布尔类型 获取 dp name
     * dp 解析通用
     *
     * @param dpCode       当前dp的 code
     * @param bool         true or false
     * @param displayMsgs  message 配置项
     * @return  display name
     */
    private String getBoolTypeDpDisplayValue(String dpCode, boolean bool, HashMap<String, String> displayMsgs) {
        String result = null;
        final String key = getQuickOpDpStatusDisplayKey(dpCode, bool);
        if (displayMsgs != null) {
            result = displayMsgs.get(key);
            // The pair list is refreshed here as a side effect, so it is rebuilt only when the map
            // is non-null.
            addBooleanDps(dpCode, displayMsgs);
        }
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }


    /**
     * 获取 dp 的状态描述的 key
     *
     * @param code 当前dp的 code
     * @param status 状态
     * @return 小写的 key
     */
    private String getDpStatusDisplayKey(String code, boolean status) {
        // For code "Switch_1" and true this yields "dp_switch_1_on".
        return (DP_KEY_PREFIX + code + (status ? "_on" : "_off")).toLowerCase();
    }

    /**
     * 获取 dp Display 的 key
     *
     * @param code 当前dp的 code
     * @param status 状态
     * @return 小写的 key
     */
    private String getQuickOpDpStatusDisplayKey(String code, boolean status) {
        return (QUICK_OP_DP_KEY_PREFIX + code + (status ? "_on" : "_off")).toLowerCase();
    }


    @Override
    public List<Pair<Boolean, String>> getBoolDps() {
        return boolDps;
    }

    @Override
    public String getDps() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Negates the stored value, so the command sends the opposite of the current state,
            // e.g. {"1":false} when the value is true.
            jsonObject.put(dpId, !((boolean) curDpValue));
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }

    @Override
    public void updateStatus() {
        // A null value, or one that is not a Boolean (the cast throws and the exception is
        // caught), is treated as false.
        boolean bool = false;
        try {
            if (curDpValue != null) {
                bool = (boolean) curDpValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setStatus(getBoolTypeDpDisplayValue(code, bool, mDisplayMsg));
        setDisplayStatus(getBoolTypeDpDisplayStatusValue(code, bool, mDisplayMsg));
    }


}

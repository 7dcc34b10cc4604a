/*
 * Models one string dp whose schema gives a maximum length. Without a function schema, commands
 * send the string under its own dp id. With one, the string is substituted into the strategyValue
 * template, and selected fields of the resulting JSON are routed to the mapped dp ids.
 * updateStatus sets the status to the raw current string.
 */
package com.calverex.smart.commonbiz.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.device.bean.StringSchemaBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class StringDpParseBean extends DpParseBean implements IStringDpParseBean {

    private static final String TAG = "StringDpParseBean";

    @Nullable
    HashMap<String, String> mDisplayMsg;

    private int maxlen;


    public StringDpParseBean(String mId, Object curValue, SchemaBean schemaBean, String showType, HashMap<String, String> displayMsg) {
        this(mId, curValue, schemaBean, null, showType, displayMsg);
    }

    public StringDpParseBean(){

    }
    public StringDpParseBean(String mId, Object curValue, SchemaBean schemaBean, ProductStandardConfig.FunctionSchemaBean functionSchemaBean, String showType, HashMap<String, String> displayMsg) {
        super(mId, curValue, schemaBean, functionSchemaBean, showType);
        StringSchemaBean stringSchemaBean = JSON.parseObject(schemaBean.getProperty(), StringSchemaBean.class);
        // The schema property is parsed with fastjson. In these methods maxlen is only reported
        // through getMaxLen and not checked by the commands.
        maxlen = stringSchemaBean.getMaxlen();
        this.mDisplayMsg = displayMsg;

        updateStatus();
        // Logs the relation map only when a function schema is present.
        L.d(TAG, "dpId id :" + mId + (this.getFunctionSchemaBean() != null ? (this.getFunctionSchemaBean().relationDpIdMaps) : ""));
    }

    /**
     * With a function schema, every "$" in strategyValue is replaced by the current value, escaped
     * as JSON string content, and the result is parsed as a JSON object. Each relationDpIdMaps key
     * is looked up there, and its value is sent under the mapped dp id. Example: template
     * {"a":"$"}, value "x", map a→5 gives {"5":"x"}.
     */
    @Override
    public String getDps() {
        JSONObject jsonObject = new JSONObject();
        ProductStandardConfig.FunctionSchemaBean functionSchemaBeanTemp = this.getFunctionSchemaBean();
        try {
            if (functionSchemaBeanTemp != null) {
                // 处理逻辑
                // 先是替换占位符 然后循环relationDpIdMaps 找到映射的dpId设置值给它

                String stemp = functionSchemaBeanTemp.strategyValue;
                L.d(TAG, "getDps stemp :" + stemp);
                // An empty template yields "{}", since nothing is put.
                if (!TextUtils.isEmpty(stemp)) {
                    // quote adds surrounding quotes and escapes the content, and substring strips
                    // the quotes. So value a"b is inserted as a\"b and the template stays valid
                    // JSON.
                    String quoted = JSONObject.quote((String) this.getCurDpValue());
                    String val = stemp.replace("$", quoted.substring(1, quoted.length() - 1));
                    L.d(TAG, "getDps val:" + val);
                    JSONObject clientValObj = new JSONObject(val);
                    HashMap mpdpid = functionSchemaBeanTemp.relationDpIdMaps;
                    if (mpdpid != null) {
                        if (mpdpid.size() > 0) {
                            Set<String> keys = mpdpid.keySet();
                            for (String key : keys) {
                                // Map values may be of any type and are stringified, so dp id 5
                                // becomes key "5".
                                String dpidstr =  String.valueOf(mpdpid.get(key));

                                if (!TextUtils.isEmpty(dpidstr)) {
                                    // opt returns null for a key absent from the template object,
                                    // so that key is skipped rather than failing.
                                    Object result = clientValObj.opt(key);

                                    if (result != null) {
                                        // When several keys map to the same dp id, the later one
                                        // in key iteration order wins.
                                        jsonObject.put(dpidstr, result);
                                    }
                                }
                            }
                        }
                    }
                }

            } else {
                // Sends the current value unchanged, e.g. {"3":"abc"} for dp id 3.
                jsonObject.put(dpId, getCurDpValue());
            }
        } catch (JSONException e) {
            // Invalid JSON after substitution also ends here and gives an empty string.
            return "";
        }

        return jsonObject.toString();
    }

    /**
     * Same routing as getDps but with the given value, which must be a String when a function
     * schema is present.
     */
    @Override
    public String getDps(Object value) {
        JSONObject jsonObject = new JSONObject();
        ProductStandardConfig.FunctionSchemaBean functionSchemaBeanTemp = this.getFunctionSchemaBean();
        try {
            if (functionSchemaBeanTemp != null) {
                // 处理逻辑
                // 先是替换占位符 然后循环relationDpIdMaps 找到映射的dpId设置值给它

                String stemp = functionSchemaBeanTemp.strategyValue;
                L.d(TAG, "getDps stemp :" + stemp);
                if (!TextUtils.isEmpty(stemp)) {
                    String quoted = JSONObject.quote((String) value);
                    String val = stemp.replace("$", quoted.substring(1, quoted.length() - 1));
                    L.d(TAG, "getDps val:" + val);
                    JSONObject clientValObj = new JSONObject(val);
                    HashMap mpdpid = functionSchemaBeanTemp.relationDpIdMaps;
                    if (mpdpid != null) {
                        if (mpdpid.size() > 0) {
                            Set<String> keys = mpdpid.keySet();
                            for (String key : keys) {
                                String dpidstr =  String.valueOf(mpdpid.get(key));

                                if (!TextUtils.isEmpty(dpidstr)) {
                                    Object result = clientValObj.opt(key);

                                    if (result != null) {
                                        jsonObject.put(dpidstr, result);
                                    }
                                }
                            }
                        }
                    }
                }

            } else {
                // Without a function schema the value is sent as is, of any type.
                jsonObject.put(dpId, value);
            }
        } catch (JSONException e) {
            return "";
        }

        return jsonObject.toString();
    }

    @Override
    public int getMaxLen() {
        return maxlen;
    }

    @Override
    public void updateStatus() {
        // A non-String current value throws ClassCastException, which is not caught here.
        setStatus((String) this.curDpValue);
    }
}

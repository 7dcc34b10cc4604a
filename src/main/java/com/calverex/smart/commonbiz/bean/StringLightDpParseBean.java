/*
 * Models a colour dp carried as a string in one of two encodings chosen from the function schema.
 * Standard code "colour_data" selects the older form, and any other case the newer one.
 * updateStatus picks the encoding, sets the two-entry slider bounds in maxs and mins, and parses
 * the current string into three floats in colorCurrent. It falls back to a default triple when the
 * string is too short. getStringColorHSV encodes picked colour values in the matching form, and
 * the getDps methods send a string either under the dp id or through the strategyValue template
 * and relation map.
 */
package com.calverex.smart.commonbiz.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.device.bean.StringSchemaBean;
import com.calverex.smart.commonbiz.utils.ColorHsvUtils;
import com.calverex.smart.sdk.bean.ProductStandardConfig;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class StringLightDpParseBean extends DpParseBean implements IStringLightParseBean {

    private static final String TAG = "StringLightDpParseBean";
    @Nullable
    HashMap<String, String> mDisplayMsg;

    private int          maxlen;

    /**
     * Replaced with a new array by each updateStatus, so an array returned earlier by
     * getColorCurrent keeps its old values.
     */
    float[]              colorCurrent = new float[3];
    /**
     * maxs and mins are filled in place by updateStatus, so arrays handed out by getColorMax and
     * getColorMin see the new bounds.
     */
    int[] maxs = new int[2];
    int[] mins = new int[2];
    /**
     * True unless the function schema's standard code is "colour_data".
     */
    boolean isNewColorData;

    public StringLightDpParseBean() {
    }

    public StringLightDpParseBean(String mId, Object curValue, SchemaBean schemaBean,
                                  ProductStandardConfig.FunctionSchemaBean functionSchemaBean, String showType, HashMap<String, String> displayMsg) {
        this(mId, curValue, schemaBean, showType, displayMsg);
        // The chained constructor already ran updateStatus before this assignment, so it runs
        // again for the encoding to follow the schema.
        this.functionSchemaBean = functionSchemaBean;
        updateStatus();
    }

    public StringLightDpParseBean(String mId, Object curValue, SchemaBean schemaBean, String showType, HashMap<String, String> displayMsg) {
        super(mId, curValue, schemaBean, showType);
        StringSchemaBean stringSchemaBean = JSON.parseObject(schemaBean.getProperty(), StringSchemaBean.class);
        this.maxlen = stringSchemaBean.getMaxlen();
        this.mDisplayMsg = displayMsg;
        updateStatus();

    }


    @Override
    public String getDps(Object value) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (functionSchemaBean != null) {
                // 处理逻辑
                // 先是替换占位符 然后循环relationDpIdMaps 找到映射的dpId设置值给它

                String stemp = functionSchemaBean.strategyValue;
                L.d(TAG, "getDps stemp :" + stemp);
                if (!TextUtils.isEmpty(stemp)) {
                    // Unlike StringDpParseBean, the value is inserted unescaped, so it must keep
                    // the template valid JSON. value must be a String.
                    String val = stemp.replace("$", (String) value);
                    L.d(TAG, "getDps val:" + val);
                    JSONObject clientValObj = new JSONObject(val);
                    HashMap mpdpid = functionSchemaBean.relationDpIdMaps;
                    if (mpdpid != null) {
                        if (mpdpid.size() > 0) {
                            Set<String> keys = mpdpid.keySet();
                            for (String key : keys) {
                                // Map values must be Integers, or a ClassCastException escapes.
                                Integer dpid = (Integer) mpdpid.get(key);
                                String dpidstr = String.valueOf(dpid);
                                if (!TextUtils.isEmpty(dpidstr)) {
                                    // get throws JSONException for a key missing from the template
                                    // object, so the whole call returns an empty string.
                                    Object result = clientValObj.get(key);

                                    if (result != null) {
                                        jsonObject.put(dpidstr, result);
                                    }
                                }
                            }
                        }
                    }
                }

            } else {
                // Without a function schema the value goes under this bean's dp id as is.
                jsonObject.put(dpId, value);
            }
        } catch (JSONException e) {
            return "";
        }

        return jsonObject.toString();
    }

    /**
     * Same routing as getDps(Object), using the current dp value.
     */
    @Override
    public String getDps() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (functionSchemaBean != null) {
                // 处理逻辑
                // 先是替换占位符 然后循环relationDpIdMaps 找到映射的dpId设置值给它

                String stemp = functionSchemaBean.strategyValue;
                L.d(TAG, "getDps stemp :" + stemp);
                if (!TextUtils.isEmpty(stemp)) {
                    String val = stemp.replace("$", (String) this.getCurDpValue());
                    L.d(TAG, "getDps val:" + val);
                    JSONObject clientValObj = new JSONObject(val);
                    HashMap mpdpid = functionSchemaBean.relationDpIdMaps;
                    if (mpdpid != null) {
                        if (mpdpid.size() > 0) {
                            Set<String> keys = mpdpid.keySet();
                            for (String key : keys) {
                                Integer dpid = (Integer) mpdpid.get(key);
                                String dpidstr = String.valueOf(dpid);
                                if (!TextUtils.isEmpty(dpidstr)) {
                                    Object result = clientValObj.get(key);

                                    if (result != null) {
                                        jsonObject.put(dpidstr, result);
                                    }
                                }
                            }
                        }
                    }
                }

            } else {
                jsonObject.put(dpId, getCurDpValue());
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
    public float[] getColorCurrent() {
        return colorCurrent;
    }

    @Override
    public int[] getColorMax() {
        return maxs;
    }

    @Override
    public int[] getColorMin() {
        return mins;
    }

    @Override
    public String getStringColorHSV(float[] ch, int[] rgb) {
        String result = "";

        // The older encoding takes both the float triple and rgb; the newer one takes only rgb.
        if (!isNewColorData) {
            result = ColorHsvUtils.hsvToRGBHSV(ch, rgb);
        } else {
            result = ColorHsvUtils.hsvToString(rgb);
        }

        return result;
    }

    @Override
    public boolean isNewColorData() {
        return isNewColorData;
    }

    @Override
    public void updateStatus() {

        // updateStatus always blanks the status for this dp type; only the colour fields carry
        // state.
        setStatus("");
        isNewColorData = true;

        if(functionSchemaBean!=null && !TextUtils.isEmpty(this.functionSchemaBean.standardCode)) {
            L.d(TAG, "standardCode  :" + this.functionSchemaBean.standardCode);
            if ("colour_data".equals(this.functionSchemaBean.standardCode)) {
                isNewColorData = false;
            }
        }

        // A null value counts as empty and leads to the default triple.
        String value = (String) this.getCurDpValue();
        L.d(TAG, "updateStatus  getCurDpValue:" + value);

        if (isNewColorData) {
            // Bounds for the newer encoding are maxs {1000,1000} and mins {0,10}.
            maxs[0] = 1000;
            maxs[1] = 1000;

            mins[0] = 0;
            mins[1] = 10;


            // Strings shorter than 12 characters are not parsed and give the default 0, 1000,
            // 1000.
            if (!TextUtils.isEmpty(value) && value.length() >= 12) {
                colorCurrent = ColorHsvUtils.stringToHSV(value);
            } else {
                colorCurrent = new float[3];
                colorCurrent[0] = 0;
                colorCurrent[1] = 1000;
                colorCurrent[2] = 1000;
            }
        } else {

            // Bounds for the older encoding are maxs {255,255} and mins {0,27}.
            maxs[0] = 255;
            maxs[1] = 255;

            mins[0] = 0;
            mins[1] = 27;

            // The older encoding needs at least 14 characters. Its default triple is the same as
            // in the newer branch.
            if (!TextUtils.isEmpty(value) && value.length() >= 14) {
                colorCurrent = ColorHsvUtils.rgbHSVToHSV(value);
            } else {
                colorCurrent = new float[3];
                colorCurrent[0] = 0;
                colorCurrent[1] = 1000;
                colorCurrent[2] = 1000;

            }

        }
    }
}

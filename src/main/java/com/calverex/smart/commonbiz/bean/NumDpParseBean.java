/*
 * Models one numeric dp whose range, step, scale and unit come from its schema's JSON property.
 * The constructor reads these, picks a display unit from displayMsg, then formats the current
 * value into the status through updateStatus. getDps() builds a one-step increase or decrease
 * command clamped to the range, with the direction held in isAddFlag. getDps(value) sends a given
 * integer unchanged.
 */
package com.calverex.smart.commonbiz.bean;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.device.bean.ValueSchemaBean;
import com.calverex.smart.uispecs.component.util.PercentUtils;
import com.calverex.smart.sdk.bean.ProductStandardConfig;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NumDpParseBean extends DpParseBean implements INumDpParseBean {
    private static final String TAG = "NumDpParseBean";

    private static final int NUM_100 = 100;

    private static final String DP_UNIT_KEY_SUFFIX = "_unit";

    /**
     * 上限
     */
    private int max;

    /**
     * 下限
     */
    private int min;

    /**
     * 步长
     */
    private int step;
    /**
     * 精度,用来计算属性的小数位
     */
    private int scale;
    /**
     * 单位后缀，属性值加上单位后缀即为实际展示值
     */
    private String unit;

    /**
     * 是否是增大操作
     */
    private boolean isAddFlag = true;

    public NumDpParseBean(){

    }

    public NumDpParseBean(String dpId, Object curDpValue, SchemaBean schemaBean, String showType, HashMap<String, String> displayMsg) {
           this(dpId, curDpValue, schemaBean, null, showType, displayMsg);
    }

    public NumDpParseBean(String dpId, Object curDpValue, SchemaBean schemaBean, ProductStandardConfig.FunctionSchemaBean functionSchemaBean, String showType, HashMap<String, String> displayMsg) {
        super(dpId, curDpValue, schemaBean, functionSchemaBean, showType);
        // The schema property is JSON parsed with fastjson. These fields must be set before
        // updateStatus runs below, since formatting uses min, max, scale and unit.
        ValueSchemaBean valueSchemaBean = JSON.parseObject(schemaBean.getProperty(), ValueSchemaBean.class);
        this.max = valueSchemaBean.getMax();
        this.min = valueSchemaBean.getMin();
        this.step = valueSchemaBean.getStep();
        this.scale = valueSchemaBean.getScale();
        this.unit = getValueTypeDpUnitDisplayValue(schemaBean.getCode(), displayMsg, valueSchemaBean);


        updateStatus();
    }
    private String getDpUnitDisplayKey(String dpCode) {
        // Keys are lowercased, so dp code "Temp_Set" gives "dp_temp_set_unit".
        return ("dp_" + dpCode + DP_UNIT_KEY_SUFFIX).toLowerCase();
    }
    private String getQuickOpDpUnitDisplayKey(String dpCode) {
        return ("quickop_dp_" + dpCode + DP_UNIT_KEY_SUFFIX).toLowerCase();
    }
    private String getValueTypeDpUnitDisplayValue(String dpCode, HashMap<String, String> displayMsg, ValueSchemaBean valueDp) {
        String quickOpKey = getQuickOpDpUnitDisplayKey(dpCode);
        String key = getDpUnitDisplayKey(dpCode);
        String showUnit = valueDp.getUnit();
        // Lookup order is the quickop key, then the plain dp key, then the schema unit. With no
        // displayMsg the schema unit is kept.
        if (displayMsg != null)
            showUnit = displayMsg.getOrDefault(quickOpKey, displayMsg.getOrDefault(key, showUnit));
        return showUnit;
    }

    @Override
    public String getDps() {
        // curDpValue must be an Integer. The value moves by step and is kept within max and
        // min.
        int curDpValueTemp = (int)curDpValue;
        if(isAddFlag){
            // E.g. value 95, step 10 and max 100 give 100, and reducing from 5 with min 0 gives 0.
            // curDpValue itself is not changed.
            curDpValueTemp = Math.min(max, curDpValueTemp + step);
        }else {
            curDpValueTemp = Math.max(min, curDpValueTemp - step);
        }


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(dpId,curDpValueTemp);
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }


    @Override
    public String getDps(Object value) {

        JSONObject jsonObject = new JSONObject();
        try {
            // value must be an Integer, and a ClassCastException is not caught here. No clamping
            // to min or max is applied.
            jsonObject.put(dpId,(int)value);
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }


    @Override
    public int getMax() {
        return max;
    }

    @Override
    public int getMin() {
        return min;
    }

    @Override
    public int getScale() {
        return scale;
    }

    @Override
    public int getStep() {
        return step;
    }

    @Override
    public String getUnit() {
        return unit;
    }

    public boolean isAddFlag() {
        return isAddFlag;
    }

    public void setAddFlag(boolean addFlag) {
        isAddFlag = addFlag;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setReduce() {
        // Only setAddFlag(true) turns increasing back on. The flag persists across getDps calls.
        this.isAddFlag = false;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public String toString() {
        return "ValueDpOperateBean{" +
                "max=" + max +
                ", min=" + min +
                ", step=" + step +
                ", scale=" + scale +
                ", isAddFlag=" + isAddFlag +
                '}';
    }

    @Override
    public void updateStatus() {

        if (unit == null) {
            // Avoids appending the text null to the status.
            unit = "";
        }

        try{
            if("percent".equals(showType)){
                // Percent forms ignore the unit and append a percent sign to the PercentUtils
                // result computed over min to max.
                setStatus(PercentUtils.valueToPercent((int) curDpValue, min, max)+"%");
            }else if("percent1".equals(showType)){
                setStatus(PercentUtils.valueToPercentFromOne((int) curDpValue, min, max)+"%");
            } else if(scale > 0){
                // Divides by ten to the power of scale and keeps that many decimals, using the
                // default locale. E.g. 235 with scale 1 and unit "°C" gives "23.5°C".
                setStatus(String.format("%." + scale + "f", ((int) curDpValue / Math.pow(10, scale)))+unit);
            }else {

                setStatus(curDpValue + unit);
            }

            // The display status mirrors the status just set.
            setDisplayStatus(getStatus());


        }catch (ClassCastException e){
           // A non-Integer value leaves status and display status as they were and is only logged.
           L.d(TAG,"ClassCastException:"+e.getLocalizedMessage());
        }
    }




}

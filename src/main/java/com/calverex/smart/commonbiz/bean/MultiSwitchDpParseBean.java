/*
 * A multi-dp boolean switch that counts as on when any of its dps holds Boolean true. Its commands
 * set every dp to the opposite of that state. updateStatus recomputes the flag from the shared dp
 * map, and getCurSwitchValue reruns it before answering.
 */
package com.calverex.smart.commonbiz.bean;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiSwitchDpParseBean extends MultiDpParseBean implements IMultiBoolDpParseBean {

    private boolean mSwitchValue;

    public MultiSwitchDpParseBean(){

    }

    public MultiSwitchDpParseBean(Map<String, Object> map) {
        super(map);
        updateStatus();
    }

    @Override
    public boolean getCurSwitchValue() {
        updateStatus();
        return mSwitchValue;
    }

    @Override
    public String getDps() {

        JSONObject jsonObject = new JSONObject();
        try {
            Set<String> strings = dpMaps.keySet();
            for (String s:strings){
                // Uses the flag from the last updateStatus: {"1":true,"2":false} counts as on, so
                // {"1":false,"2":false} is sent.
                jsonObject.put(s,!mSwitchValue);
            }
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }


    @Override
    public String getDps(Object value) {

        JSONObject jsonObject = new JSONObject();
        try {
            Set<String> strings = dpMaps.keySet();
            for (String s:strings){
                // value is the current state and must be a Boolean. Its negation is written to
                // every dp.
                jsonObject.put(s,!((Boolean)value));
            }
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }

    @Override
    public int getSwitchType() {
        return 0;
    }

    @Override
    public void updateStatus() {

        mSwitchValue = false;
        if(dpMaps!=null){
            Set<Map.Entry<String, Object>> entries = dpMaps.entrySet();

            for(Map.Entry<String,Object> entry:entries){
                Object o = entry.getValue();
                // Non-Boolean values are ignored, and a null map leaves the switch off.
                if((o instanceof Boolean) && (boolean)o){

                    mSwitchValue = true;
                    break;
                }
            }

        }


    }
}

/*
 * A boolean switch over several dps whose on/off value is kept in the given ClientParseBean rather
 * than read from the dp map. Each getDps() call sends the negation of that stored state to every
 * dp and then toggles it, so consecutive calls alternate.
 */
package com.calverex.smart.commonbiz.bean;

import java.util.Map;

import org.json.JSONObject;

public class WriteOnlySwitchDpParseBean extends MultiDpParseBean implements IMultiBoolDpParseBean {

    private final ClientParseBean mBean;

    public WriteOnlySwitchDpParseBean(ClientParseBean bean,Map<String, Object> map) {
        super(map);
        this.mBean = bean;

    }

    @Override
    public boolean getCurSwitchValue() {
        return mBean.getLastWriteOnlyStatus();
    }

    @Override
    public String getDps() {
        String dps = getDps(getCurSwitchValue());
        mBean.toggleLastWriteOnlyStatus();
        return dps;
    }

    @Override
    public String getDps(Object value) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (String s: dpMaps.keySet()){
                jsonObject.put(s,!((Boolean)value));
            }
        } catch (Exception e) {
            return "";
        }
        return jsonObject.toString();
    }

    @Override
    public int getSwitchType() {
        return 1;
    }

    @Override
    public void updateStatus() {
        //do nothing, status is read from mBean
    }
}

/*
 * Base for beans that group several data points in one map from dp id strings to current values.
 * The constructor adopts the given map and runs updateCurDpMapValue. That method merges the
 * incoming values and then calls the subclass's updateStatus hook, so derived state follows each
 * merge. Getters expose the values as a list, the map itself and the keys parsed as integers. The
 * type, name and iconFont fields are plain display fields.
 */
package com.calverex.smart.commonbiz.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class MultiDpParseBean implements IMultiDpParseBean {

    String               type;

    String               name;

    String               iconFont;

    /**
     * Shared map of dp id to current value. getDpIdList needs each key to parse as an integer, and
     * setCurDpMapValue replaces the reference rather than copying the map.
     */
    Map<String, Object> dpMaps;

    public MultiDpParseBean(){

    }

    public MultiDpParseBean(Map<String, Object> map){
        this.dpMaps = map;
        updateCurDpMapValue(map);
    }
    @Override
    public List<Object> getCurDpListValue() {
        List<Object> list = new ArrayList<>();
        for (String s : dpMaps.keySet()) {
            list.add(dpMaps.get(s));
        }
        return list;
    }

    @Override
    public Map<String, Object> getCurDpMapsValue() {
        return dpMaps;
    }

    @Override
    public List<Integer> getDpIdList() {
        List<Integer> dpIdlists = new ArrayList<>();
        for (String s : dpMaps.keySet()) {
            // A key that is not a decimal integer throws NumberFormatException here.
            dpIdlists.add(Integer.valueOf(s));
        }

        return dpIdlists;
    }

    @Override
    public String getIconFont() {
        return iconFont;
    }

    @Override
    public String getName() {
        return name;
    }


    public String getType() {
        return type;
    }

    @Override
    public void setCurDpMapValue(Map<String, Object> map) {
        // A null map is ignored. Unlike updateCurDpMapValue, this does not call updateStatus.
        if (map == null) {
            return;
        }
        this.dpMaps = map;
    }

    public void setIconFont(String iconFont) {
        this.iconFont = iconFont;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public synchronized void updateCurDpMapValue(Map<String, Object> map) {
        // Only keys already in dpMaps with non-null values are merged, so new keys are dropped,
        // and map must not be null. E.g. dpMaps {"1":false} and map {"1":true,"2":true} give
        // {"1":true}.
        Set<String> strings = map.keySet();
        for (String s : strings) {
            if (dpMaps.containsKey(s) && map.get(s) != null) {
                dpMaps.put(s, map.get(s));
            }
        }
        setCurDpMapValue(dpMaps);
        updateStatus();
    }

    public abstract void updateStatus();

}

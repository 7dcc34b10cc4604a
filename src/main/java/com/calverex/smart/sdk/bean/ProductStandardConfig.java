/*
 * Holds a product's standard config: its type and code, the data-point ids involved, and a list of
 * standard functions. productId and functionSchemaList are public fields, and only
 * functionSchemaList also has accessors. FunctionSchemaBean exposes public fields with getters but
 * no setters, so its values are written straight to those fields.
 */
package com.calverex.smart.sdk.bean;

import java.util.List;

/** A product's standard instruction config. */
public class ProductStandardConfig {
    /**
     * Public with no getter or setter, so it is read and written directly on the field.
     */
    public String productId;

    private int standardType;
    private String standardCode;
    /**
     * The getter hands back the stored list itself, so a caller that changes it changes this
     * config.
     */
    private java.util.List<String> dpIdList;

    public int getStandardType() {
        return standardType;
    }

    public void setStandardType(int standardType) {
        this.standardType = standardType;
    }

    public String getStandardCode() {
        return standardCode;
    }

    public void setStandardCode(String standardCode) {
        this.standardCode = standardCode;
    }

    public java.util.List<String> getDpIdList() {
        return dpIdList;
    }

    public void setDpIdList(java.util.List<String> dpIdList) {
        this.dpIdList = dpIdList;
    }

    /**
     * Public and also exposed through the accessors below; both routes reach the same list.
     */
    public java.util.List<FunctionSchemaBean> functionSchemaList;

    public java.util.List<FunctionSchemaBean> getFunctionSchemaList() { return functionSchemaList; }
    public void setFunctionSchemaList(java.util.List<FunctionSchemaBean> functionSchemaList) { this.functionSchemaList = functionSchemaList; }

    /** A standard function of the product and the data points it maps to. */
    public static class FunctionSchemaBean {
        public String standardCode;
        public String strategyCode;
        public String strategyValue;
        /**
         * Declared as a HashMap rather than a Map, so only a HashMap can be assigned; its Object
         * values carry no type, and readers must cast them.
         */
        public java.util.HashMap<String, Object> relationDpIdMaps;

        public String getStandardCode() { return standardCode; }
        public String getStrategyCode() { return strategyCode; }
        public String getStrategyValue() { return strategyValue; }
        public java.util.HashMap<String, Object> getRelationDpIdMaps() { return relationDpIdMaps; }
    }
}

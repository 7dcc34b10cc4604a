package com.calverex.smart.device.evaluation.bean;

/** A label a user may give a device when evaluating it. */
public class EvaluationLabelBean implements java.io.Serializable {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

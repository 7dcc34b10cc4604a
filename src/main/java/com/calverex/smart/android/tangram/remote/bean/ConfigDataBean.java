package com.calverex.smart.android.tangram.remote.bean;

import java.util.ArrayList;
import java.util.List;

/** The answer of a config request: the files that changed. */
public class ConfigDataBean {
    private List<ReturnBeanItem> output = new ArrayList<>();

    public List<ReturnBeanItem> getOutput() {
        return output;
    }

    public void setOutput(List<ReturnBeanItem> output) {
        this.output = output;
    }
}

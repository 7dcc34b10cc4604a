package com.calverex.smart.plugin.tunibasicmanager.bean.kit;

/**
 * One plug-in of a kit in the kit config: its name and version.
 */
public class PluginInfoBean {
    private String name;
    private String version;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

/*
 * A plain getter-and-setter bean. TUNIBasicManager.canIUse matches a schema's leading kit name
 * against these entries, then checks against the names in plugins.
 */
package com.calverex.smart.plugin.tunibasicmanager.bean.kit;

import java.util.List;

/**
 * One kit of the kit config (thing_ttt_kit_config.json): its name, version and plug-ins.
 */
public class KitInfoBean {
    private String name;
    private String version;
    /**
     * Stays null until set.
     */
    private List<PluginInfoBean> plugins;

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

    public List<PluginInfoBean> getPlugins() {
        return plugins;
    }

    public void setPlugins(List<PluginInfoBean> plugins) {
        this.plugins = plugins;
    }
}

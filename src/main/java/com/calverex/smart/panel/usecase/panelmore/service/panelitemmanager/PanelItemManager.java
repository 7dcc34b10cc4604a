/*
 * This holds one IPanelItem for the whole process; a later setPanelItem replaces the earlier one.
 */
package com.calverex.smart.panel.usecase.panelmore.service.panelitemmanager;

/** Holds the host's IPanelItem, asked when no PanelMoreMenuService is registered. */
public final class PanelItemManager {
    private static final PanelItemManager INSTANCE = new PanelItemManager();

    private IPanelItem panelItem;

    public static PanelItemManager getInstance() {
        return INSTANCE;
    }

    /**
     * It is null until setPanelItem runs, so callers must check it before use.
     */
    public IPanelItem getPanelItem() {
        return panelItem;
    }

    public void setPanelItem(IPanelItem panelItem) {
        this.panelItem = panelItem;
    }
}

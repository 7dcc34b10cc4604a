package com.calverex.smart.panel.usecase.panelmore.service;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.panel.usecase.panelmore.service.panelitemmanager.IPanelItem;

/** The registered service form of IPanelItem: a host's rows for config types the menu sources don't know. */
public abstract class PanelMoreMenuService extends MicroService implements IPanelItem {
}

package com.calverex.smart.panel.usecase.panelmore.manager;

import com.calverex.smart.panel.usecase.panelmore.bean.IMenuBean;
import com.calverex.smart.uispec.list.bean.IUIItemBean;

/** A stage that draws some rows its own way: the list item for a row, or null to leave the row to the next stage. */
public interface IUIItemBeanTransfer {
    IUIItemBean transfer(IMenuBean menu);
}

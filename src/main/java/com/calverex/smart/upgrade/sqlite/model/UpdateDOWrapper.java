package com.calverex.smart.upgrade.sqlite.model;

import com.calverex.smart.upgrade.bean.UpdateBean;
import com.calverex.smart.upgrade.update.UpdateCheckStatusEnum;

/** The result of an app update check: the new version (null when there is none) and its state. */
public class UpdateDOWrapper {
    public UpdateCheckStatusEnum status;
    private UpdateBean updateBean;

    public UpdateBean getUpdateBean() {
        return updateBean;
    }

    public void setUpdateBean(UpdateBean updateBean) {
        this.updateBean = updateBean;
    }
}

package com.calverex.smart.device.migration;

import com.calverex.smart.device.migration.bean.MigrationInfo;

/** Hears a gateway migration's state change that the cloud pushes. */
public interface IMigratedStateListener {
    void onMigratedStateChanged(MigrationInfo info);
}

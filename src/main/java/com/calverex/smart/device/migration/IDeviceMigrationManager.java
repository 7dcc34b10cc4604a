/*
 * Each query and the start call return nothing and report through a Business.ResultListener, while
 * pushed state changes reach IMigratedStateListener objects registered here.
 */
package com.calverex.smart.device.migration;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.device.migration.bean.MigrationInfo;
import java.util.ArrayList;

/** Gateway migration: which gateways can migrate, starting it, its state and listeners. */
public interface IDeviceMigrationManager {
    void addMigratedStateListener(IMigratedStateListener listener);

    void getEnableMigratedGatewayList(String gwId, long gid, Business.ResultListener<ArrayList<String>> callback);

    void getMigratedGwState(String gwId, Business.ResultListener<MigrationInfo> callback);

    void isSupportedMigrationWithGwId(String gwId, Business.ResultListener<Boolean> callback);

    void onDestroy();

    void removeMigratedStateListener(IMigratedStateListener listener);

    /**
     * Answers with the same MigrationInfo type that getMigratedGwState returns and that listeners
     * receive.
     */
    void startMigrateGateway(String sourcesGwId, String snOrGwId, long gid, Business.ResultListener<MigrationInfo> callback);
}

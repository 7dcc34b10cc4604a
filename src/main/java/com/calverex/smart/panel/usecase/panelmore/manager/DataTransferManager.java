package com.calverex.smart.panel.usecase.panelmore.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The stages (IUIItemBeanTransfer) that a host adds to draw rows before DataTransferUtil's own mapping. */
public final class DataTransferManager {
    private static final DataTransferManager INSTANCE = new DataTransferManager();

    private final List<Object> stages = new CopyOnWriteArrayList<>();

    private DataTransferManager() {
    }

    public static DataTransferManager getInstance() {
        return INSTANCE;
    }

    public List<Object> getStages() {
        return stages;
    }
}

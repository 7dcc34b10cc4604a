/*
 * A process-wide singleton that creates DefaultOtaUseCase on first request and hands that same
 * instance to every later caller.
 */
package com.calverex.smart.panel.ota;

import com.calverex.smart.ota.biz.usecase.DefaultOtaUseCase;
import com.calverex.smart.panel.ota.api.IOtaUseCase;

/** Holds the firmware upgrade use case, made on first use. */
public class OtaUseCaseManager {
    private static final OtaUseCaseManager INSTANCE = new OtaUseCaseManager();
    private IOtaUseCase otaUseCase;

    public static OtaUseCaseManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two threads calling first at the same moment cannot build two use
     * cases.
     */
    public synchronized IOtaUseCase getOtaUseCase() {
        if (otaUseCase == null) {
            otaUseCase = new DefaultOtaUseCase();
        }
        return otaUseCase;
    }
}

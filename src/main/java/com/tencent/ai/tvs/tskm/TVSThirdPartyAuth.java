package com.tencent.ai.tvs.tskm;

import com.tencent.ai.tvs.tskm.thirdpartyauth.CpConfiguration;
import com.tencent.ai.tvs.tskm.thirdpartyauth.ThirdPartyCp;

import java.util.EnumMap;

/** Third-party content providers (CPs) whose accounts can be bound to a device's skills. */
public final class TVSThirdPartyAuth {
    /** The configured CPs. */
    public static final EnumMap<ThirdPartyCp, CpConfiguration> cpConfigs = new EnumMap<>(ThirdPartyCp.class);

    private TVSThirdPartyAuth() {
    }
}

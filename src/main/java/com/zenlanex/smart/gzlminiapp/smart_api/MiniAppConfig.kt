/*
 * Holds the mini-app configuration, resolved once from an injected service.
 */
package com.zenlanex.smart.gzlminiapp.smart_api

import com.calverex.smart.api.service.MicroServiceManager

class MiniAppConfig {

    /**
     * Initialization looks up AbsMiniAppConfigInjectService and throws NullPointerException
     * through !! when no service is registered or it provides null.
     */
    companion object {

        /**
         * 由注入服务提供的配置
         */
        val INSTANCE_CONFIG: MiniAppConfig =
            (MicroServiceManager.getInstance()
                .findServiceByInterface<AbsMiniAppConfigInjectService>(
                    AbsMiniAppConfigInjectService::class.java.name
                ) as AbsMiniAppConfigInjectService?)?.provideMiniAppConfig()!!

    }

    /**
     * 配置文件 Builder
     */
    class Builder {

    }
}

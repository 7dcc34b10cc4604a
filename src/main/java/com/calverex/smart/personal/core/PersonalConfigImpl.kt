/*
 * Resolves a link entry by key from the "personcenter:config" Tangram group, falling back to a
 * LinkBean built from the caller's link and show flag. The enum overload forwards its key string
 * to the string overload.
 */
package com.calverex.smart.personal.core

import com.alibaba.fastjson.TypeReference
import com.calverex.smart.api.MicroContext
import com.calverex.smart.personal.core.bean.LinkBean
import com.calverex.smart.personal.core.config.PersonalLinkConfig
import com.calverex.smart.thingtangramapi.TangramApiService

object PersonalConfigImpl {

    private const val GROUP = "personcenter:config"

    fun dynamicLinkConfig(key: PersonalLinkConfig, link: String?, show: Boolean = true): LinkBean {
        return dynamicLinkConfig(key.key, link, show)
    }

    /**
     * The default is returned when the Tangram service or group is missing, or when the lookup
     * yields null.
     */
    fun dynamicLinkConfig(key: String?, link: String?, show: Boolean = true): LinkBean {
        val default = LinkBean(link, show)
        val service = MicroContext.findServiceByInterface(TangramApiService::class.java.name) as TangramApiService?
        val tangramConfigGetter = service?.path(GROUP)

        var linkBean: LinkBean? = null
        if (service != null && tangramConfigGetter != null) {
            linkBean = tangramConfigGetter.value(key, default, object : TypeReference<LinkBean>() {})
        }
        return linkBean ?: default
    }
}

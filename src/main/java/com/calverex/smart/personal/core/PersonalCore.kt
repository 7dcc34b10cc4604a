/*
 * Single entry point of the personal core module. Config and DIY-home calls are delegated to
 * implementation instances created once with this object, and link configs are forwarded to
 * PersonalConfigImpl. Every other core is built fresh on each factory call. @JvmStatic and
 * @JvmOverloads let Java callers use these as static methods, with show optional and defaulting to
 * true.
 */
package com.calverex.smart.personal.core

import com.calverex.smart.personal.core.api.IDiyHomeModeCore
import com.calverex.smart.personal.core.api.IPersonalAccountCore
import com.calverex.smart.personal.core.api.IPersonalCenterCore
import com.calverex.smart.personal.core.api.IPersonalConfigCore
import com.calverex.smart.personal.core.api.IPersonalDiyHomeCore
import com.calverex.smart.personal.core.api.IPersonalPrivacyCore
import com.calverex.smart.personal.core.api.IPersonalServiceCore
import com.calverex.smart.personal.core.api.IPersonalSettingCore
import com.calverex.smart.personal.core.bean.LinkBean
import com.calverex.smart.personal.core.config.PersonalLinkConfig

/**
 * Delegation binds one PersonalConfigCoreImpl and one PersonalDiyHomeCoreImpl for the object's
 * lifetime, so every caller goes through the same two instances.
 */
object PersonalCore : IPersonalConfigCore by PersonalConfigCoreImpl(),
    IPersonalDiyHomeCore by PersonalDiyHomeCoreImpl() {

    @JvmOverloads
    @JvmStatic
    fun dynamicLinkConfig(key: String?, link: String?, show: Boolean = true): LinkBean {
        return PersonalConfigImpl.dynamicLinkConfig(key, link, show)
    }

    @JvmOverloads
    @JvmStatic
    fun dynamicLinkConfig(key: PersonalLinkConfig, link: String?, show: Boolean = true): LinkBean {
        return PersonalConfigImpl.dynamicLinkConfig(key, link, show)
    }

    /**
     * Unlike the delegated cores, each new* method returns a separate instance that the caller
     * owns, including calling onDestroy where a core has one.
     */
    @JvmStatic
    fun newDiyHomeModeCore(): IDiyHomeModeCore = DiyHomeModeCoreImpl()

    @JvmStatic
    fun newPersonalAccountCore(): IPersonalAccountCore = PersonalAccountCoreImpl()

    @JvmStatic
    fun newPersonalCenterCore(): IPersonalCenterCore = PersonalCenterCoreImpl()

    @JvmStatic
    fun newPersonalPrivacyCore(): IPersonalPrivacyCore = PersonalPrivacyCoreImpl()

    @JvmStatic
    fun newPersonalServiceCore(): IPersonalServiceCore = PersonalServiceCoreImpl()

    @JvmStatic
    fun newPersonalSettingCore(): IPersonalSettingCore = PersonalSettingCoreImpl()

}

/*
 * Serves as the single entry point that builds the login module's wrapper objects, with one
 * factory per interface. Each call returns a fresh instance rather than a shared one, so callers
 * that need state kept between calls must hold on to the object they get. @JvmStatic lets Java
 * callers write ThingLoginCore.newLoginInstance() without going through INSTANCE.
 */
package com.calverex.smart.login.core

import com.calverex.smart.login.core.api.IThingAgreement
import com.calverex.smart.login.core.api.IThingAnonymous
import com.calverex.smart.login.core.api.IThingAuthCode
import com.calverex.smart.login.core.api.IThingBind
import com.calverex.smart.login.core.api.IThingCmccLogin
import com.calverex.smart.login.core.api.IThingLogin
import com.calverex.smart.login.core.api.IThingLoginConfig
import com.calverex.smart.login.core.api.IThingPassword
import com.calverex.smart.login.core.api.IThingQRCodeLogin
import com.calverex.smart.login.core.api.IThingRegister
import com.calverex.smart.login.core.api.IThingSocialLogin
import com.calverex.smart.login.core.impl.ThingAgreementImpl
import com.calverex.smart.login.core.impl.ThingAnonymousImpl
import com.calverex.smart.login.core.impl.ThingAuthCodeImpl
import com.calverex.smart.login.core.impl.ThingBindImpl
import com.calverex.smart.login.core.impl.ThingCmccLoginImpl
import com.calverex.smart.login.core.impl.ThingLoginConfigImpl
import com.calverex.smart.login.core.impl.ThingLoginImpl
import com.calverex.smart.login.core.impl.ThingPasswordImpl
import com.calverex.smart.login.core.impl.ThingQRCodeLoginImpl
import com.calverex.smart.login.core.impl.ThingRegisterImpl
import com.calverex.smart.login.core.impl.ThingSocialLoginImpl
import com.calverex.smart.login.core.impl.ThingUrlImpl
import com.calverex.smart.login.skt.api.IThingUrlApi

/** Makes the login wrappers; each finds the login SDK service when it is made. */
object ThingLoginCore {
    @JvmStatic
    fun newLoginInstance(): IThingLogin = ThingLoginImpl()

    @JvmStatic
    fun newRegisterInstance(): IThingRegister = ThingRegisterImpl()

    @JvmStatic
    fun newAuthCodeInstance(): IThingAuthCode = ThingAuthCodeImpl()

    @JvmStatic
    fun newPasswordInstance(): IThingPassword = ThingPasswordImpl()

    @JvmStatic
    fun newAnonymousInstance(): IThingAnonymous = ThingAnonymousImpl()

    @JvmStatic
    fun newBindInstance(): IThingBind = ThingBindImpl()

    @JvmStatic
    fun newQRCodeLoginInstance(): IThingQRCodeLogin = ThingQRCodeLoginImpl()

    @JvmStatic
    fun newAgreementInstance(): IThingAgreement = ThingAgreementImpl()

    /**
     * This returns the SDK interface IThingUrlApi itself, rather than an app-side interface from
     * core.api.
     */
    @JvmStatic
    fun newUrlInstance(): IThingUrlApi = ThingUrlImpl()

    /**
     * IThingLoginConfig extends no SDK interface, so this object only offers the app's config
     * settings.
     */
    @JvmStatic
    fun newLoginConfigInstance(): IThingLoginConfig = ThingLoginConfigImpl()

    @JvmStatic
    fun newCmccLoginInstance(): IThingCmccLogin = ThingCmccLoginImpl()

    /**
     * The returned object is IThingClearable, and since every call makes a new one, clearing it
     * affects only that instance.
     */
    @JvmStatic
    fun newSocialLoginInstance(): IThingSocialLogin = ThingSocialLoginImpl()
}

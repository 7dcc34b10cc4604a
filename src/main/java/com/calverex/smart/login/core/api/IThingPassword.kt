package com.calverex.smart.login.core.api

import com.calverex.smart.login.skt.api.IThingPasswordApi
import com.calverex.smart.login.skt.api.callback.ILoginSdkCallback
import com.calverex.smart.login.skt.api.entity.PasswordInputEntity

interface IThingPassword:IThingPasswordApi{

    /**
     * Whether password setting interface jump is required after successful registration/login
     */
    fun checkGotoPasswordSetting():Boolean

    /**
     *Is it a strong password
     */
    fun isStrongPassword(password: String?):Pair<Boolean, String?>

    /**
     * Check Password
     */
    override fun verifyPassword(entity:PasswordInputEntity,callback: ILoginSdkCallback<Pair<String, String>?>?) {
        // Delegates to the default in IThingPasswordApi. Implementations get that behaviour unless
        // they override it again.
        super.verifyPassword(entity, callback)
    }

}

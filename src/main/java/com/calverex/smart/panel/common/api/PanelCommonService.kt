/*
 * This contract lets panels create, find and destroy their add-ons per host, push env property
 * changes to them, and run the guide checks. Results come back through the nested callback
 * interfaces. The guide check answers with a PanelGuider or null. The policy tip answers with
 * three nullable flags and a PanelPolicyAuthorize to act on.
 */
package com.calverex.smart.panel.common.api

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.panel.common.api.addon.AddOnEnv
import com.calverex.smart.panel.common.api.addon.PanelAddOn

/** The panels' common add-ons (risk tip, AI agent, ...) and their policy consent and first-use guide checks. */
abstract class PanelCommonService : MicroService() {

    /**
     * Returns the add-ons created for the host, or null. The overload below limits creation to the
     * listed add-on types.
     */
    abstract fun initPanelAddons(host: LifecycleOwner, env: AddOnEnv, args: Bundle, containerId: Int): List<PanelAddOn>?

    abstract fun initPanelAddons(
        host: LifecycleOwner,
        env: AddOnEnv,
        args: Bundle,
        containerId: Int,
        addOnTypes: List<Class<out PanelAddOn>>,
    ): List<PanelAddOn>?

    abstract fun destroyPanelAddons(host: LifecycleOwner)

    /**
     * There are three lookups, by host, by env token and by lifecycle. A null result means no
     * add-on of that type was found.
     */
    abstract fun <T : PanelAddOn> findAddOn(host: LifecycleOwner, addOnType: Class<T>): T?

    abstract fun <T : PanelAddOn> findAddOn(token: Any, addOnType: Class<T>): T?

    abstract fun <T : PanelAddOn> findAddOnByLifecycle(host: LifecycleOwner, addOnType: Class<T>): T?

    abstract fun changePanelAddonsEnvProperty(envToken: Any, propKey: String, propValue: Any)

    /**
     * The result is not returned here; it arrives through the callback.
     */
    abstract fun checkGuide(deviceId: String, pid: String, callback: PanelGuideCallback)

    abstract fun notifyPanelCreated(panelHost: PanelGuideSupport)

    /** Implemented by a panel activity that goes on to the guide once the policy consent is through. */
    interface AuthorizeCallback {
        fun onNeedCheckGuide()
    }

    interface PanelGuider {
        fun startGuide(activity: Activity): Boolean
    }

    interface PanelGuideCallback {
        /**
         * guide is nullable, so a receiver must handle the case where no guider is offered.
         */
        fun onPanelGuideResult(deviceId: String, pid: String, guide: PanelGuider?)
    }

    /**
     * The consent and certification steps that a policy check hands back to the panel, each run on
     * the given activity.
     */
    interface PanelPolicyAuthorize {
        fun checkGuide(deviceId: String, pid: String, panelHost: PanelGuideSupport)

        fun closeAuthorizeDialog(activity: Activity)

        fun onBackPress(activity: Activity)

        fun startAiPolicyAuthorize(activity: Activity)

        fun startChildCertification(activity: Activity)
    }

    interface PanelPolicyTipCallback {
        /**
         * All three flags are nullable, so a receiver must treat null separately from false.
         * authorize may also be null.
         */
        fun onPanelPolicyTipResult(
            deviceId: String,
            pid: String,
            isNeedAuthorize: Boolean?,
            isNeedCertificate: Boolean?,
            isNeedCheckGuide: Boolean?,
            authorize: PanelPolicyAuthorize?,
        )
    }
}

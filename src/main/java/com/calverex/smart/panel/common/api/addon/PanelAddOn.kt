package com.calverex.smart.panel.common.api.addon

import android.os.Bundle

/** A piece that a panel runs beside its content (a guide, a policy consent, a risk tip, the AI bar): bound to the panel, entered in turn by the start flow. */
interface PanelAddOn {

    fun onCreateAddOn(addOnBinding: AddOnBinding, properties: Bundle)

    fun onDestroyAddOn()

    /** Runs the add-on's step; it calls [AddOnStartFlow.proceed] when the next add-on may start. */
    fun onEnter(addOnBinding: AddOnBinding, startFlow: AddOnStartFlow)

    fun onExit(addOnBinding: AddOnBinding)

    fun onEnvPropertiesChanged(propKey: String, propValue: Any?)
}

/*
 * Creates and holds an OTANormalModel for one device, built from the given context and device id
 * when the holder is constructed.
 */
package com.calverex.smart.panel.newota.presenter

import android.annotation.SuppressLint
import android.content.Context
import com.calverex.smart.panel.newota.model.OTANormalModel

class OTANormalModelHolder(context: Context, devId: String) {
    @SuppressLint("ThingCheckDestroy")
    var otaModel: OTANormalModel = OTANormalModel(context, devId)
}

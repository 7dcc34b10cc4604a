package com.calverex.smart.multimedia.qrcode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.api.module.ModuleApp
import com.calverex.smart.thingmodule_annotation.ThingRouter

/**
 * Opens the QR scanner (ScanQRCodeManager routes "scan_qrcode" after parking its listener and
 * options for the new activity).
 */
@ThingRouter("scan_qrcode")
class ScanQRCodeApp : ModuleApp() {
    override fun route(context: Context, target: String?, bundle: Bundle?, requestCode: Int) {
        val intent = Intent(context, ScanQRCodeActivity::class.java)
        bundle?.let { intent.putExtras(it) }
        context.startActivity(intent)
    }
}

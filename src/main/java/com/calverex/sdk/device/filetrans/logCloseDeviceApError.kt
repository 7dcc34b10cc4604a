package com.calverex.sdk.device.filetrans

import com.calverex.smart.android.common.utils.L

/**
 * Asynchronously handle errors in closeDeviceAp and execute closeTransport.
 */
public suspend fun logCloseDeviceApError(seq: Long, errorCode: Int) {
    L.w("ThingFileTransfer", "send closeDeviceAp error: seq:$seq, errorCode:$errorCode")
    // The transport is closed even though closeDeviceAp failed.
    FileTransfer.closeTransport()
}

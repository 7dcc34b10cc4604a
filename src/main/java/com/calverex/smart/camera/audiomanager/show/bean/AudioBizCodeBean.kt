package com.calverex.smart.camera.audiomanager.show.bean

/** The audio business code of a device (m.ipc.audio.code.by.device.get). */
class AudioBizCodeBean {
    var code: String? = null
}

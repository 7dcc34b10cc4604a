package com.calverex.smart.camera.audiomanager.show.bean

/** A device's uploaded audio files (m.ipc.audio.file.by.pid.get): each with the id and name that update and delete take. */
class AudioListBean {
    var list: List<AudioBean>? = null

    class AudioBean {
        var id: Long = 0
        var name: String? = null
        var url: String? = null
    }
}

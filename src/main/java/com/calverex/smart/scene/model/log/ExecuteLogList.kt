package com.calverex.smart.scene.model.log

import java.io.Serializable

/** A page of a home's scene runs, newest first. */
open class ExecuteLogList : Serializable {
    var datas: MutableList<ExecuteLogItem>? = null
    var totalCount: Int = 0
}

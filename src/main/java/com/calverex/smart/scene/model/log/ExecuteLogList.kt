package com.calverex.smart.scene.model.log

import java.io.Serializable

open class ExecuteLogList : Serializable {
}

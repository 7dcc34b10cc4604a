package com.calverex.smart.uibizcomponents.api

import com.calverex.smart.api.service.MicroService

/** The debug panel's choice of component styles, read fresh each time (null: none chosen). */
abstract class UiConfigDebugService : MicroService() {
    abstract val debugSelectNoCache: Map<String, String>?
}

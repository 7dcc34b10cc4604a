package com.calverex.smart.uibizcomponents.external

import com.calverex.smart.api.service.MicroService

/** The business components service: completes a component-to-style map with the template styles. */
abstract class AbsUiBizCmpService : MicroService() {
    abstract fun getAllTemplateCustomConfig(config: Map<String, String>?): Map<String, String>?
}

package com.calverex.smart.uibizcomponents.core.api

import com.calverex.smart.api.service.MicroService

/** The UI components service: the style map being previewed, as JSON (null: no preview). */
abstract class AbsUiComponentsService : MicroService() {
    abstract val previewUIConfig: String?
}

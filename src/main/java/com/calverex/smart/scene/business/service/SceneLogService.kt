package com.calverex.smart.scene.business.service

import com.calverex.smart.api.service.MicroService

/** The scene run logs screens. */
abstract class SceneLogService : MicroService()

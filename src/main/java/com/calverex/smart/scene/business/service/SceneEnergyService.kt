package com.calverex.smart.scene.business.service

import com.calverex.smart.api.service.MicroService

/** The energy-saving scenes screens. */
abstract class SceneEnergyService : MicroService()

package com.calverex.smart.scene.edit.plug.api.construct.bean

/** Opens the effective-period page. */
class EffectivePeriodRouter

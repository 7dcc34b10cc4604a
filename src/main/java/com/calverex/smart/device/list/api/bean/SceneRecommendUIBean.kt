package com.calverex.smart.device.list.api.bean

/** The scene recommended on a device card. */
class SceneRecommendUIBean

package com.calverex.smart.scene.business.dpc

/** The scene dashboard card of the home page. */
interface ISceneDashboardViewManager

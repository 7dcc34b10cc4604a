package com.calverex.smart.scene.business.interfaces

/** Hears whether recommended scenes were loaded. */
interface ILoadDataListener

/** The scenes recommended for a set of devices. */
interface IRecommendWithDevicesResult

/** The scenes recommended for a set of devices, grouped (v1). */
interface IRecommendWithDevicesV1Result

/** The scenes of a space (a room or area of the home). */
interface SpaceSceneApi

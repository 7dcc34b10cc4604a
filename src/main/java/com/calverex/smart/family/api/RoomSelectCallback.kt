package com.calverex.smart.family.api

/** Named by AbsFamilyRoomChooseService (one room chosen); no file of the tree calls or fills it. */
interface RoomSelectCallback

package com.calverex.smart.family.api

/** Named by AbsFamilyRoomChooseService (several rooms checked); no file of the tree calls or fills it. */
interface RoomCheckCallback

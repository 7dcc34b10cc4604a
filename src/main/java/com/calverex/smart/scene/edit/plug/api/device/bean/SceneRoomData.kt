/*
 * Holds a room's Long space id together with its title.
 */
package com.calverex.smart.scene.edit.plug.api.device.bean

data class SceneRoomData(val spaceId:Long,
                         val title:String
)

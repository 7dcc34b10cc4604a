/*
 * Because checkedList is an array, generated equals and hashCode compare it by reference, not
 * content.
 */
package com.calverex.smart.scene.edit.plug.api.action.bean

data class MessagePushRouter(
    val checkedList: Array<String?>? = null,
    val isFromRn: Boolean = false
) {

}

/*
 * Checks pairs of room-list and add-entry beans for identity (sameId) and for equal compared
 * fields (sameContent). Every check first tests the argument's type and returns false on a
 * mismatch, so the fields are only read once Kotlin has smart-cast the argument. The functions
 * keep no shared state. The camera-card content check also writes a debug log.
 */
package com.calverex.smart.home.adv.api.bean.room

import android.util.Log

import com.calverex.smart.home.adv.api.bean.add.AddEntryBean
import com.calverex.smart.home.adv.api.bean.add.EmptyAddEntryBean

/**
 * 判断数据id是否与当前数据的id相同
 */
fun RoomIpcCardItemBean.sameId(roomItemBean: RoomItemBean): Boolean {
    return if (roomItemBean !is RoomIpcCardItemBean) {
        false
    } else {
        roomId == roomItemBean.roomId
    }
}

/**
 * 判断联动数据id是否与当前数据的id相同
 */
fun RoomSceneItemBean.sameId(roomItemBean: RoomItemBean): Boolean {
    return if (roomItemBean !is RoomSceneItemBean) {
        false
    } else {
        // If sceneInRoom is null on both sides, null == null is true, so two scenes without a rule
        // count as the same item.
        sceneInRoom?.ruleId == roomItemBean.sceneInRoom?.ruleId
    }
}

/**
 * 提示内容，判断数据id是否与当前数据的id相同
 */
fun RoomHintItemBean.sameId(roomItemBean: RoomItemBean): Boolean {
    return if (roomItemBean !is RoomHintItemBean) {
        false
    } else {
        // Hint items are identified only by the isDevice flag, so there can be at most two
        // distinct hint identities: true and false.
        isDevice == roomItemBean.isDevice
    }
}

/**
 * 判断数据id是否与当前数据的id相同
 */
fun RoomNameItemBean.sameId(roomItemBean: RoomItemBean): Boolean {
    return if (roomItemBean !is RoomNameItemBean) {
        false
    } else {
        roomId == roomItemBean.roomId
    }
}

/**
 * 判断联动数据内容是否与当前数据内容相同
 */
fun RoomSceneItemBean.sameContent(roomItemBean: RoomItemBean): Boolean {
    return if (roomItemBean !is RoomSceneItemBean) {
        false
    } else {
        // Only the rule name, icon and background colour are compared; the rule id is left to
        // sameId.
        sceneInRoom?.ruleName == roomItemBean.sceneInRoom?.ruleName &&
                sceneInRoom?.icon == roomItemBean.sceneInRoom?.icon &&
                sceneInRoom?.backgroundColor == roomItemBean.sceneInRoom?.backgroundColor
    }
}


/**
 * 提示内容，判断数据内容是否与当前数据内容相同
 */
fun RoomHintItemBean.sameContent(roomItemBean: RoomItemBean): Boolean {
    return if (roomItemBean !is RoomHintItemBean) {
        false
    } else {
        isOpen == roomItemBean.isOpen && hint == roomItemBean.hint
    }
}


/**
 * 判断数据内容是否与当前数据内容相同
 */
fun RoomIpcCardItemBean.sameContent(roomItemBean: RoomItemBean): Boolean {
    return if (roomItemBean !is RoomIpcCardItemBean) {
        false
    } else {
        // The log computes the same toString comparison as the return value below, so each list is
        // turned into text twice.
        Log.d("RoomIpcCardItemBean", "sameContent :${this.ipcDevs.toString() == roomItemBean.ipcDevs.toString()}")
        // The device lists are compared by their toString text, not by element equals, so the
        // result depends on how the elements print.
        roomId == roomItemBean.roomId &&
                ipcDevs.toString() == roomItemBean.ipcDevs.toString()
    }
}


/**
 * 判断内容是否相同
 */
fun RoomNameItemBean.sameContent(roomItemBean: RoomItemBean): Boolean {
    return if (roomItemBean !is RoomNameItemBean) {
        false
    } else {
        // The branch returns true exactly when the names are equal; the room id is not rechecked
        // here.
        when {
            roomItemBean.name != name -> {
                false
            }
            else -> {
                true
            }
        }
    }
}

/**
 * 判断数据内容是否与当前数据内容相同
 */
fun RoomDeviceItemBean.sameContent(roomItemBean: RoomItemBean): Boolean {
    return if (roomItemBean !is RoomDeviceItemBean) {
        false
    } else {
        // If this uiBean is null, null == true is false, so the items never match even when the
        // other uiBean is also null.
        isVisible == roomItemBean.isVisible && uiBean?.hasSameContent(roomItemBean.uiBean) == true
    }
}



fun RoomDeviceItemBean.sameId(roomItemBean: RoomItemBean): Boolean {
    return if (roomItemBean !is RoomDeviceItemBean) {
        false
    } else {
        // Unlike sameContent, two null uiBeans compare as null == null, which counts as the same
        // id.
        uiBean?.id == roomItemBean.uiBean?.id
    }
}


/**
 * 提示内容，判断数据内容是否与当前数据内容相同
 */
fun EmptyAddEntryBean.sameContent(roomItemBean: Any): Boolean {
    return if (roomItemBean !is EmptyAddEntryBean) {
        false
    } else {
        hint == roomItemBean.hint && isFilter == roomItemBean.isFilter
    }
}

fun AddEntryBean.sameContent(data: Any): Boolean {
    return if (data !is AddEntryBean) {
        false
    } else {
        // A null extInfo on both sides makes the miniprogramCode check null == null, which is
        // true.
        icon == data.icon &&
                name == data.name &&
                roomName == data.roomName &&
                isSelected == data.isSelected &&
                background == data.background &&
                isEnable == data.isEnable &&
                orderNo == data.orderNo &&
                extInfo?.miniprogramCode == data.extInfo?.miniprogramCode
    }
}

/**
 * 判断数据id是否与当前数据的id相同
 */
fun EmptyAddEntryBean.sameId(data: Any): Boolean {
    // Any two EmptyAddEntryBean instances count as the same item, whatever their hint or filter
    // flag.
    return when (data) {
        is EmptyAddEntryBean -> {
            true
        }
        else -> {
            false
        }
    }
}

/**
 * 判断数据id是否与当前数据的id相同
 */
fun AddEntryBean.sameId(data: Any): Boolean {
    return when (data) {
        is AddEntryBean -> key == data.key
        else -> false
    }
}

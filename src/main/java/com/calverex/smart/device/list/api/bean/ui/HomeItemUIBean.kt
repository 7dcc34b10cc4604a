package com.calverex.smart.device.list.api.bean.ui

import java.lang.reflect.Field
import java.util.Objects

/**
 * Maps the payload keys to the matching declared fields of [HomeItemUIBean].
 */
fun getFieldMap(): Map<String, Field> {
  val keys = hashMapOf(
    "id" to "_id_",
    "title" to "_name_"
  )
  keys["nodeId"] = "_node_"
  keys["isOnline"] = "_online_"
  keys["isUpdating"] = "_upgrade_"
  keys["isShared"] = "_share_"
  keys["switchStatus"] = "_switch_status_"
  keys["switchType"] = "_switch_type_"
  keys["switchDpIds"] = "_switch_ids_"
  keys["isShowAllSubItems"] = "_open_function_area_"
  keys["iconUrl"] = "_icon_"
  keys["clientSortId"] = "_all_sort_id_"
  keys["roomSortId"] = "_room_sort_id_"
  keys["deviceUiBeanList"] = "_operable_dp_"
  keys["mMonitorUIBean"] = "_warn_"
  keys["mSensorUIBeanList"] = "_display_dp_"
  keys["mSceneRecommendUIBean"] = "_recommend_scene_"
  keys["mBleOnlineStatus"] = "_ble_online_"
  keys["bleXDeviceStatus"] = "_blex_"
  keys["isLocalDev"] = "_local_dev_"
  keys["haveTranslatableDp"] = "_have_translatable_dp"
  keys["deviceCardHint"] = "_hint_"
  val fieldMap = HashMap<String, Field>()
  // Fields not named in keys are skipped; the result is keyed by payload key, not field name.
  HomeItemUIBean::class.java.declaredFields.forEach { field ->
    val key = keys[field.name]
    if (key != null) {
      fieldMap[key] = field
    }
  }
  return fieldMap
}

/**
 * Reads the value stored after [key] in a [k,v,k,v] list.
 */
fun ArrayList<Any>.getValue(key: String): Any? {
  // Only even positions hold keys, so a value equal to key never matches.
  forEachIndexed { index, item ->
    if (index % 2 == 0 && item == key) {
      return get(index + 1)
    }
  }
  return null
}

/**
 * Returns null when both extras are the same, else a description of the first difference.
 */
fun HomeItemUIBean.sameExtras(other: HomeItemUIBean): String? {
  if (extras == null && other.extras == null) {
    return null
  }
  val size = extras?.size ?: 0
  val otherSize = other.extras?.size ?: 0
  if (size != otherSize) {
    return "old size:$size, new size: $otherSize"
  }
  extras?.forEachIndexed { index, item ->
    val otherItem = other.extras!![index]
    if (!Objects.equals(item, otherItem)) {
      // Even positions are keys and odd positions their values, as the pairs are laid out.
      return if (index % 2 == 0) {
        "key changed: $item => $otherItem"
      } else {
        "value changed: $item => $otherItem"
      }
    }
  }
  return null
}

/**
 * Writes [value] for [key] into a [k,v,k,v] list; a null value removes the pair.
 */
fun writeMap(list: ArrayList<Any>, key: String, value: Any?) {
  list.forEachIndexed { index, item ->
    if (index % 2 == 0 && item == key) {
      if (value == null) {
        // remove the key and then its value
        list.removeAt(index)
        list.removeAt(index)
        // Returning right away stops iterating over the list just shrunk.
        return
      }
      list[index + 1] = value
      return
    }
  }
  // A null value for an absent key leaves the list unchanged.
  if (value != null) {
    list.add(key)
    list.add(value)
  }
}

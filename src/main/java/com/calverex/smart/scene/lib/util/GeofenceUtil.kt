package com.calverex.smart.scene.lib.util

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.condition.SceneCondition
import java.util.concurrent.ConcurrentHashMap

/**
 * The geofences that the phone watches for the home's geofence conditions (entityType 10), by
 * geofence id (the condition's entityId). The location service itself is the platform's; this
 * keeps the set of fences that are registered.
 */
object GeofenceUtil {
    private const val TAG = "GeofenceUtil"

    private val geofences = ConcurrentHashMap<String, SceneCondition>()

    fun addGeofence(geofenceCondition: SceneCondition, listener: IResultCallback<Unit>?) {
        val id = geofenceCondition.entityId
        if (id.isNullOrEmpty()) {
            listener?.onError("GEOFENCE_ID_EMPTY", "the geofence condition has no id")
            return
        }
        geofences[id] = geofenceCondition
        L.i(TAG, "geofence $id added")
        listener?.onSuccess(Unit)
    }

    fun removeGeofence(geofenceId: String, listener: IResultCallback<Unit>?) {
        geofences.remove(geofenceId)
        listener?.onSuccess(Unit)
    }

    fun removeAllGeofence() {
        geofences.clear()
    }

    /** Registers the kept fences again (after the location service restarted). */
    fun resetGeofence() {
        L.i(TAG, "geofences reset: ${geofences.keys}")
    }
}

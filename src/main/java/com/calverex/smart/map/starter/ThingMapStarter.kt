/*
 * Collects options for a map location picker in a chainable builder, packs them into a Bundle and
 * opens the screen registered under ROUTER_TARGET_THING_MAP_ACTIVITY through UrlRouter. A result
 * callback is not passed through the Bundle. setCallback stores a wrapper in the shared companion
 * map under a random ID, and only that ID travels as an extra. callbackMapResult later looks the
 * wrapper up by that ID and forwards the result. Because start() copies the current callbackId
 * into the Bundle, setCallback must run before start() for a result to be deliverable. The
 * getExtra functions read the same keys back, with defaults that match the builder's field
 * defaults.
 */
package com.calverex.smart.map.starter

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.map.bean.ThingMapResult
import com.calverex.smart.map.marker.IThingMapMarkerIcon
import com.calverex.smart.map.marker.ThingMapMarkerBitmapIcon
import com.calverex.smart.map.marker.ThingMapMarkerResIdIcon
import java.lang.ref.WeakReference
import java.util.UUID

/**
 * 地图选择入口
 *
 *
 * ThingMapStarter(this)
 *      .setAutoLocate(false)
 *      .start()
 *
 * ThingMapStarter(this)
 *     .setTitle("title")
 *     .setConfirmButtonText("confirm")
 *     .showSearchForGoogleMap(true)
 *     .setUseSimpleAddress(false)
 *     .setCallback(callback)
 *     .start()
 */
class ThingMapStarter(private val context: Context) {

    /**
     * Receives the chosen location once it is confirmed and delivered through callbackMapResult.
     */
    interface Callback {
        fun onLocationConfirm(mapResult: ThingMapResult)
    }

    /**
     * The extra keys written by start() and read by the getExtra functions must stay identical, or
     * a value silently falls back to its default.
     */
    companion object {
        private const val EXTRA_USE_SIMPLE_ADDRESS = "simplifiedAddress"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_LOCATION_LONGITUDE = "locationLongitude"
        private const val EXTRA_LOCATION_NAME = "locationName"
        private const val EXTRA_LOCATION_LATITUDE = "locationLatitude"
        private const val EXTRA_AUTO_LOCATE = "autoLocate"

        private const val EXTRA_SHOW_CONFIRM_BUTTON = "showConfirmButton"
        private const val EXTRA_SHOW_SEARCH_FOR_GOOGLE_MAP = "showSearchForGoogleMap"

        private const val EXTRA_SET_GEOFENCE = "isSetGeofence"
        private const val EXTRA_GEOFENCE_RADIUS_METERS = "geofenceRadiusMeters"
        private const val EXTRA_GEOFENCE_MIN_RADIUS_METERS = "geofenceMinRadiusMeters"
        private const val EXTRA_CALLBACK_ID = "callbackId" // Key用于获取Callback ID

        private const val EXTRA_CONFIRM_BUTTON_TEXT = "confirmButtonText"

        private const val EXTRA_CUSTOM_MARKER_ICON = "markerIcon"

        private const val EXTRA_PERMISSION_TEXT = "permissionDesc"

        /**
         * Public route name passed to UrlRouter.makeBuilder, so other code can refer to the same
         * target.
         */
        const val ROUTER_TARGET_THING_MAP_ACTIVITY = "thing_map_tool_cmp"

        private const val TAG = "ThingMapStarter"
        /**
         * Shared by every ThingMapStarter instance in the process, keyed by callback ID. Entries
         * are removed when a wrapper's onDestroy runs, or when a WeakRefCallback finds its
         * delegate collected.
         */
        private val mapCallbacks = HashMap<String, DestroyableCallback>()

        private fun generateCallbackId() = UUID.randomUUID().toString()

        /**
         * Does nothing for a null ID or for an ID with no stored wrapper, for example after its
         * lifecycle owner was destroyed.
         */
        fun callbackMapResult(callbackId: String?, mapResult: ThingMapResult) {
            if (callbackId == null) {
                return
            }
            val callback = mapCallbacks[callbackId]
            if (callback != null) {
                callback.onLocationConfirm(mapResult)
            }
        }

        /**
         * Each getter tolerates a null Intent and falls back to the same default when the Intent
         * is null or lacks the extra.
         */
        fun getExtraIsSetGeofence(intent: Intent?) = intent?.getBooleanExtra(
            EXTRA_SET_GEOFENCE,
            false
        ) ?: false

        fun getExtraGeofenceRadiusMeters(intent: Intent?) = intent?.getIntExtra(
            EXTRA_GEOFENCE_RADIUS_METERS,
            0
        ) ?: 0

        fun getExtraGeofenceMinRadiusMeters(intent: Intent?) = intent?.getIntExtra(
            EXTRA_GEOFENCE_MIN_RADIUS_METERS,
            0
        ) ?: 0

        /**
         * Yields null when no marker icon was set, since start() may put a null Parcelable.
         */
        fun getExtraCustomMarkerIcon(intent: Intent?) =
            intent?.getParcelableExtra<IThingMapMarkerIcon>(EXTRA_CUSTOM_MARKER_ICON)

        fun getExtraUseSimpleAddress(intent: Intent?) = intent?.getBooleanExtra(
            EXTRA_USE_SIMPLE_ADDRESS,
            false
        ) ?: false

        /**
         * Null Intent or missing title both become an empty string.
         */
        fun getExtraTitle(intent: Intent?) = intent?.getStringExtra(EXTRA_TITLE) ?: ""

        fun getExtraCallbackId(intent: Intent?) = intent?.getStringExtra(EXTRA_CALLBACK_ID)

        /**
         * Defaults to true, matching the showConfirmButton field default, so an Intent without
         * this extra still shows the button.
         */
        fun getExtraShowConfirmButton(intent: Intent?) = intent?.getBooleanExtra(
            EXTRA_SHOW_CONFIRM_BUTTON,
            true
        ) ?: true

        fun getExtraShowSearchForGoogleMap(intent: Intent?) = intent?.getBooleanExtra(
            EXTRA_SHOW_SEARCH_FOR_GOOGLE_MAP,
            false
        ) ?: false

        /**
         * Defaults to true, matching the autoLocate field default.
         */
        fun getExtraAutoLocate(intent: Intent?) = intent?.getBooleanExtra(
            EXTRA_AUTO_LOCATE,
            true
        ) ?: true

        fun getExtraLocationName(intent: Intent?) = intent?.getStringExtra(
            EXTRA_LOCATION_NAME
        ) ?: ""

        fun getExtraConfirmButtonText(intent: Intent?) =
            intent?.getStringExtra(EXTRA_CONFIRM_BUTTON_TEXT) ?: ""

        /**
         * Unlike the other string getters, this returns null rather than an empty string when the
         * extra is absent.
         */
        fun getPermissionDesc(intent: Intent?) = intent?.getStringExtra(
            EXTRA_PERMISSION_TEXT
        )

        /**
         * Returns latitude first, then longitude. An Intent with neither extra, or a null Intent,
         * yields (0.0, 0.0), the same as an unset starter.
         */
        fun getExtraLocationCoordinate(intent: Intent?): Pair<Double, Double> {
            var locationLatitude = 0.0
            var locationLongitude = 0.0

            locationLatitude = intent?.getDoubleExtra(
                EXTRA_LOCATION_LATITUDE,
                locationLatitude
            ) ?: locationLatitude

            locationLongitude = intent?.getDoubleExtra(
                EXTRA_LOCATION_LONGITUDE,
                locationLongitude
            ) ?: locationLongitude

            return Pair(locationLatitude, locationLongitude)
        }
    }

    /**
     * These fields start at the same defaults the getExtra functions use, so an untouched starter
     * and a missing extra behave alike.
     */
    private var title = ""

    private var useSimpleAddress = false

    private var autoLocate = true

    private var latitude = 0.0
    private var longitude = 0.0
    private var locationName = ""

    /**
     * Stays null until setCallback runs. After that it is reused, so later setCallback calls on
     * this starter replace the same map entry.
     */
    private var callbackId: String? = null // MapStarter成员变量，用于存储Callback ID

    private var showConfirmButton = true

    private var showSearchForGoogleMap = false

    private var confirmButtonText = ""
    private var markerIcon: IThingMapMarkerIcon? = null

    private var setGeofence = false
    private var geofenceRadiusMeters = 0
    private var geofenceMinRadiusMeters = 0
    private var permissionDesc: String? = null

    /**
     * Both setCustomMarkerIcon overloads overwrite markerIcon, so the last call wins.
     */
    fun setCustomMarkerIcon(bitmap: Bitmap): ThingMapStarter {
        markerIcon = ThingMapMarkerBitmapIcon(bitmap)
        return this
    }

    fun setCustomMarkerIcon(@DrawableRes resId: Int): ThingMapStarter {
        markerIcon = ThingMapMarkerResIdIcon(resId)
        return this
    }

    fun setUseSimpleAddress(useSimpleAddress: Boolean): ThingMapStarter {
        this.useSimpleAddress = useSimpleAddress
        return this
    }

    fun setTitle(title: String): ThingMapStarter {
        this.title = title
        return this
    }

    /**
     * Resolves the string immediately, so the title does not follow later locale changes.
     */
    fun setTitle(@StringRes resId: Int): ThingMapStarter {
        title = context.getString(resId)
        return this
    }

    fun setGeofence(isSetGeofence: Boolean): ThingMapStarter {
        this.setGeofence = isSetGeofence
        return this
    }

    fun setPermissionDesc(permissionDesc: String): ThingMapStarter {
        this.permissionDesc = permissionDesc
        return this
    }

    fun setGeofenceRadiusMeters(geofenceRadiusMeters: Int): ThingMapStarter {
        this.geofenceRadiusMeters = geofenceRadiusMeters
        return this
    }

    fun setGeofenceMinRadiusMeters(geofenceMinRadiusMeters: Int): ThingMapStarter {
        this.geofenceMinRadiusMeters = geofenceMinRadiusMeters
        return this
    }

    fun setAutoLocate(isAutoLocate: Boolean): ThingMapStarter {
        this.autoLocate = isAutoLocate
        return this
    }

    fun showSearchForGoogleMap(show: Boolean): ThingMapStarter {
        this.showSearchForGoogleMap = show
        return this
    }

    fun showConfirmButton(show: Boolean): ThingMapStarter {
        this.showConfirmButton = show
        return this
    }

    @JvmOverloads
    fun setLocation(
        latitude: Double?,
        longitude: Double?,
        name: String? = ""
    ): ThingMapStarter {
        this.latitude = latitude ?: 0.0
        this.longitude = longitude ?: 0.0
        this.locationName = name ?: ""
        return this
    }

    /**
     * This non-null two-argument overload leaves locationName as it was, unlike the nullable
     * overload, which resets it.
     */
    fun setLocation(latitude: Double, longitude: Double): ThingMapStarter {
        this.latitude = latitude
        this.longitude = longitude
        return this
    }

    /**
     * A null text becomes an empty string.
     */
    fun setConfirmButtonText(text: String?): ThingMapStarter {
        this.confirmButtonText = text ?: ""
        return this
    }

    fun setConfirmButtonText(@StringRes textResId: Int): ThingMapStarter {
        this.confirmButtonText = context.resources.getString(textResId)
        return this
    }

    /**
     * Calling this twice on one starter keeps the same ID. The earlier wrapper's onDestroy removes
     * its entry first, and the new wrapper is stored afterwards, so the new entry is not removed
     * by that cleanup.
     */
    fun setCallback(callback: Callback): ThingMapStarter {
        // The first call generates a UUID and records it in callbackId. Later calls reuse it.
        val currentCallbackId = callbackId ?: generateCallbackId().also { this.callbackId = it }
        // 如果已经存在相同的 callbackId，先销毁
        if (mapCallbacks.containsKey(currentCallbackId)) {
            // Clearing the old wrapper drops its delegate reference before it is replaced.
            mapCallbacks[currentCallbackId]?.onDestroy()
        }
        // A lifecycle-owning context gets its entry removed at ON_DESTROY. For any other context the
        // callback is held only through a weak reference, and its entry is cleared lazily.
        val callbackWrapper = if (context is LifecycleOwner) {
            // 如果 context 实现了 LifecycleOwner，使用 LifecycleAwareCallback
            val lifecycleCallback = LifecycleAwareCallback(currentCallbackId, callback)
            // The observer is registered on the context's lifecycle, so ON_DESTROY triggers
            // onDestroy below.
            context.lifecycle.addObserver(lifecycleCallback)
            lifecycleCallback
        } else {
            // 否则使用 WeakRefCallback
            WeakRefCallback(currentCallbackId, callback)
        }
        // 将新的回调包装实例放入 map
        mapCallbacks[currentCallbackId] = callbackWrapper
        return this
    }

    /**
     * Adds onDestroy so setCallback and lifecycle events can retire a wrapper and its map entry.
     */
    interface DestroyableCallback : Callback {
        fun onDestroy()
    }

    // WeakRefCallback 用于弱引用
    class WeakRefCallback(
        private val callbackId: String,
        delegate: Callback
    ) : DestroyableCallback {
        /**
         * Only a weak reference is held, so the delegate can be collected if the caller keeps no
         * strong reference to it.
         */
        private val weakReference = WeakReference(delegate)

        override fun onLocationConfirm(mapResult: ThingMapResult) {
            // When the referent is gone, get() returns null and the elvis branch removes this
            // wrapper's entry instead of delivering the result.
            weakReference.get()?.onLocationConfirm(mapResult)
                ?: mapCallbacks.remove(callbackId) // 移除当前回调条目
        }

        override fun onDestroy() {
            weakReference.clear()
            mapCallbacks.remove(callbackId) // 销毁时移除当前回调条目
        }
    }

    // LifecycleAwareCallback 用于处理生命周期感知的 Callback
    inner class LifecycleAwareCallback(
        private val callbackId: String,
        var delegate: Callback?
    ) : DestroyableCallback, LifecycleObserver {

        /**
         * After onDestroy has cleared delegate, results are dropped.
         */
        override fun onLocationConfirm(mapResult: ThingMapResult) {
            delegate?.onLocationConfirm(mapResult)
        }

        /**
         * Runs on the owner's ON_DESTROY through the annotation, and is also called directly by
         * setCallback when replacing a wrapper.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        override fun onDestroy() {
            delegate = null
            mapCallbacks.remove(callbackId) // 销毁时移除当前回调条目
        }
    }


    /**
     * 启动地图选择页面
     */
    fun start() {
        // Every builder field is copied into the Bundle at call time, so setters called after
        // start() have no effect on this launch.
        val bundle = Bundle()
        bundle.putCharSequence(EXTRA_TITLE, title)
        bundle.putBoolean(EXTRA_AUTO_LOCATE, autoLocate)
        bundle.putDouble(EXTRA_LOCATION_LATITUDE, latitude)
        bundle.putDouble(EXTRA_LOCATION_LONGITUDE, longitude)
        bundle.putString(EXTRA_LOCATION_NAME, locationName)

        bundle.putBoolean(EXTRA_SHOW_CONFIRM_BUTTON, showConfirmButton)

        bundle.putBoolean(EXTRA_SHOW_SEARCH_FOR_GOOGLE_MAP, showSearchForGoogleMap)

        bundle.putBoolean(EXTRA_SET_GEOFENCE, setGeofence)
        bundle.putInt(EXTRA_GEOFENCE_RADIUS_METERS, geofenceRadiusMeters)
        bundle.putInt(EXTRA_GEOFENCE_MIN_RADIUS_METERS, geofenceMinRadiusMeters)

        // Null when setCallback was never called, in which case callbackMapResult ignores any
        // result sent with this ID.
        bundle.putString(EXTRA_CALLBACK_ID, callbackId)
        bundle.putBoolean(EXTRA_USE_SIMPLE_ADDRESS, useSimpleAddress)

        bundle.putString(EXTRA_CONFIRM_BUTTON_TEXT, confirmButtonText)

        // markerIcon may be null here, which getExtraCustomMarkerIcon reads back as null.
        bundle.putParcelable(EXTRA_CUSTOM_MARKER_ICON, markerIcon)

        bundle.putString(EXTRA_PERMISSION_TEXT, permissionDesc)

        // The Bundle is handed to UrlRouter with this starter's context and the route name, and
        // execute performs the navigation.
        val build = UrlRouter.makeBuilder(
            context,
            ROUTER_TARGET_THING_MAP_ACTIVITY,
            bundle
        )
        UrlRouter.execute(build)
    }
}

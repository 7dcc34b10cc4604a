/*
 * Reads its options from the starter's intent extras and builds a MapPresenter with itself as the
 * view. It puts the engine's map view at the bottom of the map container. The presenter reaches
 * the page through the IMapView methods it implements. A finished camera move places the marker,
 * and in geofence mode the circle. Each address shown becomes the address returned on confirm.
 * Fine-location permission is asked for only when no start coordinate was given and auto-locate is
 * on. Lifecycle callbacks are passed on to the presenter after the superclass runs.
 */
package com.calverex.smart.map.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Point
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.calverex.smart.map.bean.ThingMapAddress
import com.calverex.smart.map.bean.ThingMapResult
import com.calverex.smart.map.inter.IThingMapCircle
import com.calverex.smart.map.inter.IThingMapMarker
import com.calverex.smart.map.inter.MapInitConfig
import com.calverex.smart.map.inter.ThingMapCircleOptions
import com.calverex.smart.map.inter.ThingMapLocation
import com.calverex.smart.map.inter.ThingMapMarkerOptions
import com.calverex.smart.map.mvp.presenter.MapPresenter
import com.calverex.smart.map.mvp.view.IMapView
import com.calverex.smart.map.starter.ThingMapStarter
import com.calverex.stencil.base.activity.BaseActivity
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * The map location / geofence picker that ThingMapStarter opens: the marker stays at the camera's
 * centre, a tap on the map moves it there, and in geofence mode the handle sets the circle's
 * radius (never below the starter's minimum). Confirm hands the address, position and radius to
 * the starter's callback and back as the page's result.
 */
class MapActivity : BaseActivity(), IMapView {
    private lateinit var presenter: MapPresenter
    private lateinit var addressView: TextView
    private lateinit var radiusView: TextView
    /**
     * Null until the first finished camera move adds it; later moves change its position.
     */
    private var marker: IThingMapMarker? = null
    /**
     * Drawn only in geofence mode, on the first finished camera move, and moved afterwards.
     */
    private var circle: IThingMapCircle? = null
    /**
     * The address handed back on confirm; empty until showAddress first runs.
     */
    private var address = ""
    /** The name the caller gave its location: the address of the first camera position. */
    private var startName = ""
    private var isGeofence = false
    /**
     * Whole metres, kept at or above minRadiusMeters both at start and after each handle drag.
     */
    private var radiusMeters = 0
    private var minRadiusMeters = 0

    override fun getPageName() = TAG

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.map_activity)
        initToolbar()
        // An empty title extra falls back to the default auto-location string.
        mToolBar?.title = ThingMapStarter.getExtraTitle(intent).ifEmpty { getString(R.string.map_auto_location) }
        addressView = findViewById(R.id.map_address)
        radiusView = findViewById(R.id.map_radius)
        isGeofence = ThingMapStarter.getExtraIsSetGeofence(intent)
        minRadiusMeters = ThingMapStarter.getExtraGeofenceMinRadiusMeters(intent)
        // For example, a requested radius of 50 with a minimum of 100 starts the circle at 100.
        radiusMeters = max(ThingMapStarter.getExtraGeofenceRadiusMeters(intent), minRadiusMeters)
        startName = ThingMapStarter.getExtraLocationName(intent)

        presenter = MapPresenter(this, this)
        // The coordinate extra is destructured as (lat, lng). A value of 0, 0 counts as no
        // coordinate and becomes a null start.
        val (lat, lng) = ThingMapStarter.getExtraLocationCoordinate(intent)
        val start = if (lat != 0.0 || lng != 0.0) ThingMapLocation(lat, lng, 0f) else null
        presenter.onCreate(savedInstanceState, MapInitConfig(start, true))
        val map = findViewById<ViewGroup>(R.id.rl_map)
        presenter.mapView?.let {
            // Index 0 places the map beneath any views already in the container, so they stay
            // drawn on top of it.
            map.addView(it, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        initGeofence(map)

        val confirm = findViewById<TextView>(R.id.map_confirm)
        // The caller chooses whether the confirm button appears. An empty button-text extra keeps
        // the layout's text.
        confirm.visibility = if (ThingMapStarter.getExtraShowConfirmButton(intent)) View.VISIBLE else View.GONE
        ThingMapStarter.getExtraConfirmButtonText(intent).takeIf { it.isNotEmpty() }?.let { confirm.text = it }
        confirm.setOnClickListener { confirmLocation() }
    }

    /** Dragging the handle sets the radius to its distance from the centre, measured on the map. */
    @SuppressLint("ClickableViewAccessibility")
    private fun initGeofence(map: ViewGroup) {
        if (!isGeofence) return
        radiusView.visibility = View.VISIBLE
        showGeofenceRadius()
        val handle = findViewById<View>(R.id.map_geofence_handle)
        handle.visibility = View.VISIBLE
        // Only moves and the final lift update the radius. Returning true consumes every event,
        // ACTION_DOWN included, so the handle keeps receiving the rest of the gesture.
        handle.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_MOVE || event.action == MotionEvent.ACTION_UP) {
                // rawX and rawY are screen coordinates; subtracting the container's screen origin
                // gives the point inside the map. For example, a touch at raw (500, 900) over a
                // container at (0, 200) becomes (500, 700).
                val origin = IntArray(2).also { map.getLocationOnScreen(it) }
                presenter.calculateGeofenceCircleRadiusMeters(
                    Point((event.rawX - origin[0]).toInt(), (event.rawY - origin[1]).toInt())
                )
            }
            true
        }
    }

    private fun confirmLocation() {
        // The position comes from the presenter's current camera position, not from the marker
        // handle.
        val center = presenter.currentCameraPosition
        // Outside geofence mode the radius is reported as 0.
        val radius = if (isGeofence) radiusMeters else 0
        // The result goes to the callback registered under the intent's callback id. It also goes
        // back as the extras address, lat, lng and radius, for a caller that started the page for
        // a result.
        ThingMapStarter.callbackMapResult(
            ThingMapStarter.getExtraCallbackId(intent),
            ThingMapResult(address, center.lat, center.lng, radius)
        )
        setResult(
            Activity.RESULT_OK, Intent().putExtra("address", address)
                .putExtra("lat", center.lat).putExtra("lng", center.lng).putExtra("radius", radius)
        )
        finish()
    }

    override fun mapViewReady() {
        // Auto-location runs only without a start coordinate, so a location the caller gave is not
        // replaced by the phone's.
        val (lat, lng) = ThingMapStarter.getExtraLocationCoordinate(intent)
        if (lat == 0.0 && lng == 0.0 && ThingMapStarter.getExtraAutoLocate(intent)) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                presenter.manualPositioning()
            } else {
                // The answer arrives in onRequestPermissionsResult under REQUEST_LOCATION.
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_LOCATION)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_LOCATION) return
        // Android can deliver an empty grantResults when the request is interrupted; that case
        // counts as denied.
        val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        presenter.changeShowNoPermissionTip(!granted)
        if (granted) presenter.manualPositioning()
    }

    override fun mapViewFail() {
        // A failed map hides the permission tip and shows the location_map_key_null text in the
        // address line instead.
        showNoPermissionTip(false)
        addressView.setText(R.string.location_map_key_null)
    }

    override fun showNoPermissionTip(show: Boolean) {
        val tip = findViewById<TextView>(R.id.map_permission_tip)
        // Caller-supplied permission text replaces the default whenever it is not null.
        tip.text = ThingMapStarter.getPermissionDesc(intent) ?: getString(R.string.location_permission_detail_android)
        tip.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun noLocationGPS() {
        // A missing GPS fix reuses the permission tip rather than a separate message.
        showNoPermissionTip(true)
    }

    override fun onCameraChangeFinish(location: ThingMapLocation) {
        val current = marker
        // The first finished move adds the marker with the caller's custom icon; later moves only
        // reposition it.
        if (current == null) {
            marker = presenter.addMarker(ThingMapMarkerOptions(location, null, ThingMapStarter.getExtraCustomMarkerIcon(intent)))
        } else {
            current.position = location
        }
        if (!isGeofence) return
        val fence = circle
        // The circle is created with the current radius, which may already have been set by a drag
        // before the first move.
        if (fence == null) {
            circle = presenter.drawCircle(ThingMapCircleOptions(location, radiusMeters.toDouble()))
        } else {
            fence.center = location
        }
    }

    override fun onMapClick(location: ThingMapLocation) {
        // The marker is not touched here; it moves only in onCameraChangeFinish.
        presenter.moveCamera(location, true)
    }

    override fun showAddress(address: String) {
        // The caller's name wins once and is then cleared. With startName "Home" and a first
        // lookup of "1 Main St", the page shows and returns "Home"; the next lookup shows its own
        // address.
        this.address = startName.ifEmpty { address }
        startName = ""
        addressView.text = this.address
    }

    override fun showAddress(address: ThingMapAddress?) {
        val useSimple = ThingMapStarter.getExtraUseSimpleAddress(intent)
        // A null address gives an empty string. Otherwise the simple-address extra chooses between
        // the short and the detailed form.
        showAddress(if (address == null) "" else if (useSimple) address.simpleAddress else address.detailedAddress)
    }

    override fun updateGeofenceCircleRadiusMeters(radiusMeters: Double) {
        // Rounds to whole metres, then clamps to the minimum. With a minimum of 100, 87.6 gives
        // 100 and 140.4 gives 140.
        this.radiusMeters = max(radiusMeters.roundToInt(), minRadiusMeters)
        // Before the first camera move there is no circle yet; it is later drawn with the stored
        // radius.
        circle?.radius = this.radiusMeters.toDouble()
        showGeofenceRadius()
    }

    private fun showGeofenceRadius() {
        // The label is built from string resources as label, ": ", number and unit, with no space
        // before the unit.
        showRadius(getString(R.string.thing_geofence_radius) + ": " + radiusMeters + getString(R.string.thing_geofence_meter))
    }

    override fun showRadius(radius: String) {
        radiusView.text = radius
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        presenter.onLowMemory()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    companion object {
        private const val TAG = "MapActivity"
        /**
         * Lets onRequestPermissionsResult ignore answers to other permission requests.
         */
        private const val REQUEST_LOCATION = 1
    }
}

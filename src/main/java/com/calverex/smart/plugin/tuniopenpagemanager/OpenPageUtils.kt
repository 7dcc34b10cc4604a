/*
 * Converts a loosely typed key/value map into Android extras, either a Bundle or an Intent, and
 * opens the app's notification settings screen. Both converters walk the map once and choose a
 * typed put call from the runtime type of each value. The Boolean, Int, Long, Float, Double and
 * String branches must stay ahead of the generic Number branch, which would otherwise catch those
 * values and store them as Double. Any other value goes through bundleOf. Exceptions are caught
 * and printed, so callers get a partly filled result rather than an error.
 */
package com.calverex.smart.plugin.tuniopenpagemanager

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.core.os.bundleOf
import com.calverex.android.universal.base.TUNIChannelType
import com.calverex.android.universal.base.TUNIContext

class OpenPageUtils {
    companion object {

        const val APP_SETTINGS = "App_Settings"
        const val SETTINGS = "Settings"
        const val SETTINGS_WIRELESS = "Settings-Wireless"
        const val SETTINGS_WIFI = "Settings-WiFi"
        const val SETTINGS_BLUETOOTH = "Settings-Bluetooth"
        const val SETTINGS_LOCATION = "Settings-Location"
        const val SETTINGS_IGNORE_BATTERY_OPTIMIZATION = "Settings-Ignore-Battery-Optimization"
        const val APP_SETTINGS_NOTIFICATION = "App-Settings-Notification"
        const val APP_SETTINGS_PERMISSION = "App-Settings-Permission"
        const val APP_IGNORE_BATTERY_OPTIMIZATION = "App-Settings-Ignore-Battery-Optimization"

        @JvmStatic
        fun mapToBundle(map: Map<String, Any?>?,uniContext: TUNIContext?): Bundle {
            // A null map yields an empty Bundle, while mapToIntent returns null for the same
            // input.
            if (map == null) {
                return Bundle()
            }
            val bundle = Bundle()
            try {
                // The context's extra bundle is nested under mini_app_bundle only when a context
                // is given and its channel is MiniAppWeb. A map entry with that same key is put
                // later in the loop and replaces it.
                if(uniContext != null && uniContext.channel == TUNIChannelType.MiniAppWeb){
                    bundle.putBundle("mini_app_bundle", uniContext.extraBundle)
                }
                for (entry in map.entries) {
                    val key = entry.key
                    val value = entry.value
                    // Values whose type has no branch of its own but is a Number are widened to
                    // Double; for example, a Short 5 is stored as 5.0.
                    when (value) {
                        is Boolean -> {
                            bundle.putBoolean(key, value)
                        }

                        is Int -> {
                            bundle.putInt(key, value)
                        }

                        is Long -> {
                            bundle.putLong(key, value)
                        }

                        is Float -> {
                            bundle.putFloat(key, value)
                        }

                        is Double -> {
                            bundle.putDouble(key, value)
                        }

                        is String -> {
                            bundle.putString(key, value)
                        }

                        is Number -> {
                            bundle.putDouble(key, value.toDouble())
                        }

                        else -> {
                            // Null and all other types go through bundleOf, which picks a matching
                            // put for types such as Parcelable, Serializable or arrays, and throws
                            // IllegalArgumentException for anything else. Because the catch sits
                            // outside the loop, entries after a throwing one are never added.
                            bundle.putAll(bundleOf(key to value))
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return bundle
        }

        @JvmStatic
        fun mapToIntent(map: Map<String, Any?>?): Intent? {
            if (map == null) {
                // A null map returns null instead of an empty Intent, so callers must handle both
                // cases.
                return null
            }
            // The Intent has no action or component; it only carries the extras.
            val intent = Intent()
            try {
                for (entry in map.entries) {
                    val key = entry.key
                    val value = entry.value
                    when (value) {
                        is Boolean -> {
                            intent.putExtra(key, value)
                        }

                        is Int -> {
                            intent.putExtra(key, value)
                        }

                        is Long -> {
                            intent.putExtra(key, value)
                        }

                        is Float -> {
                            intent.putExtra(key, value)
                        }

                        is Double -> {
                            intent.putExtra(key, value)
                        }

                        is String -> {
                            intent.putExtra(key, value)
                        }

                        is Number -> {
                            intent.putExtra(key, value.toDouble())
                        }

                        else -> {
                            // Merges a one-entry Bundle so the value keeps the type bundleOf
                            // chose. As in mapToBundle, an unsupported type throws and ends the
                            // loop.
                            intent.putExtras(bundleOf(key to value))
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return intent
        }

        /**
         * Opens the system notification settings for this package with startActivityForResult, so
         * the outcome returns to the activity's onActivityResult under requestCode.
         */
        @JvmStatic
        fun openAppNotificationSetting(context: Activity, requestCode: Int) {
            try {
                val intent = Intent()
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                // If this start throws, for example ActivityNotFoundException when no screen
                // handles the action, the catch opens the app details page instead.
                context.startActivityForResult(intent, requestCode)
            } catch (e: Exception) {
                // Fall back to the app details page
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.parse("package:" + context.packageName)
                // This second start is not wrapped in a try, so a failure here propagates to the
                // caller.
                context.startActivityForResult(intent, requestCode)
                e.printStackTrace()
            }
        }
    }
}

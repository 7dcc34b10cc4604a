package com.dalrolia.sevenTech

import android.app.Application
import android.util.Log
import com.calverex.smart.api.router.UrlBuilder
import com.calverex.smart.api.service.RouteEventListener
import com.calverex.smart.api.service.ServiceEventListener
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.crashcaught.report.CrashReportInit
import com.calverex.smart.device.offlinereminder.usecase.api.di.OfflineReminderComponent
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.messagepush.MessagePushManager
import com.calverex.smart.messagepush.scene.SceneController
import com.calverex.smart.theme.ThingTheme
import com.yandex.mapkit.MapKitFactory
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Initializes Yandex MapKit, the Thing Smart Home SDK and its BizBundle
 * when the application starts.
 */
class MainApplication : Application(), GeneratedComponentManager<Any> {
    /** The app's singleton component, where the services' entry points are found (EntryPoints.get). */
    private val component = OfflineReminderComponent()

    override fun generatedComponent(): Any = component

    override fun onCreate() {
        super.onCreate()

        // Yandex MapKit
        MapKitFactory.setApiKey("YOUR_MAPKIT_API_KEY")

        // Thing Smart Home SDK + BizBundle init
        try {
            // Any failure here or in BizBundle is caught below, so the app still starts without
            // the SDK.
            CrashReportInit.init(this)
            ThingHomeSdk.init(this, "YOUR_THING_APP_KEY", "YOUR_THING_APP_SECRET")
            ThingHomeSdk.setDebugMode(true)

            BizBundleInitializer.init(
                this,
                object : RouteEventListener {
                    // onFaild is the method name declared by the SDK listener, so the override
                    // must keep that spelling.
                    override fun onFaild(errorCode: Int, urlBuilder: UrlBuilder?) {
                        Log.w("TuyaPlugin", "BizBundle route failed: code=$errorCode target=${urlBuilder?.target}")
                    }
                },
                object : ServiceEventListener {
                    override fun onFaild(service: String?) {
                        Log.w("TuyaPlugin", "BizBundle service failed: $service")
                    }
                }
            )

            // Wearables: the phone's calls, messages, music and weather go on to the home's bracelets,
            // which can run the home's scenes.
            MessagePushManager.startService(this)
            SceneController.registerBleIotData()

            // Enable dark mode for the Thing theme
            try {
                // A theme failure is caught on its own so that it does not skip the success log or
                // count as an SDK init failure.
                ThingTheme.enableDarkMode()
                Log.d("TuyaPlugin", "Thing theme configured for ExampleApp")
            } catch (e: Exception) {
                Log.w("TuyaPlugin", "Thing theme configuration failed: ${e.message}", e)
            }

            Log.d("TuyaPlugin", "SDK initialized successfully")
        } catch (e: Exception) {
            // Only logged; the application keeps running without the Thing SDK.
            Log.e("TuyaPlugin", "SDK init failed: ${e.message}", e)
        }
    }
}

/*
 * Sets up theme state at app start: it picks a theme JSON from secure preferences or, failing
 * that, a bundled asset, and works out a night-mode value from dark-mode support and the app's
 * saved mode. It passes both to loadTheme, which sends them to either ThemeConfig or a dynamic
 * resource service. When dark mode is supported, it registers lifecycle, configuration and theme
 * callbacks so that the ThemeCallback instances held by themeService hear about system dark-mode
 * changes. The size configuration is read on an IO thread after init returns.
 */
package com.calverex.smart.theme

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.logger.LogUtil
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.theme.api.AbsThemeService
import com.calverex.smart.theme.api.ThemeCallback
import com.calverex.smart.theme.config.ThemeConfig
import com.calverex.smart.theme.config.bean.ThemeConfigBeanHolder
import com.calverex.smart.theme.dynamic.resource.api.AbsThemeDynamicResourceService
import com.calverex.smart.theme.util.AppUtil
import com.calverex.smart.theme.util.NightModeUtil
import com.calverex.smart.theme.util.SPManager
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

/**
 * @describe 主题初始化者
 */
object ThingThemeInitializer {

    private const val TAG = "ThingThemeInitializer"

    /**
     * 全局ThemeService
     */
    val themeService: AbsThemeService? by lazy {
        // Resolved on first access and nullable, so every use below goes through a safe call and
        // silently does nothing without a registered service.
        MicroContext.findServiceByInterface<AbsThemeService>(AbsThemeService::class.java.name)
    }

    /**
     * 工具类，支持宿主应用初始化调用
     *
     * @param context 上下文实例，建议使用 Application Context
     */
    fun init(context: Context?) {
        // A null context returns before any theme, night mode or callback is set up.
        if (null == context) {
            LogUtil.e(TAG, "$TAG#init -> params{context} is null.")
            return
        }

        // 初始化全局配置
        NightModeUtil.initialGlobalConf()

        // Passed on as forceUseConfigJson; it is true only when the stored JSON is the one used.
        var needReCreate = false
        var themeJSON: String? =
            ThingSecurityPreferenceGlobalUtil.getString("home_theme_data")

        // A non-empty stored JSON wins over the asset file, and an empty string is normalised to
        // null in the else branch.
        if (!themeJSON.isNullOrEmpty()) {
            // 本地配置可用，加载本地配置
            LogUtil.i(TAG, "Custom theme configuration loading, will take effect soon...")
            LogUtil.w(TAG, "Custom theme configuration: " + themeJSON)

            needReCreate = true
        } else {
            themeJSON = null
        }

        // 加载assets工程下的默认配置文件
        if (themeJSON.isNullOrEmpty() && ThemeConfigBeanHolder.getThemeConfigBean() == null) {
            themeJSON = try {
                // The use block closes the stream, and a missing file or read error leaves
                // themeJSON null.
                context.assets.open("thingTheme/ui_theme_config.json").use {
                    String(it.readBytes(), Charset.forName("UTF-8"))
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                null
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
            needReCreate = false
        }

        // 模式：1 - 深色，2 - 浅色，3 - 跟随系统
        var defaultMode = 2
        var useDefaultTheme = true

        // Without dark-mode support, mode 2 is forced regardless of the saved app setting.
        val isSupportDarkMode = ThingTheme.isSupportDarkMode()
        if (!isSupportDarkMode) {
            // 不支持夜间模式
            defaultMode = 2
            useDefaultTheme = true
        } else {
            // 支持深色模式
            if (NightModeUtil.isAppNightYesMode()) {
                defaultMode = 1
                useDefaultTheme = false
            } else if (NightModeUtil.isAppFollowSystemMode()) {
                // 跟随系统
                useDefaultTheme = !NightModeUtil.isSystemNightYesMode()
                defaultMode = 3
            } else {
                defaultMode = 2
                useDefaultTheme = true
            }
        }

        // The theme is loaded before the night mode is applied below.
        loadTheme(themeJSON, useDefaultTheme, needReCreate)

        val isA11yModeEnabled = ThingTheme.isA11yModeEnabled()
        // The second argument is the inverse of the accessibility-mode flag.
        NightModeUtil.setAppNightMode(defaultMode, isA11yModeEnabled.not())

        // Each init call with dark mode supported registers another set of these callbacks.
        if (isSupportDarkMode) {
            // 注册 Activity 的生命周期变化回调
            registerActivityLifecycleCallbacks()

            // 注册 ComponentCallbacks
            registerComponentCallbacks()

            // 注册主题变化的回调监听
            registerThemeCallback()
        }

        // setIsPad
        ThemeConfig.setPad(AppUtil.isPad())

        // 异步加载尺寸配置
        ThreadEnv.io().execute {
            // runCatching turns any read failure into null, which is what loadSizeConfig receives.
            val sizeConfigContent = kotlin.runCatching {
                context.assets.open("thingTheme/size_config.json").use {
                    String(it.readBytes(), StandardCharsets.UTF_8)
                }
            }.getOrNull()
            ThemeConfig.loadSizeConfig(sizeConfigContent)
        }
    }

    /**
     * The system dark state is read once and the same value goes to every callback; nothing
     * happens when the service is null or has no callbacks.
     */
    fun callUiModeChanged() {
        val themeCallback = themeService?.themeCallbacks
        if (null != themeCallback && themeCallback.isNotEmpty()) {
            // 系统当前是否为暗黑模式
            val isSystemDark = NightModeUtil.isSystemNightYesMode()
            themeCallback.forEach {
                it.onUiModeChanged(isSystemDark)
            }
        }
    }

    private fun loadTheme(
        configJson: String?,
        useDefaultTheme: Boolean,
        forceUseConfigJson: Boolean
    ) {
        // This local shadows the themeService property and looks up a different service type.
        val themeService =
            MicroContext.findServiceByInterface<AbsThemeDynamicResourceService>(
                AbsThemeDynamicResourceService::class.java.name
            )
        // Phones without a forced JSON always go to ThemeConfig. Pads, or a stored JSON, go to the
        // dynamic service if present; for example, a phone with stored JSON and the service
        // available goes to the else branch.
        if ((AppUtil.isPad().not() && forceUseConfigJson.not()) || themeService == null) {
            ThemeConfig.loadTheme(
                configJson,
                useDefaultTheme, forceUseConfigJson
            )
        } else {
            themeService.loadThemeConfig(
                configJson,
                useDefaultTheme, forceUseConfigJson
            )
        }
    }

    private fun registerActivityLifecycleCallbacks() {
        MicroContext.getApplication()
            .registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    // Callbacks fire only in follow-system mode: global ones first, then the one
                    // keyed by the activity's class name.
                    if (NightModeUtil.isAppFollowSystemMode()) {
                        // 获取系统当前的暗黑状态
                        val isSystemNightMode = NightModeUtil.isSystemNightYesMode()
                        // 全局
                        themeService?.themeCallbacks?.forEach {
                            it.beforeViewUpdated(activity, isSystemNightMode)
                        }
                        // 获取特定页面回调
                        themeService?.activityThemeCallbacks?.get(activity.javaClass.name)?.apply {
                            beforeViewUpdated(activity, isSystemNightMode)
                        }
                    }
                }

                override fun onActivityStarted(activity: Activity) {}

                override fun onActivityResumed(activity: Activity) {}

                override fun onActivityPaused(activity: Activity) {}

                override fun onActivityStopped(activity: Activity) {}

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

                override fun onActivityDestroyed(activity: Activity) {}
            })
    }

    private fun registerComponentCallbacks() {
        MicroContext.getApplication().registerComponentCallbacks(object : ComponentCallbacks {

            override fun onConfigurationChanged(newConfig: Configuration) {
                // NightModeUtil.onConfigurationChanged runs on every configuration change, because
                // it is evaluated first; callbacks fire only if it returns true and the app
                // follows the system.
                if (NightModeUtil.onConfigurationChanged(newConfig) && NightModeUtil.isAppFollowSystemMode()
                ) {
                    callUiModeChanged()
                }
            }

            override fun onLowMemory() {}
        })
    }

    private fun registerThemeCallback() {
        // The object overrides nothing, so both of its methods are the interface's empty defaults.
        themeService?.registerThemeCallback(object : ThemeCallback {})
    }

    /**
     * Only writes the preference; this code does not apply the mode to the current night setting.
     */
    fun setDefaultThemeMode(mode: Int) {
        SPManager.putInt(MicroContext.getApplication(), "thing_theme_current_mode", mode)
    }
}

/*
 * Gives one shared theme entry point. It delegates colour blending, font, dimension, toolbox and
 * UI-mode features each to its own helper instance, created once with the object. It adds Context
 * shortcuts for colours and dimensions. It also produces JSON exports of the size config and the
 * current theme, both read from ThemeConfig. One boolean records whether dynamic features are on.
 * Both the dynamic-toggle methods and the deprecated debug methods read and write that same flag,
 * which lives only in memory and starts false.
 */
package com.calverex.smart.theme

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.Keep
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.serializer.NameFilter
import com.calverex.smart.theme.config.ThemeConfig
import com.calverex.smart.theme.config.bean.CornerSizeBean
import com.calverex.smart.theme.config.bean.IconFontSize
import com.calverex.smart.theme.config.bean.ImageSizeBean
import com.calverex.smart.theme.config.bean.SpaceSizeBean
import com.calverex.smart.theme.config.bean.TextSizeBean
import com.calverex.smart.theme.config.type.DimenType
import com.calverex.smart.theme.core.color.ColorBackgroundBlender
import com.calverex.smart.theme.core.color.ColorMainBlender
import com.calverex.smart.theme.core.color.ColorTextBlender
import com.calverex.smart.theme.core.color.IColorBackgroundBlender
import com.calverex.smart.theme.core.color.IColorMainBlender
import com.calverex.smart.theme.core.dimen.DimenConfigGetter
import com.calverex.smart.theme.core.dimen.IDimenConfigGetter
import com.calverex.smart.theme.core.extension.AppUiMode
import com.calverex.smart.theme.core.extension.IAppUiMode
import com.calverex.smart.theme.core.extension.IThemeToolBox
import com.calverex.smart.theme.core.extension.ThemeToolBox
import com.calverex.smart.theme.core.font.FontConfigGetter
import com.calverex.smart.theme.core.font.IFontConfigGetter
import java.util.Locale

@Keep
object ThingTheme: IColorBackgroundBlender by ColorBackgroundBlender(),
    IColorMainBlender by ColorMainBlender(),
    IFontConfigGetter by FontConfigGetter(),
    IThemeToolBox by ThemeToolBox(),
    IAppUiMode by AppUiMode(),
    IDimenConfigGetter by DimenConfigGetter{

    /**
     * Inside the body, Context's own getColor is called, because a member function takes
     * precedence over an extension with the same signature.
     */
    fun Context.getColor(@ColorRes id: Int): Int = this.getColor(id)

    /** The colour id of context, for callers outside the object: ThingTheme.getColor(context, id). */
    @JvmName("getColorOf")
    fun getColor(context: Context, @ColorRes id: Int): Int = context.getColor(id)

    /**
     * Returns the dimension scaled by the current display metrics, so the float can be fractional
     * rather than rounded to whole pixels.
     */
    fun Context.getDimen(@DimenRes id: Int): Float = resources.getDimension(id)

    /** The dimension id of context in pixels, for callers outside the object: ThingTheme.getDimen(context, id). */
    @JvmName("getDimenOf")
    fun getDimen(context: Context, @DimenRes id: Int): Float = context.resources.getDimension(id)

    /**
     * 是否开启动态能力开关，当开关打开时，可以进行动态能力测试，包括换肤、扫码预览等动态能力。
     */
    private var mDynamicToggle:Boolean = false

    /**
     * 供调试工具使用开关，后因业务需求，服务于动态开关，除了供调试工具使用，还为首页换肤、扫码预览等动态能力测试等业务需求服务。
     */
    @Deprecated("This boolean flag was initially designed for the debug tool, and later evolved into a toggle for dynamic capabilities. Currently, besides being used by the debug tool, it is also utilized for business requirements such as homepage skin customization, IoT scan code preview, and other dynamic features. We recommend replacing it with mDynamicToggle, which offers more semantically appropriate naming.")
    private var mDebug:Boolean
        get() = mDynamicToggle
        set(value){
            // mDebug stores nothing of its own, so setDebug and setDynamicToggle change the same
            // flag.
            mDynamicToggle = value
        }

    /**
     * JvmOverloads gives Java callers a no-argument overload, which exports the unadjusted size
     * config because the default is false.
     */
    @JvmOverloads
    fun getSizeConfigJson(adjustCornerValueByType:Boolean = false):String {
        // Selects the adjusted or plain overall size config. Property names are uppercased only
        // inside the five listed size bean types, so a property "small" becomes "SMALL". All other
        // objects keep their names, and a null name becomes an empty string. Uppercasing uses
        // the root locale, independent of the device's language.
        return JSON.toJSONString(
            if (adjustCornerValueByType) ThemeConfig.adjustedOverallSizeConfigBean else ThemeConfig.overallSizeConfigBean,
            NameFilter { thisObj, propertyName, _ ->
                when (thisObj) {
                    is ImageSizeBean, is SpaceSizeBean, is CornerSizeBean, is TextSizeBean, is IconFontSize -> {
                        (propertyName ?: "").uppercase(Locale.ROOT)
                    }
                    else -> {
                        propertyName ?: ""
                    }
                }
            })
    }

    /**
     * Serializes the current theme bean with fastjson's default property names; unlike
     * getSizeConfigJson, no names are renamed.
     */
    fun getThemeConfigJson():String{
        return JSON.toJSONString(ThemeConfig.currentThemeBean)
    }

    @Deprecated("It is recommended to use isDynamicToggleOn instead")
    fun isDebug(): Boolean {
        // Goes through the mDebug alias, so this always equals isDynamicToggleOn.
        return mDebug
    }

    fun isDynamicToggleOn(): Boolean {
        // Returns false until setDynamicToggle or setDebug has set the flag to true.
        return mDynamicToggle
    }

    @Deprecated("It is recommended to use setDynamicToggle instead")
    fun setDebug(debug: Boolean) {
        // Equivalent to setDynamicToggle(debug), because mDebug writes through to mDynamicToggle.
        mDebug = debug
    }

    fun setDynamicToggle(on: Boolean) {
        // Nothing is saved, so the flag returns to false whenever the object is created again in a
        // new process.
        mDynamicToggle = on
    }

}

/*
 * Loads iconfont typefaces and glyph tables from the app's assets under iconfont/, keyed by style
 * name, and keeps both in concurrent caches. A single instance is created lazily under a lock and
 * reads assets through the application context. getTypeface loads <style>.ttf, and
 * getIconfontValue loads <style>.json and returns the named glyph's hex unicode as a character
 * string. A null style resolves to default_iconfont in both. clearCache empties both caches and
 * drops the instance, so the next instance call builds a fresh one.
 */
package com.calverex.smart.uibizcomponents.iconfonts

import android.content.Context
import android.graphics.Typeface
import com.alibaba.fastjson.JSONReader
import com.alibaba.fastjson.TypeReference
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.concurrent.ConcurrentHashMap

internal class TypefaceManager private constructor(context: Context) {

    private val mContext: Context by lazy {
        context.applicationContext
    }

    private val mCache: ConcurrentHashMap<String, Typeface> = ConcurrentHashMap()

    private val mIconfontCache: ConcurrentHashMap<String, ThingUiBizIconfontBean> =
        ConcurrentHashMap()

    fun clearCache() {
        mCache.clear()
        mIconfontCache.clear()
        mInstance = null
    }

    @Throws(IOException::class)
    @JvmOverloads
    fun getIconfontValue(styleName: String? = DEFAULT_ICONFONT_NAME, iconfontName: String): String? {
        val style = styleName ?: DEFAULT_ICONFONT_NAME
        val iconfontBean = mIconfontCache.run {
            if (!containsKey(style)) {
                // A missing or unreadable JSON asset throws IOException to the caller. getTypeface
                // differs: it swallows load failures and returns null.
                mContext.assets.open(ICONFONT_DIR + File.separator + style + DOT_JSON).use {
                    JSONReader(InputStreamReader(it, StandardCharsets.UTF_8)).use { reader ->
                        return@run reader.readObject(object : TypeReference<ThingUiBizIconfontBean>() {})
                            .also { mIconfontCache[style] = it }
                    }
                }
            } else {
                mIconfontCache[style]
            }
        }?.glyphs?.find {
            it.name == iconfontName
        }
        // Example: unicode "e601" becomes the single character U+E601. A name with no matching
        // glyph, or a glyph without unicode, yields null.
        return iconfontBean?.unicode?.encode()
    }

    @JvmOverloads
    fun getTypeface(styleName: String? = DEFAULT_ICONFONT_NAME): Typeface? {
        val style = styleName ?: DEFAULT_ICONFONT_NAME
        // A cached typeface skips asset loading. A failed load is not cached, so the next call
        // tries again.
        return mCache[style] ?: try {
            Typeface.createFromAsset(
                mContext.assets,
                ICONFONT_DIR + File.separator + style + DOT_TTF
            )
                .also {
                    mCache[style] = it
                }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    companion object {

        private const val TAG = "TypefaceManager"

        private const val ICONFONT_DIR = "iconfont"

        private const val DOT_TTF = ".ttf"

        private const val DOT_JSON = ".json"

        /**
         * assets dir in "iconfont/default_iconfont.ttf"
         * */
        const val DEFAULT_ICONFONT_NAME = "default_iconfont"

        @Volatile
        private var mInstance: TypefaceManager? = null

        @JvmStatic
        fun instance(context: Context): TypefaceManager = mInstance ?: synchronized(this) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building an instance.
            mInstance ?: TypefaceManager(context).also { mInstance = it }
        }
    }

}

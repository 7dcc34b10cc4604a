/*
 * Shows the cache size as a subtitle and clears the cache through ClearCacheService on tap.
 * clearCache, checkCacheCleared and clearNum form a retry loop. Each clear schedules a check 800
 * ms later on the UI thread, which either shows a success toast and updates the cell or counts a
 * retry and clears again.
 */
package com.calverex.smart.personal.setting.plug.cell

import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.base.R
import com.calverex.smart.clearcache.api.ClearCacheService
import com.calverex.smart.personal.setting.plug.cell.base.SubTitleClickableCell
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleViewHolder
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.smart.uispecs.component.toast.core.ToastIcon

@ArcherCell(name = "personal_setting_cache", type = CellType.DEFAULT)
class CacheCell : SubTitleClickableCell() {
    /**
     * 清除次数
     */
    private var clearNum = 0

    /**
     * 获取缓存文件大小
     *
     * @return String
     */
    private fun getCacheSize(): String? {
        // Returns null when the service is missing. onBindViewHolder shows that null as the
        // subtitle, and checkCacheCleared treats it as zero.
        return MicroContext.findServiceByInterface<ClearCacheService>(ClearCacheService::class.java.name)?.getCacheSize(
            MicroContext.getApplication()
        )
    }

    /**
     * 清除缓存
     */
    private fun clearCache() {
        MicroContext.findServiceByInterface<ClearCacheService>(ClearCacheService::class.java.name)
            ?.clearCache(MicroContext.getApplication())
        ThreadEnv.ui().executeDelay({
            checkCacheCleared()
        }, 800)
    }

    /**
     * 判断缓存是否清除,如果没有清除，连续清除3次
     */
    private fun checkCacheCleared() {
        var sizeStr = getCacheSize()
        sizeStr = sizeStr ?: "0KB"
        sizeStr = sizeStr.replace("KB", "")
        sizeStr = sizeStr.replace("M", "")
        // Only text that becomes exactly 0 after stripping KB and M counts as cleared; for
        // example, 0KB gives 0. Tracing a cache that stays full: the tap clears once, then three
        // checks raise clearNum to 1, 2 and 3 with a clear each. The fourth check stops at
        // clearNum 3, so there are at most four clears, and the toast comes about 3.2 s after the
        // tap.
        if ("0" == sizeStr || clearNum >= 3) {
            clearNum = 0
            ThingToast.showIcon(
                MicroContext.getApplication(),
                MicroContext.getApplication().getString(R.string.thing_cache_cleaner_succ),
                ToastIcon.RIGHT
            )
            containerControl.updateCell(this)
        } else {
            clearNum++
            //如果点击次数大于等于3 就不再点击清除了
            clearCache()
        }
    }

    override fun onBindViewHolder(viewHolder: SubTitleViewHolder) {
        val context = viewHolder.itemView.context
        val bean = SubTitleClickableBean().apply {
            text = context.getString(com.calverex.smart.personal.setting.plug.R.string.thing_cache_cleaner)
            subTitle = getCacheSize()
        }
        viewHolder.update(bean)
        viewHolder.itemView.setOnClickListener {
            UrlRouter.sendEvent("global_clear_event")
            clearNum = 0
            clearCache()
        }
    }

    override fun onResume() {
        super.onResume()
        containerControl.updateCell(this)
    }

    override suspend fun show() =
        MicroContext.findServiceByInterface<ClearCacheService>(ClearCacheService::class.java.name) != null
}

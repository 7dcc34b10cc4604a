/*
 * Gives a mini app insert, update, page and delete calls on the chat history, and each one hands
 * its database work to onDb. onDb runs the work on the io scheduler and sends its return value as
 * a success result. Any exception becomes an INTERNAL_ERROR result that carries the exception's
 * message.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager

import com.alibaba.fastjson.JSON
import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIContext
import com.calverex.android.universal.base.TUNIResultUtil
import com.calverex.android.universal.base.ThingBaseUniPlugin
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.DeleteReq
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.HistoryReq
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.InsertInfo
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.UpdateInfo
import com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.AIDBManager
import com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.text.ThingAIHistory
import com.calverex.smart.plugin.tuniaiassistantmanager.helper.Utils
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError

/**
 * A mini app's AI assistant chat history (module TUNIAIAssistantManager), kept per user and home in
 * the Room database (AIDBManager). Database work runs off the main thread.
 */
class TUNIAIAssistantManager(context: TUNIContext) : ThingBaseUniPlugin(context) {

    /**
     * A getter, not a stored field, so getInstance is called with the plugin's context on every
     * use.
     */
    private val db: AIDBManager get() = AIDBManager.getInstance(getContext())

    /**
     * Both callbacks are called on the io thread, not on the caller's thread.
     */
    private fun <T> onDb(fail: ITUNIChannelCallback<ThingPluginResult<*>>, success: ITUNIChannelCallback<ThingPluginResult<T>>, work: () -> T) {
        ThreadEnv.io().execute {
            try {
                TUNIResultUtil.success(success, work())
            } catch (e: Exception) {
                TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, e.message)
            }
        }
    }

    fun insertHistory(info: InsertInfo, success: ITUNIChannelCallback<ThingPluginResult<Long?>>, fail: ITUNIChannelCallback<ThingPluginResult<*>>) =
        onDb(fail, success) {
            // With no current home the record goes under home 0. type defaults to text, and data
            // and options are stored as JSON text. primaryId is left to autogenerate, and time
            // takes the moment of construction.
            db.insert(ThingAIHistory(
                homeId = Utils.getCurrentHomeId() ?: 0, requestId = info.requestId, source = info.source,
                type = info.type ?: ThingAIHistory.TYPE_TEXT, data = info.data?.let { JSON.toJSONString(it) },
                channel = info.channel, session = info.session, options = info.options?.let { JSON.toJSONString(it) },
            ))
        }

    fun updateHistory(info: UpdateInfo, success: ITUNIChannelCallback<ThingPluginResult<Boolean>>, fail: ITUNIChannelCallback<ThingPluginResult<*>>) =
        onDb(fail, success) {
            // A missing id throws, and onDb reports it as INTERNAL_ERROR with the "no record"
            // message.
            val history = db.getById(info.primaryId) ?: throw IllegalArgumentException("no record ${info.primaryId}")
            // Only data changes, and copy keeps the other columns, time included; a null info.data
            // stores null.
            db.update(history.copy(data = info.data?.let { JSON.toJSONString(it) }))
            true
        }

    fun getHistory(req: HistoryReq, success: ITUNIChannelCallback<ThingPluginResult<List<Map<String, Any>>>>, fail: ITUNIChannelCallback<ThingPluginResult<*>>) =
        onDb(fail, success) { db.getListPage(req) }

    /**
     * Succeeds with the count that deleteTextAndSkill returns.
     */
    fun deleteHistory(req: DeleteReq, success: ITUNIChannelCallback<ThingPluginResult<Int>>, fail: ITUNIChannelCallback<ThingPluginResult<*>>) =
        onDb(fail, success) { db.deleteTextAndSkill(req.primaryId) }
}

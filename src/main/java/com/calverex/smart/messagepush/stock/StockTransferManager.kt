/*
 * Drives a byte-level stock-list protocol with a BLE device. Public methods encode sync,
 * diff-sync, add, delete, sort, query and refresh-reply packets and send them from GlobalScope
 * coroutines; onSuccess or onFailure reflect only the outcome of the send. Device replies come
 * back separately through the listener registered in init. They are routed on their first byte,
 * parsed, and posted to the constructor's Handler as Messages whose what equals that byte. Stocks
 * travel as length-prefixed tag/length/value items or as length-prefixed UTF-16BE symbols, and
 * list-changing packets carry a getMd5 digest over the resulting list.
 */
package com.calverex.smart.messagepush.stock

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.ble.IThingBleManager
import com.calverex.smart.android.ble.api.OnBleSendChannelListener
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.interior.api.IThingBlePlugin
import com.calverex.smart.messagepush.api.bean.StockBean
import com.calverex.smart.messagepush.utils.mapToBundle
import com.calverex.smart.messagepush.utils.toByteArray
import com.calverex.smart.messagepush.utils.toInt
import com.calverex.smart.messagepush.utils.toMD5
import com.calverex.smart.messagepush.utils.toPrintStr
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.roundToInt
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The Handler receives every parsed device reply. The init block registers the BLE listener during
 * construction, so replies can be routed as soon as the constructor returns.
 */
class StockTransferManager(private val mHandler: Handler) {

    /**
     * Assigned in init() from the plugin service before the constructor returns, so every method
     * below can use it.
     */
    private lateinit var thingBleManager: IThingBleManager

    init {
        init()
    }

    /**
     * @param originalMd5 蓝牙协议同步时传递的参数
     * @param md5 根据当前需要同步的数据源获取的md5值
     * **/
    private fun compareMd5ForSync(deviceId: String, originalMd5: ByteArray, md5: ByteArray): Boolean {
        // A match means the device already holds this list. A success message with what 0 is
        // posted to the handler, and true makes syncAllStocks return without sending anything and
        // without calling onSuccess, so the handler message is the only report.
        if (originalMd5.contentEquals(md5)) {
            sendMessage(0, mapOf("deviceId" to deviceId, "success" to true))
            return true
        }
        return false
    }

    /**
     * Returns the change as a whole percent. Opening 10.0 and current 10.54 gives 5.4, which
     * rounds to 5. An opening price of exactly 0 returns 0, so the division never sees
     * zero.
     */
    private fun getIncrease(openingPrice: Double, currentPrice: Double): Int {
        if (openingPrice == 0.0) {
            return 0
        }
        // Negative moves give negative values: opening 10.0 and current 9.5 gives -5. roundToInt
        // rounds ties upward, so 2.5 becomes 3 and -2.5 becomes -2.
        return ((currentPrice - openingPrice) / openingPrice * 100).roundToInt()
    }

    /**
     * 拿到对应的md5值
     * @param stocks 数据源
     * **/
    private fun getMd5(stocks: List<StockBean>?): ByteArray {
        // The digest input concatenates each stock's symbol and then its name, in list order.
        // Reordering the same stocks therefore changes the digest.
        val data = if (stocks.isNullOrEmpty()) {
            byteArrayOf()
        } else {
            var symbolNameStr = ""
            for (bean in stocks) {
                // A blank symbol drops the whole stock, name included, while a blank name drops
                // only the name. For example, symbols "AB" and "CD" with names "x" and blank give
                // "ABxCD".
                if (bean.symbol.isBlank()) continue
                symbolNameStr += "${bean.symbol}"
                if (bean.name.isBlank()) continue
                symbolNameStr += bean.name
            }
            // A null, empty or all-blank list digests an empty byte array. This is the same input
            // syncAllStocks uses for its clear-all packet, so the two cases produce equal digests.
            if (symbolNameStr.isBlank()) {
                byteArrayOf()
            } else {
                symbolNameStr.toByteArray(Charsets.UTF_8)
            }
        }
        return data.toMD5()
    }

    /**
     * Builds a full or diff sync packet. It holds byte 0 as the sync command, the info type (0
     * from syncAllStocks, 1 from syncDiffStocks), the payload length, the digest, the package
     * index and then the payload. The length comes before the digest and the index after it.
     */
    private fun getSyncPkgData(infoType: Byte, pkgNum: Int, md5: ByteArray, data: ByteArray): ByteArray {
        val infoPkgSize = data.size.toByteArray()
        val pkgNumber = pkgNum.toByteArray()
        return byteArrayOf(0, infoType) + infoPkgSize + md5 + pkgNumber + data
    }

    private fun init() {
        // The lambda runs for every BLE reply and routes it on the first payload byte.
        thingBleManager = PluginManager.service(IThingBlePlugin::class.java).thingBleManager
        thingBleManager.registerBleRespListener { deviceId, requestParams ->
            L.i(
                TAG,
                "registerBleRespListener onReceive deviceId:$deviceId, bleResponse:$requestParams"
            )
            // Replies with an empty id, a null request or an empty payload are dropped without any
            // handler message, because data[0] is needed for routing.
            if (TextUtils.isEmpty(deviceId) || requestParams == null || requestParams.data.isEmpty()) {
                return@registerBleRespListener
            }
            // Each routing byte equals the command byte the app sends for the same operation: 0
            // sync, 1 query, 2 sort, 3 device refresh, 16 add, 17 delete. Each callback posts with
            // that same value as Message.what, and other values are ignored.
            when (requestParams.data[0].toInt()) {
                0 -> {
                    syncStockInfoCallback(deviceId, requestParams.data)
                }

                1 -> {
                    queryStockInfoCallback(deviceId, requestParams.data)
                }

                2 -> {
                    sortStocksCallback(deviceId, requestParams.data)
                }

                3 -> {
                    deviceRequestUpdate(deviceId, requestParams.data)
                }

                16 -> {
                    addStockCallback(deviceId, requestParams.data)
                }

                17 -> {
                    deleteStockCallback(deviceId, requestParams.data)
                }

                else -> {}
            }
        }
    }

    /**
     * 拿到对应协议的股票数据
     * @param stocks APP需要传输给设备的股票数据
     * **/
    private fun stocksToBytes(stocks: List<StockBean>?): ByteArray {
        // Each stock becomes one item: a length byte followed by fields with tag 1 symbol, tag 2
        // name, tag 3 price and tag 4 increase. Items are concatenated with no count or separator,
        // so they can only be walked by their length bytes.
        return if (stocks.isNullOrEmpty()) {
            byteArrayOf()
        } else {
            var data = byteArrayOf()
            var dataItem: ByteArray
            for (bean in stocks) {
                dataItem = byteArrayOf()
                //股票单个数据长度
                dataItem += byteArrayOf(0)

                // A stock with a blank symbol is skipped entirely, and its placeholder item is
                // never appended to data.
                if (bean.symbol.isBlank()) continue
                //股票代码
                val symbolBytes = bean.symbol.toByteArray(Charsets.UTF_16BE)
                dataItem += byteArrayOf(
                    1,
                    symbolBytes.size.toByte()
                )
                dataItem += symbolBytes

                // The name is optional: a blank name omits tag 2 altogether instead of sending a
                // zero-length field.
                if (bean.name.isNotBlank()) {
                    //股票名称
                    val nameBytes = bean.name.toByteArray(Charsets.UTF_16BE)
                    dataItem += byteArrayOf(
                        2,
                        nameBytes.size.toByte()
                    )
                    dataItem += nameBytes
                }

                //股票最新价格
                val currentPrice = (bean.currentPrice * 100).roundToInt().toByteArray()
                dataItem += byteArrayOf(
                    3,
                    currentPrice.size.toByte()
                )
                dataItem += currentPrice

                //涨幅
                val increase = getIncrease(bean.openingPrice, bean.currentPrice).toByteArray()
                dataItem += byteArrayOf(
                    4,
                    increase.size.toByte()
                )
                dataItem += increase
                // The length excludes the length byte itself, so the next item starts at this
                // item's start plus length plus one.
                dataItem[0] = (dataItem.size - 1).toByte()
                data += dataItem
            }
            data
        }
    }

    private fun stockBytesToStockBean(stockByteArray: ByteArray): StockBean {
        val tempBean = StockBean()
        // The whole item is read as a UTF-16BE symbol with no tag parsing, which mirrors the
        // length-prefixed layout stockSymbolToBytes writes. Only symbol is set on the bean.
        val stockCode: String = String(stockByteArray, Charsets.UTF_16BE)
        L.d(TAG, "stockCode:$stockCode")
        tempBean.symbol = stockCode
        return tempBean
    }

    /**
     * Turns the listener-based send into a suspend call: the coroutine stays suspended until
     * onSuccess or onFailure fires. This lets the sync loops wait for each package before sending
     * the next. The device's own status reply arrives separately through the listener registered
     * in init.
     */
    private suspend fun publishTransparentData(deviceId: String, sendData: ByteArray) = suspendCoroutine<ResumeData<Boolean>> { continuation ->
        thingBleManager.publishTransparentData(deviceId, sendData, object : OnBleSendChannelListener {

            override fun onFailure(code: Int, msg: String?) {
                L.e(TAG, "publishTransparentData(deviceId:$deviceId) onFailure code:$code, msg:$msg")
                // Carries the listener's code and msg so callers can pass them straight to
                // onFailure.
                continuation.resume(ResumeData(false, code, msg))
            }

            override fun onSuccess() {
                L.d(TAG, "publishTransparentData(deviceId:$deviceId) onSuccess")
                continuation.resume(ResumeData())
            }
        })
    }

    /**
     * mapToBundle flattens the map into the Message's Bundle. sendMessage only queues the Message,
     * which is handled later on the Handler's Looper thread.
     */
    private fun sendMessage(what: Int, map: Map<String, Any>) {
        val msg = Message()
        msg.what = what
        val bundle = Bundle()
        bundle.putAll(mapToBundle(map))
        msg.data = bundle
        mHandler.sendMessage(msg)
    }

    private fun addStockCallback(deviceId: String, response: ByteArray) {
        L.w(TAG, "addStockCallback(deviceId:$deviceId)")
        // A reply needs the command byte plus a status byte. Anything shorter posts the
        // device-data error pair, with first as code and second as msg.
        if (response.size < 2) {
            val error = StockConstant.ERROR_CODE_DEVICE_REPORT_DATE_EXCEPTION
            sendMessage(
                16, mapOf(
                    "deviceId" to deviceId,
                    "success" to false,
                    "code" to error.first,
                    "msg" to error.second
                )
            )
            return
        }
        // Status 0 posts success and status 1 posts StockConstant's add storage-limit pair. Any
        // other status posts nothing for what 16.
        when (response[1].toInt()) {
            0 -> {
                sendMessage(
                    16, mapOf(
                        "deviceId" to deviceId,
                        "success" to true
                    )
                )
            }

            1 -> {
                val error = StockConstant.ERROR_CODE_ADD_STOCK_STORAGE_LIMIT_EXCEEDED
                sendMessage(
                    16, mapOf(
                        "deviceId" to deviceId,
                        "success" to false,
                        "code" to error.first,
                        "msg" to error.second
                    )
                )
            }

            else -> {

            }
        }
    }

    private fun deleteStockCallback(deviceId: String, response: ByteArray) {
        L.w(TAG, "deleteStockCallback(deviceId:$deviceId)")
        // Uses the same two-byte minimum as addStockCallback, with results posted as what 17.
        if (response.size < 2) {
            val error = StockConstant.ERROR_CODE_DEVICE_REPORT_DATE_EXCEPTION
            sendMessage(
                17, mapOf(
                    "deviceId" to deviceId,
                    "success" to false,
                    "code" to error.first,
                    "msg" to error.second
                )
            )
            return
        }
        // Status 1 maps to the delete data-not-found pair, and other statuses post nothing.
        when (response[1].toInt()) {
            0 -> {
                sendMessage(
                    17, mapOf(
                        "deviceId" to deviceId,
                        "success" to true
                    )
                )
            }

            1 -> {
                val error = StockConstant.ERROR_CODE_DELETE_STOCK_DATA_NOT_FOUND
                sendMessage(
                    17, mapOf(
                        "deviceId" to deviceId,
                        "success" to false,
                        "code" to error.first,
                        "msg" to error.second
                    )
                )
            }

            else -> {

            }
        }
    }

    private fun deviceRequestUpdate(deviceId: String, response: ByteArray) {
        L.d(TAG, "deviceRequestUpdate(deviceId:$deviceId)")
        // After the command byte comes a run of items, each one length byte followed by that many
        // bytes of UTF-16BE symbol. For example, 3, 4, 0, 65, 0, 66 yields one stock with symbol
        // "AB".
        val stockList = arrayListOf<StockBean>()

        //item从1开始，0为数据类型
        var item = 1
        while (item < response.size) {
            //每项股票信息大小
            val stockItemSize: ByteArray = response.copyOfRange(item, ++item)
            val stockItemLength = stockItemSize.toInt()
            // An item that claims more bytes than remain abandons the whole parse. Nothing is
            // posted and any stocks already read are discarded.
            if (item + stockItemLength > response.size) {
                L.w(TAG, "deviceRequestUpdate(deviceId:$deviceId) response:$response")
                return
            }

            //股票信息
            val stockByteArray: ByteArray = response.copyOfRange(item, item + stockItemLength)
            item += stockItemLength
            stockList.add(stockBytesToStockBean(stockByteArray))
        }

        // A request holding only the command byte posts success with an empty list.
        sendMessage(
            3, mapOf(
                "deviceId" to deviceId, "success" to true, "stocks" to stockList
            )
        )
    }

    private fun queryStockInfoCallback(deviceId: String, response: ByteArray) {
        L.w(TAG, "queryStockInfoCallback(deviceId:$deviceId)")
        // The reply has a fixed 25-byte layout read below: the command byte, two 4-byte fields and
        // a 16-byte digest (1 + 4 + 4 + 16).
        if (response.size < 25) {
            val error = StockConstant.ERROR_CODE_DEVICE_REPORT_DATE_EXCEPTION
            sendMessage(
                1, mapOf(
                    "deviceId" to deviceId,
                    "success" to false,
                    "code" to error.first,
                    "msg" to error.second
                )
            )
            return
        }
        var index = 1
        // The start is read before ++index runs, so with index 1 the range is 1 until 5, which is
        // bytes 1 to 4. Adding 3 then leaves index at 5, where the next field starts.
        val pkgSizeBytes: ByteArray = response.copyOfRange(index, ++index + 3)
        index += 3
        val pkgSize = pkgSizeBytes.toInt()
        // Same pattern: bytes 5 to 8, leaving index at 9.
        val pkgNumBytes: ByteArray = response.copyOfRange(index, ++index + 3)
        index += 3
        val pkgNum = pkgNumBytes.toInt()
        // Reads bytes 9 to 24, which is why the size check above uses 25.
        val md5 = response.copyOfRange(index, ++index + 15)

        // The first 4-byte field is posted under "pkgLen" and the second under "pkgSize", so
        // handler code must read them by these keys.
        sendMessage(
            1, mapOf(
                "deviceId" to deviceId,
                "success" to true,
                "pkgLen" to pkgSize,
                "pkgSize" to pkgNum,
                "md5" to md5
            )
        )
    }

    private fun syncStockInfoCallback(deviceId: String, response: ByteArray) {
        L.w(TAG, "syncStockInfoCallback(deviceId:$deviceId)")
        // Shorter replies post the device-data error pair with what 0.
        if (response.size < 2) {
            val error = StockConstant.ERROR_CODE_DEVICE_REPORT_DATE_EXCEPTION
            sendMessage(
                0, mapOf(
                    "deviceId" to deviceId,
                    "success" to false,
                    "code" to error.first,
                    "msg" to error.second
                )
            )
            return
        }
        // Status 0 posts success, while 1 and 2 map to StockConstant's sync MD5-validation and
        // storage-limit pairs. Other statuses post nothing.
        when (response[1].toInt()) {
            0 -> {
                sendMessage(0, mapOf("deviceId" to deviceId, "success" to true))
            }

            1 -> {
                val error = StockConstant.ERROR_CODE_SYNC_STOCKS_MD5_VALIDATION_FAILED
                sendMessage(
                    0, mapOf(
                        "deviceId" to deviceId,
                        "success" to false,
                        "code" to error.first,
                        "msg" to error.second
                    )
                )
            }

            2 -> {
                val error = StockConstant.ERROR_CODE_SYNC_STOCKS_STORAGE_LIMIT_EXCEEDED
                sendMessage(
                    0, mapOf(
                        "deviceId" to deviceId,
                        "success" to false,
                        "code" to error.first,
                        "msg" to error.second
                    )
                )
            }

            else -> {
            }
        }
    }

    private fun sortStocksCallback(deviceId: String, response: ByteArray) {
        L.w(TAG, "sortStocksCallback(deviceId:$deviceId)")
        if (response.size < 2) {
            val error = StockConstant.ERROR_CODE_DEVICE_REPORT_DATE_EXCEPTION
            sendMessage(
                2, mapOf(
                    "deviceId" to deviceId,
                    "success" to false,
                    "code" to error.first,
                    "msg" to error.second
                )
            )
            return
        }
        // Status 1 maps to the sort data-not-found pair, and other statuses post nothing.
        when (response[1].toInt()) {
            0 -> {
                sendMessage(2, mapOf("deviceId" to deviceId, "success" to true))
            }

            1 -> {
                val error = StockConstant.ERROR_CODE_SORT_STOCKS_DATA_NOT_FOUND
                sendMessage(
                    2, mapOf(
                        "deviceId" to deviceId,
                        "success" to false,
                        "code" to error.first,
                        "msg" to error.second
                    )
                )
            }

            else -> {
            }
        }
    }

    private fun stockSymbolToBytes(stocks: List<StockBean>?): ByteArray {
        return if (stocks.isNullOrEmpty()) {
            byteArrayOf()
        } else {
            // Concatenates each stock's length-prefixed symbol in list order, with no count in
            // front. A null or empty list gives an empty payload.
            stocks.map { stockSymbolToBytes(it) }.fold(byteArrayOf(), { one, other -> one + other })
        }
    }

    private fun stockSymbolToBytes(stock: StockBean): ByteArray {
        val symbolBytes = stock.symbol.toByteArray(Charsets.UTF_16BE)
        // One length byte, then the UTF-16BE symbol, so "AB" gives 4, 0, 65, 0, 66. There is no
        // tag here, and a blank symbol is not skipped: it yields a single 0 byte.
        return byteArrayOf(symbolBytes.size.toByte()) + symbolBytes
    }

    /**
     * 同步股票信息
     * @param deviceId 设备ID
     * @param pkgSize 每个数据包包含的股票数量
     * @param originalMd5 原始数据的md5值，与当前数据的md5一致时不再同步
     * @param stocks 同步的最新股票数据列表
     * @param onSuccess 同步成功回调
     * @param onFailure 同步失败回调
     * **/
    fun syncAllStocks(deviceId: String, pkgSize: Int, originalMd5: ByteArray, stocks: List<StockBean>?, onSuccess: () -> Unit, onFailure: (Int, String?) -> Unit) {
        L.i(TAG, "syncStocks(deviceId:$deviceId, pkgSize:$pkgSize, originalMd5:$originalMd5, stocks:$stocks)")
        // Runs in a GlobalScope coroutine on the default dispatcher, so this returns at once and
        // onSuccess or onFailure run on a background thread.
        GlobalScope.launch {
            // A null or empty list sends one package with index 0, an empty payload and the digest
            // of empty bytes, unless originalMd5 already equals that digest.
            if (stocks.isNullOrEmpty()) {
                //删除所有的股票信息
                val data = byteArrayOf()
                val md5 = data.toMD5()
                if (compareMd5ForSync(deviceId, originalMd5, md5)) {
                    return@launch
                }
                val sendData = getSyncPkgData(0, 0, md5, data)
                val result = publishTransparentData(deviceId, sendData)
                if (result.success) {
                    onSuccess()
                } else {
                    onFailure(result.code, result.msg)
                }
                return@launch
            }
            val allStocks = stocks.toMutableList()

            //下发至蓝牙协议下的md5值拿股票全部数据的
            val md5 = getMd5(allStocks)
            if (compareMd5ForSync(deviceId, originalMd5, md5)) {
                return@launch
            }
            var pkgIndex = 0
            //做分包
            while (allStocks.isNotEmpty()) {
                //从列表中拿对应的pkgSize个
                val retainStock = allStocks.take(pkgSize)
                val data = stocksToBytes(retainStock)
                val sendData = getSyncPkgData(0, pkgIndex, md5, data)
                val result = publishTransparentData(deviceId, sendData)
                if (result.success) {
                    //pkgSize根据retainStock.size改变，防止索引越界等问题
                    allStocks.subList(0, retainStock.size).clear()
                    pkgIndex++
                    if (allStocks.isEmpty()) {
                        onSuccess()
                        return@launch
                    }
                } else {
                    // A failed package stops the loop, so that package and later stocks are not
                    // sent and onFailure runs once.
                    onFailure(result.code, result.msg)
                    return@launch
                }
            }
        }
    }

    /**
     * 同步股票信息（增量）
     * @param deviceId 设备ID
     * @param pkgSize 每个数据包包含的股票数量
     * @param originalMd5 原始数据的md5值，用作于蓝牙协议下传给设备
     * @param stocks 同步的增量的股票数据列表
     * @param onSuccess 同步成功回调
     * @param onFailure 同步失败回调
     * **/
    fun syncDiffStocks(deviceId: String, pkgSize: Int, originalMd5: ByteArray, stocks: List<StockBean>, onSuccess: () -> Unit, onFailure: (Int, String?) -> Unit) {
        L.i(TAG, "syncDiffStocks(deviceId:$deviceId, pkgSize:$pkgSize, originalMd5:$originalMd5, stocks:$stocks)")
        GlobalScope.launch {
            var pkgIndex = 0
            val unSyncStocks = stocks.toMutableList()
            //做分包
            while (unSyncStocks.isNotEmpty()) {
                //从列表中拿对应的pkgSize个
                val retainStock = unSyncStocks.take(pkgSize)
                val data = stocksToBytes(retainStock)
                // Info type 1 marks a diff package. There is no digest comparison, and originalMd5
                // is sent as given in every package instead of being computed from stocks.
                val sendData = getSyncPkgData(1, pkgIndex, originalMd5, data)
                val result = publishTransparentData(deviceId, sendData)
                if (result.success) {
                    //pkgSize根据retainStock.size改变，防止索引越界等问题
                    unSyncStocks.subList(0, retainStock.size).clear()
                    pkgIndex++
                    if (unSyncStocks.isEmpty()) {
                        onSuccess()
                        return@launch
                    }
                } else {
                    onFailure(result.code, result.msg)
                    return@launch
                }
            }
        }
    }

    fun addStock(deviceId: String, addStock: StockBean, originalStocks: List<StockBean>, onSuccess: () -> Unit, onFailure: (Int, String?) -> Unit) {
        L.i(TAG, "addStock(deviceId:$deviceId, addStock:$addStock, originalStocks:$originalStocks)")
        GlobalScope.launch {
            val mAllStocks = originalStocks.toMutableList()
            // The digest covers the full list with the new stock appended at the end, and getMd5
            // depends on order. Only the new stock itself is encoded into the payload.
            mAllStocks.add(addStock)
            val md5Data = getMd5(mAllStocks)
            L.d(TAG, "addStock MD5:${md5Data.toPrintStr()}")
            val data = stocksToBytes(arrayListOf(addStock))
            L.d(TAG, "addStock data:${data.toPrintStr()}")
            // The packet is command 16, payload length, digest and the single stocksToBytes item,
            // with no info type or package index.
            val sendData = byteArrayOf(16) + data.size.toByteArray() + md5Data + data
            L.d(TAG, "addStock sendData:${sendData.toPrintStr()}")
            val result = publishTransparentData(deviceId, sendData)
            if (result.success) {
                onSuccess()
            } else {
                onFailure(result.code, result.msg)
            }
        }
    }

    fun deleteStock(deviceId: String, delStock: StockBean, originalStocks: List<StockBean>, onSuccess: () -> Unit, onFailure: (Int, String?) -> Unit) {
        L.i(TAG, "deleteStock(deviceId:$deviceId, delStock:$delStock, originalStocks:$originalStocks)")
        GlobalScope.launch {
            val mAllStocks = originalStocks.toMutableList()
            // Matches by symbol only and removes the first match, so the digest covers the
            // remaining stocks in their original order.
            val index = mAllStocks.indexOfFirst { it.symbol == delStock.symbol }
            // A symbol not found in originalStocks counts as success without anything being sent.
            if (index < 0) {
                onSuccess()
                return@launch
            }
            mAllStocks.removeAt(index)
            val md5 = getMd5(mAllStocks)
            L.d(TAG, "deleteStock md5:${md5.toPrintStr()}")
            val data = stockSymbolToBytes(delStock)
            L.d(TAG, "deleteStock data:${data.toPrintStr()}")
            // The packet is command 17, payload length, digest and the length-prefixed symbol
            // rather than a full stock item.
            val sendData = byteArrayOf(17) + data.size.toByteArray() + md5 + data
            L.d(TAG, "deleteStock sendData:${sendData.toPrintStr()}")
            val result = publishTransparentData(deviceId, sendData)
            if (result.success) {
                onSuccess()
            } else {
                onFailure(result.code, result.msg)
            }
        }
    }

    /**
     * 查询设备股票信息
     * @param deviceId 设备ID
     * @param onSuccess 同步成功回调
     * @param onFailure 同步失败回调
     * **/
    fun queryStockInfo(deviceId: String, onSuccess: () -> Unit, onFailure: (Int, String?) -> Unit) {
        L.i(TAG, "queryStockInfo(deviceId:$deviceId)")
        GlobalScope.launch {
            // The query is the bare command byte 1. onSuccess only reports the send, and the
            // device's answer reaches the handler later as what 1 via queryStockInfoCallback.
            val sendData = byteArrayOf(1)
            val data = publishTransparentData(deviceId, sendData)
            if (data.success) {
                onSuccess()
            } else {
                onFailure(data.code, data.msg)
            }
        }
    }

    fun sortStock(deviceId: String, stocks: List<StockBean>, onSuccess: () -> Unit, onFailure: (Int, String?) -> Unit) {
        L.i(TAG, "sortStock(deviceId:$deviceId, stocks:$stocks)")
        GlobalScope.launch {
            val data = stockSymbolToBytes(stocks)
            L.d(TAG, "sortStock data:${data.toPrintStr()}")
            // The payload and the digest both follow the given order, so the same stocks reordered
            // give a different digest.
            val md5Data = getMd5(stocks)
            L.d(TAG, "sortStock md5:${md5Data.toPrintStr()}")
            // The packet is command 2, payload length, digest and symbols.
            val sendData = byteArrayOf(2) + data.size.toByteArray() + md5Data + data
            L.d(TAG, "sortStock sendData:${sendData.toPrintStr()}")
            val result = publishTransparentData(deviceId, sendData)
            if (result.success) {
                onSuccess()
            } else {
                onFailure(result.code, result.msg)
            }
        }
    }

    fun responseDeviceRefresh(deviceId: String, status: Int, onSuccess: () -> Unit, onFailure: (Int, String?) -> Unit) {
        L.i(TAG, "responseDeviceRefresh(deviceId:$deviceId, status:$status)")
        GlobalScope.launch {
            // Answers an incoming type-3 request with command 3 and the status. toByte keeps only
            // the status's low 8 bits.
            val sendData = byteArrayOf(3, status.toByte())
            val data = publishTransparentData(deviceId, sendData)
            if (data.success) {
                onSuccess()
            } else {
                onFailure(data.code, data.msg)
            }
        }
    }

    companion object {
        const val TAG = "MessagePush_TAG_StockTransferManager"
    }
}

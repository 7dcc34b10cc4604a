/*
 * Keeps a device's alarm timers in step with the cloud list over BLE when the device cannot be
 * reached through the cloud. The three public entry points record the device and its id, then
 * either report success at once when the device is cloud-online or send a BLE command. Before
 * sending, they set `action` so that the shared response listener knows how to read the device's
 * reply. Deletes and status changes wait on the base class LiveData through one-shot observers. A
 * sync first reads the device's stored timers, then queues delete and add commands in
 * `pendingBleData` and sends one per device reply. Only one pending action is tracked, so a new
 * call overwrites the one before it.
 */
package com.calverex.smart.timer.usecase.impl

import androidx.lifecycle.Observer
import com.calverex.smart.android.ble.api.DeviceDataBean
import com.calverex.smart.android.ble.api.OnBleSendChannelListener
import com.calverex.smart.android.ble.api.OnBleToDeviceListener
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.device.timer.bean.BleTimerUTCBean
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum
import com.calverex.smart.interior.device.bean.CommunicationEnum
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.timer.sdk.callback.IThingSmartResultCallback
import com.calverex.smart.timer.sdk.repository.api.ITimerRepository
import com.calverex.smart.timer.usecase.api.ITimerUseCase
import com.calverex.smart.timer.usecase.util.BleProtocolUtil
import com.calverex.smart.timing.api.enums.BleAlarmAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BleTimerUseCases<D : AlarmTimerBean> constructor(
    private val repository: ITimerRepository<D>? ,
    private val callback : ITimerUseCase.ICallback?,
) : TimerUseCase<D>(repository,callback){
    private var device: DeviceBean? = null
    private var deviceId: String? = null
    /**
     * Ids passed to the success callback once the device acknowledges a delete or status change.
     */
    private var pendingIds: List<String>? = null
    /**
     * Null means the device's timer list has not arrived yet during a sync; non-null is the queue
     * of commands still to send.
     */
    private var pendingBleData: ArrayList<ByteArray>? = null
    /**
     * While this is ACTION_NULL, every device reply is ignored.
     */
    private var action = BleAlarmAction.ACTION_NULL
    private var deletedObserver: Observer<List<String>>? = null
    private var idsObserver: Observer<List<String>>? = null
    /**
     * Kept in a field so the same instance can be unregistered in onDestroy.
     */
    private val bleRespListener = OnBleToDeviceListener { devId, bean -> handleBleResponse(devId, bean) }

    init {
        repository?.getBleManager()?.registerBleRespListener(bleRespListener)
    }

    // Indices of the entries in list1 that have no equal entry in list2
    private fun findMatchingIndices(list1: List<ByteArray>, list2: List<ByteArray>): List<Int> {
        // Compares by content, not reference. Example: list1 [A, B] and list2 [B] give [0]. A
        // duplicate in list1 is left out whenever any equal entry exists in list2.
        val matchingIndices = mutableListOf<Int>()
        for (index1 in list1.indices) {
            var found = false
            for (index2 in list2.indices) {
                if (list1[index1].contentEquals(list2[index2])) {
                    found = true
                    break
                }
            }
            if (!found) {
                matchingIndices.add(index1)
            }
        }
        return matchingIndices
    }

    private fun handleBleResponse(
        devId: String?,
        bleContentBean: DeviceDataBean
    ) {
        // Acts only when a device has been chosen, the reply comes from that device and an action
        // is pending.
        if (!(deviceId == null || devId != deviceId || action == BleAlarmAction.ACTION_NULL)) {
            val byteArray = bleContentBean.data
            val handleResult = BleProtocolUtil.parseResponse(byteArray)
            // The first byte of the parsed reply is read as the error code, and 0 means success.
            val errorCode = handleResult[0].toInt()
            if (errorCode == 0) {
                when (action) {
                    BleAlarmAction.ACTION_DELETE -> {
                        // Returns without resetting `action` when no ids are pending.
                        pendingIds?:return
                        callback?.bleDeleteSuccess(pendingIds!!)
                    }
                    BleAlarmAction.ACTION_MODIFY -> {
                        pendingIds?:return
                        callback?.bleUpdateStatusSuccess(pendingIds!!)
                    }
                    BleAlarmAction.ACTION_SYNC -> {
                        // The first argument is true here because errorCode is zero in this
                        // branch. The whole reply goes on as the timer list.
                        handleSyncResult(errorCode == 0, handleResult, errorCode)
                        // Returns before the reset below because handleSyncResult decides itself
                        // when the sync ends.
                        return
                    }
                    else -> return
                }
            } else {
                if (action == BleAlarmAction.ACTION_SYNC) {
                    handleSyncResult(false, null, errorCode)
                    return
                }
                callback?.deviceError(errorCode, errorCode.toString())
            }
            // Reached after a delete or modify reply, or after a non-sync error, so later replies
            // are ignored.
            action = BleAlarmAction.ACTION_NULL
        }
    }

    private fun handleDeleteTimers(
        devId: String?,
        ids: List<String>
    ) {
        // When cloud-online, the base class delete has already reached the device, so only success
        // is reported. Otherwise a BLE delete is sent for the first id only, and the list must not
        // be empty.
        if (device!!.isCloudOnline) {
            callback?.bleDeleteSuccess(ids)
            // The observer is removed in both branches so it fires only once per delete.
            deletedIdsLiveData.removeObserver(deletedObserver!!)
        } else {
            pendingIds = ids
            action = BleAlarmAction.ACTION_DELETE

            val bleData = BleProtocolUtil.buildDeleteCommand(ids[0])
            publishData( devId , bleData )
            deletedIdsLiveData.removeObserver(deletedObserver!!)
        }
    }

    /**
     * Fetches the UTC form of one timer and sends it to the device as an add command. A null
     * command is reported as an error.
     */
    private fun fetchUtcTimer(
        devId: String,
        id: String
    ) {
        val idList = ArrayList<String>(1)
        idList.add(id)
        repository?.apply {
            getUTCTimerList(devId, idList, object : IThingSmartResultCallback<BleTimerUTCBean?> {
                override fun onFailure(errorCode: String?, errorMsg: String?) {
                    callback?.error(errorCode, errorMsg?:"load fail")
                }

                override fun onSuccess(result: BleTimerUTCBean?) {
                    val bleTimers = result?.timers
                    // Only the first returned timer is used.
                    val bleTimeBean = bleTimers?.get(0)
                    val bleData = BleProtocolUtil.buildAddCommand(bleTimeBean, getDeviceBean(devId))
                    if (bleData == null) {
                        callback?.error("","null result")
                    } else {
                        publishData( devId , bleData )
                    }
                }
            })
        }

    }

    /**
     * The listener reports only whether the send went out; the device's answer arrives through
     * bleRespListener.
     */
    private fun publishData( devId: String? , bleData : ByteArray ){
        repository?.getBleManager()?.publishTransparentData(devId, bleData, sendChannelListener)
    }

    private fun handleSyncResult(
        isSuccess: Boolean,
        byteArray: ByteArray?,
        errorCode: Int
    ) {
        // With no queue yet, this reply is the device's own timer list, which starts the
        // comparison. With a queue, it answers a queued command.
        if (pendingBleData == null) {
            if (isSuccess && byteArray != null) {
                startSync(deviceId!!, byteArray)
                return
            }
            callback?.deviceError(errorCode, errorCode.toString())
        } else {
            // The next command is sent whether or not this reply reported an error, and `action`
            // stays ACTION_SYNC.
            if (pendingBleData!!.isNotEmpty()) {
                sendNextPendingDataIfAny()
                return
            }
            callback?.syncBleDataComplete()
        }
        action = BleAlarmAction.ACTION_NULL
    }

    private fun startSync(
        devId: String,
        byteArray: ByteArray
    ) {
        // Set before the checks so every later reply in this sync goes to the queue branch of
        // handleSyncResult.
        pendingBleData = ArrayList()
        val byteList = ArrayList<ByteArray>()
        val bleTimeZoneList = ArrayList<ByteArray>()
        val bleTempList = ArrayList<ByteArray>()
        // Reply layout: byte 0 is the error code, byte 1 the record count and byte 2 the payload
        // size read unsigned, with 8-byte records from byte 3.
        val length = byteArray[1]
        val timerName = byteArray[2].toUByte().toInt()
        if (device == null) {
            callback?.syncBleDataComplete()
            return
        }
        val bytes = byteArray.copyOfRange(3, byteArray.size)
        // Example: count 2, size byte 16 and a 19-byte reply give 16 payload bytes. Since 16 / 8
        // == 2 and 16 == 16, the records are read. Any mismatch ends the sync with nothing sent.
        if (!(bytes.size / 8 != length.toInt() || bytes.size != timerName)) {
            for (index in 0 until length) {
                // Record i splits into its first four bytes [8i, 8i+4), kept for delete commands,
                // and its last four bytes [8i+4, 8i+8), kept for comparison.
                val timeEnd = (index + 1) * 8 - 4
                val dpsEnd = (index + 1) * 8
                val timerByte = bytes.copyOfRange(index * 8, timeEnd)
                val dps = bytes.copyOfRange(timeEnd, dpsEnd)
                byteList.add(timerByte)
                bleTimeZoneList.add(dps)
            }
            // A null id list asks for all of the device's cloud timers.
            repository?.getUTCTimerList(devId, null, object : IThingSmartResultCallback<BleTimerUTCBean?> {
                override fun onFailure(errorCode: String?, errorMsg: String?) {
                    // On failure the sync ends with an empty queue and nothing sent.
                    action = BleAlarmAction.ACTION_NULL
                    callback?.syncBleDataComplete()
                    return
                }

                override fun onSuccess(result: BleTimerUTCBean?) {
                    val timerBeanList = result?.timers
                    // Cloud timers in the same order as bleTempList
                    val activeTimers = ArrayList<BleTimerUTCBean.TimersUTCBean>()
                    timerBeanList?.forEach { bean ->
                        if (bean.isDeleted != 1) {          //是否有删除
                            val timerByte = BleProtocolUtil.timeToBytes(bean.time)
                            val loopByte = BleProtocolUtil.loopsToBytes(bean.loops)
                            val idByte = BleProtocolUtil.timerIdToBytes(bean.id)
                            val bleByte = BleProtocolUtil.dpsToBytes(bean.dps, device)
                            val bleByte2 = BleProtocolUtil.combineTimerBytes(timerByte, loopByte, idByte, bleByte)
                            bleTempList.add(bleByte2)
                            activeTimers.add(bean)
                        }
                    }

                    // Device records with no equal cloud encoding are deleted from the device,
                    // using their first four bytes.
                    val matchingIndices = findMatchingIndices(bleTimeZoneList, bleTempList)
                    matchingIndices.forEach { index ->
                        val deleteByte = byteList[index]
                        val deleteData = BleProtocolUtil.buildDeleteCommandByBytes(deleteByte)
                        pendingBleData!!.add(deleteData)
                    }

                    // Cloud timers with no equal device record are added. Indices line up with
                    // activeTimers because both lists grow together.
                    val updateIndices = findMatchingIndices(bleTempList, bleTimeZoneList)
                    updateIndices.forEach { index ->
                        val timer = activeTimers[index]
                        val addData = BleProtocolUtil.buildAddCommand(timer, device)
                        // A timer whose add command cannot be built is skipped.
                        if(addData != null){
                            pendingBleData!!.add(addData)
                        }
                    }
                    // Sends only the first command; each later device reply sends the next through
                    // handleSyncResult.
                    sendNextPendingDataIfAny()
                }
            })
        } else {
            action = BleAlarmAction.ACTION_NULL
            callback?.syncBleDataComplete()
        }
    }

    /**
     * Only one command is in flight at a time, taken first-in first-out. It goes to the stored
     * deviceId.
     */
    private fun sendNextPendingDataIfAny() {
        if (pendingBleData!!.size == 0) {
            callback?.syncBleDataComplete()
            action = BleAlarmAction.ACTION_NULL
            return
        }
        val data = pendingBleData!![0]
        pendingBleData!!.removeAt(0)
        publishData( deviceId , data )
    }

    private fun handleIdsUpdate(
        list: List<String>,
        status: TimerUpdateEnum,
        devId: String?,
        ids: List<String>
    ) {
        L.i(TAG, "mCloudUpdateStatusSuccessObserver,Observer:$ids")
        // Acts only when the emitted ids equal exactly the one-id list for this request. Otherwise
        // the observer stays registered.
        if (ids == list) {
            if (device!!.isCloudOnline) {
                callback?.bleUpdateStatusSuccess(ids)
            } else {
                pendingIds = ids
                action = BleAlarmAction.ACTION_MODIFY
                // Closing removes the timer from the device, and opening fetches it from the cloud
                // and adds it again.
                if (status == TimerUpdateEnum.CLOSE) {
                    val bleData = BleProtocolUtil.buildDeleteCommand(ids[0])
                    publishData( devId , bleData )
                } else if (status == TimerUpdateEnum.OPEN) {
                    fetchUtcTimer(devId!!, ids[0])
                }
            }
            // Removed so the observer handles only one matching emission.
            idsLiveData.removeObserver(idsObserver!!)
        }
    }

    private val sendChannelListener = object : OnBleSendChannelListener {
        override fun onFailure(code: Int, msg: String?) {
            // This code is only logged and leaves `action` set, so the pending operation still
            // waits for a device reply.
            if (code == 205124) {
                L.e(TAG, "errorCode: $code")
            } else {
                L.e(TAG, "publish error")
                // Any other failure ends the pending action and reports the error.
                action = BleAlarmAction.ACTION_NULL
                callback?.deviceError(code, msg)
            }
        }

        override fun onSuccess() {
            L.e(TAG, "publish success")
        }
    }

    override fun bleSyncData( devId: String? ){
        // Continues only when validateDevId returns false and the repository knows the device.
        if(!validateDevId( devId )){
            repository?:return
            val deviceBean = repository.getDeviceBean(devId!!) ?: return
            device = deviceBean
            deviceId = devId
            if (device!!.getIsOnline()) {
                repository.getListData(devId, object : IThingSmartResultCallback<List<D>> {
                    override fun onFailure(errorCode: String?, errorMsg: String?) {
                        L.i( TAG ,"getListData onFailure")
                        callback?.error(errorCode, errorMsg?:"load fail")
                    }

                    override fun onSuccess(result: List<D>?) {
                        L.i( TAG ,"getListData onSuccess")
                        // The list is fetched and published before any BLE work, so the caller
                        // sees the cloud list even if the sync fails later.
                        timerList = result
                        callback?.newList(result?: emptyList())
                        if (device!!.isCloudOnline) {
                            L.i( TAG ,"device isCloudOnline")
                            callback?.syncBleDataComplete()
                        } else {
                            if (device!!.getCommunicationOnline(CommunicationEnum.BLE)) {
                                // Reset to null so the first reply is read as the device's timer
                                // list.
                                pendingBleData = null
                                action = BleAlarmAction.ACTION_SYNC
                                val bleData = BleProtocolUtil.buildSyncCommand()
                                publishData( devId , bleData )
                            } else {
                                L.i( TAG ,"ble offline")
                                callback?.syncBleDataComplete()
                            }
                        }
                    }
                })
            } else {
                callback?.deviceOffline()
            }
        }
    }

    override fun deleteSingleTimer(devId: String?, id: String) {
        if(!validateDevId( devId )){
            repository?:return
            val deviceBean = repository.getDeviceBean(devId!!) ?: return
            device = deviceBean
            deviceId = devId
            if(device!!.getIsOnline()){
                super.deleteSingleTimer(devId, id)
                // The observer is stored so handleDeleteTimers and onDestroy can remove it.
                deletedObserver = Observer<List<String>> { ids ->
                    handleDeleteTimers(
                        devId,
                        ids
                    )
                }
                // LiveData.observeForever must run on the main thread, so registration is posted
                // there.
                GlobalScope.launch(Dispatchers.Main) {
                    deletedIdsLiveData.observeForever(deletedObserver!!)
                }

            }else{
                callback?.deviceOffline()
            }
        }
    }

    /**
     * Unregisters the listener and removes any observer still registered.
     */
    override fun onDestroy() {
        repository?.getBleManager()?.unRegisterBleRespListener(bleRespListener)
        deletedObserver?.also {
            deletedIdsLiveData.removeObserver(it)
        }
        idsObserver?.also {
            idsLiveData.removeObserver(it)
        }
    }

    override fun updateSingleTimerStatus(
        devId: String?,
        id: String,
        status: TimerUpdateEnum
    ) {
        L.i(TAG, "updateSingleTimerStatus")
        if(!validateDevId( devId )){
            repository?:return
            val deviceBean = repository.getDeviceBean(devId!!) ?: return
            device = deviceBean
            deviceId = devId
            if (!device!!.getIsOnline()) {
                callback?.deviceOffline()
            } else {
                super.updateSingleTimerStatus(devId, id, status)
                val list = listOf(id)
                // Captures the one-id list and the status so the observer can match the right
                // emission and choose the command.
                idsObserver =
                    Observer{ ids ->
                            handleIdsUpdate(list, status, devId, ids )
                    }

                // Registered on the main thread for the same LiveData reason as in
                // deleteSingleTimer.
                GlobalScope.launch(Dispatchers.Main) {
                    idsLiveData.observeForever(idsObserver!!)
                }
            }
        }
    }

    companion object {
        val TAG: String? = BleTimerUseCases::class.simpleName
    }

}
